package app.net.handlers;

import android.content.DialogInterface;

import com.melletec.view.Party;

/**
 * The own row's menu: its one item leaves the party.
 */
public class PartyMenuListener implements DialogInterface.OnClickListener {
    public final Party party;

    public PartyMenuListener(Party party) {
        this.party = party;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.connection.sendPacket(new DisbandPartyPacket());
        party.closeDialog();
    }
}
