/*
 * Closes the dialog view it was built with on any click; the panels attach it to their close
 * buttons.
 */
package com.roworkshop.ro;

import android.view.View;

import app.net.handlers.BaseDialogView;

public class CloseListener implements View.OnClickListener {
    public final BaseDialogView dialog;

    public CloseListener(BaseDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
