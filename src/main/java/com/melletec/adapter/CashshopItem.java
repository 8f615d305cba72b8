/*
 * Renders one cash shop offer as a list row. The constructor stores the item id, price, count and
 * bonus and hands the entry layout resource to LayoutItem. bindView later finds the icon and text
 * views in the inherited layout and fills them from those stored values.
 */
package com.melletec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.R;

import app.net.handlers.AppState;
import app.net.handlers.ItemInfo;
import app.net.handlers.LayoutItem;
import app.net.util.PacketUtil;

public class CashshopItem extends LayoutItem {

    public int itemId;
    public int price;
    public int count;
    public int bonus;

    public ImageView icon;
    public TextView nameView;
    public TextView priceView;
    public TextView countView;

    public CashshopItem(int itemId, int price, int count, int bonus) {
        super(R.layout.gui_cashshop_item_entry);

        this.itemId = itemId;
        this.price = price;
        this.count = count;
        this.bonus = bonus;
    }

    @Override
    public void bindView(RelativeLayout view) {
        this.icon = (ImageView) layout.findViewById(R.id.icon);
        this.nameView = (TextView) layout.findViewById(R.id.name_text);
        this.priceView = (TextView) layout.findViewById(R.id.price_text);
        this.countView = (TextView) layout.findViewById(R.id.amount_text);

        // A one-unit ItemInfo for the id supplies both the icon and the display name, while the
        // stored count is shown separately below.
        ItemInfo info = new ItemInfo(itemId, 1, true);

        AppState.game.loadIcon(icon, info, true);
        nameView.setText(info.getName());
        // The price is formatted by PacketUtil and always suffixed with " CP".
        priceView.setText(PacketUtil.formatPrice(price) + " CP");

        // The amount is shown only when the count is positive, and a count of zero or below hides
        // the view with GONE so it takes no space in the row.
        if(count > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        } else {
            countView.setVisibility(View.GONE);
        }
    }
}
