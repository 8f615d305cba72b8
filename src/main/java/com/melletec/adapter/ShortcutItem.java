package com.melletec.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melletec.R;

import java.util.LinkedList;
import java.util.List;

import app.net.handlers.AppState;
import app.net.handlers.ChatCommand;

/**
 * Adapter over the chat shortcuts stored in prefs under "shortcuts", indexed from 0.
 */
public class ShortcutItem extends BaseAdapter {

    public List<ShortcutEntry> entries = new LinkedList<>();

    public ShortcutItem() {
        String line = null;
        // Read the entire list of shortcuts from prefs.
        for(int i = 0; (line = AppState.prefs.getString("shortcuts", i)) != null; i++)
            entries.add(new ShortcutEntry(line));
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutEntry entry = entries.get(position);

        // Inflate the view for this position.
        entry.row = (RelativeLayout)AppState.activity.getLayoutInflater().inflate(R.layout.gui_chat_shortcut, null);

        // Get component references (combo-button views).
        entry.editText = (EditText) entry.row.findViewById(R.id.command_edit_text);
        entry.sendButton = (Button) entry.row.findViewById(R.id.send_button);
        entry.deleteButton = (Button) entry.row.findViewById(R.id.delete_button);
        entry.moveUpButton = (Button) entry.row.findViewById(R.id.move_up_button);
        entry.moveDownButton = (Button) entry.row.findViewById(R.id.move_down_button);

        // Prevent unnecessary change in EditText state when it's going to be redrawn.
        if(!entry.editText.getText().toString().equals(entry.text)) {
            entry.editText.setText(entry.text);
        }
        // Added after the initial setText, so filling the row does not run the watcher.
        entry.editText.addTextChangedListener(entry.textWatcher);
        entry.sendButton.setOnClickListener(entry.sendListener);
        entry.deleteButton.setOnClickListener(entry.deleteListener);
        entry.moveUpButton.setOnClickListener(entry.moveListener);
        entry.moveDownButton.setOnClickListener(entry.moveListener);

        // Prevent items at extreme ends from moving too far.
        if(entry.getPosition() == 0)
            entry.moveUpButton.setEnabled(false);
        if(entry.getPosition() == entry.getOuter().entries.size() - 1)
            entry.moveDownButton.setEnabled(false);

        // Return the view reference.
        return entries.get(position).row;
    }

    // Encapsulation class for shortcut entry item.
    public class ShortcutEntry {

        public RelativeLayout row;
        public EditText editText;
        public Button sendButton;
        public Button deleteButton;
        public Button moveUpButton;
        public Button moveDownButton;
        public String text;

        // Constructor
        public ShortcutEntry(String text) {
            this.text = text;
        }

        // TextWatcher for realtime update in list. Without it, to-be-redrawn item will lose change.
        public TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
                AppState.prefs.put("shortcuts", getPosition(), text);
            }
        };

        // OnClickListener to send chat command.
        public View.OnClickListener sendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the command once.
                String message = currentText();

                // Does it have something to send?
                if(message != null) {
                    // Yes, send it.
                    AppState.connection.sendPacket(new ChatCommand(AppState.session.player.name, message));
                }
            }
        };

        // OnClickListener to delete shortcut.
        public View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove the item.
                List<ShortcutEntry> list = getOuter().entries;
                // Found by identity, so two shortcuts with the same text are still told apart.
                int position = getPosition();
                if(position == -1) {
                    // Report error
                    Log.e("Shortcut", "Failed to find element");
                } else {
                    // Delete element from list.
                    list.remove(position);

                    // Rewrite entire cached storage.
                    for(ShortcutItem.ShortcutEntry entry : list)
                        AppState.prefs.put("shortcuts", entry.getPosition(), entry.text);

                    // Remove stored entry.
                    AppState.prefs.put("shortcuts", list.size(), null);

                    // Redraw the list.
                    AppState.activity.ui.shortcutList.setAdapter(new ShortcutItem());
                }
            }
        };

        // OnClickListener to move shortcut one place up or down.
        public View.OnClickListener moveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShortcutEntry> list = getOuter().entries;
                int position = getPosition();
                list.add(position + (v.getId() == R.id.move_up_button ? -1 : 1), list.remove(position));

                // Rewrite entire cached storage.
                for(ShortcutItem.ShortcutEntry entry : list)
                    AppState.prefs.put("shortcuts", entry.getPosition(), entry.text);

                // Redraw the list.
                AppState.activity.ui.shortcutList.setAdapter(new ShortcutItem());
            }
        };

        // Member method to get its position in the list.
        public int getPosition() {
            // Compares by identity, not by text. Returns -1 if this entry has been removed from
            // the list.
            for(int i = 0; i < entries.size(); i++)
                if(entries.get(i) == this)
                    return i;

            return -1;
        }

        // Member method to get EditText's current content.
        public String currentText() {
            // Get the latest edited text.
            String result = editText != null ? editText.getText().toString() : text;

            // Return normalized result.
            return result == null || result.length() < 1 ? null : result;
        }

        final ShortcutItem getOuter() {
            return ShortcutItem.this;
        }
    }
}
