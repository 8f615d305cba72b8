/*
 * Builds packet 0x09a7 with the player's id, then the zeny amount, both as ints.
 */
package app.net.handlers;

public class DepositPacket extends Packet {
    public DepositPacket(int zeny) {
        super(0x09a7);
        body.putInt(App.session.player.id).putInt(zeny);
    }
}
