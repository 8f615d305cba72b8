/*
 * Shows a grid of emotions that a user can send to the server. The adapter is attached on show and
 * dropped on close. On show, the dialog is also placed above the chat room button. A tap sends an
 * EmotionSendRequest and closes the dialog. A long press opens a two-item menu: "Use" sends the
 * same request and keeps the dialog open, while "Hotkey" sends a raw packet built from the
 * emotion's ordinal and then closes it.
 */
package com.melletec.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.melletec.adapter.EmotionItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;
import com.roworkshop.ro.R;

import app.net.handlers.AppState;
import app.net.handlers.EmotionEntry;
import app.net.handlers.EmotionSendRequest;
import app.net.handlers.ProtocolIds;

public class EmotionView extends DialogView {

	public GridView emotionGrid;
	
	public EmotionView() {
		super(R.layout.emotions);
		emotionGrid = (GridView)dialogView.findViewById(R.id.emotions_grid);
		emotionGrid.setOnItemClickListener(emotionClickListener);
		emotionGrid.setOnItemLongClickListener(emotionLongClickListener);
		
		Button closeButton = (Button)dialogView.findViewById(R.id.button_close);
		closeButton.setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onClosed() {
		emotionGrid.setAdapter(null);
	}

	@Override
	public void onShown() {
		// The cast assumes the dialog sits in a RelativeLayout, since the ABOVE rule only works
		// there.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)dialogView.getLayoutParams();
		layout.addRule(RelativeLayout.ABOVE, R.id.chatroom_button);
		dialogView.setLayoutParams(layout);
		emotionGrid.setAdapter(new EmotionItem());
	}
	
	public AdapterView.OnItemClickListener emotionClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid items are EmotionEntry objects, which are supplied by the EmotionItem adapter.
			EmotionEntry entry = (EmotionEntry)emotionGrid.getItemAtPosition(position);
			AppState.connection.sendPacket(new EmotionSendRequest(entry.emotion));
			closeDialog();
		}
	};
	
	public AdapterView.OnItemLongClickListener emotionLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final EmotionEntry entry = (EmotionEntry)emotionGrid.getItemAtPosition(position);
			AlertDialog.Builder alert = new AlertDialog.Builder(AppState.activity);
			alert.setTitle(entry.emotion.name());
			alert.setIcon(entry.iconView.getDrawable());
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 is "Use" and any other index is "Hotkey", following the array order
					// given to setItems.
					if (which == 0) {
						AppState.connection.sendPacket(new EmotionSendRequest(entry.emotion));
					} else {
						// "Hotkey" choice
						AppState.connection.sendPacket(
								ProtocolIds.PacketType.code, 
								entry.emotion.ordinal(), -1, 0, (byte)0 );
						closeDialog();
					}
				}
			};
			
			alert.setItems(new String[]{"Use", "Hotkey"}, listener);
			alert.show();
			// Returning true consumes the long press, so no normal tap is also triggered for the
			// item.
			return true;
		}
	};

}
