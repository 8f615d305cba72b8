/*
 * Handles an actor appearing or vanishing. It reads the opcode and id, builds an Actor with name
 * and guild for 0x0078, then updates App.map.objects and clears the selection if it pointed at a
 * vanished actor.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 0078 (an actor appears) and 0080 (it vanishes)
public class ActorHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        // An absolute read at offset 0 takes the opcode without moving the position, which stays
        // past the header.
        opcode = packet.getShort(0);
        final int id = packet.getInt();
        Actor actor = new Actor();
        if (opcode == 0x0078) {
            byte[] name = new byte[24];
            packet.get(name);
            actor.id = id;
            // A zero first byte means no name, stored as null.
            actor.name = name[0] == 0 ? null : PacketUtil.getNpcName(name, Charsets.DEFAULT);
            actor.guildId = packet.getInt();
            actor.state = ActorState.STANDING;
        }
        if (ignore) return;
        if (opcode == 0x0080) {
            App.map.objects.remove(id);
            if (App.selectionState.target != null && App.selectionState.target.entity.id == id) {
                App.selectionState.target = null;
            }
        } else if (id != App.session.player.id) {
            App.map.objects.put(id, new MercenaryPanel(actor));
        }
    }
}
