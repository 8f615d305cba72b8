/*
 * Three constants with ordinals 0, 1 and 2 in declared order.
 */
package app.net.handlers;

public enum ItemSource { INVENTORY, STORAGE, TRADE }
