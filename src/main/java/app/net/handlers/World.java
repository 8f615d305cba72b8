package app.net.handlers;

import java.util.HashMap;
import java.util.TreeMap;

public class World {
    // storage items by 0-based index
    public TreeMap<Integer, ItemInfo> effects = new TreeMap<Integer, ItemInfo>();
    // skills by id
    public HashMap<Short, ItemData> items = new HashMap<Short, ItemData>();
    public Guild guild;
    public int weather;
}
