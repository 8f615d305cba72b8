/*
 * Handles three shop packets, chosen by the opcode read at offset 0. NPC and cash shop records are
 * decoded into their views. For the third opcode, the buy list is matched against the player's
 * inventory and the sell dialog opens. Nothing is decoded when ignore is set.
 */
package app.net.handlers;

import com.melletec.adapter.CashshopItem;
import com.melletec.adapter.InventoryItem;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.net.core.PacketHandler;

// handler 00c6 (NPC shop list), 0287 (cash shop list), 00c7 (what an NPC buys from the player)
public class ShopListHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = packet.getShort(0);
        if (ignore) return;
        if (opcode == 0x00c6) {
            ArrayList<NpcShopProduct> products = new ArrayList<NpcShopProduct>();
            // Each NPC product record is 6 bytes: an unsigned 2-byte item id and a 4-byte price.
            // Fewer than 6 leftover bytes are skipped.
            while (packet.remaining() >= 6) {
                int itemId = packet.getShort() & 0xffff;
                products.add(new NpcShopProduct(new ItemInfo(itemId, 1, true), packet.getInt()));
            }
            App.activity.ui.npcShop.setProducts(products);
        } else if (opcode == 0x0287) {
            // Cash shop records are 12 bytes: an unsigned short id, an int, a short and an int.
            CashshopItem[] items = new CashshopItem[packet.remaining() / 12];
            for (int i = 0; i < items.length; i++) {
                items[i] = new CashshopItem(packet.getShort() & 0xffff, packet.getInt(), packet.getShort(), packet.getInt());
            }
            App.activity.ui.cashshop.setItems(items);
        } else {
            ArrayList<InventoryEntry> inventory = new ArrayList<InventoryEntry>();
            ArrayList<InventoryEntry> cart = new ArrayList<InventoryEntry>();
            while (packet.remaining() >= 6) {
                int index = packet.getShort();
                int price = packet.getInt();
                ItemInfo item = App.session.player.items.get(index);
                // Indexes the player does not hold are dropped; the price was already read, so the
                // next record stays aligned.
                if (item == null) continue;
                inventory.add(new InventoryEntry(item.copy(), price, index));
                cart.add(new InventoryEntry(item.copy(), price, index));
            }
            SellDialog dialog = App.activity.ui.sellDialog;
            dialog.inventoryList.setAdapter(new InventoryItem(inventory));
            dialog.cartList.setAdapter(new InventoryItem(cart));
            // The sell list and price total are reset so an earlier sale does not carry over.
            dialog.sellList.setAdapter(null);
            dialog.priceTotal = 0;
            dialog.zeny = App.session.player.info.zeny;
            dialog.updateZenyText(dialog.zeny);
            dialog.updatePriceLimitText();
            dialog.showInline();
        }
    }
}
