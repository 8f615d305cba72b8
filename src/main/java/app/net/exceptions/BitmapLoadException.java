/*
 * Checked exception whose message names an image that could not be loaded.
 */
package app.net.exceptions;

public class BitmapLoadException extends Exception {
    public BitmapLoadException(String message) {
        super(message);
    }
}
