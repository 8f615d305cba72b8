/*
 * Holds the world and appearance state, resolves actor ids, and runs background work on a single
 * thread.
 */
package app.net.handlers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Game extends BitmapLoader {
    public World world = new World();
    public Appearance appearance = new Appearance();
    /**
     * A single-thread executor runs the tasks one at a time, in the order they were submitted.
     */
    public ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * Checks the own player first, then the map objects; returns null when neither has the id.
     */
    public Actor getActor(int id) {
        if (App.session != null && App.session.player.id == id) return App.session.player;
        MercenaryPanel object = App.map.getObject(id);
        return object == null ? null : object.actor;
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }
}
