/*
 * Shows the settings layout, filled from the current host, port and two character flags. On Back
 * it copies the edits into the live settings, saves them at index 0 of their keys, and returns to
 * the start screen.
 */
package app.net.handlers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * The settings the client reads: the server it connects to and the character options.
 */
public class SettingsPanel {
    public EditText hostInput;
    public EditText portInput;
    public CheckBox modernCheck;
    public CheckBox deleteCheck;

    /**
     * Replaces the activity's whole content, so the findViewById calls must come after
     * setContentView.
     */
    public void setupViews() {
        App.activity.setContentView(R.layout.settings_panel);
        hostInput = (EditText) App.activity.findViewById(R.id.settings_host);
        portInput = (EditText) App.activity.findViewById(R.id.settings_port);
        modernCheck = (CheckBox) App.activity.findViewById(R.id.settings_modern);
        deleteCheck = (CheckBox) App.activity.findViewById(R.id.settings_delete);
        hostInput.setText(App.userInfo.host);
        portInput.setText(String.valueOf(App.userInfo.port));
        modernCheck.setChecked(App.settings.modernCharacters);
        deleteCheck.setChecked(App.settings.deleteEnabled);
        App.activity.findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.userInfo.host = hostInput.getText().toString().trim();
                try {
                    // A port that does not parse leaves the previous port in place, and that
                    // previous port is what gets saved.
                    App.userInfo.port = Integer.parseInt(portInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                App.settings.modernCharacters = modernCheck.isChecked();
                App.settings.deleteEnabled = deleteCheck.isChecked();
                // The values are saved as strings because Prefs stores only strings; Settings
                // reads the two flags back through getBoolean.
                App.prefs.put("host", 0, App.userInfo.host);
                App.prefs.put("port", 0, String.valueOf(App.userInfo.port));
                App.prefs.put("modernCharacters", 0, String.valueOf(App.settings.modernCharacters));
                App.prefs.put("deleteEnabled", 0, String.valueOf(App.settings.deleteEnabled));
                App.activity.ui.start.setupViews();
            }
        });
    }
}
