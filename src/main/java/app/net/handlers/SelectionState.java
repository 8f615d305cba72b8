package app.net.handlers;

import java.util.ArrayList;

/**
 * The actor selected on the map; a tap on the map picks the next actor in view.
 */
public class SelectionState {
    public Target target;

    public void selectNext() {
        ArrayList<Integer> ids = new ArrayList<Integer>(App.map.objects.keySet());
        if (ids.isEmpty()) {
            target = null;
            return;
        }
        int next = target == null ? 0 : (ids.indexOf(target.entity.id) + 1) % ids.size();
        target = new Target(App.map.objects.get(ids.get(next)).actor);
    }
}
