/*
 * Shows the skill list in one of two modes. mode is set from outside before showing and is reset
 * to SKILL whenever the panel closes. The check listener writes each toggle back to the TradeEntry
 * stored as the button's tag. refresh updates the existing adapter and the empty or prompt text.
 */
package com.melletec.view;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import app.net.handlers.TradeEntry;

/**
 * The skills panel: the player's skills, or in target mode the choice of a skill for the
 * mercenary's target until the panel is closed.
 */
public class Skills extends DialogView {
    public enum SkillMode { SKILL, TARGET }

    public SkillMode mode = SkillMode.SKILL;
    public TextView emptyView;
    public ListView skillList;

    /**
     * Expects every button it is attached to to carry a TradeEntry tag.
     */
    public CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            ((TradeEntry) button.getTag()).checked = checked;
        }
    };

    public Skills() {
        super(R.layout.skills);
        emptyView = (TextView) dialogView.findViewById(R.id.skills_empty);
        skillList = (ListView) dialogView.findViewById(R.id.skills_list);
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
    }

    public void refresh() {
        // Only notifies an adapter installed elsewhere; it never creates one.
        BaseAdapter adapter = (BaseAdapter) skillList.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
        emptyView.setText(mode == SkillMode.TARGET ? "Pick a skill for the target" : "No skills");
        // Target mode always shows the prompt, even over a list of five skills; skill mode shows
        // "No skills" only with no adapter or zero rows.
        emptyView.setVisibility(adapter == null || adapter.getCount() == 0 || mode == SkillMode.TARGET ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShown() {
        refresh();
    }

    @Override
    public void onClosed() {
        // Ensures the next open starts in skill mode unless target mode is set again.
        mode = SkillMode.SKILL;
    }
}
