package app.net.handlers;

import java.util.ArrayList;

public class Guild {
    public int id;
    public int ownerId;
    public String name;
    public String ownerName;
    public ArrayList<GuildMember> members = new ArrayList<GuildMember>();
    public String[] positions;
    public ArrayList<String> expulsions = new ArrayList<String>();

    public static class GuildMember {
        public int id;
        public String name;
        public int position;
    }

    public String findPosition(int index) {
        return positions[index];
    }
}
