/*
 * Handles the confirm button of the mercenary dismiss prompt: it sends the dismiss packet first,
 * then asks the status view to close its dialog.
 */
package app.net.handlers;

import android.content.DialogInterface;

import com.melletec.view.StatusMercenary;

public class DismissConfirmListener implements DialogInterface.OnClickListener {
    public final StatusMercenary view;

    public DismissConfirmListener(StatusMercenary view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.connection.sendPacket(new MercenaryDismissPacket());
        view.closeDialog();
    }
}
