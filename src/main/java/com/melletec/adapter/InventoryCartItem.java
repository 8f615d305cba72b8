/*
 * A dialog showing a cart grid for a given CartType. The constructor inflates gui_cart through
 * BaseDialog, binds a CartAdapter for the mode and attaches both listeners. A tap performs one
 * action directly, and a long press opens a menu of actions.
 */
package com.melletec.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melletec.R;

import java.util.Arrays;

import app.net.handlers.AppState;
import app.net.handlers.BaseDialog;
import app.net.handlers.CartAdapter;
import app.net.handlers.CartItem;
import app.net.handlers.CartItem.CartAction;
import app.net.handlers.CartType;

public class InventoryCartItem extends BaseDialog {

    public CartType mode;
    public GridView grid;

    public InventoryCartItem(CartType mode) {
        super(R.layout.gui_cart);

        this.mode = mode;
        grid = (GridView) view.findViewById(R.id.table);
        grid.setAdapter(new CartAdapter(mode));

        // The listener fields are assigned by their initializers before the constructor body runs,
        // so both are non-null here.
        grid.setOnItemClickListener(itemClickListener);
        grid.setOnItemLongClickListener(itemLongClickListener);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CartItem slot;
            // Null items are skipped. The action is BUY when the session cart type is SHOP and
            // SELL otherwise, taken from the session rather than from this dialog's mode, and it
            // is passed -1 as its second argument.
            if((slot = (CartItem) grid.getAdapter().getItem(position)) != null)
                slot.perform(AppState.session.cartType == CartType.SHOP ? CartAction.BUY : CartAction.SELL, -1);
        }
    };

    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            CartItem slot;
            if((slot = (CartItem) grid.getAdapter().getItem(position)) != null) {
                // The array is sized for all actions, and pos counts the filled slots. A non-admin
                // gets SELL and REMOVE, so pos is 2, while an admin gets SELL, BUY and REMOVE, so
                // pos is 3.
                CartAction options[] = new CartAction[CartAction.values().length];
                options[0] = CartAction.SELL;
                int pos = 1;
                if(AppState.session.player.isAdmin()) options[pos++] = CartAction.BUY;
                options[pos++] = CartAction.REMOVE;

                slot.showMenu(Arrays.copyOf(options, pos));

            }
            // Returning true consumes the long press so that a plain click does not also fire.
            return true;
        }
    };
}
