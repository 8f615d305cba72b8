/*
 * Builds packet 0x0827 holding the id of the character to delete as an int.
 */
package app.net.handlers;

public class DeleteCharacterPacket extends Packet {
    public DeleteCharacterPacket(int charId) {
        super(0x0827);
        body.putInt(charId);
    }
}
