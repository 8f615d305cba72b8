/*
 * Resets the map state, then runs the loading task on a new thread and waits for it, steps the
 * progress bar, and then on the UI thread marks the map loaded, adds the player's object, opens
 * the game screen, logs the map name and tells the server the map is loaded. The wire fields are
 * read before the ignore check, so they are consumed either way.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 0091: the selected character entered a map; load it, then show the game screen
public class MapEnteredHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x0091;
        byte[] mapName = new byte[16];
        packet.get(mapName);
        // The two shorts after the name are read and discarded.
        packet.getShort();
        packet.getShort();
        if (ignore) return;
        final String name = PacketUtil.getNpcName(mapName, Charsets.DEFAULT);
        App.map.name = name;
        App.map.loaded = false;
        App.map.objects.clear();
        // Copies the id and name from the selected character, so the object added later is keyed
        // by the right id.
        App.session.player.id = App.session.player.info.id;
        App.session.player.name = App.session.player.info.name;
        App.session.player.state = ActorState.STANDING;
        // A one-element array gives the loading task a flag it can set and this thread can poll.
        final boolean[] finished = { false };
        new Thread(new Runnable() {
            public void run() {
                new LoadingTask(App.activity.progress, finished).run();
                try {
                    while (!finished[0]) Thread.sleep(20);
                    // Five steps from 20 to 100, 50 ms apart, so about 250 ms in all.
                    for (int progress = 20; progress <= 100; progress += 20) {
                        final int value = progress;
                        App.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                App.activity.ui.progressBar.setProgress(value);
                            }
                        });
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread before the map is marked loaded or the game
                    // screen opens.
                    return;
                }
                App.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        App.map.loaded = true;
                        App.map.objects.put(App.session.player.id, new MercenaryPanel(App.session.player));
                        App.activity.ui.openGame();
                        String shown = App.text.data.mapNames.nameTable.get(name);
                        // Falls back to the raw map name when the name table has no entry for it.
                        App.activity.ui.messages.addMessage("You entered " + (shown != null ? shown : name), 0xffffff);
                        // Sent last, after the screen is open and the player's object is on the
                        // map.
                        App.connection.sendPacket(new MapLoadedPacket());
                    }
                });
            }
        }).start();
    }
}
