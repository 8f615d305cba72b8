/*
 * Tests storage, trading and the bank in a game entered through StatusTest.game(). Packets are fed
 * with Client.packet and read back with client.sent(). The opcode-filtered form returns a buffer
 * already past the 2-byte opcode, while the list form starts at the opcode. storage() opens the
 * storage panel and add() feeds one storage entry. trade() opens a trade with "Bruno" and drains
 * the sent packets so each test reads only its own.
 */
package com.melletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melletec.adapter.InventoryCartItem;
import com.melletec.view.BankView;
import com.melletec.view.Trade;
import com.ragnahubro.zph.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.net.handlers.App;
import app.net.handlers.CartPagerAdapter;
import app.net.handlers.CartType;

@RunWith(RobolectricTestRunner.class)
public class StorageTradeTest {
    /**
     * One storage entry: the index, amount, item id and type byte, then flag bytes and 8 zero
     * bytes.
     */
    static void add(Client client, int index, int amount, int item, int type) {
        client.feed(Client.packet(0x01c4).putShort((short) index).putInt(amount).putShort((short) item)
                .put((byte) type).put((byte) 1).put((byte) 0).put((byte) 0).put(new byte[8]));
    }

    /**
     * Each pager page holds a grid, and the page a row lands on follows its item type.
     */
    static GridView page(int i) {
        return ((InventoryCartItem) ((CartPagerAdapter) App.activity.ui.storage.pager.getAdapter()).pages.get(i)).grid;
    }

    static String row(AbsListView grid, int i) {
        // Appending "" turns the row text into a String.
        return ((TextView) grid.getAdapter().getView(i, null, null)).getText() + "";
    }

    static Client storage() {
        Client client = StatusTest.game();
        client.feed(Client.packet(0x00f2).putShort((short) 0).putShort((short) 2));
        return client;
    }

    @Test
    public void storageAddsReducesAndPagesByType() {
        Client client = storage();
        assertTrue(App.activity.ui.storage.isViewAttached());
        // Index 1 is fed twice, so 3 and 2 merge into x5. Types 0, 4 and 5 land on pages 0, 1 and
        // 2.
        add(client, 1, 3, 501, 0);
        add(client, 1, 2, 501, 0);
        add(client, 2, 1, 2301, 4);
        add(client, 3, 1, 4001, 5);
        add(client, 4, 1, 909, 8);
        assertEquals("Red Tonic x5", row(page(0), 0));
        assertEquals("Cloth Shirt x1", row(page(1), 0));
        assertEquals("Slime Card x1", row(page(2), 0));
        assertEquals(3, App.game.world.storage.size());

        // Removal packets subtract from index 1: 5 − 2 leaves x3, then 3 − 3 empties page 0.
        client.feed(Client.packet(0x00f6).putShort((short) 1).putInt(2));
        assertEquals("Red Tonic x3", row(page(0), 0));
        client.feed(Client.packet(0x00f6).putShort((short) 1).putInt(3));
        assertEquals(0, page(0).getCount());
    }

