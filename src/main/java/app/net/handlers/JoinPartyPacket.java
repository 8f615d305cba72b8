/*
 * Builds packet 0x0f02, which carries no body.
 */
package app.net.handlers;

public class JoinPartyPacket extends Packet {
    public JoinPartyPacket() {
        super(0x0f02);
    }
}
