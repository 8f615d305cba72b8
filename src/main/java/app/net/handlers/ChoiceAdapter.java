/*
 * Shows items as text rows. cart runs parallel to items and needs at least as many entries, since
 * getItem pairs the same position in both.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a choice list; each row is a CartItem of the item and its cart index.
 */
public class ChoiceAdapter extends BaseAdapter {
    public int[] cart;
    public ItemInfo[] items;

    public ChoiceAdapter(int[] cart, ItemInfo[] items) {
        this.cart = cart;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // A new CartItem is made on each call, with amount 0.
        return new CartItem(items[position].itemId, cart[position]);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(App.activity);
        view.setText(items[position].getName());
        // 16 pixels of padding on every side.
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
