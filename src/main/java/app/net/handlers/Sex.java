/*
 * Ids 0 and 1 name each variant's hair sprite files in Appearance.
 */
package app.net.handlers;

public enum Sex {
    VARIANT_A(0), VARIANT_B(1);

    public final int id;

    Sex(int id) {
        this.id = id;
    }
}
