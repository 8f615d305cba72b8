/*
 * Builds one cash shop purchase request when the confirm button is clicked. It copies each dialog
 * item's id, count and bonus into parallel arrays and sums price times count. It caps that sum at
 * the user's maximum zeny, sends the packet and closes the dialog.
 */
package app.net.handlers;

import android.view.View;

import com.melletec.adapter.CashshopItem;
import com.melletec.view.CashshopView;

public class CashshopConfirmListener implements View.OnClickListener {

    public final CashshopView cashshopView;

    public CashshopConfirmListener(CashshopView cashshopView) {
        this.cashshopView = cashshopView;
    }

    @Override
    public void onClick(View v) {
        CashshopView view = cashshopView;

        CashshopItem[] items = view.getItems();
        int[] itemIds = new int[items.length];
        int[] counts = new int[items.length];
        int[] bonuses = new int[items.length];

        int total = 0;
        for (int i = 0; i < items.length; i++) {
            itemIds[i] = items[i].itemId;
            counts[i] = items[i].count;
            bonuses[i] = items[i].bonus;
            // For example, price 50 with count 3 adds 150.
            total += items[i].price * items[i].count;
        }

        // The cap keeps the sent total at or below maxZeny: with maxZeny 100 and a sum of 150, the
        // packet carries 100.
        total = Math.min(App.userInfo.maxZeny, total);

        App.connection.sendPacket(new CashshopBuyPacket(itemIds, counts, bonuses, total));
        view.closeDialog();
    }
}
