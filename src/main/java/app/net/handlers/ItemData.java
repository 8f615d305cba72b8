package app.net.handlers;

/**
 * A skill the player has: its id (the name key), level, SP cost and range.
 */
public class ItemData {
    public int name;
    public int version;
    public int level;
    public int sp;
    public int range;
    public boolean upgradable;

    public void update(int id, int version, int level, int sp, int range, boolean upgradable) {
        this.name = id;
        this.version = version;
        this.level = level;
        this.sp = sp;
        this.range = range;
        this.upgradable = upgradable;
    }
}
