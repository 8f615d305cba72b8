/*
 * Status values NONE and HIDE, with ordinals 0 and 1.
 */
package app.net.handlers;

public enum StatusType { NONE, HIDE }
