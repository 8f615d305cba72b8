/*
 * Handles the two-item party member menu. Choice 0 asks for confirmation before requesting a
 * leadership change to the member, choice 1 sends a kick request at once, and any other choice
 * does nothing.
 */
package app.net.handlers;

import android.content.DialogInterface;

import com.melletec.view.Party;
import com.ragnahubro.zph.view.CustomAlertDialog;

import app.util.Strings;

public class PartyLeaderConfirmListener implements DialogInterface.OnClickListener {

    public final PartyMemberHolder member;

    public PartyLeaderConfirmListener(Party party, PartyMemberHolder member) {
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(App.activity);
            builder.setTitle(null).setMessage(Strings.newBuilder("Do you really want to change party leadership to ").append(member.info.name).append(" ?").toString());
            // Only Yes sends the request; No has a null listener and just dismisses the dialog.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App.connection.sendPacket(new PartyLeaderRequest(member.info.accountId));
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();
            break;
        case 1:
            // The kick request carries both the account id and the name, and it has no
            // confirmation step.
            App.connection.sendPacket(new PartyKickRequest(member.info.accountId, member.info.name));
        }
    }
}
