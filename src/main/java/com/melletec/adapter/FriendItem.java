/*
 * Shows the player's friends as radio buttons. The constructor wraps each session friend, in array
 * order, in a FriendSlot. getView inflates a new row on each call, keeps the layout and radio on
 * the slot, and sets the label from the names cache and the checked state from the slot info.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.melletec.R;

import app.net.handlers.AppState;
import app.net.handlers.FriendSlot;

public class FriendItem extends BaseAdapter {

    public FriendSlot[] friendSlots;

    public FriendItem() {
        friendSlots = new FriendSlot[AppState.session.player.friends.length];
        for(int i = 0; i < AppState.session.player.friends.length; i++)
            friendSlots[i] = new FriendSlot(AppState.session.player.friends[i]);
    }

    @Override
    public int getCount() {
        return friendSlots.length;
    }

    @Override
    public Object getItem(int position) {
        return friendSlots[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids follow the friend's account id rather than the row position.
        return friendSlots[position].info.accountId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendSlot slot = friendSlots[position];

        slot.layout = (RelativeLayout) AppState.activity.getLayoutInflater().inflate(R.layout.gui_personal_friends_item, null);
        slot.radio = (RadioButton) slot.layout.findViewById(R.id.radioButton);

        // The label is looked up by account id in the names cache, so it depends on the names
        // already cached.
        slot.radio.setText(AppState.cache.names.get(slot.info.accountId));
        slot.radio.setChecked(slot.info.checked);

        return friendSlots[position].layout;
    }
}
