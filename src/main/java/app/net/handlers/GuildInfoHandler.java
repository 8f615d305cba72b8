/*
 * Reads the guild info packet in a fixed order: guild id, owner id and guild title, then counted
 * lists of members, position names and expulsion texts, each count a short. Parsing runs whatever
 * the ignore flag says; with ignore set, the result is dropped before the session or UI is
 * touched. Otherwise the guild replaces the world's guild, and the player's guild id and guild
 * name follow it.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 0166: the own guild with its members, positions and expulsions; opens the guild window for a
// guild the status did not carry already (not the one sent at entry) and refreshes it while open
public class GuildInfoHandler extends PacketHandler {
    /**
     * Reads a fixed 24-byte name field, advancing the buffer by 24.
     */
    public static String readName(ByteBuffer packet) {
        byte[] name = new byte[24];
        packet.get(name);
        return PacketUtil.getNpcName(name, Charsets.DEFAULT);
    }

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x0166;
        Guild guild = new Guild();
        guild.id = packet.getInt();
        guild.ownerId = packet.getInt();
        guild.title = readName(packet);
        // Each member takes 30 bytes: 4 id, 2 position, 24 name; a count of 0 or below adds no
        // members.
        for (int i = packet.getShort(); i > 0; i--) {
            Guild.GuildMember member = new Guild.GuildMember();
            member.id = packet.getInt();
            member.position = packet.getShort();
            member.name = readName(packet);
            guild.members.add(member);
            // The member whose id equals the owner id supplies guild.name; with no such member it
            // stays null.
            if (member.id == guild.ownerId) guild.name = member.name;
        }
        // Unlike the two loops, a negative count here throws NegativeArraySizeException.
        guild.positions = new String[packet.getShort()];
        for (int i = 0; i < guild.positions.length; i++) {
            guild.positions[i] = readName(packet);
        }
        for (int i = packet.getShort(); i > 0; i--) {
            guild.expulsions.add(readName(packet));
        }
        if (ignore) return;
        // Compared before guildId is overwritten, so it is true only when the id changes, e.g.
        // guildId 0 and a packet id of 12.
        boolean joined = App.session.player.guildId != guild.id;
        App.game.world.guild = guild;
        App.session.player.guildId = guild.id;
        App.session.player.info.guildName = guild.title;
        if (joined || App.activity.ui.guildDialog.isViewAttached()) App.activity.ui.guildDialog.showInline();
    }
}
