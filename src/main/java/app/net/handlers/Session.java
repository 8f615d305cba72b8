/*
 * Static login and data-path values shared across sessions, plus per-session player, room and cart
 * state.
 */
package app.net.handlers;

public class Session {
    public static SavedLogin savedLogin;
    public static String dataPath;

    public Actor player = new Actor();
    public RoomInfo room;
    public String roomId;
    public CartType cartType = CartType.ITEMS;
    public int bodyTypeIndex;
}
