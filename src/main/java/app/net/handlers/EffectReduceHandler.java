/*
 * Subtracts a count from a storage entry, removes the entry once its amount reaches zero or below,
 * and refreshes the storage view when it is attached.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 00f6
public class EffectReduceHandler extends PacketHandler
{

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x00f6;

        final short index = packet.getShort();
        final int remaining = packet.getInt();

        if (ignore) return;

        // Converts the one-based index to the zero-based key that EffectAddHandler uses; the short
        // cast wraps, so index -32768 becomes key 32767.
        final int indexAdj = (short) (index - 1);
        // With no entry at that key, nothing changes and nothing is refreshed.
        ItemInfo effect = AppState.game.world.storage.get(indexAdj);

        if (effect != null)
        {
            effect.amount -= remaining;
            if (effect.amount <= 0)
            {
                AppState.game.world.storage.remove(indexAdj);
            }

            if (AppState.activity.ui.storage.isViewAttached())
            {
                AppState.activity.ui.storage.refreshItem(CartType.of(effect.effectType));
            }
        }
    }

}
