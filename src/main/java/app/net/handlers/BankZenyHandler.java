package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 09a8: the bank's answer with the zeny now in the bank and held
public class BankZenyHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x09a8;
        final int bank = packet.getInt();
        final int zeny = packet.getInt();
        if (ignore) return;
        App.session.player.info.zeny = zeny;
        App.activity.ui.bank.zenyText.setText(zeny + " z");
        App.activity.ui.bank.footerText.setText("In the bank: " + bank + " z");
        App.activity.ui.statusDialog.setZeny(zeny);
    }
}
