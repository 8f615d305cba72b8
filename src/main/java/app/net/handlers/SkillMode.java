/*
 * Skill use modes; UseSkillPacket sends the ordinal, so NORMAL is 0 and ALTERNATE is 1.
 */
package app.net.handlers;

public enum SkillMode { NORMAL, ALTERNATE }
