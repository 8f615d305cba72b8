/*
 * Backs a list view with CartItem rows, each shown as its item name and amount.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

public class TradeItemAdapter extends BaseAdapter {
    public LinkedList<CartItem> items;

    public TradeItemAdapter(LinkedList<CartItem> items) {
        this.items = items;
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
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made for every row; convertView is not reused.
        TextView view = new TextView(App.activity);
        // The one-count ItemInfo is built just to get the name; amount 3 shows as "name x3".
        view.setText(new ItemInfo(items.get(position).itemId, 1, true).getName() + " x" + items.get(position).amount);
        return view;
    }
}
