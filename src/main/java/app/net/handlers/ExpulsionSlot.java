/*
 * Wraps one guild expulsion text; createView builds a new plain text view showing it on each call.
 */
package app.net.handlers;

import android.view.View;
import android.widget.TextView;

public class ExpulsionSlot {
    public String expulsion;

    public ExpulsionSlot(String expulsion) {
        this.expulsion = expulsion;
    }

    public View createView() {
        TextView view = new TextView(App.activity);
        view.setText(expulsion);
        return view;
    }
}
