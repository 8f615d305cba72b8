/*
 * Adapts guild positions into rows, creating one PositionSlot for each index from zero to the
 * positions length minus one, filled through findPosition.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.handlers.AppState;
import app.net.handlers.PositionSlot;

public class GuildPositionItem extends BaseAdapter {

    public PositionSlot[] positionSlots;

    public GuildPositionItem() {
        // A null positions array yields zero slots and an empty list.
        positionSlots = new PositionSlot[AppState.game.world.guild.positions == null ? 0 : AppState.game.world.guild.positions.length];
        for(int i = 0; i < positionSlots.length; i++)
            positionSlots[i] = new PositionSlot(AppState.game.world.guild.findPosition(i));
    }

    @Override
    public int getCount() {
        return positionSlots.length;
    }

    @Override
    public Object getItem(int position) {
        return positionSlots[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return positionSlots[position].createView();
    }
}
