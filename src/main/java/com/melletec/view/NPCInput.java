/*
 * Shows a dialog with a prompt, one input field and an OK button, and passes the field to a
 * caller-supplied listener when the user confirms. The constructor picks numeric or plain-text
 * input and wires both confirm paths, which are OK click and Enter released. onShown refills the
 * default text and raises the keyboard, and onClosed hides it again.
 */
package com.melletec.view;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.util.DialogView;

import app.net.handlers.App;

public class NPCInput extends DialogView {
	/**
	 * These initializers run after the super constructor returns, so dialogView must already be
	 * inflated from the layout passed to super.
	 */
	public TextView messageView = (TextView)dialogView.findViewById(R.id.npcMessage);
	public EditText inputView = (EditText)dialogView.findViewById(R.id.editText1);
	public Button okButton = (Button)dialogView.findViewById(R.id.button1);
	public String defaultText;
	public View.OnClickListener callback;

	public View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The listener gets the EditText itself, not a string, so the caller reads the value
			// from the view (as getInput does) before the dialog closes.
			callback.onClick(inputView);
			closeDialog();
		}
	};

    public NPCInput(String msg, boolean isNumeric, String pDefaultText, View.OnClickListener pCallback) {
		super(R.layout.npc_input);
		messageView.setText(msg);
		if (isNumeric)
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		else {
			// Clearing the type first and then setting only the raw type gives the keyboard a text
			// class.
			inputView.setInputType(0);
			inputView.setRawInputType(InputType.TYPE_CLASS_TEXT);
		}
		defaultText = pDefaultText;
		callback = pCallback;
		okButton.setOnClickListener(okClickListener);
		inputView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up half counts, so one Enter press fires the callback once; the
				// key-down event returns false and goes on to default handling.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					callback.onClick(inputView);
					closeDialog();
					return true;
				}
				return false;
			}
		});
    }

	@Override
	public void onClosed() {
		InputMethodManager imm = (InputMethodManager)App.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(App.activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void onShown() {
		// The default text is written on every showing, so edits from an earlier showing do not
		// carry over.
		inputView.setText(defaultText);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dialogView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		dialogView.setLayoutParams(params);
		InputMethodManager imm = (InputMethodManager)App.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		inputView.requestFocus();
		// Selecting the whole default text means the first keystroke replaces it.
		inputView.selectAll();
	}

	public String getInput() {
		return inputView.getText().toString();
	}
}
