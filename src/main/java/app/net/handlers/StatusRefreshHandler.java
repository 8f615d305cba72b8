/*
 * Discards a leading short, stores the next short as the world weather, and shows the inventory
 * and storage views inline for whichever of them is not attached.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 00f2
public class StatusRefreshHandler extends PacketHandler
{

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x00f2;

        // The first short is not used, but it must be read to reach weatherID.
        packet.getShort();
        final short weatherID = packet.getShort();

        if (ignore) return;

        AppState.game.world.weather = weatherID;

        if (!AppState.activity.ui.inventory.isViewAttached())
        {
            AppState.activity.ui.inventory.showInline();
        }

        if (!AppState.activity.ui.storage.isViewAttached())
        {
            AppState.activity.ui.storage.showInline();
        }
    }

}
