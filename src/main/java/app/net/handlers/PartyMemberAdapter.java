/*
 * Adapts the player's party members to list rows. The constructor copies the current member array
 * into holders, so later party changes need a new adapter, and each getView call inflates a row
 * and stores its views on the holder.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PartyMemberAdapter extends BaseAdapter {

	public PartyMemberHolder[] members;

	public PartyMemberAdapter() {
		// The array is sized from the party at construction time, and getCount reports this fixed
		// length.
		members = new PartyMemberHolder[App.session.player.party.members.length];
		for (int i = 0; i < members.length; i++)
			members[i] = new PartyMemberHolder(App.session.player.party.members[i], i);
	}

	@Override
	public int getCount() {
		return members.length;
	}

	@Override
	public Object getItem(int position) {
		return members[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartyMemberHolder member = members[position];
		// A fresh row is inflated on every call, and the holder's row, label and icon are replaced
		// with it.
		member.row = (RelativeLayout) App.activity.getLayoutInflater().inflate(R.layout.party_member, null);
		member.label = (TextView) member.row.findViewById(R.id.label_text);
		member.icon = (ImageView) member.row.findViewById(R.id.party_member_role);
		// When showRole is false the row shows only the name with no icon. When it is true, the
		// leader gets a checked box, other members get an empty one, and the label adds the level,
		// e.g. "Name (42)".
		if (!member.info.showRole)
			member.icon.setImageBitmap(null);
		else {
			member.icon.setImageResource(member.info.role == MemberRole.LEADER ?
				android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		}
		if (!member.info.showRole)
			member.label.setText(member.info.name);
		else
			member.label.setText(new StringBuilder().append(member.info.name).append(" (").append(member.info.level).append(")").toString());
		return members[position].row;
	}
}
