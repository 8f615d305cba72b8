/*
 * Loads skill effects into a static array indexed by skill id, growing it so the largest id fits;
 * ids never read stay null.
 */
package app.net.core;

import app.net.handlers.ResourceSource;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

/**
 * Skill effects by skill id: the attack motion and the sound, read from `id#attack#sound#` lines.
 */
public class EffectTable {
    public static class EffectEntry {
        public String attack;
        public String sound;
    }

    public static EffectEntry[] entries = new EffectEntry[0];

    public static void load(ResourceSource resources) {
        String[] columns = PacketUtil.split(PacketUtil.readAll(resources.open("data\\effecttable.txt"), Charsets.DEFAULT), true, "#");
        // Each entry takes three columns; a trailing group of one or two columns is skipped.
        for (int i = 0; i + 3 <= columns.length; i += 3) {
            int id = Integer.parseInt(columns[i].trim());
            if (id >= entries.length) {
                // Example: ids 2 then 5 grow the array to length 3, then 6, leaving slots 0, 1, 3
                // and 4 null.
                entries = java.util.Arrays.copyOf(entries, id + 1);
            }
            entries[id] = new EffectEntry();
            entries[id].attack = columns[i + 1];
            entries[id].sound = columns[i + 2];
        }
    }
}
