/*
 * Exercises character selection, deletion and creation by feeding server packets through Client
 * and checking the slot pager, the packets the client queues, toasts and preferences. The helpers
 * reach into the login view's adapter for the slot rows and for the creation form, which is read
 * from the last page. JUnit 4 makes a new instance for each test, so the field initializer builds
 * a fresh activity every time. Each test calls characterList before it reads sent packets, because
 * that call installs the session and connection the queue belongs to.
 */
package com.melletec;

import static app.net.handlers.App.*;
import static com.melletec.LoginTest.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melletec.view.LoginView;
import com.ragnahubro.zph.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import app.net.handlers.ProtocolIds;
import app.net.util.*;

@RunWith(RobolectricTestRunner.class)
public class CharacterSelectTest {
    /**
     * Runs once per test method, so no UI state carries over between tests.
     */
    Client c = Client.start();

    static LoginView.CharacterAdapter pager() {
        return (LoginView.CharacterAdapter) activity.ui.loginView.slotPager.getAdapter();
    }

    static LoginView.CharacterSlotRow row(int i) {
        return pager().getSlotRows().get(i);
    }

    static LoginView.CreateCharacterRow form() {
        // With two characters the pager has three pages, so the creation form follows the slot
        // rows and is always the last page.
        return (LoginView.CreateCharacterRow) pager().pages.getLast();
    }

    /**
     * The reply carries the character id and an int 1; only opcode 0x0828 also carries the time.
     * For example, answer(0x0828, 150001, 3600) writes 150001, 1, 3600, while answer(0x082c,
     * 150001, 0) leaves the 0 out.
     */
    void answer(int op, int id, int time) {
        ByteBuffer b = Client.packet(op).putInt(id).putInt(1);
        c.feed(op == 0x0828 ? b.putInt(time) : b);
    }

    /**
     * Reads exactly size bytes and advances b, so the next read continues after the fixed-width
     * field whatever length the text inside has.
     */
    static String string(ByteBuffer b, int size) {
        byte[] bytes = new byte[size];
        b.get(bytes);
        return PacketUtil.getNpcName(bytes, Charsets.DEFAULT);
    }

