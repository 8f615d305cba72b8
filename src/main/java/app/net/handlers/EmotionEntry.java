/*
 * Pairs an emotion with the list row views that show it; the views stay null until a screen fills
 * them in.
 */
package app.net.handlers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EmotionEntry {
    public Emotion emotion;
    public RelativeLayout layout;
    public TextView nameView;
    public ImageView iconView;

    public EmotionEntry(Emotion emotion) {
        this.emotion = emotion;
    }
}
