package app.net.handlers;

/**
 * The looks the data has art for.
 */
public class Appearance {
    public Variants variants = new Variants();

    public static class Variants {
        public boolean available;
    }

    /**
     * Styles start at 1 and end at the last one with a hair layer.
     */
    public int validStyle(Sex sex, int style) {
        if (style < 1) return 1;
        return App.text.exists("data\\sprite\\hair_" + sex.id + "_" + style + ".png") ? style : style - 1;
    }
}
