package app.net.handlers;

import java.nio.ByteBuffer;

/**
 * The four card ids slotted in an item.
 */
public class ItemBlob {
    public short[] cards = new short[4];

    public ItemBlob(ByteBuffer packet) {
        for (int i = 0; i < cards.length; i++) {
            cards[i] = packet.getShort();
        }
    }
}
