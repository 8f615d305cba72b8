/*
 * Fills the client's connection target and options from a Properties set, each field from the key
 * of the same name. Only host and port differ: a value saved in App.prefs at index 0 wins over the
 * file's.
 */
package app.net.client;

import java.util.Properties;

import app.net.handlers.App;

/**
 * The selected server and the client's settings, read from the settings file that ships with the
 * app; host and port may be changed in the settings panel.
 */
public class ClientState {
    public enum ClientEdition { LITE, TRUEMONEY, HIDDEN, SHOWN }

    public String serverName;
    public String host;
    public int port;
    public int serverVersion;
    public ClientEdition edition;
    public String websiteUrl;
    public String forumUrl;
    public String serverUrl;
    public String dataUrl;
    public boolean needsFullDownload;
    public boolean hideActions;
    public int maxZeny;

    public ClientState(Properties p) {
        serverName = p.getProperty("serverName");
        host = App.prefs.getString("host", 0) != null ? App.prefs.getString("host", 0) : p.getProperty("host");
        // Whichever string is chosen must be a decimal integer, or Integer.parseInt throws.
        port = Integer.parseInt(App.prefs.getString("port", 0) != null ? App.prefs.getString("port", 0) : p.getProperty("port"));
        serverVersion = Integer.parseInt(p.getProperty("serverVersion"));
        // The value must match a constant's name exactly, or valueOf throws.
        edition = ClientEdition.valueOf(p.getProperty("edition"));
        websiteUrl = p.getProperty("websiteUrl");
        forumUrl = p.getProperty("forumUrl");
        serverUrl = p.getProperty("serverUrl");
        dataUrl = p.getProperty("dataUrl");
        // A missing value or any value other than true gives false.
        needsFullDownload = Boolean.parseBoolean(p.getProperty("needsFullDownload"));
        hideActions = Boolean.parseBoolean(p.getProperty("hideActions"));
        maxZeny = Integer.parseInt(p.getProperty("maxZeny"));
    }
}
