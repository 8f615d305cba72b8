/*
 * Starts the client in two phases. onCreate runs on the UI thread: it fills App's globals from
 * private preferences and the bundled client.properties, seeds default shortcuts, and creates the
 * handler, the loading context and MainScreen. It then hands off to loadData on a new thread.
 * loadData can wait for the user's download choice, fetch the data archive, and load the text
 * tables. It then posts back to the UI thread to hide the progress message, set up the start
 * panel, and optionally log in. openMain is called later, through MainScreen.setLoginShown(true),
 * to show the login layout.
 */
package com.melletec.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melletec.runnable.DownloadFiles;
import com.ragnahubro.zph.R;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import app.net.client.ClientState;
import app.net.handlers.App;
import app.net.handlers.Game;
import app.net.handlers.LoadingContext;
import app.net.handlers.LoginScreen;
import app.net.handlers.Prefs;
import app.net.handlers.ResourceSource;
import app.net.handlers.SavedLogin;
import app.net.handlers.Session;
import app.net.handlers.Settings;
import app.net.util.FileUtils;

public class MelleTecActivity extends Activity {
    public Handler handler;
    public MainScreen ui;
    public LoadingContext progress;
    public String latestApkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activity = this;
        App.prefs = new Prefs(getSharedPreferences("client", MODE_PRIVATE));
        Properties settings = new Properties();
        // Without the asset, startup stops with an IllegalStateException, since every setting
        // below is read from it.
        try {
            settings.load(getAssets().open("client.properties"));
        } catch (IOException e) {
            throw new IllegalStateException("client.properties missing", e);
        }
        App.userInfo = new ClientState(settings);
        App.settings = new Settings(settings);
        App.checkFiles = Boolean.parseBoolean(settings.getProperty("checkFiles"));
        App.notAvailable = Boolean.parseBoolean(settings.getProperty("notAvailable"));
        // null when the property is absent or empty; otherwise its value.
        latestApkUrl = settings.getProperty("latestApkUrl", "").length() > 0 ? settings.getProperty("latestApkUrl") : null;
        // Seeds defaults only when slot 0 is unset. The property is split on '|', so "a|b" stores
        // "a" in slot 0 and "b" in slot 1.
        if (App.prefs.getString("shortcuts", 0) == null) {
            String[] shortcuts = settings.getProperty("shortcuts").split("\\|");
            for (int i = 0; i < shortcuts.length; i++) App.prefs.put("shortcuts", i, shortcuts[i]);
        }
        Session.dataPath = new File(getFilesDir(), "data").getPath();
        App.game = new Game();
        App.text = new ResourceSource();
        handler = new Handler(Looper.getMainLooper());
        progress = new LoadingContext(this);
        ui = new MainScreen(this);
        // File checks, the download and text loading run off the UI thread; UI work comes back
        // through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                loadData();
            }
        }).start();
    }

    /**
     * Runs on a background thread: asks for the full client data when it is missing, then reads
     * the text tables and shows the start panel.
     */
    public void loadData() {
        if (App.checkFiles && !FileUtils.exists(new File(Session.dataPath))) {
            // One-element arrays let DownloadFiles, running on the UI thread, set flags this
            // thread reads. The loop polls every 50 ms until the skip flag is set, and an
            // interrupt returns without loading any text.
            final boolean[] skipDownloadFlags = { false };
            final boolean[] downloadFullFlags = { false };
            runOnUiThread(new DownloadFiles(App.game, skipDownloadFlags, downloadFullFlags));
            while (!skipDownloadFlags[0]) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // The archive is fetched only when full download was chosen. A failed download shows a
            // toast and startup continues to the text load.
            if (downloadFullFlags[0]) {
                progress.showProgress("Downloading client data...");
                try {
                    FileUtils.downloadArchive(App.userInfo.dataUrl, new File(Session.dataPath));
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MelleTecActivity.this, "Download failed, running in real time", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
        // Runs before the UI runnable below, so the start panel's setup comes after the tables are
        // loaded.
        App.text.load();
        runOnUiThread(new Runnable() {
            public void run() {
                progress.hide();
                ui.start.setupViews();
                if (!App.skipAutoLogin) {
                    ui.start.autoLogin();
                }
            }
        });
    }

    public void openMain() {
        setContentView(R.layout.login);
        new LoginScreen();
        SavedLogin saved = Session.savedLogin;
        // Logs in only with a saved login that has both username and password, and only if
        // App.autoConnect or the saved autoLogin flag is set.
        if ((App.autoConnect || saved != null && saved.autoLogin) && saved != null && saved.username != null && saved.password != null) {
            App.login(App.userInfo, Session.savedLogin.username, Session.savedLogin.password);
        }
    }

    public ViewGroup overlay() {
        return (ViewGroup) findViewById(android.R.id.content);
    }
}
