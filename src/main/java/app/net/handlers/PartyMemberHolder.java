/*
 * Pairs a party member record and its list position with the views for its row; the constructor
 * leaves the view fields null.
 */
package app.net.handlers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PartyMemberHolder {
    public PartyData.PartyMemberInfo info;
    public int index;
    public RelativeLayout row;
    public TextView label;
    public ImageView icon;

    public PartyMemberHolder(PartyData.PartyMemberInfo info, int index) {
        this.info = info;
        this.index = index;
    }
}
