/*
 * A single no-argument, no-result callback for its holder to run.
 */
package app.net.core;

public interface UpdateListener {
    void run();
}
