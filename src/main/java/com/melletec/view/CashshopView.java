/*
 * Runs the cash shop panel. setItems installs a list of rows and shows the panel. Each tap on a
 * row adds one to that row's count and redraws it. The buy button's CashshopConfirmListener
 * receives this view and can read the chosen rows through getItems. Counts live on the row objects
 * themselves, so they persist for as long as those objects are shown.
 */
package com.melletec.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melletec.adapter.CashshopItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import java.util.ArrayList;

import app.net.handlers.CashshopConfirmListener;

public class CashshopView extends DialogView {
    public ListView list;
    /**
     * Starts empty, so getItems returns an empty array before any setItems call.
     */
    public CashshopItem[] items = new CashshopItem[0];

    public CashshopView() {
        super(R.layout.cashshop);
        list = (ListView) dialogView.findViewById(R.id.cashshop_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only add, with no limit here: three taps give a count of 3.
                items[position].count++;
                items[position].bindView(items[position].layout);
            }
        });
        ((Button) dialogView.findViewById(R.id.cashshop_buy)).setOnClickListener(new CashshopConfirmListener(this));
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
    }

    /**
     * The rows chosen, those with a count.
     */
    public CashshopItem[] getItems() {
        // Rows are kept in list order; unchosen rows (count 0) are left out.
        ArrayList<CashshopItem> chosen = new ArrayList<CashshopItem>();
        for (CashshopItem item : items) {
            if (item.count > 0) chosen.add(item);
        }
        return chosen.toArray(new CashshopItem[0]);
    }

    public void setItems(final CashshopItem[] shown) {
        // Rows passed in keep whatever counts they already carry.
        items = shown;
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return shown.length;
            }

            public Object getItem(int position) {
                return shown[position];
            }

            public long getItemId(int position) {
                return shown[position].itemId;
            }

            // convertView is ignored. Each row returns its own layout, rebound on each call so its
            // count stays current.
            public View getView(int position, View convertView, ViewGroup parent) {
                shown[position].bindView(shown[position].layout);
                return shown[position].layout;
            }
        });
        showInline();
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onClosed() {
    }
}
