/*
 * Keeps one inventory row's item, price and index and fills its layout: createView binds the icon
 * and name once, and update rewrites the index, amount and price text.
 */
package app.net.handlers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An inventory row: the item, its price and its inventory index.
 */
public class InventoryEntry {
    public ItemInfo item;
    public int price;
    public int index;
    public RelativeLayout layout;

    public InventoryEntry(ItemInfo item, int price, int index) {
        this.item = item;
        this.price = price;
        this.index = index;
    }

    /**
     * Price text shows when the caller asks for it or when the price is above zero, e.g. price 150
     * always shows "150 Z".
     */
    public RelativeLayout createView(RelativeLayout layout, boolean showPrice, int extra) {
        this.layout = layout;
        App.game.loadIcon((ImageView) layout.findViewById(R.id.item_icon), item, true);
        ((TextView) layout.findViewById(R.id.item_name)).setText(item.getName());
        update(index, showPrice || price > 0, item.amount);
        return layout;
    }

    public void update(int index, boolean showPrice, int amount) {
        // The index is stored even while no layout exists, so a later createView shows the current
        // index.
        this.index = index;
        if (layout == null) return;
        ((TextView) layout.findViewById(R.id.item_amount)).setText("x" + amount);
        ((TextView) layout.findViewById(R.id.item_price)).setText(showPrice ? price + " Z" : "");
    }
}
