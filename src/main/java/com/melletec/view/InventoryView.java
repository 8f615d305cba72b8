/*
 * Shows the player's items, rebuilding the list from the session player's item map each time the
 * panel opens. A tap on an item offers it to the trade window, but only while that window is
 * attached; otherwise the tap does nothing.
 */
package com.melletec.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melletec.adapter.InventoryItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import java.util.ArrayList;
import java.util.Map;

import app.net.handlers.App;
import app.net.handlers.InventoryEntry;
import app.net.handlers.ItemInfo;

/**
 * The player's own items; while a trade is open a tap offers the item.
 */
public class InventoryView extends DialogView {
    public ListView list;

    public InventoryView() {
        super(R.layout.inventory);
        list = (ListView) dialogView.findViewById(R.id.inventory_list);
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reached through the activity's MainScreen, so openGame must have built the trade
                // panel.
                Trade trade = App.activity.ui.trade;
                if (trade.isViewAttached()) {
                    // Relies on the adapter returning an InventoryEntry per row for this cast.
                    trade.addItem(((InventoryEntry) list.getItemAtPosition(position)).item.itemId);
                    trade.refresh();
                }
            }
        });
    }

    public void refresh() {
        // Three parallel lists share one index per item, taken in the map's iteration order; every
        // price is 0.
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ArrayList<Integer> prices = new ArrayList<Integer>();
        for (Map.Entry<Integer, ItemInfo> entry : App.session.player.items.entrySet()) {
            items.add(entry.getValue());
            ids.add(entry.getKey());
            prices.add(0);
        }
        list.setAdapter(new InventoryItem(items, ids, prices));
    }

    @Override
    public void onShown() {
        refresh();
        // Held above the Chat button, clear of the trade and storage windows at the top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
        // Added to the panel's existing layout params, then set again so the rule takes effect.
        params.addRule(RelativeLayout.ABOVE, R.id.chatroom_button);
        dialogView.setLayoutParams(params);
    }

    @Override
    public void onClosed() {
    }
}
