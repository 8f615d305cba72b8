/*
 * Builds packet 00e3, which has only its opcode and no body.
 */
package app.net.handlers;

public class RoomExitRequest extends Packet {
    public RoomExitRequest() {
        super(0x00e3);
    }
}
