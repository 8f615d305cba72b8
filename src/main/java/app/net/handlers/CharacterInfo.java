/*
 * Plain data for one character as parsed from character list packets, with nested stat records;
 * every field is public and set by handlers.
 */
package app.net.handlers;

public class CharacterInfo {
    public int id;
    public int accountId;
    public int slot;
    public String name;
    public int jobId;
    public int baseLevel, jobLevel;
    /**
     * Filled from 32-bit ints in CharacterListHandler.readVitals and widened to long.
     */
    public long baseExp, baseExpMax, jobExp, jobExpMax;
    public int hp, hpMax, sp, spMax;
    public int weight, maxWeight;
    public int zeny;
    /**
     * sex and bodyType come from one signed byte each; the hair fields and avatarId come from
     * signed shorts.
     */
    public int hairStyle, hairColor, sex, bodyType, avatarId;
    /**
     * Passed as it is to the select view's updateCharacterTime.
     */
    public int deleteTime;
    public int statusPoints;
    /**
     * Read from single signed bytes, so they range from -128 to 127.
     */
    public int strBase, agiBase, vitBase, intBase, dexBase, lukBase;
    public int strBonus, agiBonus, vitBonus, intBonus, dexBonus, lukBonus;
    public int strCost, agiCost, vitCost, intCost, dexCost, lukCost;
    public int atkBase, atkBonus, hitMin, hitMax, defBase, defBonus, mdefBase, mdefBonus;
    public int flee, aspd, aspdBonus, crit, aspdDelay;
    public String guildName;
    public boolean partyLeader;
    public CharacterStats stats;

    public static class CharacterStats {
        public VitalStats vitals;
        public int str, agi, vit, int_, dex, luk;
        public int jobLevel, baseLevel, intimacy, loyalty;
        public long expireUnix;
    }

    public static class VitalStats {
        public int id;
        public String name;
        public int hp, maxHp, sp, maxSp, exp, fatigue;
    }

    public boolean isPartyLeader() {
        return partyLeader;
    }
}
