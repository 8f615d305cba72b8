/*
 * Builds packet 07da carrying a single 4-byte account id.
 */
package app.net.handlers;

public class PartyLeaderRequest extends Packet {
    public PartyLeaderRequest(int accountId) {
        super(0x07da);
        body.putInt(accountId);
    }
}
