/*
 * Request 0x09b8 with the own player's id; App.session must be set.
 */
package app.net.handlers;

public class BankClosePacket extends Packet {
    public BankClosePacket() {
        super(0x09b8);
        body.putInt(App.session.player.id);
    }
}
