/*
 * Builds and shows a full-screen, untitled loading dialog that uses the loading layout on a
 * transparent background. run() stores its dialog in App.activity.ui.loadingDialog so other code
 * can reach it later, while showLoading shows a similar dialog on any given context without
 * keeping a reference. Because both build and show a Dialog, they must run on a thread with a
 * Looper, normally the UI thread.
 */
package com.melletec.runnable;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.ragnahubro.zph.R;

import app.net.handlers.App;

public class Connecting implements Runnable {

	public Connecting(StreamConnection connection) {
	}
	
	public void showLoading(Context context) {
		final Dialog loadingDialog = new Dialog(context, android.R.style.Theme_Light);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		loadingDialog.setContentView(R.layout.loading);
		loadingDialog.show();
	}
	
	public void run() {
		App.activity.ui.loadingDialog = new Dialog(
				App.activity, android.R.style.Theme_Light);
		App.activity.ui.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FULLSCREEN hides the status bar while this dialog shows; showLoading's dialog does
		// not set it.
		App.activity.ui.loadingDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		App.activity.ui.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		App.activity.ui.loadingDialog.setContentView(R.layout.loading);
		App.activity.ui.loadingDialog.show();
	}

}
