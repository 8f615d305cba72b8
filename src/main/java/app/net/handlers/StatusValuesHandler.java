/*
 * Decodes the fixed status body into the player's CharacterInfo and Actor in wire order. The
 * fields are updated even when ignore is set. Otherwise the ability hint, status dialog and status
 * panel are refreshed from the new values.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 00bd: the own character's status values
public class StatusValuesHandler extends PacketHandler {
    /**
     * The body size in bytes after the opcode; ProtocolIds adds 2 for the full length. Keep it in
     * step with the reads below when fields change.
     */
    public static final int SIZE = 144;

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x00bd;
        CharacterInfo c = App.session.player.info;
        Actor player = App.session.player;
        c.baseLevel = packet.getShort();
        c.jobLevel = packet.getShort();
        // Reads at the current position, so this call must stay between the job level read and the
        // weight read.
        CharacterListHandler.readVitals(packet, c);
        c.weight = packet.getInt();
        c.maxWeight = packet.getInt();
        c.zeny = packet.getInt();
        c.jobId = packet.getShort();
        c.statusPoints = packet.getShort();
        c.strBase = packet.getShort();
        c.agiBase = packet.getShort();
        c.vitBase = packet.getShort();
        c.intBase = packet.getShort();
        c.dexBase = packet.getShort();
        c.lukBase = packet.getShort();
        c.strBonus = packet.getShort();
        c.agiBonus = packet.getShort();
        c.vitBonus = packet.getShort();
        c.intBonus = packet.getShort();
        c.dexBonus = packet.getShort();
        c.lukBonus = packet.getShort();
        // Each stat raise cost is a single signed byte.
        c.strCost = packet.get();
        c.agiCost = packet.get();
        c.vitCost = packet.get();
        c.intCost = packet.get();
        c.dexCost = packet.get();
        c.lukCost = packet.get();
        c.atkBase = packet.getShort();
        c.atkBonus = packet.getShort();
        c.hitMin = packet.getShort();
        c.hitMax = packet.getShort();
        c.defBase = packet.getShort();
        c.defBonus = packet.getShort();
        c.mdefBase = packet.getShort();
        c.mdefBonus = packet.getShort();
        c.flee = packet.getShort();
        c.aspd = packet.getShort();
        c.aspdBonus = packet.getShort();
        c.crit = packet.getShort();
        c.aspdDelay = packet.getShort();
        byte[] guildName = new byte[24];
        packet.get(guildName);
        String guild = PacketUtil.getNpcName(guildName, Charsets.DEFAULT);
        // An empty guild name is stored as null.
        c.guildName = guild.length() > 0 ? guild : null;
        player.flags = packet.getInt();
        player.tradeLevel = packet.get();
        // These flags are one byte each; any nonzero value means true.
        player.locked = packet.get() != 0;
        player.busy = packet.get() != 0;
        player.admin = packet.get() != 0;
        player.guildId = packet.getInt();
        if (ignore) return;
        App.activity.ui.ability.updateHintText();
        StatusDialog dialog = App.activity.ui.statusDialog;
        dialog.updateName(c);
        dialog.updateBaseLevel(c);
        dialog.updateJobLevel(c);
        dialog.updateBaseExp(c);
        dialog.updateJobExp(c);
        dialog.updateHp(c);
        dialog.updateSp(c);
        dialog.updateWeight(c);
        dialog.setZeny(c.zeny);
        App.activity.ui.status.refreshStats();
    }
}
