/*
 * Holds a room's title and the names of its users.
 */
package app.net.handlers;

import java.util.ArrayList;

public class RoomInfo {
    public String title;
    public ArrayList<RoomUser> users = new ArrayList<RoomUser>();

    public static class RoomUser {
        public String name;
    }
}
