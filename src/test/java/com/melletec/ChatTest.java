/*
 * Tests the chat room, the emotion grid, the saved shortcut phrases, game message formatting and
 * timed combat effects on the game screen. Before each test a fresh Client enters the game, so
 * App.activity.ui is the main screen. Server packets go in through feed, and outgoing ones are
 * read back from the connection queue. The menu helpers open the game menu and click an entry of
 * the latest alert dialog by index. The combat test moves Robolectric's paused main looper forward
 * in virtual time to check when each hit lands.
 */
package com.melletec;

import static com.melletec.Client.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.melletec.activities.MainScreen;
import com.melletec.adapter.ShortcutItem.ShortcutEntry;
import com.melletec.adapter.ShortcutItem;
import com.melletec.view.ChatroomView;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.net.handlers.App;
import app.net.handlers.MercenaryPanel;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    Client c;
    MainScreen ui;

    @Before
    public void start() {
        c = Client.start();
        c.enterGame();
        ui = App.activity.ui;
    }

    /**
     * Decodes every byte after the header with the platform default charset, so a trailing NUL
     * stays in the string.
     */
    static String text(ByteBuffer b) {
        return new String(b.array(), b.position(), b.remaining());
    }

    static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static void menu(int item) {
        App.activity.findViewById(R.id.game_menu_button).performClick();
        pick(item);
    }

    void join() {
        // 0x00db carries the int 7 and then three 24-byte names; the last two fill the user list,
        // and Ann is expected at index 1.
        c.feed(name(name(name(packet(0x00db).putInt(7), "Lobby"), "Hero150001"), "Ann"));
    }

    @Test
    public void chatRoomSendsTrimmedLinesAndLeaves() {
        ChatroomView room = ui.chatroom;
        join();
        assertEquals("Ann", room.userList.getAdapter().getItem(1));
        room.inputField.setText("  hi there ");
        room.sendButton.performClick();
        // The line is trimmed and prefixed with the 7 from join, and it keeps its NUL terminator.
        assertEquals("7 : hi there\0", text(c.sent(0x008c)));
        assertEquals("", room.inputField.getText() + "");
        // Blank input sends nothing, while Enter sends "yo" once; the first line was already
        // drained, so exactly one packet remains.
        room.inputField.setText("   ");
        room.sendButton.performClick();
        room.inputField.setText("yo");
        room.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        room.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, c.sent().size());

        c.feed(packet(0x00df).putInt(0x00ff00).put("Ann : hello\0".getBytes()));
        Spanned log = (Spanned) room.chatLog.getText();
        assertEquals("Ann : hello\n", log.toString());
        // The server sends colour 0x00ff00, but the span holds 0xff00ff00, so the alpha byte is
        // set to opaque.
        assertEquals(0xff00ff00, log.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        c.feed(packet(0x008e).put("Bob : out\0".getBytes()));
        // 0x008e goes to the main message log, not to the room's log.
        assertTrue((ui.messages.log.getText() + "").endsWith("\nBob : out"));

        // Closing detaches the room, clears its log and queues 0x00e3; a later 0x00dd from the
        // server closes it without queuing anything.
        room.dialogView.findViewById(R.id.button_close).performClick();
        assertFalse(room.isViewAttached());
        assertEquals("", room.chatLog.getText() + "");
        c.sent(0x00e3);
        App.activity.findViewById(R.id.chatroom_button).performClick();
        assertTrue(room.isViewAttached());
        c.feed(packet(0x00dd));
        assertFalse(room.isViewAttached());
        assertTrue(c.sent().isEmpty());
    }

    @Test
    public void emotionTapUseAndHotkey() {
        menu(6);
        GridView grid = ui.emotions.emotionGrid;
        assertEquals(6, grid.getCount());
        assertEquals("2. /DELIGHT", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.name_text)).getText() + "");
        grid.performItemClick(null, 2, 0);
        assertEquals(2, c.sent(0x00bf).get());
        assertFalse(ui.emotions.isViewAttached());

        menu(6);
        // Builds the view for position 4 before the long click, just as it would be built on
        // screen.
        grid.getAdapter().getView(4, null, grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 4, 0);
        // Item 0 sends the emotion and keeps the grid open, while item 1 sends 0x02ba with the
        // index and closes it.
        pick(0);
        assertEquals(4, c.sent(0x00bf).get());
        assertTrue(ui.emotions.isViewAttached());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 4, 0);
        pick(1);
        assertEquals(4, c.sent(0x02ba).getInt());
        assertFalse(ui.emotions.isViewAttached());
    }

    /**
     * Asks the adapter for the view at position i before returning entries.get(i).
     */
    ShortcutEntry row(int i) {
        ShortcutItem items = (ShortcutItem) ui.shortcutList.getAdapter();
        items.getView(i, null, ui.shortcutList);
        return items.entries.get(i);
    }

    /**
     * Every entry adds "|" after its text, so an empty entry shows up as "||".
     */
    String rows() {
        String all = "";
        for (ShortcutEntry entry : ((ShortcutItem) ui.shortcutList.getAdapter()).entries) all += entry.text + "|";
        return all;
    }

    /**
     * Closing and opening the panel again rebuilds the list, which checks what was saved rather
     * than what was on screen.
     */
    void reopen() {
        ui.shortcuts.dialogView.findViewById(R.id.close_button).performClick();
        menu(5);
    }

    @Test
    public void shortcutEditSendAndDeleteRewritingPrefs() {
        // The list starts with six default phrases.
        menu(5);
        assertEquals(6, ui.shortcutList.getAdapter().getCount());
        row(0).editText.setText("/join Hall");
        row(0).sendButton.performClick();
        // Shortcut lines are prefixed with the player's name, unlike chat room lines.
        assertEquals("Hero150001 : /join Hall\0", text(c.sent(0x008c)));
        reopen();
        assertEquals("/join Hall|/shop|/sell|/choice|/storage|Hello!|", rows());
        row(2).editText.setText("");
        // Row 2 is cleared but kept, and row 1 is removed, so "/sell" becomes "" and "/shop" is
        // gone.
        row(1).deleteButton.performClick();
        reopen();
        assertEquals("/join Hall||/choice|/storage|Hello!|", rows());
        ShortcutEntry top = row(0), bottom = row(4);
        assertFalse(top.moveUpButton.isEnabled() || bottom.moveDownButton.isEnabled());
        assertTrue(top.moveDownButton.isEnabled() && bottom.moveUpButton.isEnabled());
        // After four deletions only "Hello!" is left, and the "shortcuts" key reads as null.
        for (int i = 0; i < 4; i++) row(0).deleteButton.performClick();
        ShortcutEntry only = row(0);
        assertEquals("Hello!", only.editText.getText() + "");
        assertNull(App.prefs.getString("shortcuts", 1));
        assertFalse(only.moveUpButton.isEnabled() || only.moveDownButton.isEnabled());
    }

    @Test
    public void shortcutUpAndDownKeepTheirOrder() {
        menu(5);
        // Row 0 moving down and row 5 moving up each swap with their neighbour and leave the
        // middle unchanged.
        row(0).moveDownButton.performClick();
        row(5).moveUpButton.performClick();
        reopen();
        assertEquals("/shop|/join Lobby|/sell|/choice|Hello!|/storage|", rows());
    }

    void msg(int mode, int value, int source, int id) {
        // Mode, value and source are shorts, followed by a zero byte and the message id byte.
        c.feed(packet(0x0110).putShort((short) mode).putShort((short) value).putShort((short) source).put((byte) 0).put((byte) id));
    }

    @Test
    public void gameMessagesFormatTheirArguments() {
        msg(0, 3, 501, 71);
        msg(0, 5, 0, 73);
        msg(0, 250, 0, 74);
        msg(0, 1305, 0, 86);
        msg(0, 3, 0, 91);
        msg(1, 2, 0, 0);
        msg(1, 9, 0, 0);
        msg(0, 0, 0, 38);
        // Eight packets produce six log lines, so not every packet writes a line. The log is
        // passed as the assertion message so a failure shows it.
        String log = ui.messages.log.getText() + "";
        assertTrue(log, log.endsWith("\nRed Tonic could not be used (3 left)."
                + "\nWait 5 seconds before using that again.\nYou need 250 more zeny.\nThe target is out of range."
                + "\nYou can do that 3 more times today.\nA required item is missing."));
    }

    /**
     * Layout: type short, source and target ints, an int 0, the delay int, an int 0, the damage
     * int, a short 0, the hit count short and the kind byte.
     */
    static ByteBuffer effect(int type, int src, int dst, int delay, int damage, int hits, int kind) {
        return packet(0x01de).putShort((short) type).putInt(src).putInt(dst).putInt(0).putInt(delay).putInt(0)
                .putInt(damage).putShort((short) 0).putShort((short) hits).put((byte) kind);
    }

    static void idle(int ms) {
        // Moves the paused main looper forward by ms of virtual time, running everything that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void combatEffectSchedulesItsHitsApart() {
        // Adds the target object 2001 so the effect packet can resolve it.
        c.feed(name(packet(0x0078).putInt(2001), "Poring").putInt(0));
        MercenaryPanel player = App.map.getObject(150001), mob = App.map.getObject(2001);
        c.feed(effect(1, 150001, 2001, 100, 30, 3, 8));
        assertEquals("Basic Training !!", player.bubble);
        assertEquals("slash", player.attack.motion);
        assertSame(mob, player.attackTarget);
        assertEquals("hit.wav", App.sound.lastPlayed);
        for (int hit = 0; hit < 3; hit++) {
            // The first hit falls at the 100 ms delay and each later hit 200 ms after the one
            // before: 99 + 1, then 199 + 1 twice.
            idle(hit == 0 ? 99 : 199);
            assertNull(mob.bubble);
            idle(1);
            assertEquals("30", mob.bubble);
            mob.bubble = null;
        }
        assertSame(player, mob.attackTarget);

        // With delay 0 the first of the two hits shows at once, and the second follows 280 ms
        // later.
        c.feed(effect(56, 2001, 150001, 0, 45, 2, 9));
        assertEquals("Spear Thrust !!", mob.bubble);
        assertEquals("45!", player.bubble);
        player.bubble = null;
        idle(279);
        assertNull(player.bubble);
        idle(1);
        assertEquals("45!", player.bubble);
    }
}
