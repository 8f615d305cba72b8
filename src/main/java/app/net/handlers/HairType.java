/*
 * Two constants, HAIR_A and HAIR_B, with ordinals 0 and 1.
 */
package app.net.handlers;

public enum HairType { HAIR_A, HAIR_B }
