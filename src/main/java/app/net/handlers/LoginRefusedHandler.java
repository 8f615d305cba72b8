/*
 * Hides the current dialog and reports a refusal and its code in a toast; a refused login also
 * closes the connection.
 */
package app.net.handlers;

import android.widget.Toast;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 006a (login refused) and 006e (character creation refused)
public class LoginRefusedHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = packet.getShort(0);
        // Read before the ignore check, so the byte is consumed either way.
        final byte code = packet.get();
        if (ignore) return;
        App.hideDialog();
        if (opcode == 0x006a) {
            App.connection.close();
            Toast.makeText(App.activity, "Login refused (" + code + ")", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(App.activity, "Character creation refused (" + code + ")", Toast.LENGTH_LONG).show();
        }
    }
}
