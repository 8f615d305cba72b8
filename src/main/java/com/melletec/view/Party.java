/*
 * Lists the player's party members under a title with the player's name and opens an action menu
 * when an entry is tapped. The adapter and title are built fresh each time the dialog is shown and
 * cleared on close.
 */
package com.melletec.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import app.util.Strings;
import app.net.handlers.App;
import app.net.handlers.PartyMenuListener;
import app.net.handlers.PartyLeaderConfirmListener;
import app.net.handlers.PartyMemberAdapter;
import app.net.handlers.PartyMemberHolder;

public class Party extends DialogView {
	public TextView titleView = (TextView)dialogView.findViewById(R.id.partyTitle);
	public ListView listView;

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// The adapter's items are PartyMemberHolder objects, so the cast relies on
			// fillContents having installed a PartyMemberAdapter.
			PartyMemberHolder info = (PartyMemberHolder)listView.getAdapter().getItem(i);
			// Tapping one's own entry offers a single option (string 97). A leader tapping another
			// member gets two options handled with that member's holder. Anyone else tapping
			// another member gets no menu.
			if(info.info.characterId == App.session.player.info.id){
				AlertDialog.Builder dialog = new AlertDialog.Builder(App.activity);
				dialog.setTitle(null).setMessage(null);
				dialog.setItems(new String[]{App.text.data.strings.get(97)}, new PartyMenuListener(Party.this));
				dialog.show();
			}else if(App.session.player.info.isPartyLeader()){
				AlertDialog.Builder dialog = new AlertDialog.Builder(App.activity);
				dialog.setTitle(null).setMessage(null);
				dialog.setItems(new String[]{App.text.data.strings.get(1533), App.text.data.strings.get(98)}, new PartyLeaderConfirmListener(Party.this, info));
				dialog.show();
			}
		}
	};

	public Party() {
		super(R.layout.party);
		( listView = (ListView)dialogView.findViewById(R.id.partyList) ).setOnItemClickListener(itemClickListener);
		( (Button)dialogView.findViewById(R.id.buttonClose) ).setOnClickListener( new CloseListener(this) );
	}

	@Override
	public void onClosed() {
		// Dropping the adapter on close means stale member rows are never shown before
		// fillContents runs again.
		titleView.setText(null);
		listView.setAdapter(null);
	}

	@Override
	public void onShown() {
		fillContents();
	}

	public void fillContents() {
		StringBuilder builder = new StringBuilder();
		// The title is string-table entry 104 followed by the player's name in parentheses, with "
		// (" added here and ")" below.
		Strings.appendString(App.text.data.strings, 104, builder, " (");
		builder.append(App.session.player.info.name);
		builder.append(")");
		titleView.setText(builder.toString());
		listView.setAdapter(new PartyMemberAdapter());
	}
}
