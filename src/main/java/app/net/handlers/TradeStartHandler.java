package app.net.handlers;

import com.melletec.view.Trade;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 00e7: the trade request's answer, 3 opens the trade window with the partner's name and the
// inventory; 00ec: the lock is taken, OK may be pressed again to cancel
public class TradeStartHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = packet.getShort(0);
        if (opcode == 0x00ec) {
            if (!ignore) App.activity.ui.trade.tradeButton.setEnabled(true);
            return;
        }
        final byte result = packet.get();
        final String partner = GuildInfoHandler.readName(packet);
        if (ignore) return;
        if (result != 3) {
            App.activity.ui.messages.addMessage("Trade refused", 0xff0000);
            return;
        }
        Trade trade = App.activity.ui.trade;
        trade.setItems(true, null);
        trade.setItems(false, null);
        trade.myItemList.setEnabled(true);
        trade.tradeButton.setEnabled(true);
        trade.zenyInput.setText(null);
        trade.partnerZenyText.setText(null);
        trade.titleText.setText(partner);
        trade.showInline();
        App.activity.ui.inventory.showInline();
    }
}
