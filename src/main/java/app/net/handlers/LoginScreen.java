/*
 * Binds the login screen's views, found on AppState.activity, to click and check handlers. The
 * constructor sets the server title, shows or hides the server, website and forum buttons from
 * AppState.userInfo, restores both save checkboxes from prefs, and prefills login and password
 * from Session.savedLogin or the stored last values. The login button checks field lengths, hides
 * the keyboard and calls AppState.login. The two checkboxes write their state to prefs and are
 * coupled so that saving the password implies saving the login.
 */
package app.net.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ragnahubro.zph.view.CustomAlertDialog;

import app.net.client.ClientState.ClientEdition;

public class LoginScreen {
  public Button closeButton, loginButton, serverButton, websiteButton, forumButton;
  public CheckBox saveLoginCheck, savePasswordCheck;
  public AutoCompleteTextView loginInput;
  public EditText passwordInput;
  public TextView serverLabel;

  public OnClickListener dismissListener = new OnClickListener() {
    @Override public void onClick(View v) {
      AppState.activity.ui.setLoginShown(false);
    }
  };

  /**
   * Unchecking save-login also unchecks save-password; if that box changes, savePasswordListener
   * runs and stores false for save_password. Checking save-login leaves the password box as it is.
   */
  public OnCheckedChangeListener saveLoginListener = new OnCheckedChangeListener() {
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
      AppState.prefs.put("save_login", 0, String.valueOf(checked));
      if (!checked) {
        savePasswordCheck.setChecked(false);
      }
    }
  };

  /**
   * Checking save-password forces save-login on, which runs saveLoginListener with true; since
   * that value is true it leaves the password box alone, so the two listeners do not bounce off
   * each other.
   */
  public OnCheckedChangeListener savePasswordListener = new OnCheckedChangeListener() {
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
      AppState.prefs.put("save_password", 0, String.valueOf(checked));
      if (checked) {
        saveLoginCheck.setChecked(true);
      }
    }
  };

  public OnClickListener websiteListener = new OnClickListener() {
    @Override public void onClick(View v) {
      AppState.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.userInfo.websiteUrl)));
    }
  };

  public OnClickListener loginListener = new OnClickListener() {
    @Override public void onClick(View v) {
      final String login = loginInput.getText().toString();
      final String password = passwordInput.getText().toString();
      // Both fields need at least 4 characters, and login is checked first: a 3-character login
      // shows only the login message even when the password is too short as well.
      if (login.length() < 4) {
        new CustomAlertDialog.Builder(AppState.activity).setTitle(null).setMessage("Login is too short").show();
        return;
      }
      if (password.length() < 4) {
        new CustomAlertDialog.Builder(AppState.activity).setTitle(null).setMessage("Password is too short").show();
        return;
      }
      // Hides the soft keyboard for each field through its own window token before the login call.
      InputMethodManager imm = (InputMethodManager) AppState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(loginInput.getWindowToken(), 0);
      imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
      AppState.login(AppState.userInfo, login, password);
    }
  };

  public OnClickListener serverLinkListener = new OnClickListener() {
    @Override public void onClick(View v) {
      String url = AppState.userInfo.serverUrl;
      if (url.startsWith("www.")) {
        url = "http://" + url;
      }
      AppState.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
  };

  public OnClickListener forumListener = new OnClickListener() {
    @Override public void onClick(View v) {
      AppState.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.userInfo.forumUrl)));
    }
  };

  public LoginScreen() {
    closeButton = (Button) AppState.activity.findViewById(R.id.durian_closeLoginButton);
    serverLabel = (TextView) AppState.activity.findViewById(R.id.durian_actionbarTitle);
    loginButton = (Button) AppState.activity.findViewById(R.id.durian_loginButton);
    serverButton = (Button) AppState.activity.findViewById(R.id.durian_serverButton);
    loginInput = (AutoCompleteTextView) AppState.activity.findViewById(R.id.durian_loginInput);
    passwordInput = (EditText) AppState.activity.findViewById(R.id.durian_passwordInput);
    saveLoginCheck = (CheckBox) AppState.activity.findViewById(R.id.durian_saveLoginCheck);
    savePasswordCheck = (CheckBox) AppState.activity.findViewById(R.id.durian_savePasswordCheck);
    websiteButton = (Button) AppState.activity.findViewById(R.id.durian_websiteButton);
    forumButton = (Button) AppState.activity.findViewById(R.id.durian_forumButton);

    closeButton.setOnClickListener(dismissListener);
    loginButton.setOnClickListener(loginListener);
    serverLabel.setText(MessageUtil.formatMessage("Server: " + MessageUtil.serverName(AppState.userInfo), true));
    // INVISIBLE, not GONE, so the button keeps its place in the layout when there is no server
    // link.
    boolean hasServerLink = AppState.userInfo.serverUrl != null && AppState.userInfo.serverUrl.length() > 0;
    serverButton.setVisibility(hasServerLink ? View.VISIBLE : View.INVISIBLE);

    // Each checkbox is restored before its listener is attached, so restoring neither writes prefs
    // back nor triggers the coupling between the two boxes.
    boolean saveLoginEnabled = AppState.prefs.getBoolean("save_login", false);
    saveLoginCheck.setChecked(saveLoginEnabled);
    saveLoginCheck.setOnCheckedChangeListener(saveLoginListener);

    boolean savePasswordEnabled = AppState.prefs.getBoolean("save_password", false);
    savePasswordCheck.setChecked(savePasswordEnabled);
    savePasswordCheck.setOnCheckedChangeListener(savePasswordListener);

    serverButton.setOnClickListener(serverLinkListener);
    websiteButton.setOnClickListener(websiteListener);
    forumButton.setOnClickListener(forumListener);

    // A non-empty username in Session.savedLogin wins; otherwise the stored last_login value is
    // used. The password field follows the same rule with last_password.
    loginInput.setText(Session.savedLogin != null && Session.savedLogin.username != null && Session.savedLogin.username.length() > 0 ? Session.savedLogin.username : AppState.prefs.getString("last_login", 0));
    passwordInput.setText(Session.savedLogin != null && Session.savedLogin.password != null && Session.savedLogin.password.length() > 0 ? Session.savedLogin.password : AppState.prefs.getString("last_password", 0));

    // Only null hides the website button; an empty websiteUrl still shows it.
    websiteButton.setVisibility(AppState.userInfo.websiteUrl != null ? View.VISIBLE : View.INVISIBLE);
    // The forum button needs a non-null forumUrl and an edition of HIDDEN or SHOWN; any other
    // edition hides it.
    forumButton.setVisibility((AppState.userInfo.forumUrl != null && (AppState.userInfo.edition == ClientEdition.HIDDEN || AppState.userInfo.edition == ClientEdition.SHOWN)) ? View.VISIBLE : View.INVISIBLE);
    MessageUtil.reportScreen(R.id.login_root);
  }
}
