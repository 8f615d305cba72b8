/*
 * Decodes images from the data files opened through App.text. loadBitmap is the single reader. The
 * other methods build a path and either pass its exception on or turn a failure into null.
 */
package app.net.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

import app.net.exceptions.BitmapLoadException;

/**
 * Loads the game's images from its data files.
 */
public class BitmapLoader {
    public static class LayerSet {
        public int[] palette;
    }

    public Bitmap loadBitmap(String path) throws BitmapLoadException {
        InputStream in = App.text.open(path);
        // A missing stream and undecodable data both end in the same exception, which names the
        // path.
        Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        if (bitmap == null) throw new BitmapLoadException("Cannot load " + path);
        return bitmap;
    }

    public Bitmap loadBackground() throws BitmapLoadException {
        return loadBitmap("data\\texture\\loading.png");
    }

    public Bitmap[] loadPortraits() throws BitmapLoadException {
        // Both portraits must load; if either one fails, the whole call throws.
        return new Bitmap[] { loadBitmap("data\\texture\\portrait_0.png"), loadBitmap("data\\texture\\portrait_1.png") };
    }

    /**
     * Only avatarId picks the file, e.g. avatarId 3 gives data\portrait\3.png; a failure returns
     * null.
     */
    public Bitmap loadPortrait(CharacterInfo character, int avatarId) {
        try {
            return loadBitmap("data\\portrait\\" + avatarId + ".png");
        } catch (BitmapLoadException e) {
            return null;
        }
    }

    public boolean isEmotionExist(int id) {
        return App.text.exists(App.text.sprites.emotion + id + ".png");
    }

    public Bitmap loadEmotion(String folder, int id, Dimension size) {
        try {
            // Scaled with filtering to exactly size.width by size.height, whatever the source's
            // aspect ratio.
            return Bitmap.createScaledBitmap(loadBitmap(folder + id + ".png"), size.width, size.height, true);
        } catch (BitmapLoadException e) {
            return null;
        }
    }

    /**
     * The item's own icon, or the default one.
     */
    public void loadIcon(ImageView view, ItemInfo item, boolean fallback) {
        try {
            String path = "data\\item\\" + item.itemId + ".png";
            // Example with itemId 501: if 501.png exists, it is used. If it is missing and
            // fallback is set, default.png is used. If it is missing without fallback, 501.png is
            // tried anyway, fails and the view is cleared.
            view.setImageBitmap(loadBitmap(App.text.exists(path) || !fallback ? path : "data\\item\\default.png"));
        } catch (BitmapLoadException e) {
            view.setImageBitmap(null);
        }
    }

    public Layer loadLayer(String path) {
        try {
            return new Layer(loadBitmap(path));
        } catch (BitmapLoadException e) {
            return null;
        }
    }

    public Layer getBodyLayer(int sex, byte bodyType, boolean cached) {
        return loadLayer("data\\sprite\\body_" + sex + "_" + bodyType + ".png");
    }

    public Layer getHairLayer(Sex sex, int style, byte bodyType, boolean cached) {
        return loadLayer("data\\sprite\\hair_" + sex.id + "_" + style + ".png");
    }

    /**
     * The hair colour's palette: a 16x16 image of 256 colours.
     */
    public LayerSet getOutfitLayers(Sex sex, boolean mounted, int style, int color, BodyType bodyType, boolean hair, boolean cached) {
        Layer palette = loadLayer("data\\palette\\hair_" + color + ".png");
        if (palette == null) return null;
        LayerSet set = new LayerSet();
        set.palette = palette.pixels;
        return set;
    }
}
