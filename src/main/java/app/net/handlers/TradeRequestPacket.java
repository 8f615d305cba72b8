/*
 * Builds packet 00e4 carrying one 4-byte id.
 */
package app.net.handlers;

public class TradeRequestPacket extends Packet {
    public TradeRequestPacket(int id) {
        super(0x00e4);
        body.putInt(id);
    }
}
