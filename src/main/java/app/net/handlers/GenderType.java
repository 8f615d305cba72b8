/*
 * The two genders; CreateCharRequest sends the ordinal, so the order of the constants matters.
 */
package app.net.handlers;

public enum GenderType { GENDER_A, GENDER_B }
