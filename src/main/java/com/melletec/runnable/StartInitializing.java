/*
 * Drives the start panel. setupViews inflates the demo panel, wires the logout, settings and play
 * buttons, and shows the version plus an optional APK link. autoLogin may show a countdown that
 * logs in with remembered credentials. Each login path ends in activity.openMain, and shared
 * statics (Session.savedLogin, App.skipAutoLogin, App.autoConnect) are set beforehand to steer the
 * next screen. Play reuses the logout listener after setting autoConnect, so both clear the stored
 * server name and password prefs.
 */
package com.melletec.runnable;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melletec.activities.MelleTecActivity;
import com.ragnahubro.zph.R;

import java.io.File;

import app.util.Strings;
import app.net.handlers.App;
import app.net.handlers.BaseDialogView;
import app.net.handlers.SavedLogin;
import app.net.handlers.SettingsPanel;
import app.net.handlers.Session;
import app.net.handlers.UiHelper;
import app.net.util.FileUtils;

public class StartInitializing extends BaseDialogView {

	public Button playButton;
	public Button logoutButton;
	public Button settingsButton;
	public WebView wv;
	public TextView versionLabel;
	public MelleTecActivity activity;
	public TextView downloadLinkLabel;

	public StartInitializing(MelleTecActivity activity) {
		this.activity = activity;
	}

	/**
	 * An existing savedLogin is kept even if login and pw differ; the given credentials are stored
	 * only when none exists.
	 */
	public void login(String login, String pw) {
		if (Session.savedLogin == null) {
			Session.savedLogin = new SavedLogin(null, false, false, true, login, pw, null);
		}
		activity.openMain();
	}

	public void setupViews() {
		activity.setContentView(R.layout.demo_panel);
		activity.findViewById(R.id.webView);
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.demoPanelLayout);
		versionLabel = (TextView) activity.findViewById(R.id.version);
		downloadLinkLabel = (TextView) activity.findViewById(R.id.downloadLabel);
		logoutButton = (Button) activity.findViewById(R.id.logoutButton);
		settingsButton = (Button) activity.findViewById(R.id.settingsButton);
		playButton = (Button) activity.findViewById(R.id.playButton);
		logoutButton.setOnClickListener(logoutListener);
		settingsButton.setOnClickListener(settingsListener);
		playButton.setOnClickListener(playListener);
		try {
			this.closeDialog();
			// If the package lookup throws, the label keeps whatever text the layout gave it.
			versionLabel.setText("v" + activity.getPackageManager().getPackageInfo(
					App.activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		UiHelper.applyLayout(R.id.demoPanelLayout);
		// INVISIBLE, not GONE, so the label still reserves its space in the layout.
		if (App.activity.latestApkUrl != null) {
			downloadLinkLabel.setVisibility(View.VISIBLE);
			// Without LinkMovementMethod the anchor would render but not respond to taps.
			downloadLinkLabel.setMovementMethod(LinkMovementMethod.getInstance());
			StringBuilder string = new StringBuilder();
			// The string-table entry comes first, then a line break, then the link built around
			// latestApkUrl.
			Strings.appendString(App.text.data.strings, 311,
					string, "<br><a href='");
			string.append(App.activity.latestApkUrl);
			string.append("'>Download latest APK</a>");
			Spanned html = Html.fromHtml(string.toString());
			downloadLinkLabel.setText(html);
		} else {
			downloadLinkLabel.setVisibility(View.INVISIBLE);
		}
	}

	public View.OnClickListener logoutListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			App.prefs.put("server_name", 0, null);
			App.prefs.put("last_password", 0, null);
			// Logout forgets the session's login too; Play keeps it to connect with.
			if (v == logoutButton) Session.savedLogin = null;
			// Both flags are set before openMain, so the next screen sees them when it opens.
			App.skipAutoLogin = true;
			activity.openMain();
		}
	};
	
