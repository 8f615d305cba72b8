/*
 * Holds InventoryEntry rows built from parallel arrays, parallel lists, or existing entries whose
 * slot ids are looked up again in the player's item map. getView inflates gui_inventory_item on
 * each call and lets the entry build the row.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melletec.R;

import java.util.ArrayList;
import java.util.Map;

import app.net.handlers.AppState;
import app.net.handlers.InventoryEntry;
import app.net.handlers.ItemInfo;

public class InventoryItem extends BaseAdapter {

    public ArrayList<InventoryEntry> slots = new ArrayList<>();

    /**
     * Entries from arrays get slot id -1. The three arrays are read by the same index, so prices
     * must be at least as long as items.
     */
    public InventoryItem(ItemInfo[] items, int[] ids, int[] prices) {
        // The loop is bounded by items.length.
        for(int i = 0; i < items.length; i++)
            slots.add(new InventoryEntry(items[i], prices[i], -1));
    }

    public InventoryItem(ArrayList<ItemInfo> items, ArrayList<Integer> ids, ArrayList<Integer> prices) {
        // All three lists are read by the same index, so ids and prices must be at least as long
        // as items or get throws IndexOutOfBoundsException.
        for(int i = 0; i < items.size(); i++)
            slots.add(new InventoryEntry(items.get(i), prices.get(i), ids.get(i)));
    }

    public InventoryItem(ArrayList<InventoryEntry> slots) {
        for(int i=0;i<slots.size();i++) {
            // Only the item and price are copied. The slot id is recomputed from the player's
            // items, and the entry's old slot id is dropped.
            this.slots.add(new InventoryEntry (
                    slots.get(i).item, slots.get(i).price,
                    getSlotId(slots.get(i).item, AppState.session.player.items)));
        }
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InventoryEntry slot = slots.get(position);

        RelativeLayout layout = (RelativeLayout) AppState.activity.getLayoutInflater().inflate(R.layout.gui_inventory_item, null);
        return slot.createView(layout, false, 0);
    }

    // Key of the first map entry holding an item with the same id, or 0 if none.
    private int getSlotId(ItemInfo i, Map<Integer, ItemInfo> map) {
        // Zero means not found, so a real key of 0 looks the same as no match, and "first" follows
        // the map's iteration order.
        int slotId = 0;
        for (Map.Entry<Integer,ItemInfo> entry : map.entrySet()) {
            if(i.itemId == entry.getValue().itemId) {
                slotId = entry.getKey();
                break;
            }
        }
        return slotId;
    }
}
