/*
 * Dispatches chat packets by the opcode at offset 0. Joining a room fills a new RoomInfo and
 * session.roomId, and leaving clears the room. Every other opcode is read as a text line for the
 * room or for the main message list.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;

// handler 00db (joined a room, its users), 00df (room message), 00dd (left the room), 008e (chat)
public class ChatRoomHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = packet.getShort(0);
        if (ignore) return;
        Session session = App.session;
        if (opcode == 0x00db) {
            RoomInfo room = new RoomInfo();
            session.roomId = String.valueOf(packet.getInt());
            room.title = GuildInfoHandler.readName(packet);
            // Each further 24 bytes is one user name; a shorter tail is skipped.
            while (packet.remaining() >= 24) {
                RoomInfo.RoomUser user = new RoomInfo.RoomUser();
                user.name = GuildInfoHandler.readName(packet);
                room.users.add(user);
            }
            session.room = room;
            App.activity.ui.chatroom.showInline();
        } else if (opcode == 0x00dd) {
            session.room = null;
            App.activity.ui.chatroom.updateUserList();
        } else {
            // Only 0x00df carries a colour; other lines are white.
            int color = opcode == 0x00df ? packet.getInt() : 0xffffff;
            byte[] text = new byte[packet.remaining()];
            packet.get(text);
            // NUL bytes, such as the terminator, are removed from the text.
            String line = new String(text, Charsets.DEFAULT).replace("\0", "");
            if (opcode == 0x00df) {
                App.activity.ui.chatroom.appendColoredLine(line, color);
            } else {
                App.activity.ui.messages.addMessage(line, color);
            }
        }
    }
}
