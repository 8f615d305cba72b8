/*
 * Builds a text view for one guild member with the name and the position name, or "-" when the
 * position index is past the guild's list.
 */
package app.net.handlers;

import android.view.View;
import android.widget.TextView;

public class MemberSlot {
    public Guild.GuildMember member;

    public MemberSlot(Guild.GuildMember member) {
        this.member = member;
    }

    public View createView() {
        TextView view = new TextView(App.activity);
        view.setText(member.name + " (" + (member.position < App.game.world.guild.positions.length ? App.game.world.guild.findPosition(member.position) : "-") + ")");
        return view;
    }
}
