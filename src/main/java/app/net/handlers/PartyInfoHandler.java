/*
 * Decodes the party packet into a PartyData, a 24-byte party name followed by member records. The
 * records are decoded even when ignore is set. Otherwise the party is stored on the session's
 * player, the player's leader flag is recomputed, and the party and form dialogs are updated.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 00fb: the party and its members; no members means no party. The party window opens for a
// party the form asked for and follows while open; one sent at entry waits for the Party button
public class PartyInfoHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x00fb;
        byte[] name = new byte[24];
        packet.get(name);
        PartyData party = new PartyData();
        party.name = PacketUtil.getNpcName(name, Charsets.DEFAULT);
        // Member count is the bytes left after the name divided by 35, one record being 4+4+24+2+1
        // bytes; 70 remaining bytes give 2 members, and a trailing partial record is not read.
        party.members = new PartyData.PartyMemberInfo[packet.remaining() / 35];
        for (int i = 0; i < party.members.length; i++) {
            PartyData.PartyMemberInfo member = party.members[i] = new PartyData.PartyMemberInfo();
            member.accountId = packet.getInt();
            member.characterId = packet.getInt();
            packet.get(name);
            member.name = PacketUtil.getNpcName(name, Charsets.DEFAULT);
            member.level = packet.getShort();
            // A role byte of 0 marks the leader; any other value is an ordinary member.
            member.role = packet.get() == 0 ? MemberRole.LEADER : MemberRole.MEMBER;
            member.showRole = true;
        }
        if (ignore) return;
        Actor player = App.session.player;
        player.party = party.members.length > 0 ? party : null;
        // Reset first so a player who is no longer listed, or no longer leader, loses the flag.
        player.info.partyLeader = false;
        for (PartyData.PartyMemberInfo member : party.members) {
            if (member.characterId == player.info.id) player.info.partyLeader = member.role == MemberRole.LEADER;
        }
        // The form being attached to a parent is taken to mean this update answers a request from
        // it.
        boolean asked = App.activity.ui.characterCreateDialog.root.getParent() != null;
        if (asked) App.activity.ui.characterCreateDialog.closeDialog();
        if (player.party == null) {
            App.activity.ui.partyDialog.closeDialog();
        } else if (asked || App.activity.ui.partyDialog.isViewAttached()) {
            App.activity.ui.partyDialog.showInline();
        }
    }
}
