/*
 * Reads feature flags from a Properties source; a missing property, or any text other than "true",
 * reads as false.
 */
package app.net.handlers;

import java.util.Properties;

public class Settings {
    public boolean wideIds;
    public boolean deleteEnabled;
    public boolean birthDateLogin;
    public boolean modernCharacters;
    public boolean allowAllAppearance;
    public boolean showHitRange;

    public Settings(Properties p) {
        wideIds = Boolean.parseBoolean(p.getProperty("wideIds"));
        // deleteEnabled and modernCharacters prefer a saved preference and fall back to the
        // property, so App.prefs must be set before this constructor runs.
        deleteEnabled = App.prefs.getBoolean("deleteEnabled", Boolean.parseBoolean(p.getProperty("deleteEnabled")));
        birthDateLogin = Boolean.parseBoolean(p.getProperty("birthDateLogin"));
        modernCharacters = App.prefs.getBoolean("modernCharacters", Boolean.parseBoolean(p.getProperty("modernCharacters")));
        allowAllAppearance = Boolean.parseBoolean(p.getProperty("allowAllAppearance"));
        showHitRange = Boolean.parseBoolean(p.getProperty("showHitRange"));
    }
}
