package app.net.handlers;

/**
 * Draws layers over each other, each centred on the base layer's centre.
 */
public class Compositor {
    public Layer base;
    public Layer[] layers;

    public Compositor(Layer base, Layer[] layers) {
        this.base = base;
        this.layers = layers;
    }

    /**
     * palettes[i] recolours layers[i] (null keeps its colours); bits below 32 drop the alpha; the
     * layers' bottom stands offsetY above the image's bottom, their centre at centerX.
     */
    public int[] composite(int[][] palettes, int bits, int offsetY, int width, int height, int centerX) {
        int[] out = new int[width * height];
        for (int l = 0; l < layers.length; l++) {
            Layer layer = layers[l];
            if (layer == null) continue;
            int left = centerX - base.width / 2 + (base.width - layer.width) / 2;
            int top = height - offsetY - base.height;
            for (int y = 0; y < layer.height; y++) {
                for (int x = 0; x < layer.width; x++) {
                    int pixel = layer.pixels[y * layer.width + x];
                    int ox = left + x, oy = top + y;
                    if ((pixel >>> 24) == 0 || ox < 0 || oy < 0 || ox >= width || oy >= height) continue;
                    if (palettes[l] != null) pixel = palettes[l][(pixel >> 16) & 0xff] | (pixel & 0xff000000);
                    out[oy * width + ox] = bits < 32 ? pixel | 0xff000000 : pixel;
                }
            }
        }
        return out;
    }
}
