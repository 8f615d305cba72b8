/*
 * Builds packet 0x007d, which carries no body.
 */
package app.net.handlers;

public class MapLoadedPacket extends Packet {
    public MapLoadedPacket() {
        super(0x007d);
    }
}
