/*
 * Click handler for the sell dialog's button; it turns the sell list's adapter into a sell packet.
 */
package app.net.handlers;

import android.view.View;

import com.melletec.adapter.InventoryItem;

/**
 * Sends the sell list and closes the dialog.
 */
public class SellDialogButtonListener implements View.OnClickListener {
    public final SellDialog dialog;

    public SellDialogButtonListener(SellDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The adapter is cast directly to InventoryItem. An unset or empty list sends nothing, but
        // the dialog still closes.
        InventoryItem sold = (InventoryItem) dialog.sellList.getAdapter();
        if (sold != null && sold.slots.size() > 0) {
            App.connection.sendPacket(new SellPacket(sold.slots));
        }
        dialog.closeDialog();
    }
}
