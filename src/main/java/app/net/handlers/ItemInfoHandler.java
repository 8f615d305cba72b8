/*
 * Creates or updates the skill data stored under the packet's ID from its level, sp, range and
 * upgradable flag, then refreshes the skill view if it is attached, and the status stats every
 * time.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 010e
public class ItemInfoHandler extends PacketHandler
{

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x010e;

        final short itemID = packet.getShort();
        final short level = packet.getShort();
        final short sp = packet.getShort();
        final short range = packet.getShort();
        final byte upgradable = packet.get();

        if (ignore) return;
        ItemData data = AppState.game.world.skills.get(itemID);

        if (data == null)
        {
            data = new ItemData();
            AppState.game.world.skills.put(itemID, data);
        }

        // The entry's own version is passed back unchanged, so a newly created entry keeps
        // whatever version a fresh ItemData holds.
        data.update(itemID, data.version, level, sp, range, upgradable != 0);

        if (AppState.activity.ui.skills.isViewAttached()) AppState.activity.ui.skills.refresh();
        AppState.activity.ui.status.refreshStats();
    }

}
