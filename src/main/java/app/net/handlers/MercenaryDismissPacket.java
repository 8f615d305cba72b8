/*
 * Builds packet 0x029f, whose one-byte body holds the value 2.
 */
package app.net.handlers;

public class MercenaryDismissPacket extends Packet {
    public MercenaryDismissPacket() {
        super(0x029f);
        body.put((byte) 2);
    }
}
