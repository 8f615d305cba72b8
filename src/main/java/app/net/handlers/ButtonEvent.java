/*
 * Request 0x00bb: a short of 13 plus the button's ordinal (ordinal 2 sends 15), then byte 1.
 */
package app.net.handlers;

public class ButtonEvent extends Packet {
    public ButtonEvent(StatusButton button) {
        super(0x00bb);
        body.putShort((short) (13 + button.ordinal())).put((byte) 1);
    }
}
