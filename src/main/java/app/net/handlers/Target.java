/*
 * Wraps the actor a selection points at.
 */
package app.net.handlers;

public class Target {
    public Actor entity;

    public Target(Actor entity) {
        this.entity = entity;
    }
}