	public View.OnClickListener settingsListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			SettingsPanel settingsPanel = activity.ui.settings;
			settingsPanel.setupViews();
		}

	};
	
	public View.OnClickListener playListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When blocked, Play only shows the toast; prefs and flags stay untouched.
			if (App.notAvailable) {
				Toast.makeText(activity,
						"Not available for your app.",
						Toast.LENGTH_LONG).show();
				return;
			}
			App.autoConnect = true;
			// autoConnect is set first, then the logout path clears prefs and opens main.
			logoutListener.onClick(v);
		}
	};
	
	public void autoLogin() {
		// A non-empty session value wins; otherwise the last_login pref is used, which may be
		// null.
		String login = (Session.savedLogin != null && 
				Session.savedLogin.username != null &&
				!Session.savedLogin.username.isEmpty()) ?
						Session.savedLogin.username :
						App.prefs.getString("last_login", 0);
		String password = (Session.savedLogin != null &&
				Session.savedLogin.password != null &&
				!Session.savedLogin.password.isEmpty()) ?
						Session.savedLogin.password :
						App.prefs.getString("last_password", 0);
		String serverName = App.prefs.getString("server_name", 0);
		final boolean rememberLogin = App.prefs.getBoolean("save_login", false);
		final boolean rememberPassword = App.prefs.getBoolean("save_password", false);
		// With checkFiles off the data check is skipped; otherwise Session.dataPath must exist.
		final boolean filesExist = (!App.checkFiles ||
				FileUtils.exists(new File(Session.dataPath)));
		
		// autoConnect is set here whether or not the countdown is shown below.
		if (Session.savedLogin != null && Session.savedLogin.autoLogin) {
			App.autoConnect = true;
		}
		// Needs all three values, both remember prefs and data present; otherwise nothing is
		// shown.
		if (login != null && password != null &&
				serverName != null && rememberLogin &&
				rememberPassword && filesExist) {
			final String user = login, pass = password;
			final ProgressDialog countdown = new ProgressDialog(activity);
			// The duration is both the bar's maximum and the timeout, so progress counts elapsed
			// ms: 1500 ms into a 3000 ms countdown fills half the bar. The countdown is 300 ms
			// when the session names a server.
			final long duration = (Session.savedLogin != null &&
					Session.savedLogin.server != null &&
					!Session.savedLogin.server.isEmpty()) ? 300 : 3000;
			countdown.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			countdown.setMax((int) duration);
			countdown.setMessage("Initializing: [" + login + "] at [" + serverName + "]");
			// Alert dialog buttons dismiss the dialog, so after OK the tick sees it closed and
			// login is not repeated.
			countdown.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					login(user, pass);
				}
			});
			countdown.setButton(DialogInterface.BUTTON_NEGATIVE, "Change", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Once dismissed, the next tick finds isShowing false and stops without
					// logging in.
					countdown.dismiss();
				}
			});
			countdown.setCancelable(true);
			// Null formats hide the number and percent text under the bar.
			countdown.setProgressNumberFormat(null);
			countdown.setProgressPercentFormat(null);
			countdown.show();
			final long startedAt = System.currentTimeMillis();
			// Advances the countdown every 30 ms and logs in once it has run out
			final Runnable tick = new Runnable() {
				public void run() {
					long now = System.currentTimeMillis();
					if (countdown.isShowing()) {
						if (now < startedAt + duration) {
							countdown.setProgress((int) (now - startedAt));
							if (activity.handler != null) {
								// With no handler the ticking stops, and the countdown never logs
								// in on its own.
								activity.handler.postDelayed(this, 30);
							}
						} else {
							countdown.setProgress((int) duration);
							countdown.dismiss();
							login(user, pass);
						}
					}
				}
			};
			// The first tick runs right away, on the calling thread.
			tick.run();
		}
		
	}
	
	@Override
	public void closeDialog() {
	}

}
