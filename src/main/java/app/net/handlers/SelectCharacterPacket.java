/*
 * Builds packet 0066; only the low 8 bits of slot are sent.
 */
package app.net.handlers;

public class SelectCharacterPacket extends Packet {
    public SelectCharacterPacket(int slot) {
        super(0x0066);
        body.put((byte) slot);
    }
}
