/*
 * Mutable record of one character: identity, info, friends, items in insertion order, party,
 * guild, flags and statuses. Handlers such as ActorHandler fill it field by field.
 */
package app.net.handlers;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A character on the map; App.session.player is the own one.
 */
public class Actor {
    public int id;
    public String name;
    public CharacterInfo info;
    public FriendInfo[] friends = new FriendInfo[0];
    public LinkedHashMap<Integer, ItemInfo> items = new LinkedHashMap<Integer, ItemInfo>();
    public PartyData party;
    public int guildId;
    public int flags;
    public int tradeLevel;
    public boolean useSecondarySkill;
    public boolean locked;
    public boolean busy;
    public boolean admin;
    public boolean attacking;
    public HashMap<StatusType, Integer> statuses = new HashMap<StatusType, Integer>();
    /**
     * Stays NONE until a handler sets it; ActorHandler sets STANDING for an actor that appears.
     */
    public ActorState state = ActorState.NONE;
    public ActionState actionState;

    public class ActionState {
        public long startTime;
    }

    public Actor actor() {
        return this;
    }

    public Actor targetActor() {
        return this;
    }

    /**
     * Any level above zero allows trading; zero or a negative level refuses it.
     */
    public boolean canTrade() {
        return tradeLevel > 0;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
    }
}
