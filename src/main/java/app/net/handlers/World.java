/*
 * World state: stored items, skills keyed by short id, the guild and the weather.
 */
package app.net.handlers;

import java.util.HashMap;
import java.util.TreeMap;

public class World {
    // by 0-based index
    public TreeMap<Integer, ItemInfo> storage = new TreeMap<Integer, ItemInfo>();
    public HashMap<Short, ItemData> skills = new HashMap<Short, ItemData>();
    public Guild guild;
    public int weather;
}
