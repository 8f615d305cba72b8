package app.net.handlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.net.util.Charsets;
import app.net.util.PacketUtil;

/**
 * An outgoing packet: the opcode, then the body the subclass writes; a variable-length packet gets
 * its total length after the opcode.
 */
public class Packet {
    public final int opcode;
    public final ByteBuffer body = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);

    public Packet(int opcode) {
        this.opcode = opcode;
    }

    public void putString(String text, int size) {
        body.put(PacketUtil.encodeFixed(text, Charsets.DEFAULT, size));
    }

    public byte[] toBytes() {
        boolean variable = ProtocolIds.lengthOf(opcode) < 0;
        int header = variable ? 4 : 2;
        ByteBuffer out = ByteBuffer.allocate(header + body.position()).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) opcode);
        if (variable) out.putShort((short) (header + body.position()));
        out.put(body.array(), 0, body.position());
        return out.array();
    }
}
