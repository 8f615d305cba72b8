/*
 * Builds variable-length packet 07e4: count as an int, then each id as an int; count is written as
 * passed.
 */
package app.net.handlers;

public class SelectResultMessage extends Packet {
    public SelectResultMessage(int count, int[] ids) {
        super(0x07e4);
        body.putInt(count);
        for (int id : ids) {
            body.putInt(id);
        }
    }
}
