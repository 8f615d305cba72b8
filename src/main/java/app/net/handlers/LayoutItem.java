package app.net.handlers;

import android.widget.RelativeLayout;

/**
 * A list row that inflates its own layout and fills it in bindView.
 */
public abstract class LayoutItem {
    public RelativeLayout layout;

    public LayoutItem(int layoutId) {
        layout = (RelativeLayout) App.activity.getLayoutInflater().inflate(layoutId, null);
    }

    public abstract void bindView(RelativeLayout view);
}
