/*
 * A plain subclass of the platform AlertDialog.Builder; MainScreen builds the game menu with it.
 */
package com.ragnahubro.zph.view;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
