/*
 * Shows a server item prompt: for 017b a single choice whose pick is sent back, for 07e3 a titled
 * dialog where picks fill up to three slots.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 017b (pick one item of a list) and 07e3 (fill up to three item slots)
public class ItemRequestHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        // Absolute read, so the buffer position is not moved.
        opcode = packet.getShort(0);
        final String title = opcode == 0x07e3 ? GuildInfoHandler.readName(packet) : null;
        // Each item id is 2 bytes, read unsigned; an odd trailing byte is ignored.
        ItemInfo[] items = new ItemInfo[packet.remaining() / 2];
        int[] cart = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemInfo(packet.getShort() & 0xffff, 1, true);
            // cart holds positions 0 to n-1, mapping each list row straight to the same index in
            // items.
            cart[i] = i;
        }
        if (ignore) return;
        if (opcode == 0x017b) {
            App.activity.ui.choiceDialog.setItems(items, cart, new SelectionListener() {
                public void onSelected(CartItem item) {
                    App.connection.sendPacket(new ChoiceResultPacket(item.itemId));
                }
            });
            return;
        }
        final ItemSlotDialog dialog = App.activity.ui.itemSlotDialog;
        dialog.reset();
        dialog.titleView.setText(title);
        dialog.listView.setAdapter(new ChoiceAdapter(cart, items));
        dialog.itemListener = new SelectionListener() {
            public void onSelected(CartItem item) {
                // Picks beyond the third are ignored, e.g. with selectedCount at 3 the dialog is
                // only shown again.
                if (dialog.selectedCount < 3) {
                    ItemInfo info = new ItemInfo(item.itemId, 1, true);
                    dialog.nameLabels[dialog.selectedCount].setText(info.getName());
                    App.game.loadIcon(dialog.iconViews[dialog.selectedCount], info, true);
                    dialog.iconViews[dialog.selectedCount].setVisibility(android.view.View.VISIBLE);
                    dialog.selectedIds[dialog.selectedCount++] = item.itemId;
                }
                dialog.showInline();
            }
        };
        dialog.showInline();
    }
}
