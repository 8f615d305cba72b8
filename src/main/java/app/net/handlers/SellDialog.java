/*
 * Runs a sell dialog with three lists: inventory, cart and sold items. Clicking an inventory row
 * either prompts for an amount or passes the whole stack to sellItem. sellItem clamps the amount
 * by stock, by the matching cart entry and by remaining zeny, then moves it onto the sold list.
 * Clicking a sold row moves its amount back to inventory. Both paths share the fields zeny
 * (remaining budget) and priceTotal (value placed on the sold list), and both refresh the same
 * labels afterward.
 */
package app.net.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.adapter.InventoryItem;
import com.melletec.util.DialogView;
import com.melletec.view.NPCInput;

import java.util.ArrayList;

import app.util.Strings;
import app.net.util.PacketUtil;

public class SellDialog extends DialogView {
    /**
     * selectedIndex holds the inventory row picked for the amount prompt, and
     * amountConfirmListener reads it later.
     */
    public int selectedIndex, spare1, spare2;

    /**
     * priceTotal rises by price times amount in sellItem and falls by the same in
     * returnItemListener; zeny moves the opposite way.
     */
    public int priceTotal, zeny;

    /**
     * Clamps the requested amount in three steps (stock, cart, zeny) before moving it, so the last
     * clamp wins.
     */
    public void sellItem(int slot, int amount) {

        // Initialize sell list and normal inventory
        InventoryItem normalInv = (InventoryItem) inventoryList.getAdapter();
        InventoryItem sellInv = (InventoryItem) sellList.getAdapter();
        InventoryItem cartInv = (InventoryItem) cartList.getAdapter();
        InventoryEntry oldInvEntry = normalInv.slots.get(slot);
        boolean exists = false;

        // An empty stack changes nothing.
        if (oldInvEntry.item.amount == 0)
            return;

        // Caps at stock: with stock 5 and request 8, amount becomes 5.
        if (normalInv.slots.get(slot).item.amount - amount < 0)
            amount = normalInv.slots.get(slot).item.amount;

        // Get index of cart item correspondent to inventory item
        int curCartIndex = 0;
        // Takes the first cart entry with the same item id; if none matches, curCartIndex stays 0
        // and the first cart entry sets the limit.
        for (int i = 0; i < cartInv.slots.size(); i++) {
            if (cartInv.slots.get(i).item.itemId == normalInv.slots.get(slot).item.itemId) {
                curCartIndex = i;
                break;
            }
        }

        // If max cart amount gets surpassed
        if (cartInv.slots.get(curCartIndex).item.amount < amount) {
            amount = cartInv.slots.get(curCartIndex).item.amount;
        }

        // Not enough zeny: the amount becomes the count the current zeny covers
        if (zeny - amount * oldInvEntry.price < 0) {
            amount = 0;
            int limitZeny = zeny;
            // Counts whole prices that fit in zeny: with zeny 250 and price 100 the loop runs
            // twice (250, 150) and stops at 50, so amount is 2. That count is then reported
            // through string 1740.
            while (true) {
                if (limitZeny - oldInvEntry.price < 0)
                    break;
                amount++;
                limitZeny -= oldInvEntry.price;
            }
            App.activity.ui.messages.addMessage(String.format(App.text.data.strings.get(1740),
                    amount), 0xffc8c8);
        }

        // Append sellItem in sellList if this never sold this item before
        ArrayList<InventoryEntry> slots = new ArrayList<InventoryEntry>();

        // Without an adapter or slots on the sold list, an empty list is used, and the new adapter
        // below installs it.
        if (sellInv != null) {
            if (sellInv.slots != null) {
                slots = sellInv.slots;
            }
        }

        // A sellable item whose id is already on the sold list is not added again, so each id
        // appears there once and repeated sells are ignored.
        for (int i = 0; i < slots.size(); i++)
            if (slots.get(i).item.itemId == oldInvEntry.item.itemId && oldInvEntry.item.isSellable()) {
                exists = true;
                break;
            }

        if (!exists) {
            // The third argument records which cart entry limited this sale.
            slots.add(new InventoryEntry(oldInvEntry.item.copy(), oldInvEntry.price, curCartIndex));
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).item.itemId == oldInvEntry.item.itemId
                        && oldInvEntry.item.amount > 0) {
                    // priceTotal is raised before the stock check below, and the amount is already
                    // clamped to stock.
                    priceTotal += oldInvEntry.price * amount;
                    oldInvEntry.item.amount -= amount;
                    if (oldInvEntry.item.amount < 0)
                        return;
                    // The sold entry's amount is set to the amount moved, not added to.
                    slots.get(i).item.amount = amount;
                    zeny -= oldInvEntry.price * amount;
                    StringBuilder tmp = new StringBuilder();
                    // The label reads string 1857, a space, the formatted remaining zeny and " Z".
                    Strings.appendString(App.text.data.strings, 1857, tmp, " ");
                    tmp.append(PacketUtil.formatZeny(zeny));
                    tmp.append(" Z");
                    totalZenyText.setText(tmp.toString());
                    // Shows the player's zeny plus priceTotal, the sum after the pending sale.
                    updateZenyText(App.session.player.info.zeny + priceTotal);
                    updatePriceLimitText();
                    // Redraws the inventory entry with its reduced amount.
                    oldInvEntry.update(oldInvEntry.index, true, oldInvEntry.item.amount);
                    break;
                }
            }

            // A fresh adapter makes the sold list show the updated slots.
            sellList.setAdapter(new InventoryItem(slots));
        }
    }

    public View.OnClickListener amountConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Integer.parseInt throws NumberFormatException on text that is not a whole number.
            sellItem(selectedIndex, Integer.parseInt(amountInput.getInput()));
        }
    };

    /**
     * Views must be looked up before the listeners are attached, since the listeners read
     * inventoryList, sellList and confirmCheckBox.
     */
    public SellDialog() {
        super(R.layout.dialog_sell);

        // The amount prompt starts with "1" and calls amountConfirmListener on confirm.
        amountInput = new NPCInput(null, true, String.valueOf(1),
                amountConfirmListener);
        actionButton = (Button) dialogView.findViewById(R.id.button_action);
        headerText = (TextView) dialogView.findViewById(R.id.textSelectedItem);
        infoText = (TextView) dialogView.findViewById(R.id.info_text);
        nameText = (TextView) dialogView.findViewById(R.id.textItemName);
        totalZenyText = (TextView) dialogView.findViewById(R.id.textZenyCash);
        zenyText = (TextView) dialogView.findViewById(R.id.textInfoZeny);
        priceLimitText = (TextView) dialogView.findViewById(R.id.textPriceLimit);
        inventoryList = (ListView) dialogView.findViewById(R.id.listInventory);
        cartList = (ListView) dialogView.findViewById(R.id.listItemCart);
        sellList = (ListView) dialogView.findViewById(R.id.listItemSold);
        confirmCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBox_Confirm);

        actionButton.setOnClickListener(new SellDialogButtonListener(this));
        inventoryList.setOnItemClickListener(sellItemListener);
        sellList.setOnItemClickListener(returnItemListener);
    }

    public AdapterView.OnItemClickListener sellItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int slot, long id) {
            InventoryItem inventory = (InventoryItem) inventoryList.getAdapter();
            InventoryEntry i = inventory.slots.get(slot);
            // With the checkbox checked on a sellable item, the user picks an amount; in every
            // other case the whole stack goes straight to sellItem.
            if (i.item.isSellable() && confirmCheckBox.isChecked()) {
                selectedIndex = slot;
                amountInput.messageView.setText(
                        inventory.slots.get(slot).item.getName() + ": " + App.text.data.strings.get(2509));
                amountInput.showInline();
            }
            else {
                sellItem(slot, inventory.slots.get(slot).item.amount);
            }
        }
    };

    public AdapterView.OnItemClickListener returnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int slot, long id) {
            InventoryItem normalInv = (InventoryItem) inventoryList.getAdapter();
            InventoryItem sellInv = (InventoryItem) sellList.getAdapter();
            InventoryEntry i = sellInv.slots.get(slot);

            // A negative amount leaves both lists untouched.
            if (i.item.amount < 0) {
                return;
            }

            ArrayList<InventoryEntry> invArray = normalInv.slots;
            ArrayList<InventoryEntry> sellArray = new ArrayList<InventoryEntry>();

            if (sellInv.slots != null) {
                sellArray = sellInv.slots;
            }

            // Returns the sold amount to the first inventory entry with the same id. For example,
            // amount 3 at price 40 gives zeny +120 and priceTotal −120. A zero amount leaves the
            // row on the sold list.
            for (int j = 0; j < invArray.size(); j++) {
                if (i.item.itemId == invArray.get(j).item.itemId) {
                    int amount = i.item.amount;
                    if (amount > 0) {
                        zeny += amount * i.price;
                        priceTotal -= amount * i.price;
                        StringBuilder tmp = new StringBuilder();
                        Strings.appendString(App.text.data.strings, 1857, tmp, " ");
                        tmp.append(PacketUtil.formatZeny(zeny));
                        tmp.append(" Z");
                        totalZenyText.setText(tmp.toString());
                        updateZenyText(App.session.player.info.zeny + priceTotal);
                        updatePriceLimitText();
                        normalInv.slots.get(j).item.amount += i.item.amount;
                        // Removal is by the clicked row index, which matches i.
                        sellArray.remove(slot);
                        i.update(normalInv.slots.get(j).index, true, invArray.get(j).item.amount);
                        break;
                    }
                }
            }

            // Both lists get new adapters so both redraw.
            sellList.setAdapter(new InventoryItem(sellArray));
            inventoryList.setAdapter(new InventoryItem(invArray));
        }
    };

    @Override
    public void onShown() {
    }

    @Override
    public void onClosed() {
    }

    public NPCInput amountInput;
    public Button actionButton;

    public TextView headerText, infoText, nameText, totalZenyText, priceLimitText, zenyText;
    public ListView inventoryList, cartList, sellList;
    public CheckBox confirmCheckBox;

    /**
     * Chooses the argument by placeholder: "%s" gets the formatted string, "%d" the raw number,
     * otherwise a built-in "Zeny : " label is used.
     */
    public final void updateZenyText(int zeny) {
        String stringDelivery = App.text.data.strings.get(1998);
        if (stringDelivery.contains("%s")) {
            zenyText.setText(String.format(stringDelivery, PacketUtil.formatZeny(zeny)));
        } else if (stringDelivery.contains("%d")) {
            zenyText.setText(String.format(stringDelivery, zeny));
        } else {
            zenyText.setText(String.format("Zeny : %s", PacketUtil.formatZeny(zeny)));
        }
    }

    /**
     * Same placeholder choice as updateZenyText, applied to priceTotal with string 1736 and a
     * "Price limit: " fallback.
     */
    public final void updatePriceLimitText() {
        String stringPriceLimit = App.text.data.strings.get(1736);
        String priceLimitString = "";
        if (stringPriceLimit.contains("%s")) {
            priceLimitString = String.format(stringPriceLimit, PacketUtil.formatZeny(priceTotal));
        } else if (stringPriceLimit.contains("%d")) {
            priceLimitString = String.format(stringPriceLimit, priceTotal);
        } else {
            priceLimitString = Strings.newBuilder("Price limit: ").append(PacketUtil.formatZeny(priceTotal)).toString();
        }
        priceLimitText.setText(priceLimitString);
    }
}
