/*
 * Resolves data paths to input streams, and load builds the text tables held in data while showing
 * progress for the first four. open returns null instead of throwing when no stream can be opened.
 */
package app.net.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.net.core.EffectTable;

/**
 * Opens the game's data files from the downloaded data folder when it holds them, else from the
 * data shipped in the app's assets. Paths use backslashes as the data names them.
 */
public class ResourceSource {
    public TextData data = new TextData();
    public Sprites sprites = new Sprites();

    public static class Sprites {
        public String emotion = "data\\emotion\\";
    }

    public InputStream open(String path) {
        // Backslash paths become slash paths for both the file lookup and the asset lookup.
        String name = path.replace('\\', '/');
        try {
            File file = new File(Session.dataPath, name);
            // The File is built before the null check; with dataPath null, the check fails and the
            // assets are used.
            if (Session.dataPath != null && file.isFile()) {
                return new FileInputStream(file);
            }
            return App.activity.getAssets().open(name);
        } catch (IOException e) {
            // A missing asset or any other IO failure gives null rather than an exception.
            return null;
        }
    }

    /**
     * Tests for a file by opening and closing it; a failed close still counts as present.
     */
    public boolean exists(String path) {
        InputStream in = open(path);
        if (in == null) return false;
        try {
            in.close();
        } catch (IOException e) {
        }
        return true;
    }

    public void load() {
        App.activity.progress.showProgress("Reading msgstringtable...");
        data.strings = new StringTable(this, "data\\msgstringtable.txt", 2);
        App.activity.progress.showProgress("Reading skillnametable...");
        data.skills = new StringTable(this, "data\\skillnametable.txt", 2);
        App.activity.progress.showProgress("Reading itemnametable...");
        data.items = new ItemTable(this);
        App.activity.progress.showProgress("Reading jobnametable...");
        data.jobs = new StringTable(this, "data\\jobnametable.txt", 2);
        data.mapNames = new MapNameTable(this);
        data.metalItems = new MetalProcessItemTable(this);
        EffectTable.load(this);
        // Body variants are marked available only if this one sprite can be opened.
        App.game.appearance.variants.available = exists("data\\sprite\\body_1_0.png");
    }
}
