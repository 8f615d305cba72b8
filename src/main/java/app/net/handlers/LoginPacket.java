/*
 * Builds packet 0x0064: the client version as an int, then login and password in 24-byte fields.
 */
package app.net.handlers;

public class LoginPacket extends Packet {
    public LoginPacket(int version, String login, String password) {
        super(0x0064);
        body.putInt(version);
        putString(login, 24);
        putString(password, 24);
    }
}
