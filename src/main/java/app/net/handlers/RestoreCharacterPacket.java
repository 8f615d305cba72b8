/*
 * Builds packet 082b carrying one character id as a 4-byte int.
 */
package app.net.handlers;

public class RestoreCharacterPacket extends Packet {
    public RestoreCharacterPacket(int charId) {
        super(0x082b);
        body.putInt(charId);
    }
}
