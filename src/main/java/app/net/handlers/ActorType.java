package app.net.handlers;

/**
 * Hit kinds; CombatHitTask marks CRITICAL damage with an exclamation mark.
 */
public enum ActorType { NORMAL, PICKUP, SIT, STAND, ENDURE, SPLASH, SKILL, REPEAT, MULTI_HIT, CRITICAL, LUCKY }
