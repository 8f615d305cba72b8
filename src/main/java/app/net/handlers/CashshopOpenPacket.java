/*
 * Request 0x0844 with an empty body.
 */
package app.net.handlers;

public class CashshopOpenPacket extends Packet {
    public CashshopOpenPacket() {
        super(0x0844);
    }
}
