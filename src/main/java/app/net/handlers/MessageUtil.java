package app.net.handlers;

import android.util.Log;

import app.net.client.ClientState;

public class MessageUtil {
    /**
     * Drops the ^RRGGBB colour codes of game texts when asked to.
     */
    public static String formatMessage(String text, boolean stripColors) {
        return stripColors ? text.replaceAll("\\^[0-9a-fA-F]{6}", "") : text;
    }

    public static String serverName(ClientState userInfo) {
        return userInfo.serverName;
    }

    public static void reportScreen(int id) {
        Log.w("Screen", App.activity.getResources().getResourceEntryName(id));
    }
}
