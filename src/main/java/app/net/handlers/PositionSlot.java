/*
 * Holds a position string; each createView call makes a new TextView showing it, with the app's
 * activity as context.
 */
package app.net.handlers;

import android.view.View;
import android.widget.TextView;

public class PositionSlot {
    public String position;

    public PositionSlot(String position) {
        this.position = position;
    }

    public View createView() {
        TextView view = new TextView(App.activity);
        view.setText(position);
        return view;
    }
}
