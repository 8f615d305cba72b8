/*
 * Builds variable-length packet 00c9 with 4 bytes per entry: the inventory index, then the amount,
 * each as a short.
 */
package app.net.handlers;

import java.util.ArrayList;

public class SellPacket extends Packet {
    public SellPacket(ArrayList<InventoryEntry> entries) {
        super(0x00c9);
        for (InventoryEntry entry : entries) {
            body.putShort((short) entry.index).putShort((short) entry.item.amount);
        }
    }
}
