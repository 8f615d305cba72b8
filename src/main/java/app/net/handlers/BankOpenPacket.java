/*
 * Request 0x09b6 with the own player's id; App.session must be set.
 */
package app.net.handlers;

public class BankOpenPacket extends Packet {
    public BankOpenPacket() {
        super(0x09b6);
        body.putInt(App.session.player.id);
    }
}
