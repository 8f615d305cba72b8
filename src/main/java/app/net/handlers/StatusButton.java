/*
 * The six base stats, in the order the status packet lists them.
 */
package app.net.handlers;

public enum StatusButton { STR, AGI, VIT, INT, DEX, LUK }
