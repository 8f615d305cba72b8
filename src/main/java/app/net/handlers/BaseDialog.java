package app.net.handlers;

import android.view.View;

/**
 * A page of a pager, inflated from its layout.
 */
public class BaseDialog {
    public View view;

    public BaseDialog(int layout) {
        view = App.activity.getLayoutInflater().inflate(layout, null);
    }
}
