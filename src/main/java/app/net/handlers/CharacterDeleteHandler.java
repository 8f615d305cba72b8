/*
 * Handles replies about deletion: each carries an id and a result, and 0x0828 also carries a time.
 */
package app.net.handlers;

import android.widget.Toast;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;

// handler 0828 (delete time set), 082c (deletion cancelled), 082a (deleted)
public class CharacterDeleteHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = packet.getShort(0);
        final int id = packet.getInt();
        final int result = packet.getInt();
        final int time = opcode == 0x0828 ? packet.getInt() : 0;
        if (ignore) return;
        // Any result other than 1 only shows the code and leaves the list unchanged.
        if (result != 1) {
            Toast.makeText(App.activity, "Refused (" + result + ")", Toast.LENGTH_LONG).show();
        } else if (opcode == 0x082a) {
            App.activity.ui.loginView.removeCharacter(id);
        } else {
            // Both 0x0828 and 0x082c update the time; 0x082c passes 0.
            App.activity.ui.loginView.updateCharacterTime(id, time);
        }
    }
}
