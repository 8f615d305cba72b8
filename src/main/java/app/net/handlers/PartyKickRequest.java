/*
 * Builds packet 0103: the account id, then the name in 24 fixed bytes.
 */
package app.net.handlers;

public class PartyKickRequest extends Packet {
    public PartyKickRequest(int accountId, String name) {
        super(0x0103);
        body.putInt(accountId);
        putString(name, 24);
    }
}
