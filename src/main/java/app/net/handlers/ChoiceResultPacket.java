/*
 * Request 0x017c with the item id cut to a 16-bit short.
 */
package app.net.handlers;

public class ChoiceResultPacket extends Packet {
    public ChoiceResultPacket(int itemId) {
        super(0x017c);
        body.putShort((short) itemId);
    }
}
