/*
 * Tests the cash shop, NPC shop rows, the sell dialog, the choice dialog and the slot dialog in a
 * game entered through the test Client. Each test feeds server packets built with Client.packet
 * and name, taps views on App.activity.ui, and reads the packets the client sent back with
 * c.sent(opcode). start() enters the game before every test and caches the MainScreen for the
 * helpers. buy() chains a cash-shop list, the taps and the buy press, and returns the 0x0288
 * request for the caller to read.
 */
package com.melletec;

import static com.melletec.Client.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.activities.MainScreen;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.handlers.App;
import app.net.handlers.Guild;
import app.net.handlers.ItemSlotDialog;
import app.net.handlers.SellDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    Client c;
    MainScreen ui;

    @Before
    public void start() {
        c = Client.start();
        c.enterGame();
        ui = App.activity.ui;
    }

    /**
     * An id of 0 reads the view itself instead of a child.
     */
    static String text(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter, so the row shows the adapter's current data for
     * that position.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Appends one 12-byte entry: a short id, an int price, a short count and an int bonus.
     */
    static ByteBuffer item(ByteBuffer b, int id, int price, int count, int bonus) {
        return b.putShort((short) id).putInt(price).putShort((short) count).putInt(bonus);
    }

    ByteBuffer buy(ByteBuffer list, int... taps) {
        c.feed(list);
        // Each tap adds one of that row, so repeating an index raises its amount.
        for (int i : taps) ui.cashshop.list.performItemClick(null, i, i);
        ui.cashshop.dialogView.findViewById(R.id.cashshop_buy).performClick();
        // The dialog must close on buy before the request is read.
        assertFalse(ui.cashshop.isViewAttached());
        return c.sent(0x0288);
    }

    @Test
    public void cashShopBuySendsTheTappedRowsAndTheCappedTotal() {
        ChatTest.menu(8);
        // Consumes the request sent when the shop opened, so the later sent call gets the
        // purchase.
        c.sent(0x0844);
        // Taps row 0 twice and row 2 once. The packet gives the total 120 = 2×50 + 1×20, then 2
        // entries. Each entry is read as id, amount and the bonus from the list, for items 501 and
        // 512.
        ByteBuffer p = buy(item(item(item(packet(0x0287), 501, 50, 0, 0), 909, 1, 0, 4), 512, 20, 0, 7), 0, 2, 0);
        assertArrayEquals(new int[] { 120, 2, 501, 2, 0, 512, 1, 7 }, new int[] { p.getInt(), p.getShort(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt() });
        View first = ui.cashshop.items[0].layout;
        assertEquals("Red Tonic 50 CP 2", text(first, R.id.name_text) + " " + text(first, R.id.price_text) + " " + text(first, R.id.amount_text));
        // Row 1 was never tapped, so it hides its amount.
        assertEquals(View.GONE, row(ui.cashshop.list, 1).findViewById(R.id.amount_text).getVisibility());

        // Two taps at 600,000,000 make 1,200,000,000, yet the total sent equals userInfo.maxZeny.
        assertEquals(App.userInfo.maxZeny, buy(item(packet(0x0287), 501, 600000000, 0, 0), 0, 0).getInt());
    }

    @Test
    public void nameUpdateRenamesCacheAndGuild() {
        // Guild packet with the title "Knights" and two members: 3001 named "Old" and 3002 named
        // "Two". The buffer g is reused, so the members append to the same packet.
        ByteBuffer g = name(packet(0x0166).putInt(9).putInt(3001), "Knights").putShort((short) 2);
        name(g.putInt(3001).putShort((short) 0), "Old");
        c.feed(name(g.putInt(3002).putShort((short) 1), "Two").putInt(0));
        c.feed(packet(0x00c6).putShort((short) 501).putInt(50));
        // Taken before the rename to check that the shop row keeps its text afterwards.
        View product = row(ui.npcShop.list, 0);
        c.feed(packet(0x017b).putShort((short) 501));
        assertTrue(ui.choiceDialog.isViewAttached());

        // Renaming 3001 updates the name cache, the guild name and member 0, and leaves the title
        // as it was. It also closes the choice dialog opened just before.
        c.feed(name(packet(0x0095).putInt(3001), "Boss"));
        Guild guild = App.game.world.guild;
        assertEquals("Boss", App.cache.names.get(3001));
        assertEquals("Knights", guild.title);
        assertEquals("Boss", guild.name);
        assertEquals("Boss", guild.members.get(0).name);
        assertEquals("Two", guild.members.get(1).name);
        assertFalse(ui.choiceDialog.isViewAttached());
        assertEquals("Red Tonic 50 Z", text(product, R.id.name_text) + " " + text(product, R.id.price_text));

        // An empty name is stored and shown as "???".
        c.feed(name(packet(0x0095).putInt(3002), ""));
        assertEquals("???", App.cache.names.get(3002));
        assertEquals("???", guild.members.get(1).name);
    }

    /**
     * Compares the three labels joined without separators.
     */
    void expect(String total, String zeny, String limit) {
        SellDialog sell = ui.sellDialog;
        assertEquals(total + zeny + limit, text(sell.totalZenyText, 0) + text(sell.zenyText, 0) + text(sell.priceLimitText, 0));
    }

    @Test
    public void sellCapsTheAmountAndReturnsSoldRows() {
        // Two inventory entries, each int carrying the index in its low 16 bits and the item id in
        // its high 16 bits. Index 2 holds 5 of item 501, and index 3 holds 4 of item 512.
        c.feed(packet(0x01ee).putInt(2 | 501 << 16).put((byte) 0).putShort((short) 5).put((byte) 1)
                .putInt(3 | 512 << 16).put((byte) 0).putShort((short) 4).put((byte) 1));
        // Sell prices per index: 400 for index 2 and 10 for index 3.
        c.feed(packet(0x00c7).putShort((short) 2).putInt(400).putShort((short) 3).putInt(10));
        SellDialog sell = ui.sellDialog;
        // Without the confirm box, the tap moves the capped amount at once (here 3) and logs it.
        sell.inventoryList.performItemClick(null, 0, 0);
        assertTrue(text(ui.messages.log, 0).endsWith("\nYou can afford 3."));
        // In every check the total and the zeny sum to 3,000, and the zeny exceeds the price limit
        // by 1,500.
        expect("Total: 300 Z", "Zeny: 2,700", "Price limit: 1,200");

        // With confirm on, the next tap asks for an amount instead.
        sell.confirmCheckBox.setChecked(true);
        sell.inventoryList.performItemClick(null, 1, 1);
        assertEquals("Green Apple: How many?", text(sell.amountInput.messageView, 0));
        // The 9 entered exceeds the 4 held, and the row shows x4.
        sell.amountInput.inputView.setText("9");
        sell.amountInput.okButton.performClick();
        expect("Total: 260 Z", "Zeny: 2,740", "Price limit: 1,240");
        assertEquals("x3 x4 x2", text(row(sell.sellList, 0), R.id.item_amount) + " " + text(row(sell.sellList, 1), R.id.item_amount)
                + " " + text(row(sell.inventoryList, 0), R.id.item_amount));

        // Tapping a row in the sell list returns it, so inventory row 0 is back at x5.
        sell.sellList.performItemClick(null, 0, 0);
        assertEquals("x5", text(row(sell.inventoryList, 0), R.id.item_amount));
        expect("Total: 1,460 Z", "Zeny: 1,540", "Price limit: 40");
        sell.confirmCheckBox.setChecked(false);
        sell.inventoryList.performItemClick(null, 0, 0);
        expect("Total: 260 Z", "Zeny: 2,740", "Price limit: 1,240");

        // The sell packet packs an index and an amount as two shorts per int: index 3 with 4, then
        // index 2 with 3.
        sell.actionButton.performClick();
        ByteBuffer p = c.sent(0x00c9);
        assertArrayEquals(new int[] { 3 | 4 << 16, 2 | 3 << 16 }, new int[] { p.getInt(), p.getInt() });
        assertFalse(sell.isViewAttached());
    }

    @Test
    public void choicePickAndSlotConfirm() {
        // A choice list of two item ids; tapping row 1 sends back 512 and closes the dialog.
        c.feed(packet(0x017b).putShort((short) 501).putShort((short) 512));
        ui.choiceDialog.listView.performItemClick(null, 1, 1);
        assertFalse(ui.choiceDialog.isViewAttached());
        assertEquals(512, c.sent(0x017c).getShort());

        // A slot dialog titled "Refine" over three items; the taps on rows 0 and 2 fill two slots.
        c.feed(name(packet(0x07e3), "Refine").putShort((short) 501).putShort((short) 512).putShort((short) 909));
        ItemSlotDialog slots = ui.itemSlotDialog;
        assertEquals("Refine", text(slots.titleView, 0));
        slots.listView.performItemClick(null, 0, 0);
        slots.listView.performItemClick(null, 2, 2);
        assertTrue(slots.isViewAttached());
        assertEquals("Soft Fluff", text(slots.nameLabels[1], 0));
        assertEquals(View.VISIBLE, slots.iconViews[1].getVisibility());
        // Confirm sends the count 2, the items 501 and 909 and a trailing 0, then clears the
        // labels and closes.
        slots.confirmButton.performClick();
        ByteBuffer p = c.sent(0x07e4);
        assertArrayEquals(new int[] { 2, 501, 909, 0 }, new int[] { p.getInt(), p.getInt(), p.getInt(), p.getInt() });
        assertEquals("", text(slots.nameLabels[0], 0));
        assertFalse(slots.isViewAttached());
    }
}
