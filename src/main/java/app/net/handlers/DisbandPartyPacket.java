/*
 * Builds packet 0x012a, which carries no body.
 */
package app.net.handlers;

public class DisbandPartyPacket extends Packet {
    public DisbandPartyPacket() {
        super(0x012a);
    }
}