    @Test
    public void storageTapAndLongPressSendTheirActions() {
        Client client = storage();
        add(client, 2, 4, 501, 0);
        // Drains the packets sent on opening so that sent(0x00f5) below finds the tap.
        client.sent();
        GridView grid = page(0);
        // In the default cart type a tap sends index 2 with the amount −1; in SHOP it sends 0x0126
        // instead.
        grid.performItemClick(null, 0, 0);
        ByteBuffer sell = client.sent(0x00f5);
        assertEquals(2, sell.getShort());
        assertEquals(-1, sell.getInt());
        App.session.cartType = CartType.SHOP;
        grid.performItemClick(null, 0, 0);
        client.sent(0x0126);

        // A long press lists SELL and REMOVE, and REMOVE sends 0x0127 with index 2. For an admin,
        // BUY is added between them.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] { "SELL", "REMOVE" }, menu.getItems());
        menu.clickOnItem(1);
        assertEquals(2, client.sent(0x0127).getShort());
        App.session.player.admin = true;
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] { "SELL", "BUY", "REMOVE" }, menu.getItems());
    }

    static Trade trade(Client client) {
        client.feed(Client.name(Client.packet(0x00e7).put((byte) 3), "Bruno"));
        client.sent();
        return App.activity.ui.trade;
    }

    @Test
    public void tradeLocksWithCappedZenyAndCancels() {
        Client client = StatusTest.game();
        // Inventory index 2 holds 7 of item 501.
        client.feed(Client.packet(0x01ee).putShort((short) 2).putShort((short) 501).put((byte) 0).putShort((short) 7).put((byte) 1));
        Trade trade = trade(client);
        assertTrue(trade.isViewAttached());
        assertEquals("Bruno", trade.titleText.getText() + "");
        assertTrue(App.activity.ui.inventory.isViewAttached());
        // Tapping the inventory while trading offers the whole stack of 7 from index 2.
        App.activity.ui.inventory.list.performItemClick(null, 0, 0);
        ByteBuffer offer = client.sent(0x00e8);
        assertEquals(2, offer.getShort());
        assertEquals(7, offer.getInt());
        assertEquals(1, trade.getItems(false).size());
        // Item id 0 carries zeny instead of an item, and id 501 with 3 adds a partner row.
        client.feed(Client.packet(0x080f).putShort((short) 0).put((byte) 0).putInt(1234567).put(new byte[11]));
        assertEquals("1,234,567 Z", trade.partnerZenyText.getText() + "");
        client.feed(Client.packet(0x080f).putShort((short) 501).put((byte) -1).putInt(3).put(new byte[11]));
        assertEquals("Red Tonic x3 Red Tonic x7", row(trade.partnerItemList, 0) + " " + row(trade.myItemList, 0));
        // Partner rows cannot be picked: nothing is sent and the player's items stay at one.
        trade.partnerItemList.performItemClick(null, 0, 0);
        assertEquals(1, trade.getItems(false).size());
        assertTrue(client.sent().isEmpty());

        // The 5000 entered is sent as 1500, the zeny the bank panel shows for this session, with
        // index −2 marking zeny. The lock packet 0x00eb follows, and a second press once locked
        // sends 0x00ed.
        trade.zenyInput.setText("5000");
        trade.tradeButton.performClick();
        ArrayList<ByteBuffer> sent = client.sent();
        assertEquals(0x00e8, sent.get(0).getShort());
        assertEquals(-2, sent.get(0).getShort());
        assertEquals(1500, sent.get(0).getInt());
        assertEquals(0x00eb, sent.get(1).getShort());
        assertFalse(trade.tradeButton.isEnabled());
        trade.tradeButton.performClick();
        client.sent(0x00ed);

        trade = trade(client);
        // Non-numeric zeny is skipped, and only the lock is sent.
        trade.zenyInput.setText("lots");
        trade.tradeButton.performClick();
        sent = client.sent();
        assertEquals(1, sent.size());
        assertEquals(0x00eb, sent.get(0).getShort());
    }

    @Test
    public void tradeEndClosesAndReportsFailure() {
        Client client = StatusTest.game();
        trade(client);
        TextView log = App.activity.ui.messages.log;
        // The expected log is the current text plus the failure line, built before the result
        // arrives.
        String after = log.getText() + "\nTrade failed.";
        // Result 1 closes the trade and the inventory and appends "Trade failed." in opaque red.
        client.feed(Client.packet(0x00f0).put((byte) 1));
        assertFalse(App.activity.ui.trade.isViewAttached());
        assertFalse(App.activity.ui.inventory.isViewAttached());
        assertEquals(after, log.getText() + "");
        Spanned text = (Spanned) log.getText();
        ForegroundColorSpan[] spans = text.getSpans(text.length() - 1, text.length(), ForegroundColorSpan.class);
        assertEquals(0xffff0000, spans[0].getForegroundColor());
        trade(client);
        // Result 0 closes the trade and adds no line.
        client.feed(Client.packet(0x00f0).put((byte) 0));
        assertFalse(App.activity.ui.trade.isViewAttached());
        assertEquals(after, log.getText() + "");
    }

    @Test
    public void bankSendsWholeNumbersAndShowsZenyAndBalance() {
        Client client = StatusTest.game();
        // Opening the bank shows the zeny and requests the balance with the id 150001.
        StatusTest.menu(client, 7);
        BankView bank = App.activity.ui.bank;
        assertEquals("1500 z", bank.zenyText.getText() + "");
        assertEquals(150001, client.sent(0x09b6).getInt());
        bank.amountInput.setText("250");
        bank.depositButton.performClick();
        ByteBuffer deposit = client.sent(0x09a7);
        assertEquals(150001, deposit.getInt());
        assertEquals(250, deposit.getInt());
        // "12a" is not a whole number, so withdraw sends nothing.
        bank.amountInput.setText("12a");
        bank.withdrawButton.performClick();
        assertEquals(0, client.sent().size());
        bank.amountInput.setText("40");
        bank.withdrawButton.performClick();
        // Reads the amount at absolute offset 6, past the 2-byte opcode and the 4-byte id.
        assertEquals(40, client.sent(0x09a9).getInt(6));
        // The reply carries the balance 4790 and the zeny 1210, and the zeny also reaches the
        // status dialog.
        client.feed(Client.packet(0x09a8).putInt(4790).putInt(1210));
        assertEquals("1210 z", bank.zenyText.getText() + "");
        assertEquals("In the bank: 4790 z", bank.footerText.getText() + "");
        assertEquals("1,210 Z", App.activity.ui.statusDialog.zenyLabel.getText() + "");
        // Closing the bank sends 0x09b8 with the id.
        bank.dialogView.findViewById(R.id.close_button).performClick();
        assertEquals(150001, client.sent(0x09b8).getInt());
    }
}
