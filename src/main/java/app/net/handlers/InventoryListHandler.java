/*
 * Replaces the player's inventory with the packet's items, keyed by inventory index, and refreshes
 * the inventory window if it is attached.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 01ee: the own items by inventory index
public class InventoryListHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x01ee;
        Actor player = App.session.player;
        // Cleared first, so indexes missing from the packet drop out of the inventory.
        player.items.clear();
        // Each record is 8 bytes: 2 index, 2 item id, 1 type, 2 amount, 1 identified flag.
        while (packet.remaining() >= 8) {
            int index = packet.getShort();
            // Masked so ids above 32767 stay positive, e.g. short -1 becomes 65535.
            int itemId = packet.getShort() & 0xffff;
            byte type = packet.get();
            int amount = packet.getShort();
            boolean identified = packet.get() != 0;
            // The type byte indexes EffectType, so a value outside its range throws; gear is set
            // when the type maps to the equipment cart type.
            player.items.put(index, new ItemInfo(itemId, amount, (byte) 0, EffectType.values()[type], CartType.of(EffectType.values()[type]) == CartType.EQUIPMENT, identified, false, 0, 0, 0, null, 0, 0, ItemSource.INVENTORY));
        }
        if (ignore) return;
        if (App.activity.ui.inventory.isViewAttached()) App.activity.ui.inventory.refresh();
    }
}
