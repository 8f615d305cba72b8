/*
 * Maps each opcode to its packet size, built once from a static table when the class loads;
 * lengthOf does the lookup, and one opcode's size comes from a setting instead.
 */
package app.net.handlers;

import java.util.HashMap;

/**
 * Packet lengths by opcode for both directions; -1 marks a variable-length packet, which carries
 * its total length after the opcode.
 */
public class ProtocolIds {
    /**
     * Its value matches the 0x02ba entry in the outgoing part of the table.
     */
    public static class PacketType {
        // the hotkey packet
        public static final int code = 0x02ba;
    }

    public static final HashMap<Integer, Integer> lengths = new HashMap<Integer, Integer>();

    static {
        // Each row is {opcode, length}. Entries written as 2 + SIZE add the two opcode bytes to a
        // body size defined by the handler that reads it, so changing that constant changes the
        // table.
        int[][] table = {
                // incoming
                {0x01de, 33}, {0x00f0, 3}, {0x00f2, 6}, {0x00f6, 8}, {0x010e, 11},
                {0x01c4, 22}, {0x0442, -1}, {0x080f, 20}, {0x0095, 30},
                {0x006a, 3}, {0x006b, -1}, {0x006d, 2 + CharacterListHandler.RECORD}, {0x006e, 3},
                {0x0828, 14}, {0x082a, 10}, {0x082c, 10}, {0x0091, 22},
                {0x0078, 34}, {0x0080, 6}, {0x00bd, 2 + StatusValuesHandler.SIZE}, {0x01ee, -1},
                {0x00fb, -1}, {0x0201, -1}, {0x0166, -1}, {0x00e7, 27}, {0x00ec, 2}, {0x00db, -1}, {0x00df, -1},
                {0x00dd, 2}, {0x008e, -1}, {0x029b, 76}, {0x00c6, -1}, {0x0287, -1}, {0x00c7, -1},
                {0x017b, -1}, {0x07e3, -1}, {0x09a8, 10},
                // outgoing
                {0x0064, 54}, {0x0066, 3}, {0x0067, 37}, {0x0068, 46}, {0x008c, -1}, {0x0094, 6},
                {0x0113, 8}, {0x00bb, 5}, {0x00bf, 3}, {0x00e3, 2}, {0x00e4, 6}, {0x00e8, 8},
                {0x00eb, 2}, {0x00ed, 2}, {0x0103, 30}, {0x012a, 2}, {0x0165, 30}, {0x01e8, 29},
                {0x0202, 26}, {0x0288, -1}, {0x02ba, 15}, {0x07da, 6}, {0x07e4, -1}, {0x0827, 6},
                {0x082b, 6}, {0x0829, 12}, {0x0a39, 34}, {0x09b6, 6}, {0x09b8, 6}, {0x09a7, 10},
                {0x09a9, 10}, {0x0f01, 2}, {0x0f02, 2}, {0x0f03, 6}, {0x007d, 2}, {0x00f5, 8},
                {0x0126, 8}, {0x0127, 8}, {0x00c9, -1}, {0x017c, 4}, {0x0844, 2}, {0x029f, 3},
        };
        // If an opcode appeared twice, only its last length would be kept.
        for (int[] entry : table) {
            lengths.put(entry[0], entry[1]);
        }
    }

    /**
     * The length for an opcode: negative for a variable one, 0 for an unknown one.
     */
    public static int lengthOf(int opcode) {
        // 0x0110 is not in the table and is checked before the map: it is 14 bytes when wideIds is
        // on, else 10.
        if (opcode == 0x0110) return App.settings.wideIds ? 14 : 10;
        Integer length = lengths.get(opcode);
        // Unlisted opcodes yield 0, which callers can tell apart from the -1 of variable-length
        // packets.
        return length == null ? 0 : length;
    }
}
