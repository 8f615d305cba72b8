/*
 * Storage page kinds; weapons, armor and ammo map to EQUIPMENT, cards to CARDS, all others to
 * ITEMS.
 */
package app.net.handlers;

public enum CartType {
    ITEMS, EQUIPMENT, CARDS, SHOP;

    public static CartType of(EffectType type) {
        switch (type) {
        case WEAPON:
        case ARMOR:
        case AMMO:
            return EQUIPMENT;
        case CARD:
            return CARDS;
        default:
            return ITEMS;
        }
    }
}
