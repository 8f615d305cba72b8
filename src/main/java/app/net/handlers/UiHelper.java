/*
 * A layout helper that works on views in the activity's current content.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;

public class UiHelper {
    /**
     * Lets the panel fill the window.
     */
    public static void applyLayout(int id) {
        // The id must be present in the current content, or view is null.
        View view = App.activity.findViewById(id);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }
}
