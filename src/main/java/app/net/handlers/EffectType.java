package app.net.handlers;

/**
 * Item types by their wire byte.
 */
public enum EffectType { HEALING, USABLE, ETC, WEAPON, ARMOR, CARD, AMMO, NONE }
