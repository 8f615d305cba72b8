/*
 * Builds packet 0x0a39: a 24-byte name, then the slot as a byte, colour, style and body ordinal as
 * shorts, and the sex id as a byte.
 */
package app.net.handlers;

public class CreateCharacterPacket extends Packet {
    public CreateCharacterPacket(String name, short slot, int color, int style, Sex sex, BodyType body) {
        super(0x0a39);
        putString(name, 24);
        // The constructor's body parameter hides the buffer field, so the buffer must be reached
        // as this.body here.
        this.body.put((byte) slot).putShort((short) color).putShort((short) style).putShort((short) body.ordinal()).put((byte) sex.id);
    }
}
