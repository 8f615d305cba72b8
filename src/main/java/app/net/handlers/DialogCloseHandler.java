/*
 * Reads one flag byte, then closes the trade and inventory dialogs; when the flag is positive it
 * also posts string 77 to the message view.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 00f0
public class DialogCloseHandler extends PacketHandler
{

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x00f0;

        final byte cancelled = packet.get();

        if (ignore) return;

        AppState.activity.ui.trade.closeDialog();
        AppState.activity.ui.inventory.closeDialog();

        if (cancelled > 0)
        {
            AppState.activity.ui.messages.addMessage(AppState.text.data.strings.get(77), 0x00ff0000);
        }
    }

}
