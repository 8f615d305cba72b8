/*
 * Builds packet 00ed, which has only its opcode.
 */
package app.net.handlers;

public class TradeCancelPacket extends Packet {
    public TradeCancelPacket() {
        super(0x00ed);
    }
}
