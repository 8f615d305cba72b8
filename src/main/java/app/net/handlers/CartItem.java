/*
 * Wraps a storage index and sends actions on it. showMenu lists the given actions by enum name,
 * and a tap calls perform with amount -1.
 */
package app.net.handlers;

import android.content.DialogInterface;

import com.ragnahubro.zph.view.CustomAlertDialog;

/**
 * A storage item by its 0-based index.
 */
public class CartItem {
    public enum CartAction { SELL, BUY, REMOVE }

    public int itemId;
    public int index;
    public int amount;

    /**
     * This constructor leaves amount at 0.
     */
    public CartItem(int itemId, int index) {
        this.itemId = itemId;
        this.index = index;
    }

    public CartItem(int itemId, int index, int amount) {
        this(itemId, index);
        this.amount = amount;
    }

    public void perform(CartAction action, int amount) {
        // CartActionPacket adds 1 to the index, so index 0 goes out as 1.
        App.connection.sendPacket(new CartActionPacket(action, index, amount));
    }

    public void showMenu(final CartAction[] actions) {
        String[] labels = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            labels[i] = actions[i].name();
        }
        new CustomAlertDialog.Builder(App.activity).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An amount of -1 asks for the whole stack.
                perform(actions[which], -1);
            }
        }).show();
    }
}
