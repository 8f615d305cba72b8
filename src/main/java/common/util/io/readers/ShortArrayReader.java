package common.util.io.readers;

import java.nio.ByteBuffer;

public class ShortArrayReader {
    /**
     * Reads the shorts left between the buffer's position and the packet's end.
     */
    public static short[] read(ByteBuffer packet, int length) {
        short[] values = new short[(length - packet.position()) / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = packet.getShort();
        }
        return values;
    }
}
