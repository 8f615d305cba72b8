/*
 * Wraps SharedPreferences so that every value is stored as a string, and each write applies
 * through its own editor.
 */
package app.net.handlers;

import android.content.SharedPreferences;

/**
 * Values are stored under key + index; a null value removes the entry.
 */
public class Prefs {
    public SharedPreferences store;

    public Prefs(SharedPreferences store) {
        this.store = store;
    }

    public void put(String key, int index, String value) {
        if (value == null) {
            store.edit().remove(key + index).apply();
        } else {
            store.edit().putString(key + index, value).apply();
        }
    }

    public String getString(String key, int index) {
        return store.getString(key + index, null);
    }

    /**
     * Booleans are read from the string at index 0, so they must be stored with put(key, 0, ...).
     * A missing entry yields def, and any text other than "true" in any case parses as false.
     */
    public boolean getBoolean(String key, boolean def) {
        String value = getString(key, 0);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
