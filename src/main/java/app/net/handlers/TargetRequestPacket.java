/*
 * Builds packet 0094 carrying one 4-byte id.
 */
package app.net.handlers;

public class TargetRequestPacket extends Packet {
    public TargetRequestPacket(int id) {
        super(0x0094);
        body.putInt(id);
    }
}
