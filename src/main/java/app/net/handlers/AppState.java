/*
 * Subclass of App that adds no members; its statics are App's own.
 */
package app.net.handlers;

public class AppState extends App {
}
