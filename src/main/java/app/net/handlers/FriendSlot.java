/*
 * Ties a friend entry to its list row layout and radio button, both set after construction.
 */
package app.net.handlers;

import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class FriendSlot {
    public FriendInfo info;
    public RelativeLayout layout;
    public RadioButton radio;

    public FriendSlot(FriendInfo info) {
        this.info = info;
    }
}
