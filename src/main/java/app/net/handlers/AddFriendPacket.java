/*
 * Request 0x0202 carrying the friend's name in a 24-byte field.
 */
package app.net.handlers;

public class AddFriendPacket extends Packet {
    public AddFriendPacket(String name) {
        super(0x0202);
        putString(name, 24);
    }
}
