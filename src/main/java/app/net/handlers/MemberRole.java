/*
 * Roles of party members: leader or member.
 */
package app.net.handlers;

public enum MemberRole { LEADER, MEMBER }
