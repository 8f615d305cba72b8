/*
 * Builds packet 00eb, which has only its opcode.
 */
package app.net.handlers;

public class TradeReadyPacket extends Packet {
    public TradeReadyPacket() {
        super(0x00eb);
    }
}
