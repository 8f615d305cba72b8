/*
 * Parses the friends list packet into FriendInfo records and caches each name by account id, then
 * stores the list on the player and refreshes the friends window.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 0201: the friends list
public class FriendListHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x0201;
        // Each record is 33 bytes (4 account id, 4 character id, 24 name, 1 flag); leftover bytes
        // short of a record are ignored, e.g. 70 bytes give 2 friends.
        FriendInfo[] friends = new FriendInfo[packet.remaining() / 33];
        byte[] name = new byte[24];
        for (int i = 0; i < friends.length; i++) {
            friends[i] = new FriendInfo();
            friends[i].accountId = packet.getInt();
            friends[i].characterId = packet.getInt();
            packet.get(name);
            friends[i].checked = packet.get() != 0;
            // Names are cached even when ignore is set.
            App.cache.names.put(friends[i].accountId, PacketUtil.getNpcName(name, Charsets.DEFAULT));
        }
        if (ignore) return;
        App.session.player.friends = friends;
        App.activity.ui.friends.refresh();
    }
}
