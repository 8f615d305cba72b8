/*
 * Tests the status panel, stat raising, the mercenary panel and the skill list by feeding server
 * packets to a client in game and checking the views and sent packets. status() builds the status
 * packet with the experience maximum, free points and strength cost as parameters. game() and
 * menu() are also used by StorageTradeTest to enter the game and open a game-menu entry by index.
 */
package com.melletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melletec.view.Skills;
import com.melletec.view.Status;
import com.melletec.view.StatusMercenary;
import com.ragnahubro.zph.R;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.net.handlers.App;
import app.net.handlers.ListAdapter;
import app.net.handlers.StatusDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Writes base level 12 and job level 10, then base exp 250 and job exp 30, each paired with
     * expMax. Next come HP 80/100, SP 20/40, weight 1234/8000, zeny 1,234,567 and the points. Then
     * twelve stat shorts (six 9s, a 3, then zeros), six cost bytes led by strCost, and zero
     * padding.
     */
    static ByteBuffer status(int expMax, int points, int strCost) {
        ByteBuffer b = Client.packet(0x00bd);
        b.putShort((short) 12).putShort((short) 10).putInt(250).putInt(expMax).putInt(30).putInt(expMax);
        b.putInt(80).putInt(100).putInt(20).putInt(40).putInt(1234).putInt(8000).putInt(1234567);
        b.putShort((short) 7).putShort((short) points);
        for (int i = 0; i < 12; i++) b.putShort((short) (i < 6 ? 9 : i == 6 ? 3 : 0));
        b.put(new byte[] { (byte) strCost, 6, 0, 2, 2, 2 });
        return b.put(new byte[62]);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static Client game() {
        Client client = Client.start();
        client.enterGame();
        return client;
    }

    /**
     * Opens the game menu, clicks the entry at that index, then idles so that the chosen panel is
     * attached.
     */
    static void menu(Client client, int item) {
        client.activity.findViewById(R.id.game_menu_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        client.idle();
    }

    @Test
    public void statusPanelShowsValuesAndSwapsWithMiniView() {
        Client client = game();
        StatusDialog d = App.activity.ui.statusDialog;
        // The bars show percentages: 250 of 1000 gives 25 and 30 of 1000 gives 3. The weight
        // 1234/8000 shows as 123 / 800, divided by 10.
        client.feed(status(1000, 5, 5));
        assertEquals("Knight", text(d.nameLabel));
        assertEquals("Base Lv. 12", text(d.baseLevelLabel));
        assertEquals("Lv12", text(d.miniView.baseLevelText));
        assertEquals("Job Lv. 10", text(d.jobLevelLabel));
        assertEquals(25, d.baseExpBarTop.getProgress());
        assertEquals(3, d.miniView.jobExpBar.getProgress());
        assertEquals("80 / 100", text(d.hpLabel));
        assertEquals("20 / 40", text(d.spLabel));
        assertEquals("Weight : 123 / 800", text(d.weightInfo));
        assertEquals("W: 123 / 800", text(d.miniView.weightText));
        assertEquals("1,234,567 Z", text(d.zenyLabel));

        // Opening status from the actions panel swaps out the mini view, and tapping the panel
        // swaps them back.
        client.activity.findViewById(R.id.actions_button).performClick();
        App.activity.ui.ability.statusButton.performClick();
        assertTrue(d.isViewAttached());
        assertFalse(d.miniView.isViewAttached());
        d.dialogView.performClick();
        assertFalse(d.isViewAttached());
        assertTrue(d.miniView.isViewAttached());

        // An expMax of 0 hides every exp bar.
        client.feed(status(0, 5, 5));
        assertEquals(View.INVISIBLE, d.baseExpBarTop.getVisibility());
        assertEquals(View.INVISIBLE, d.miniView.baseExpBar.getVisibility());
        assertEquals(View.INVISIBLE, d.jobExpBar.getVisibility());
    }

    @Test
    public void raiseButtonsFollowPointsAndCostAndSendTheRequest() {
        Client client = game();
        menu(client, 0);
        Status s = App.activity.ui.status;
        assertTrue(s.isViewAttached());
        client.feed(status(1000, 5, 5));
        // The 5 points meet strength's cost of 5 but not agility's 6. Vitality, with a cost of 0,
        // stays disabled too.
        assertEquals("9 + 3", text(s.strText));
        assertTrue(s.strUpButton.isEnabled());
        assertFalse(s.agiUpButton.isEnabled());
        assertFalse(s.vitUpButton.isEnabled());
        s.strUpButton.performClick();
        // The raise request carries stat 13 for strength and 17 for dexterity, plus the amount 1.
        ByteBuffer raise = client.sent(0x00bb);
        assertEquals(13, raise.getShort());
        assertEquals(1, raise.get());
        s.dexUpButton.performClick();
        assertEquals(17, client.sent(0x00bb).getShort());

        // With 4 points, strength's cost of 5 is out of reach while dexterity's 2 is not.
        client.feed(status(1000, 4, 5));
        assertEquals("4", text(s.pointsText));
        assertFalse(s.strUpButton.isEnabled());
        assertTrue(s.dexUpButton.isEnabled());
    }

    @Test
    public void mercenaryDismissAsksAndReturnTargetsSkills() {
        Client client = game();
        // Spawns object 9001 named "Ace" so that the mercenary packet has a map object to update.
        client.feed(Client.name(Client.packet(0x0078).putInt(9001), "Ace").putInt(0));
        ByteBuffer merc = Client.name(Client.packet(0x029b).putInt(9001), "Ace");
        merc.putInt(300).putInt(400).putInt(10).putInt(50).putInt(77).putShort((short) 0);
        // Mercenary HP is 300 of 400, and the maximum is also written to the map object's vitals.
        client.feed(merc.put(new byte[20]).putInt(1700000000));
        menu(client, 3);
        StatusMercenary m = App.activity.ui.mercenaries;
        assertEquals("Ace", text(m.nameText));
        assertEquals("300/400", text(m.hpText));
        assertEquals(400, App.map.getObject(9001).vitals.maxHp);
        // Drains earlier packets so the checks below see only the dismiss traffic.
        client.sent();

        m.dismissButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to dismiss your helper?\n", shadowOf(ask).getMessage().toString());
        // Declining sends nothing and keeps the panel; confirming sends 0x029f with 2 and closes
        // it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        client.idle();
        assertTrue(m.isViewAttached());
        assertTrue(client.sent().isEmpty());
        m.dismissButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        client.idle();
        assertEquals(2, client.sent(0x029f).get());
        assertFalse(m.isViewAttached());

        Skills skills = App.activity.ui.skills;
        client.feed(skill(1, 3));
        client.feed(Client.packet(0x0442).putInt(40).putShort((short) 1));
        // The adapter from before the mercenary return, compared again in target mode.
        ListAdapter rows = (ListAdapter) skills.skillList.getAdapter();
        // Return puts the skill panel in target mode, as its empty text shows.
        m.returnButton.performClick();
        menu(client, 1);
        assertEquals(Skills.SkillMode.TARGET, skills.mode);
        assertEquals("Pick a skill for the target", text(skills.emptyView));
        client.feed(Client.packet(0x0442).putInt(40).putShort((short) 1));
        // A repeated list packet in target mode keeps the same adapter.
        assertSame(rows, skills.skillList.getAdapter());

        skills.dialogView.findViewById(R.id.close_button).performClick();
        // An empty list then gives skill mode with no rows and the "No skills" text visible.
        client.feed(Client.packet(0x0442).putInt(40));
        menu(client, 1);
        assertEquals(Skills.SkillMode.SKILL, skills.mode);
        assertEquals(0, skills.skillList.getAdapter().getCount());
        assertEquals("No skills", text(skills.emptyView));
        assertEquals(View.VISIBLE, skills.emptyView.getVisibility());
    }

    static ByteBuffer skill(int id, int level) {
        // Builds one skill entry with the given id and level, followed by fixed values.
        return Client.packet(0x010e).putShort((short) id).putShort((short) level).putShort((short) 5).putShort((short) 1).put((byte) 1);
    }

    @Test
    public void skillListFromPackets() {
        Client client = game();
        menu(client, 1);
        client.feed(skill(1, 3));
        client.feed(skill(3, 2));
        client.feed(Client.packet(0x0442).putInt(40).putShort((short) 1).putShort((short) 0).putShort((short) 3));
        ListAdapter list = (ListAdapter) App.activity.ui.skills.skillList.getAdapter();
        // With two skills fed, the list shows two rows, and the second row is skill 3 at level 2.
        assertEquals(2, list.getCount());
        assertEquals("Heavy Blow Lv 2", text((TextView) list.getView(1, null, null)));
        assertEquals(View.INVISIBLE, App.activity.ui.skills.emptyView.getVisibility());
        // A new level for skill 1 updates the first row of the same adapter.
        client.feed(skill(1, 4));
        assertEquals("Basic Training Lv 4", text((TextView) list.getView(0, null, null)));
    }
}
