/*
 * Reads the total SP and a list of skill IDs and stores the SP in lastTotalSp. Only when the skill
 * view is in SKILL mode does it rebuild that view's list adapter from the IDs and refresh it.
 */
package app.net.handlers;

import android.view.View;

import com.melletec.view.Skills;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.net.core.PacketHandler;
import common.util.io.readers.ShortArrayReader;

// handler 0442
public class SkillListHandler extends PacketHandler
{

    /**
     * This is set before the mode check, so it holds the latest total even when the list is not
     * rebuilt.
     */
    public static int lastTotalSp;

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x0442;

        final int totalSP = packet.getInt();
        final short[] skillIDs = ShortArrayReader.read(packet, length);

        if (ignore) return;
        lastTotalSp = totalSP;

        final Skills viewSkills = AppState.activity.ui.skills;

        if (viewSkills.mode != Skills.SkillMode.SKILL) return;

        viewSkills.emptyView.setVisibility(View.INVISIBLE);
        TradeEntry[] skills = new TradeEntry[skillIDs.length];
        int numSkills = 0;

        for (int i = 0; i < skillIDs.length; i++)
        {
            // Zero IDs are skipped. numSkills counts the filled slots and copyOf trims the rest,
            // so IDs {5, 0, 9} give a two-entry list.
            if (skillIDs[i] == 0) continue;
            // Each nonzero ID is expected to have ItemData stored already, because data.name is
            // read directly.
            ItemData data = AppState.game.world.skills.get(skillIDs[i]);
            TradeEntry entry = new TradeEntry();
            entry.data = data;
            entry.name = AppState.text.data.skills.getName(data.name);
            entry.checked = false;

            skills[numSkills++] = entry;
        }

        skills = Arrays.copyOf(skills, numSkills);
        viewSkills.skillList.setAdapter(new ListAdapter(skills, viewSkills.listener));
        viewSkills.refresh();
    }

}
