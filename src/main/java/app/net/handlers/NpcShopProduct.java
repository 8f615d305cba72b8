/*
 * Holds an item an NPC sells and its price; bindView fills a row with the icon, the name and the
 * price text, and keeps the layout.
 */
package app.net.handlers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An item an NPC sells and its price.
 */
public class NpcShopProduct {
    public ItemInfo item;
    public int price;
    public RelativeLayout layout;

    public NpcShopProduct(ItemInfo item, int price) {
        this.item = item;
        this.price = price;
    }

    /**
     * E.g. a price of 250 shows as "250 Z".
     */
    public void bindView(RelativeLayout layout) {
        this.layout = layout;
        App.game.loadIcon((ImageView) layout.findViewById(R.id.icon), item, true);
        ((TextView) layout.findViewById(R.id.name_text)).setText(item.getName());
        ((TextView) layout.findViewById(R.id.price_text)).setText(price + " Z");
    }
}
