package com.melletec.runnable;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.ragnahubro.zph.R;

import app.net.handlers.App;

/**
 * Runnable that builds the full-screen loading dialog; the constructor argument is not kept.
 */
public class Connecting implements Runnable {

	public Connecting(StreamConnection connection) {
	}
	
	public void showLoading(Context context) {
		final Dialog loadingDialog = new Dialog(context, android.R.style.Theme_Light);
		// Android requires window features to be requested before content is set, so this comes
		// before setContentView.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		loadingDialog.setContentView(R.layout.loading);
		loadingDialog.show();
	}
	
	public void run() {
		// Stores the dialog on the main activity's views so other code can dismiss it later.
		App.mainActivity.views.loadingDialog = new Dialog(
				App.mainActivity, android.R.style.Theme_Light);
		App.mainActivity.views.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		App.mainActivity.views.loadingDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		App.mainActivity.views.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		App.mainActivity.views.loadingDialog.setContentView(R.layout.loading);
		App.mainActivity.views.loadingDialog.show();
	}

}
