/*
 * Builds packet 0x0165 from the player's id and a 24-byte guild name, so it needs a live session.
 */
package app.net.handlers;

public class CreateGuildPacket extends Packet {
    public CreateGuildPacket(String name) {
        super(0x0165);
        body.putInt(App.session.player.id);
        putString(name, 24);
    }
}
