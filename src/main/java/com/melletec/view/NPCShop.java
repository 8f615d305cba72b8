/*
 * Shows an NPC's products: setProducts installs an adapter over the given list and opens the
 * panel. onShown does nothing, so a reopened panel keeps the last products.
 */
package com.melletec.view;

import android.widget.Button;
import android.widget.ListView;

import com.melletec.adapter.NPCShopItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import java.util.ArrayList;

import app.net.handlers.NpcShopProduct;

public class NPCShop extends DialogView {
    public ListView list;

    public NPCShop() {
        super(R.layout.npc_shop);
        list = (ListView) dialogView.findViewById(R.id.npc_shop_list);
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
    }

    public void setProducts(ArrayList<NpcShopProduct> products) {
        list.setAdapter(new NPCShopItem(products));
        showInline();
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onClosed() {
    }
}
