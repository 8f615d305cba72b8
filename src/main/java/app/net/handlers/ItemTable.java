/*
 * Parses the item name table into ItemDefinition records keyed by id, and builds display names
 * that mark unknown and unidentified items.
 */
package app.net.handlers;

import java.util.HashMap;

/**
 * Item names, types and prices, read from `id#name#type#price#` lines.
 */
public class ItemTable extends StringTable {
    public HashMap<Integer, ItemDefinition> definitions = new HashMap<Integer, ItemDefinition>();

    public ItemTable(ResourceSource resources) {
        super(resources, "data\\itemnametable.txt", 4);
        // columns is one flat array with four entries per item; an incomplete last group is
        // skipped, e.g. 10 columns yield 2 items.
        for (int i = 0; i + 4 <= columns.length; i += 4) {
            ItemDefinition def = new ItemDefinition();
            def.name = columns[i + 1];
            def.effectType = EffectType.values()[Integer.parseInt(columns[i + 2].trim())];
            def.price = Integer.parseInt(columns[i + 3].trim());
            // A repeated id keeps the later row, and a non-numeric field throws
            // NumberFormatException.
            definitions.put(Integer.parseInt(columns[i].trim()), def);
        }
    }

    public ItemDefinition getInfo(int id) {
        return definitions.get(id);
    }

    public String getName(int id, boolean identified, boolean withId) {
        ItemDefinition def = definitions.get(id);
        // E.g. unknown id 512 with withId gives "Unknown Item (512)", and an unidentified known
        // item named Potion gives "Unidentified Potion".
        String name = def == null ? "Unknown Item" : (identified ? def.name : "Unidentified " + def.name);
        return withId && def == null ? name + " (" + id + ")" : name;
    }
}
