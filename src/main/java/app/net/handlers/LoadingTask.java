/*
 * Loads the background bitmap on the calling thread, then switches the activity to the loading
 * screen on the UI thread. That screen shows the image, a random tip and a progress bar scaled to
 * 100, and it sets a shared done flag at the end.
 */
package app.net.handlers;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.exceptions.BitmapLoadException;

public class LoadingTask implements Runnable {

    public final boolean[] finished;

    public LoadingTask(LoadingContext ctx, boolean[] finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        Bitmap temp;
        try {
            temp = App.game.loadBackground();
        } catch (BitmapLoadException e) {
            temp = null;
        }
        final Bitmap background = temp;
        App.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                App.activity.ui.prepareLoadingView();
                App.activity.setContentView(R.layout.loading);
                App.activity.ui.progressBar = (ProgressBar) App.activity.findViewById(R.id.loading_bar);
                App.activity.ui.progressBar.setMax(100);
                ImageView portrait = (ImageView) App.activity.findViewById(R.id.loading_image);

                TextView tipText = (TextView) App.activity.findViewById(R.id.label_text);
                String[] split = App.activity.getString(R.string.loading_tips).split("\r?\n");
                // Math.random() is below 1, so with three tips this yields 0, 1 or 2 and stays
                // inside the array.
                int index = (int) (Math.random() * split.length);
                tipText.setText(split[index]);

                portrait.setImageBitmap(background);
                // This is set last, after every view is in place, so a caller polling the array
                // sees true only once the screen is ready.
                finished[0] = true;
            }
        });
    }
}
