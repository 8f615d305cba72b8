/*
 * Adapts the guild's expulsion list into rows, with each entry wrapped in an ExpulsionSlot that
 * builds its own view.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.handlers.AppState;
import app.net.handlers.ExpulsionSlot;

public class GuildExpulsionItem extends BaseAdapter {

    /**
     * The field initializer runs before the constructor body, so the array is sized from the list
     * at creation and the loop fills every index using the same size.
     */
    public ExpulsionSlot[] expulsionSlots = new ExpulsionSlot[AppState.game.world.guild.expulsions.size()];

    public GuildExpulsionItem() {
        for(int i = 0; i < AppState.game.world.guild.expulsions.size(); i++)
            expulsionSlots[i] = new ExpulsionSlot(AppState.game.world.guild.expulsions.get(i));
    }

    @Override
    public int getCount() {
        return expulsionSlots.length;
    }

    @Override
    public Object getItem(int position) {
        return expulsionSlots[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return expulsionSlots[position].createView();
    }
}
