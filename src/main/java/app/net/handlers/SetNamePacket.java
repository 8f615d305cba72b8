/*
 * Builds packet 0068: the character id, then the name in 40 fixed bytes.
 */
package app.net.handlers;

public class SetNamePacket extends Packet {
    public SetNamePacket(int charId, String name) {
        super(0x0068);
        body.putInt(charId);
        putString(name, 40);
    }
}
