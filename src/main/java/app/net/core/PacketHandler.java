package app.net.core;

import java.nio.ByteBuffer;

public abstract class PacketHandler {
    public int opcode;

    /**
     * packet is positioned after the header; length is the packet's whole length.
     */
    public abstract void handle(ByteBuffer packet, int length, boolean ignore, int buildNum);
}
