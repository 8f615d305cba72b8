/*
 * Drives the real activity against a server on a configurable port, from the start panel through
 * login, the character list, the game screen, the actions panel and the stats page. At each step
 * it saves a PNG of every open window, drawn with native graphics on a fixed portrait screen. The
 * login, the password and the port can be set with launcher.login, launcher.password and
 * launcher.port. Each wait gives up after about 15 seconds and names the step it was waiting for.
 */
package com.melletec;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.melletec.activities.MelleTecActivity;
import com.melletec.view.LoginView;
import com.ragnahubro.zph.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.net.handlers.App;

/**
 * Shows the app against the stand-in server (start it first: java stubs/GameServer.java) and
 * writes a picture of each screen into -Dlauncher.out (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class Launcher {
    File out = new File(System.getProperty("launcher.out", "target/screens"));
    MelleTecActivity activity;

    void until(String what, BooleanSupplier done) throws Exception {
        // Returns right after the first idle that makes the condition true, with up to 750 rounds
        // of 20 ms.
        for (int i = 0; i < 750; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("no " + what + " (is the stand-in server running?)");
    }

    void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        // A condition that is always true makes this one sleep and one looper idle, so the click's
        // effects are posted.
        until("idle", () -> true);
    }

    /** Draws every window, dialogs placed by their gravity over a dimmed screen, into NAME.png. */
    void shot(String name) throws Exception {
        until("idle", () -> true);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, and every window is painted onto it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Windows are painted in the order the window manager lists them, so later ones cover
        // earlier ones.
        for (String root : windows.getViewRootNames()) {
            View view = windows.getRootView(root);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Dims what has been drawn so far, before the dialog that asks for it is drawn on
                // top.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Places the view's size inside the bitmap by its gravity; for example, a centred
            // 600×400 view on an 822×1782 bitmap lands at (111, 691).
            Gravity.apply(lp.gravity, view.getWidth(), view.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
            // Save and restore keep each window's translation from adding up.
            canvas.save();
            canvas.translate(at.left, at.top);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream file = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("wrote " + new File(out, name + ".png"));
    }

    @Test
    public void run() throws Exception {
        out.mkdirs();
        activity = Robolectric.buildActivity(MelleTecActivity.class).setup().get();
        // Uses -Dlauncher.port when it is set and otherwise keeps the current port.
        App.userInfo.port = Integer.getInteger("launcher.port", App.userInfo.port);
        until("start panel", () -> activity.findViewById(R.id.version) != null);
        shot("1-start");
        click(R.id.playButton);
        until("login form", () -> activity.findViewById(R.id.durian_loginInput) != null);
        ((TextView) activity.findViewById(R.id.durian_loginInput)).setText(System.getProperty("launcher.login", "tester"));
        ((TextView) activity.findViewById(R.id.durian_passwordInput)).setText(System.getProperty("launcher.password", "secret"));
        shot("2-login");
        click(R.id.durian_loginButton);
        until("character list", () -> activity.findViewById(R.id.layout_root) != null);
        shot("3-characters");
        LoginView.CharacterAdapter pager = (LoginView.CharacterAdapter) App.activity.ui.loginView.slotPager.getAdapter();
        pager.getSlotRows().get(0).restoreButton.performClick();
        // Also waits for the player's items, so the game shot shows a loaded inventory.
        until("game screen", () -> activity.findViewById(R.id.game_overlay) != null && !App.session.player.items.isEmpty());
        shot("4-game");
        // Clicks the overlay at least once and keeps clicking while the player itself is the
        // selected target.
        do click(R.id.game_overlay); while (App.selectionState.target.entity == App.session.player);
        click(R.id.actions_button);
        shot("5-actions");
        click(R.id.close_button);
        click(R.id.game_menu_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shot("6-stats");
    }
}
