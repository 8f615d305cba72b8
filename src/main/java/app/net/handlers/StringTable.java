/*
 * Loads a #-separated text file into a map from index to text. With line breaks joined, columns
 * are taken width at a time: column i holds the index and column i+1 its text.
 */
package app.net.handlers;

import java.util.HashMap;

import app.net.util.Charsets;
import app.net.util.PacketUtil;

/**
 * A table of `index#text#` lines; get gives null for a missing index.
 */
public class StringTable {
    public HashMap<Integer, String> table = new HashMap<Integer, String>();
    public String[] columns;

    public StringTable(ResourceSource resources, String path, int width) {
        columns = PacketUtil.split(PacketUtil.readAll(resources.open(path), Charsets.DEFAULT), true, "#");
        for (int i = 0; i + width <= columns.length; i += width) {
            // An index column that is not a number throws NumberFormatException; a repeated index
            // overwrites the earlier one.
            table.put(Integer.parseInt(columns[i].trim()), columns[i + 1]);
        }
    }

    public String get(int index) {
        return table.get(index);
    }

    /**
     * A missing id gives a fallback name, e.g. "Skill 28" for id 28.
     */
    public String getName(int id) {
        String name = table.get(id);
        return name != null ? name : "Skill " + id;
    }
}
