/*
 * Static state shared by handlers and views: the activity, preferences, server settings, session,
 * connection and map data. login() stores the chosen credentials and starts a fresh Session and
 * StreamConnection. It then shows the connecting screen on the UI thread, and connects and sends
 * the login packet on a new thread. Fields without an initialiser stay null until assigned
 * elsewhere, so activity and prefs must be set before login runs.
 */
package app.net.handlers;

import android.widget.Toast;

import com.melletec.activities.MelleTecActivity;
import com.melletec.runnable.Connecting;
import com.melletec.runnable.StreamConnection;

import app.net.client.ClientState;

public class App {
    public static MelleTecActivity activity;

    public static Prefs prefs;
    public static ClientState userInfo;
    public static Settings settings;
    public static Game game;
    public static ResourceSource text;
    public static Session session;
    public static StreamConnection connection;
    public static NameCache cache = new NameCache();
    public static GameMap map = new GameMap();
    public static SelectionState selectionState = new SelectionState();
    public static Actor pendingTarget = new Actor();
    public static Billing billing = new Billing();
    public static Sound sound = new Sound();

    public static boolean checkFiles;
    public static boolean skipAutoLogin;
    public static boolean autoConnect;
    public static boolean notAvailable;

    public static void login(final ClientState userInfo, final String login, final String password) {
        // Each credential is kept only when its save flag is on; otherwise null is stored under
        // its key.
        prefs.put("last_login", 0, prefs.getBoolean("save_login", false) ? login : null);
        prefs.put("last_password", 0, prefs.getBoolean("save_password", false) ? password : null);
        prefs.put("server_name", 0, userInfo.serverName);
        session = new Session();
        final StreamConnection conn = new StreamConnection();
        connection = conn;
        activity.runOnUiThread(new Connecting(conn));
        // Socket work runs off the UI thread; a failure is posted back to it, because the dialog
        // and Toast need that thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    conn.connect(userInfo.host, userInfo.port);
                    conn.sendPacket(new LoginPacket(userInfo.serverVersion, login, password));
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            hideDialog();
                            Toast.makeText(activity, "Could not connect to " + userInfo.host + ":" + userInfo.port, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static void hideDialog() {
        // Clearing the field makes a repeat call skip the dismiss; the progress view is hidden on
        // every call.
        if (activity.ui.loadingDialog != null) {
            activity.ui.loadingDialog.dismiss();
            activity.ui.loadingDialog = null;
        }
        activity.progress.hide();
    }
}
