/*
 * One item table row: name, item type and price.
 */
package app.net.handlers;

public class ItemDefinition {
    public String name;
    public EffectType effectType;
    public int price;
}
