/*
 * Adapts the guild member list into rows, where each MemberSlot builds its own view and the member
 * id serves as the row id.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.handlers.AppState;
import app.net.handlers.MemberSlot;

public class GuildMembersItem extends BaseAdapter {

    public MemberSlot[] memberSlots = new MemberSlot[0];

    public GuildMembersItem() {
        // The empty initial array is replaced by one sized to the current member count, and later
        // list changes need a new adapter.
        memberSlots = new MemberSlot[AppState.game.world.guild.members.size()];
        for(int i = 0; i < AppState.game.world.guild.members.size(); i++)
            memberSlots[i] = new MemberSlot(AppState.game.world.guild.members.get(i));
    }

    @Override
    public int getCount() {
        return memberSlots.length;
    }

    @Override
    public Object getItem(int position) {
        return memberSlots[position];
    }

    @Override
    public long getItemId(int position) {
        return memberSlots[position].member.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new view through the slot and ignores convertView.
        return memberSlots[position].createView();
    }
}
