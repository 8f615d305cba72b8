/*
 * Declares the two race values, RACE_A and RACE_B.
 */
package app.net.handlers;

public enum RaceType { RACE_A, RACE_B }
