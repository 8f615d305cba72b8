/*
 * Builds packet 09a9: the player's id, then the zeny amount.
 */
package app.net.handlers;

public class WithdrawPacket extends Packet {
    public WithdrawPacket(int zeny) {
        super(0x09a9);
        body.putInt(App.session.player.id).putInt(zeny);
    }
}
