/*
 * Request 0x0288: the total, the item count as a short, then id, count and bonus per item; counts
 * and bonuses need at least ids.length entries.
 */
package app.net.handlers;

public class CashshopBuyPacket extends Packet {
    public CashshopBuyPacket(int[] ids, int[] counts, int[] bonuses, int total) {
        super(0x0288);
        body.putInt(total).putShort((short) ids.length);
        for (int i = 0; i < ids.length; i++) {
            body.putInt(ids[i]).putInt(counts[i]).putInt(bonuses[i]);
        }
    }
}
