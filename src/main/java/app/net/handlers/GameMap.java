package app.net.handlers;

import java.util.LinkedHashMap;

/**
 * The objects on the current map by id. The map is not drawn here: this keeps what the client
 * knows of each object (see MercenaryPanel).
 */
public class GameMap {
    public String name;
    public boolean loaded;
    public LinkedHashMap<Integer, MercenaryPanel> objects = new LinkedHashMap<Integer, MercenaryPanel>();

    public MercenaryPanel getObject(int id) {
        return objects.get(id);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
