/*
 * A callback that receives a chosen CartItem.
 */
package app.net.handlers;

public interface SelectionListener {
    void onSelected(CartItem item);
}
