/*
 * Handles the cancel button of the mercenary dismiss prompt: it closes the dialog and sends
 * nothing to the server.
 */
package app.net.handlers;

import android.content.DialogInterface;

import com.melletec.view.StatusMercenary;

public class DismissCancelListener implements DialogInterface.OnClickListener {
    public final StatusMercenary view;

    public DismissCancelListener(StatusMercenary view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
