/*
 * The client's copy of a guild: ids, members, position names and expulsion entries, as the guild
 * info packet fills them.
 */
package app.net.handlers;

import java.util.ArrayList;

public class Guild {
    public int id;
    public int ownerId;
    // the owner's name
    public String name;
    public String title;
    public ArrayList<GuildMember> members = new ArrayList<GuildMember>();
    public String[] positions;
    public ArrayList<String> expulsions = new ArrayList<String>();

    public static class GuildMember {
        public int id;
        // the owner's name
    public String name;
    public String title;
        public int position;
    }

    /**
     * Does no bounds check: index must be below positions.length, and positions is null until it
     * is set.
     */
    public String findPosition(int index) {
        return positions[index];
    }
}