    /**
     * Works only if the click just before it opened a dialog that has these two ids; otherwise the
     * latest dialog is a stale one.
     */
    static void prompt(String input) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.editText1)).setText(input);
        d.findViewById(R.id.button1).performClick();
    }

    /**
     * Opens settings, toggles the option and goes back, so every later step in the test runs with
     * that option flipped.
     */
    static void untick(int id) {
        v(R.id.settingsButton).performClick();
        v(id).performClick();
        v(R.id.settings_back).performClick();
    }

    @Test
    public void listToPagerAndSelectToGame() {
        c.characterList(150001, 150002);
        // Two characters plus the creation page give three pages; the first row hides its
        // previous-slot button because no slot comes before it.
        assertEquals(3, pager().getCount());
        assertEquals(View.INVISIBLE, row(0).view.findViewById(R.id.button_prev_slot).getVisibility());
        assertEquals(View.VISIBLE, row(0).view.findViewById(R.id.button_next_slot).getVisibility());
        assertEquals("Hero150002", text(row(1).nameText));
        // The portrait is set some time after the list arrives, so the test polls instead of
        // clicking at once.
        c.until(() -> row(1).portrait.getDrawable() != null);
        row(1).restoreButton.performClick();
        assertTrue(activity.progress.overlay.isShowing());
        // The chosen index is stored as the string "1", not as a number.
        assertEquals("1", prefs.getString("last_char_slot", 0));
        // The first body byte of 0x0066 is the selected slot index.
        assertEquals(1, c.sent(0x0066).get());
        // The map name takes a 16-byte fixed field, followed by an int.
        c.feed(Client.packet(0x0091).put(PacketUtil.encodeFixed("town01.rsw", Charsets.DEFAULT, 16)).putInt(0));
        c.until(() -> text(v(R.id.label_text)).length() > 0);
        assertTrue(activity.getString(R.string.loading_tips).contains(text(v(R.id.label_text))));
        c.until(() -> v(R.id.game_overlay) != null);
        assertEquals(100, activity.ui.progressBar.getProgress());
        assertEquals("You entered Harbor Town", text(activity.ui.messages.log));
        c.sent(0x007d);
    }

    @Test
    public void deleteAndRestoreRoundTrip() {
        c.characterList(150001, 150002);
        LoginView.CharacterSlotRow r = row(0);
        r.playButton.performClick();
        assertEquals(150001, c.sent(0x0827).getInt());
        answer(0x0828, 150001, 3600);
        c.until(() -> r.deleteTimeText.getVisibility() == View.VISIBLE);
        assertEquals(Color.RED, r.deleteTimeText.getCurrentTextColor());
        assertEquals(View.GONE, r.playButton.getVisibility());
        r.deleteButton.performClick();
        assertEquals(150001, c.sent(0x082b).getInt());
        answer(0x082c, 150001, 0);
        c.until(() -> r.playButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.deleteTimeText.getVisibility());
        // The huge time 1000000000 turns the text blue, where 3600 above turned it red.
        answer(0x0828, 150001, 1000000000);
        c.until(() -> r.deleteTimeText.getCurrentTextColor() == Color.BLUE);
        r.restoreButton.performClick();
        // sent() returns whole packets including the opcode, so each buffer is read from its
        // opcode field first; the restore click queues 0x082b and then 0x0066, in that order.
        ArrayList<ByteBuffer> sent = c.sent();
        assertEquals(0x082b, sent.get(0).getShort());
        assertEquals(150001, sent.get(0).getInt());
        assertEquals(0x0066, sent.get(1).getShort());
    }

    @Test
    public void birthDateOrNameRemovesTheCharacter() {
        untick(R.id.settings_delete);
        c.characterList(150001, 150002);
        LoginView.CreateCharacterRow f = form();
        row(0).playButton.performClick();
        // Four digits fail the six-digit check: a toast appears and nothing is queued.
        prompt("7101");
        assertEquals("Birth date should have YYMMDD format and have 6 digits.", ShadowToast.getTextOfLatestToast());
        assertTrue(c.sent().isEmpty());
        row(0).playButton.performClick();
        prompt("710101");
        ByteBuffer b = c.sent(0x0829);
        assertEquals(150001, b.getInt());
        assertEquals("710101", string(b, 6));
        // Removing the first character shifts Hero150002 to row 0, and the form keeps the same
        // look object instead of building a new one.
        answer(0x082a, 150001, 0);
        assertEquals("Hero150002", text(row(0).nameText));
        assertSame(f.look, form().look);

        // With birthDateLogin on, the prompt takes the character name, sent as 0x0068 with the id
        // and a 40-byte field.
        settings.birthDateLogin = true;
        row(0).playButton.performClick();
        prompt("Hero150002");
        b = c.sent(0x0068);
        assertEquals(150002, b.getInt());
        assertEquals("Hero150002", string(b, 40));
    }

    @Test
    public void modernCreation() {
        c.characterList(150001);
        LoginView.CreateCharacterRow f = form();
        // Hair colour wraps: prev from the start gives 8, then two nexts give 8 → 0 → 1, so the
        // colours run from 0 to 8.
        f.prevHairColorButton.performClick();
        assertEquals(8, f.hairColor);
        f.nextHairColorButton.performClick();
        f.nextHairColorButton.performClick();
        assertEquals(1, f.hairColor);
        for (int i = 0; i < 4; i++) f.nextHairStyleButton.performClick();
        assertEquals(4, f.hairStyle);
        assertEquals("Hair colour: 1 Hair style: 4", text(f.hairColorLabel) + " " + text(f.hairStyleLabel));
        f.nameEdit.setText("Newbie");
        f.createButton.performClick();
        ByteBuffer b = c.sent(0x0a39);
        // The packet is sized exactly to the table length for 0x0a39.
        assertEquals(ProtocolIds.lengthOf(0x0a39), b.capacity());
        assertEquals("Newbie", string(b, 24));
        // Fields after the 24-byte name are read as a byte, three shorts and a byte; the colour 1
        // and style 4 chosen above must appear among them.
        assertArrayEquals(new int[] { 1, 1, 4, 0, 0 }, new int[] { b.get(), b.getShort(), b.getShort(), b.getShort(), b.get() });
        // A refusal with code 3 hides the progress overlay and puts the code into the toast.
        c.feed(Client.packet(0x006e).put((byte) 3));
        assertFalse(activity.progress.overlay.isShowing());
        assertEquals("Character creation refused (3)", ShadowToast.getTextOfLatestToast());
        c.feed(Client.character(Client.packet(0x006d), 150009, 1, "Newbie", 0));
        assertEquals("Newbie", text(row(1).nameText));

        // Twelve characters leave no free slot, so create only shows a toast and queues nothing.
        c.characterList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        form().createButton.performClick();
        assertEquals("Failed to create character: no slots available", ShadowToast.getTextOfLatestToast());
        assertTrue(c.sent().isEmpty());
    }

    @Test
    public void legacyCreationTakesTheLowestFreeSlot() {
        untick(R.id.settings_modern);
        c.characterList(1, 2, 3);
        // Removing id 2 frees slot 1, which is the lowest free slot among 0, 1 and 2.
        answer(0x082a, 2, 0);
        LoginView.CreateCharacterRow f = form();
        assertEquals(View.VISIBLE, f.strengthBar.getVisibility());
        assertEquals(View.INVISIBLE, f.typeRadioA.getVisibility());
        f.strengthBar.setProgress(4);
        f.dexterityBar.setProgress(2);
        f.nameEdit.setText("Old");
        f.createButton.performClick();
        ByteBuffer b = c.sent(0x0067);
        assertEquals(ProtocolIds.lengthOf(0x0067), b.capacity());
        assertEquals("Old", string(b, 24));
        // After the name come seven single bytes and two shorts; reading one field with the wrong
        // width would shift every field after it.
        assertArrayEquals(new int[] { 5, 9, 7, 5, 3, 1, 1, 0, 1 }, new int[] { b.get(), b.get(), b.get(), b.get(), b.get(), b.get(), b.get(), b.getShort(), b.getShort() });
    }
}
