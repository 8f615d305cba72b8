/*
 * Reads the mercenary's vitals and stats in a fixed order into a new stats record, then stores it
 * on the player info and refreshes the mercenary window.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 029b: the mercenary's values
public class MercenaryHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x029b;
        CharacterInfo.CharacterStats s = new CharacterInfo.CharacterStats();
        CharacterInfo.VitalStats v = s.vitals = new CharacterInfo.VitalStats();
        // The vitals take 4 bytes of id, 24 of name, five ints for hp, max hp, sp, max sp and exp,
        // then a short.
        v.id = packet.getInt();
        v.name = GuildInfoHandler.readName(packet);
        v.hp = packet.getInt();
        v.maxHp = packet.getInt();
        v.sp = packet.getInt();
        v.maxSp = packet.getInt();
        v.exp = packet.getInt();
        v.fatigue = packet.getShort();
        // Ten shorts and a 4-byte expiry follow; the read order is the wire order.
        s.str = packet.getShort();
        s.agi = packet.getShort();
        s.vit = packet.getShort();
        s.int_ = packet.getShort();
        s.dex = packet.getShort();
        s.luk = packet.getShort();
        s.jobLevel = packet.getShort();
        s.baseLevel = packet.getShort();
        s.intimacy = packet.getShort();
        s.loyalty = packet.getShort();
        // Masked to an unsigned value, e.g. int -1 becomes 4294967295.
        s.expireUnix = packet.getInt() & 0xffffffffL;
        if (ignore) return;
        App.session.player.info.stats = s;
        App.activity.ui.mercenaries.refreshMercenary();
    }
}
