package com.melletec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import com.melletec.activities.MainScreen;
import com.melletec.view.AbilityView;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.handlers.App;
import app.net.handlers.CharacterCreateDialog;

/**
 * Each test starts a fresh Client, enters the game, then drives the UI by feeding hand-built
 * server packets and clicking views. It checks the ability panel's state, the packets sent,
 * dialogs, toasts and portraits. Helpers below build the packets with Client.packet and
 * Client.name, and call client.idle after each click so posted work runs before the next
 * assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionPanelTest {
    Client client;
    MainScreen ui;
    AbilityView panel;

    /**
     * Runs before each test, so every test starts from a new client that is already in the game.
     */
    @Before
    public void enter() {
        client = Client.start();
        client.enterGame();
        ui = App.activity.ui;
        panel = ui.ability;
    }

    /**
     * Builds a 0x0078 packet, which StreamConnection routes to ActorHandler, carrying id, name and
     * guild id in that order.
     */
    void actor(int id, String name, int guildId) {
        client.feed(Client.name(Client.packet(0x0078).putInt(id), name).putInt(guildId));
    }

    /**
     * Skips to offset 134 of a 0x00bd packet, then writes the flag word, the two given bytes, a
     * zero short and a zero int.
     */
    void status(int flags, int trade, int locked) {
        ByteBuffer b = Client.packet(0x00bd);
        b.position(134);
        client.feed(b.putInt(flags).put((byte) trade).put((byte) locked).putShort((short) 0).putInt(0));
    }

    /**
     * The party is named "Team" with two members: self (1, 150001, "Hero150001", 10, selfRole) and
     * ally (2000, 700, "Ally", 5, allyRole). The tests give leader actions to the side with role
     * 0.
     */
    void party(int selfRole, int allyRole) {
        ByteBuffer b = Client.name(Client.packet(0x00fb), "Team");
        Client.name(b.putInt(1).putInt(150001), "Hero150001").putShort((short) 10).put((byte) selfRole);
        client.feed(Client.name(b.putInt(2000).putInt(700), "Ally").putShort((short) 5).put((byte) allyRole));
    }

    /**
     * n is at most 3; only the first friend gets byte 1, which the friends panel shows as checked.
     */
    void friends(int n) {
        ByteBuffer b = Client.packet(0x0201);
        String[] names = { "Ally", "Bob", "Rival" };
        for (int i = 0; i < n; i++) Client.name(b.putInt(2000 + i).putInt(700 + i), names[i]).put((byte) (i == 0 ? 1 : 0));
        client.feed(b);
    }

    void open() {
        App.activity.findViewById(R.id.actions_button).performClick();
    }

    /**
     * Taps the overlay up to six times, stopping as soon as the selected target has the given id.
     */
    void select(int id) {
        for (int i = 0; i < 6 && !(App.selectionState.target != null && App.selectionState.target.entity.id == id); i++) ui.overlayLayout.performClick();
    }

    void click(View view, int id) {
        view.findViewById(id).performClick();
        client.idle();
    }

    /**
     * The most recent alert dialog shown, which later helpers click on.
     */
    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        client.idle();
    }

    void item(int i) {
        shadowOf(dialog()).clickOnItem(i);
        client.idle();
    }

    Bitmap portrait() {
        return ((BitmapDrawable) ui.getPortrait().getDrawable()).getBitmap();
    }

    /**
     * Rows are either a bare TextView or a layout holding label_text.
     */
    String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, null);
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.label_text))).getText().toString();
    }

    RadioButton friend(int i) {
        return (RadioButton) ui.friends.list.getAdapter().getView(i, null, null).findViewById(R.id.radioButton);
    }

    /**
     * The portrait switches to index 1 while the ability panel is attached and returns to index 0
     * on close.
     */
    @Test
    public void actionsButtonOpensThePanelAndThePortraitFollowsIt() {
        assertSame(ui.portraits[0], portrait());
        open();
        assertTrue(panel.isViewAttached());
        assertSame(ui.portraits[1], portrait());
        click(panel.dialogView, R.id.close_button);
        assertFalse(panel.isViewAttached());
        assertSame(ui.portraits[0], portrait());
    }

    @Test
    public void targetRulesHideAndEnableTheTargetButtons() {
        // Trade byte 1 and locked byte 0 first; "Ally" (id 700) is added as a friend.
        status(0, 1, 0);
        actor(700, "Ally", 0);
        actor(701, "", 0);
        actor(702, "Rival", 9);
        friends(1);
        open();
        // Both the player's own id and an actor with an empty name count as no selection, and
        // every action button is hidden.
        for (int id : new int[] { 150001, 701 }) {
            select(id);
            assertEquals("No character selected", panel.nameText.getText().toString());
            for (Button b : panel.actionButtons) assertEquals(View.INVISIBLE, b.getVisibility());
        }
        select(700);
        assertEquals("Ally", panel.nameText.getText().toString());
        for (Button b : panel.actionButtons) assertEquals(View.VISIBLE, b.getVisibility());
        // Ally is already a friend, so the friend button is off; Rival (guild 9) turns it back on.
        assertFalse(panel.friendButton.isEnabled());
        assertTrue(panel.tradeButton.isEnabled());
        assertFalse(panel.duelButton.isEnabled());
        select(702);
        assertTrue(panel.friendButton.isEnabled());
        // With locked set to 1, duel stays off for Rival but turns on for Ally.
        status(0, 1, 1);
        open();
        assertFalse(panel.duelButton.isEnabled());
        select(700);
        assertTrue(panel.duelButton.isEnabled());
        // Once Ally is in the party, trade is off for Ally but stays on for Rival; trade byte 0
        // then turns it off.
        party(0, 1);
        open();
        assertFalse(panel.tradeButton.isEnabled());
        select(702);
        assertTrue(panel.tradeButton.isEnabled());
        status(0, 0, 1);
        open();
        assertFalse(panel.tradeButton.isEnabled());
    }

    @Test
    public void hintButtonLabelFollowsFlagPriority() {
        // Each pair is a flag word and the string-table index the disband button's text must show;
        // the order follows the priority in the test name.
        int[][] cases = { { 0x30, 443 }, { 0x480010, 1464 }, { 0x400018, 1465 }, { 0x18, 224 }, { 0x10, 442 } };
        for (int[] c : cases) {
            status(c[0], 0, 0);
            assertEquals(App.text.data.strings.get(c[1]), panel.disbandButton.getText().toString());
        }
        status(0, 0, 0);
        // Zero flags remove the button from layout entirely (GONE), not just hide it.
        assertEquals(View.GONE, panel.disbandButton.getVisibility());
    }

    @Test
    public void partyFormSendsAndTheServersPartyOpensThePartyWindow() {
        open();
        click(panel.dialogView, R.id.party_join_button);
        assertEquals("You are not in a party. Do you want to organize your own?", shadowOf(dialog()).getMessage().toString());
        yes();
        CharacterCreateDialog form = ui.characterCreateDialog;
        assertSame(ui.overlayLayout, form.root.getParent());
        assertFalse(panel.isViewAttached());
        assertSame(ui.portraits[1], portrait());
        // A three-letter name is refused with a toast, and nothing is sent.
        form.nameInput.setText("abc");
        form.submitButton.performClick();
        assertEquals("Name is too short.", ShadowToast.getTextOfLatestToast());
        assertTrue(client.sent().isEmpty());
        // Clicking B then A for hair leaves only A checked; the gender and hair B buttons end
        // unchecked.
        form.raceButtonB.performClick();
        form.genderButtonB.performClick();
        form.hairButtonB.performClick();
        form.hairButtonA.performClick();
        assertFalse(form.genderButtonA.isChecked() || form.hairButtonB.isChecked());
        form.nameInput.setText("Team");
        form.submitButton.performClick();
        ByteBuffer sent = client.sent(0x01e8);
        // Byte 5 holds 'm' from "Team", and bytes 26–28 record the race, gender and hair choices
        // as 1, 1, 0.
        assertEquals('m', sent.get(5));
        assertArrayEquals(new byte[] { 1, 1, 0 }, new byte[] { sent.get(26), sent.get(27), sent.get(28) });
        // The server's party reply detaches the form, restores portrait 0 and opens the party
        // window.
        party(0, 1);
        assertNull(form.root.getParent());
        assertSame(ui.portraits[0], portrait());
        assertTrue(ui.partyDialog.isViewAttached());
        assertEquals("Party (Hero150001)", ui.partyDialog.titleView.getText().toString());
        ListView list = ui.partyDialog.listView;
        assertEquals("Hero150001 (10)", row(list, 0));
        assertEquals("Ally (5)", row(list, 1));
        ImageView mark = (ImageView) list.getAdapter().getView(0, null, null).findViewById(R.id.party_member_role);
        assertEquals(android.R.drawable.checkbox_on_background, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void partyRowsOfferLeaveToSelfAndLeaderActionsToTheLeader() {
        party(0, 1);
        assertFalse(ui.partyDialog.isViewAttached());
        open();
        click(panel.dialogView, R.id.party_join_button);
        ListView list = ui.partyDialog.listView;
        // Row 1 is Ally; menu item 0 asks to hand over leadership, and confirming sends 0x07da
        // with Ally's id 2000.
        list.performItemClick(null, 1, 1);
        item(0);
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("leadership to Ally ?"));
        yes();
        assertEquals(2000, client.sent(0x07da).getInt());
        list.performItemClick(null, 1, 1);
        // Item 1 sends 0x0103 with id 2000 and 'A' at byte 6.
        item(1);
        ByteBuffer kick = client.sent(0x0103);
        assertEquals(2000, kick.getInt());
        assertEquals('A', kick.get(6));
        // Item 0 on the player's own row sends 0x012a and closes the party window.
        list.performItemClick(null, 0, 0);
        item(0);
        client.sent(0x012a);
        assertFalse(ui.partyDialog.isViewAttached());
        // With roles swapped, tapping Ally's row opens no new dialog: the latest dialog stays the
        // same object.
        party(1, 0);
        open();
        click(panel.dialogView, R.id.party_join_button);
        AlertDialog last = dialog();
        list.performItemClick(null, 1, 1);
        assertSame(last, dialog());
    }

    @Test
    public void guildNeedsFourCharactersAndTheServersGuildFillsTheWindow() {
        open();
        // The guild button stays disabled until a 0x01ee inventory packet arrives.
        assertFalse(panel.guildButton.isEnabled());
        client.feed(Client.packet(0x01ee).putShort((short) 2).putShort((short) 714).put((byte) 2).putShort((short) 1).put((byte) 1));
        open();
        assertTrue(panel.guildButton.isEnabled());
        // "abc" is refused with a toast; "abcd" is the only name sent.
        for (String name : new String[] { "abc", "abcd" }) {
            click(panel.dialogView, R.id.guild_button);
            yes();
            panel.guildNameInput.inputView.setText(name);
            click(panel.guildNameInput.dialogView, R.id.button1);
        }
        assertEquals("Guild name is too short", ShadowToast.getTextOfLatestToast());
        // The create packet carries 150001, then the name, with 'd' at byte 9; the next assertion
        // shows it was the only packet sent.
        ByteBuffer create = client.sent(0x0165);
        assertEquals(150001, create.getInt());
        assertEquals('d', create.get(9));
        assertTrue(client.sent().isEmpty());
        // Builds the 0x0166 reply the window assertions read: guild "abcd", members Hero150001 and
        // Ally, positions Master and Member, and one expulsion row, Rogue.
        ByteBuffer g = Client.name(Client.packet(0x0166).putInt(55).putInt(150001), "abcd").putShort((short) 2);
        Client.name(g.putInt(150001).putShort((short) 0), "Hero150001");
        Client.name(g.putInt(700).putShort((short) 1), "Ally").putShort((short) 2);
        Client.name(Client.name(g, "Master"), "Member").putShort((short) 1);
        client.feed(Client.name(g, "Rogue"));
        assertTrue(ui.guildDialog.isViewAttached());
        assertEquals("abcd", ui.guildDialog.nameText.getText().toString());
        assertEquals("Ally (Member)", row(ui.guildDialog.members, 1));
        assertEquals("Member", row(ui.guildDialog.positions, 1));
        assertEquals("Rogue", row(ui.guildDialog.expulsions, 0));
        // Both the guild button and the home button close the ability panel and open the guild
        // window.
        for (int id : new int[] { R.id.guild_button, R.id.home_button }) {
            ui.guildDialog.closeDialog();
            open();
            click(panel.dialogView, id);
            assertFalse(panel.isViewAttached());
            assertTrue(ui.guildDialog.isViewAttached());
        }
        ui.guildDialog.closeDialog();
        // Feeding the same guild packet after the window is closed does not reopen it.
        client.feed(g);
        assertFalse(ui.guildDialog.isViewAttached());
    }

    @Test
    public void friendsPanelListsCachedNamesAndFollowsAnAddedFriend() {
        friends(2);
        // Menu item 4 opens the friends panel, matching the order of MainScreen's panel array.
        click(App.activity.getWindow().getDecorView(), R.id.game_menu_button);
        item(4);
        assertEquals("Ally", friend(0).getText().toString());
        assertTrue(friend(0).isChecked());
        assertEquals("Bob", friend(1).getText().toString());
        assertFalse(friend(1).isChecked());
        actor(702, "Rival", 0);
        open();
        select(702);
        click(panel.dialogView, R.id.friend_button);
        // Adding Rival sends 0x0202 with the name starting at byte 2, right after the opcode.
        assertEquals('R', client.sent(0x0202).get(2));
        // The updated list of three friends shows Rival in row 2.
        friends(3);
        assertEquals("Rival", friend(2).getText().toString());
    }
}
