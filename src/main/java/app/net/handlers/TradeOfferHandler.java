/*
 * Adds an item offered in trade to the trade view's item list, or, for item ID 0, shows the amount
 * as the partner's zeny text. handle reads every field, including the blob, before the ignore
 * check, and passes the item ID as an unsigned value.
 */
package app.net.handlers;

import com.melletec.view.Trade;

import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.util.LinkedList;

import app.net.core.PacketHandler;
import app.net.util.PacketUtil;

// handler 080f
public class TradeOfferHandler extends PacketHandler
{
	
	public static void offerTradeItem(int itemID, byte type, int amount, byte identified, byte gear, byte isUsed, ItemBlob blob, ItemSource source)
	{
		// Item ID 0 means the amount is money, formatted with the default locale's grouping; for
		// example, 12000 becomes "12,000 Z" in an English locale.
		if (itemID == 0)
		{
			AppState.activity.ui.trade.partnerZenyText.setText(NumberFormat.getInstance().format(amount) + " Z");
			return;
		}
		
		final EffectType effectType;
		// Type -1 means the item's definition gives the type. An out-of-range type, or a missing
		// definition, falls back to NONE.
		if (type == -1)
		{
			final ItemDefinition info = AppState.text.data.items.getInfo(itemID);
			effectType = info != null ? info.effectType : EffectType.NONE;
		}
		else if (type >= 0 && type < EffectType.values().length)
		{
			effectType = EffectType.values()[type];
		}
		else
		{
			effectType = EffectType.NONE;
		}
		final ItemInfo item = new ItemInfo(itemID, amount, isUsed, effectType, gear != 0, identified != 0, false, 0, 0, 0, blob, 0, 0, source);
		final Trade view = AppState.activity.ui.trade;
		// The list from getItems(true) is extended and set back on the view, and a new list is
		// made when none exists yet; each CartItem keeps only the item ID and amount, with 0 in
		// between.
		LinkedList<CartItem> list = view.getItems(true);
		if (list == null) list = new LinkedList<CartItem>();
		list.add(new CartItem(item.itemId, 0, item.amount));
		view.setItems(true, list);
	}
	
	@Override
	public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
	{
		opcode = 0x080f;
		
		final short itemID = packet.getShort();
		final byte type = packet.get();
		final int amount = packet.getInt();
		final byte identified = packet.get();
		final byte gear = packet.get();
		final byte isUsed = packet.get();
		final ItemBlob blob = new ItemBlob(packet);

		if (ignore) return;
		offerTradeItem(PacketUtil.toUnsigned(itemID), type, amount, identified, gear, isUsed, blob, null);
	}

}
