/*
 * Merges an item-style entry into the storage map. handle reads every field, including the
 * trailing blob, before the ignore check; addEffect then builds an ItemInfo and stores it under a
 * zero-based slot, adding to any amount already there.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.PacketUtil;

// handler 01c4
public class EffectAddHandler extends PacketHandler
{
	
	/**
	 * Does nothing unless the storage view is attached and effectType is a valid EffectType index.
	 */
	public static void addEffect(short index, int amount, int itemID, byte effectType, byte identified, byte gear, byte isUsed, ItemBlob blob, ItemSource source)
	{
		if (!AppState.activity.ui.storage.isViewAttached()) return;
		if (effectType < 0 || effectType >= EffectType.values().length) return;

		// The packet index is one-based, so slot 1 is stored under key 0.
		index--;
		EffectType type = EffectType.values()[effectType];
        ItemInfo effect = new ItemInfo(itemID, amount, isUsed, type, gear != 0, identified != 0, false, 0, 0, 0, blob, 0, 0, source);
        ItemInfo existingItem = AppState.game.world.storage.get((int) index);

        if (existingItem != null)
        {
            // Amounts accumulate at the same slot; for example, adding 5 and then 3 stores 8. All
            // other fields come from the new entry.
            effect.amount += existingItem.amount;
        }

        AppState.game.world.storage.put((int) index, effect);
        AppState.activity.ui.storage.refreshItem(CartType.of(type));
	}
	
	@Override
	public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
	{
        opcode = 0x01c4;
		
		final short index = packet.getShort();
		final int amount = packet.getInt();
		final short itemID = packet.getShort();
		final byte effectType = packet.get();
		final byte identified = packet.get();
		final byte gear = packet.get();
		final byte isUsed = packet.get();
        final ItemBlob blob = new ItemBlob(packet);

        if (ignore) return;

        // The item ID is widened as unsigned, so IDs above 32767 stay positive.
        addEffect(index, amount, PacketUtil.toUnsigned(itemID), effectType, identified, gear, isUsed, blob, null);
	}

}
