/*
 * Builds packet 0x0f01, which carries no body.
 */
package app.net.handlers;

public class CreatePartyPacket extends Packet {
    public CreatePartyPacket() {
        super(0x0f01);
    }
}
