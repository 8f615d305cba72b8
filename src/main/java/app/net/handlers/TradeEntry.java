package app.net.handlers;

/**
 * A row of a checked list: the skill it stands for and its name.
 */
public class TradeEntry {
    public ItemData data;
    public String name;
    public boolean checked;
}
