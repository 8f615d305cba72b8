/*
 * Adapts NPC shop products into rows held in an array, either copied from a list or used as given.
 * getView reuses convertView when one is supplied and lets the product bind its own fields into
 * it.
 */
package com.melletec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melletec.R;

import java.util.ArrayList;

import app.net.handlers.NpcShopProduct;

public class NPCShopItem extends BaseAdapter {

    public NpcShopProduct[] products;

    public NPCShopItem(ArrayList<NpcShopProduct> entries) {
        this.products = new NpcShopProduct[entries.size()];
        for(int i = 0; i < entries.size(); i++)
            products[i] = entries.get(i);
    }

    public NPCShopItem(NpcShopProduct[] entries) {
        // The array reference is kept rather than copied, so changes the caller makes to it show
        // up on the next getView.
        this.products = entries;
    }

    @Override
    public int getCount() {
        return products.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so products are reached only through the products
        // field.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view = convertView;
        // A new row is inflated only when there is no recycled view, so bindView must overwrite
        // every field it shows or stale values from another product remain.
        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.gui_npc_shop_item_entry, null);
        }

        products[position].bindView((RelativeLayout) view);

        return view;
    }
}
