/*
 * Builds packet 0x0f03 carrying one int id, the target of the duel request.
 */
package app.net.handlers;

public class DuelRequestPacket extends Packet {
    public DuelRequestPacket(int id) {
        super(0x0f03);
        body.putInt(id);
    }
}
