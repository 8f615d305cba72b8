/*
 * States of an actor; a new Actor starts at NONE.
 */
package app.net.handlers;

public enum ActorState { NONE, STANDING, WALKING, ATTACKING, CASTING, DEAD }
