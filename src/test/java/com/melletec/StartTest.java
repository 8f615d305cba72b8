/*
 * Launches MelleTecActivity and checks that the start panel shows the version "v1.0".
 */
package com.melletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melletec.activities.MelleTecActivity;
import com.ragnahubro.zph.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsStartPanelWithVersion() throws Exception {
        MelleTecActivity activity = Robolectric.buildActivity(MelleTecActivity.class).setup().get();
        // Polls up to 100 rounds, sleeping 20 ms and draining the main looper each time, until the
        // version view exists. This way a panel shown after posted work is still found.
        for (int i = 0; i < 100 && activity.findViewById(R.id.version) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView version = (TextView) activity.findViewById(R.id.version);
        assertEquals("v1.0", version.getText().toString());
    }
}
