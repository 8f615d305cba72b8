/*
 * Two body variants; the character select pager's default look uses TYPE_A.
 */
package app.net.handlers;

public enum BodyType { TYPE_A, TYPE_B }
