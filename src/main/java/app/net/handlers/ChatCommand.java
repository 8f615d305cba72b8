/*
 * Request 0x008c: "name : text" encoded in the default charset and ended by a zero byte.
 */
package app.net.handlers;

import app.net.util.Charsets;

public class ChatCommand extends Packet {
    public ChatCommand(String name, String text) {
        super(0x008c);
        body.put((name + " : " + text).getBytes(Charsets.DEFAULT)).put((byte) 0);
    }
}
