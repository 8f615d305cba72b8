/*
 * A party's name and its members, each with ids, name, level and role.
 */
package app.net.handlers;

public class PartyData {
    public String name;
    /**
     * Starts as an empty array, so callers can loop over it before any party data arrives.
     */
    public PartyMemberInfo[] members = new PartyMemberInfo[0];

    public static class PartyMemberInfo {
        public int accountId;
        public int characterId;
        public String name;
        public int level;
        public MemberRole role;
        public boolean showRole;
    }
}
