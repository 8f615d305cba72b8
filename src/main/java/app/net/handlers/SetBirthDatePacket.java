/*
 * Builds packet 0829: the character id, then the first six bytes of date.
 */
package app.net.handlers;

public class SetBirthDatePacket extends Packet {
    public SetBirthDatePacket(int charId, byte[] date) {
        super(0x0829);
        body.putInt(charId).put(date, 0, 6);
    }
}
