/*
 * Wraps one non-cancelable progress dialog; showProgress and hide post their work to the UI
 * thread, so any thread may call them.
 */
package app.net.handlers;

import android.app.ProgressDialog;

import com.melletec.activities.MelleTecActivity;

/**
 * The progress message shown while the client loads or waits for the server.
 */
public class LoadingContext {
    public MelleTecActivity activity;
    public ProgressDialog overlay;

    public LoadingContext(MelleTecActivity activity) {
        this.activity = activity;
        overlay = new ProgressDialog(activity);
        overlay.setCancelable(false);
    }

    public void showProgress(final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                overlay.setMessage(text);
                // A second showProgress while the dialog is showing only changes its message.
                if (!overlay.isShowing()) overlay.show();
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Hiding a dialog that is not showing does nothing.
                if (overlay.isShowing()) overlay.dismiss();
            }
        });
    }
}
