package app.net.core.npc;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

/**
 * Reads an id and a 24-byte name, then runs the update.
 */
public abstract class NpcShopBase extends PacketHandler {
    public int id;
    public byte[] nameData = new byte[24];

    public abstract void run();

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x0095;
        id = packet.getInt();
        packet.get(nameData);
        if (ignore) return;
        run();
    }
}
