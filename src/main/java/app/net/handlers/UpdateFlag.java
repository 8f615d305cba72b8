package app.net.handlers;

public enum UpdateFlag {
    STATE(4);

    /**
     * Bytes per pixel of the client's drawing surface.
     */
    public final int bytes;
    public static UpdateFlag current = STATE;

    UpdateFlag(int bytes) {
        this.bytes = bytes;
    }
}
