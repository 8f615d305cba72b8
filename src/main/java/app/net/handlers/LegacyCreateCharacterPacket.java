/*
 * Builds packet 0x0067: a 24-byte name, six stats as single bytes, then the slot, colour and
 * style.
 */
package app.net.handlers;

public class LegacyCreateCharacterPacket extends Packet {
    public LegacyCreateCharacterPacket(String name, byte slot, short style, short color, int str, int agi, int vit, int int_, int dex, int luk) {
        super(0x0067);
        putString(name, 24);
        // Stats are cast to bytes, so a value such as 300 is sent as 44.
        body.put((byte) str).put((byte) agi).put((byte) vit).put((byte) int_).put((byte) dex).put((byte) luk);
        // Colour is written before style, the reverse of the parameter order.
        body.put(slot).putShort(color).putShort(style);
    }
}
