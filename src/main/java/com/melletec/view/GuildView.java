/*
 * Fills the guild window from App.game.world.guild each time the window is shown. With no guild,
 * only the name text changes.
 */
package com.melletec.view;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.adapter.GuildExpulsionItem;
import com.melletec.adapter.GuildMembersItem;
import com.melletec.adapter.GuildPositionItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import app.net.handlers.App;

/**
 * The guild window: name, members, positions and expulsions.
 */
public class GuildView extends DialogView {
    public TextView nameText;
    public ListView members, positions, expulsions;

    public GuildView() {
        super(R.layout.guild);
        nameText = (TextView) dialogView.findViewById(R.id.guild_name);
        members = (ListView) dialogView.findViewById(R.id.guild_members);
        positions = (ListView) dialogView.findViewById(R.id.guild_positions);
        expulsions = (ListView) dialogView.findViewById(R.id.guild_expulsions);
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
    }

    @Override
    public void onShown() {
        // The three lists keep whatever adapters they had before, since nothing clears them on
        // this path.
        if (App.game.world.guild == null) {
            nameText.setText("No guild");
            return;
        }
        nameText.setText(App.game.world.guild.title);
        // New adapters on each show, so the lists reflect the guild data present at that moment.
        members.setAdapter(new GuildMembersItem());
        positions.setAdapter(new GuildPositionItem());
        expulsions.setAdapter(new GuildExpulsionItem());
    }

    @Override
    public void onClosed() {
    }
}
