/*
 * Lists the storage entries whose item type maps to one page's CartType. Their keys are taken
 * once, at construction; amounts and names are read from storage when a row is drawn.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The storage items of one page type.
 */
public class CartAdapter extends BaseAdapter {
    public ArrayList<CartItem> items = new ArrayList<CartItem>();

    public CartAdapter(CartType mode) {
        for (Map.Entry<Integer, ItemInfo> entry : App.game.world.storage.entrySet()) {
            if (CartType.of(entry.getValue().effectType) == mode) {
                // The storage key is kept as the index, so later packets address the entry by that
                // key.
                items.add(new CartItem(entry.getValue().itemId, entry.getKey()));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is looked up again, so the amount shows storage at draw time; every call makes
        // a fresh TextView.
        ItemInfo item = App.game.world.storage.get(items.get(position).index);
        TextView view = new TextView(App.activity);
        view.setText(item.getName() + " x" + item.amount);
        return view;
    }
}
