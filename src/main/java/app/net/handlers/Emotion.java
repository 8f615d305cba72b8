package app.net.handlers;

/**
 * Emotions; the ordinal is the wire id.
 */
public enum Emotion { SURPRISE, QUESTION, DELIGHT, LOVE, SWEAT, AHA, ANGRY, ANNOYED, MONEY, ELLIPSIS }
