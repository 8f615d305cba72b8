/*
 * Shows a chat room dialog whose send button and Enter key both go through sendMessage, which
 * sends the trimmed input as a ChatCommand for the session's current room. On show it resets the
 * layout and fills the drawer list from the session's room users, closing itself if there is no
 * room. On close it empties the log and sends a RoomExitRequest only while the session still has a
 * room, so every use of the dialog reads and changes the shared AppState session.
 */
package com.melletec.view;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;
import com.roworkshop.ro.R;

import app.net.handlers.AppState;
import app.net.handlers.ChatCommand;
import app.net.handlers.RoomExitRequest;
import app.net.handlers.RoomInfo;

public class ChatroomView extends DialogView {

	public TextView chatLog;
	public EditText inputField;
	public Button sendButton;
	public ListView userList;
	
	public ChatroomView() {
		super(R.layout.chatroom);
		
		chatLog = (TextView)dialogView.findViewById(R.id.chat_log);
		inputField = (EditText)dialogView.findViewById(R.id.input_field);
		sendButton = (Button)dialogView.findViewById(R.id.input_send);
		SlidingDrawer drawer = (SlidingDrawer)dialogView.findViewById(R.id.user_list_drawer);
		LinearLayout drawerInsides = (LinearLayout)drawer.findViewById(R.id.user_list_holder);
		userList = (ListView)drawerInsides.findViewById(R.id.user_list);
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		
		inputField.setOnKeyListener(enterKeyListener);
		
		Button exitButton = (Button)dialogView.findViewById(R.id.button_close);
		exitButton.setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onClosed() {
		chatLog.setText(null);
		if (AppState.session.room != null) {
			AppState.connection.sendPacket(new RoomExitRequest());
		}
	}
	
	@Override
	public void onShown() {
		resetLayout();
		updateUserList();
	}
	
	public void appendColoredLine(String line, int rgb) {
		// Start offset of the new text in the log, so only this line gets colored.
		int beginning = 0;
		if (chatLog.getText() != null) {
			beginning = chatLog.getText().length();
			chatLog.append(line+"\n");
		} else {
			chatLog.setText(line);
		}
		// color the new line, including its trailing newline
		((Spannable)chatLog.getText()).setSpan(new ForegroundColorSpan(0xff000000 | rgb), beginning, line.length()+beginning+1, 0);
	}
	
	public void sendMessage() {
		if (inputField.getText() == null) {
			return;
		}
		
		String message = inputField.getText().toString().trim();
		
		// Input that is empty or only whitespace sends nothing and is left in the field.
		if (message.length() == 0) {
			return;
		}
		
		AppState.connection.sendPacket(new ChatCommand(AppState.session.roomId, message));
		
		// The field is cleared only after the packet is handed to the connection.
		inputField.setText(null);
	}
	
	public void updateUserList() {
		// No room means the user has left or was removed, so the dialog closes itself if it is
		// showing.
		if (AppState.session.room == null) {
			if (isViewAttached())
				closeDialog();
			return;
		}
		
		// Names are copied in the order the room's user collection iterates, and that order is the
		// list order.
		String[] users = new String[AppState.session.room.users.size()];
		int i = 0;
		for (RoomInfo.RoomUser user : AppState.session.room.users) {
			users[i++] = user.name;
		}
		userList.setAdapter(new ArrayAdapter<String>(AppState.activity, R.layout.list_item, users));
	}
	
	public View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent evt) {
			// Only key-up sends, so one press with separate down and up events sends once.
			if (keyCode == KeyEvent.KEYCODE_ENTER && evt.getAction() == KeyEvent.ACTION_UP) {
				sendMessage();
				return true;
			}
			return false;
		}
	};

}
