/*
 * Builds packet 00e8: the index as a short, then the zeny as an int.
 */
package app.net.handlers;

public class TradeZenyPacket extends Packet {
    public TradeZenyPacket(int index, int zeny) {
        super(0x00e8);
        body.putShort((short) index).putInt(zeny);
    }
}
