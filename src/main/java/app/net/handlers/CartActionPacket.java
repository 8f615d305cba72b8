package app.net.handlers;

/**
 * A storage item moved: SELL takes it out (00f5), BUY adds copies for an admin (0126), REMOVE
 * drops it (0127); a negative amount means the whole stack.
 */
public class CartActionPacket extends Packet {
    public CartActionPacket(CartItem.CartAction action, int index, int amount) {
        super(action == CartItem.CartAction.SELL ? 0x00f5 : action == CartItem.CartAction.BUY ? 0x0126 : 0x0127);
        body.putShort((short) (index + 1)).putInt(amount);
    }
}
