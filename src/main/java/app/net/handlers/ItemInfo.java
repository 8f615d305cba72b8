/*
 * Holds one item's state as the client knows it, including where it lives, and offers a name
 * lookup, a sellable check and a field-by-field copy.
 */
package app.net.handlers;

public class ItemInfo {
    public int itemId;
    public int amount;
    public byte isUsed;
    public EffectType effectType;
    public boolean gear;
    public boolean identified;
    public boolean broken;
    public int refine;
    public int location;
    public int equipped;
    public ItemBlob blob;
    public int expire;
    public int bound;
    public ItemSource source;

    public ItemInfo(int itemId, int amount, byte isUsed, EffectType effectType, boolean gear, boolean identified, boolean broken, int refine, int location, int equipped, ItemBlob blob, int expire, int bound, ItemSource source) {
        this.itemId = itemId;
        this.amount = amount;
        this.isUsed = isUsed;
        this.effectType = effectType;
        this.gear = gear;
        this.identified = identified;
        this.broken = broken;
        this.refine = refine;
        this.location = location;
        this.equipped = equipped;
        this.blob = blob;
        this.expire = expire;
        this.bound = bound;
        this.source = source;
    }

    /**
     * For list-only items: NONE type, not gear, unbroken, unrefined, unequipped, unbound, with no
     * blob and no source.
     */
    public ItemInfo(int itemId, int amount, boolean identified) {
        this(itemId, amount, (byte) 0, EffectType.NONE, false, identified, false, 0, 0, 0, null, 0, 0, null);
    }

    public String getName() {
        // Passes withId true, so an unknown id comes back as "Unknown Item (id)".
        return App.text.data.items.getName(itemId, identified, true);
    }

    /**
     * Bound items and equipped gear are not sold.
     */
    public boolean isSellable() {
        return bound == 0 && equipped == 0;
    }

    public ItemInfo copy() {
        // Copies each field, but the blob object is shared with the original, not duplicated.
        return new ItemInfo(itemId, amount, isUsed, effectType, gear, identified, broken, refine, location, equipped, blob, expire, bound, source);
    }
}
