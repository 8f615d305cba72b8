package app.net.handlers;

import android.graphics.Bitmap;

/**
 * One image layer of a character: ARGB pixels whose red channel indexes a palette when one is
 * given.
 */
public class Layer {
    public int width;
    public int height;
    public int[] pixels;

    public Layer(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }
}
