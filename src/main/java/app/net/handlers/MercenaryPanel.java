package app.net.handlers;

/**
 * An actor's object on the map. The map renderer is outside this client: the object keeps what
 * would be drawn (bubble text, attack, last hit, vitals) for the screen that draws it.
 */
public class MercenaryPanel {
    public Actor actor;
    public MercenaryPanel attackTarget;
    public TimedAttack attack;
    public String bubble;
    public int bubbleColor;
    public long bubbleUntil;
    public long stateTime;
    public CharacterInfo.VitalStats vitals;
    public int hp, maxHp;

    public MercenaryPanel(Actor actor) {
        this.actor = actor;
    }

    public void showBubble(String text, int color, int duration) {
        bubble = text;
        bubbleColor = color;
        bubbleUntil = System.currentTimeMillis() + duration;
    }

    public void update(UpdateFlag flag, long time) {
        if (flag == UpdateFlag.STATE) stateTime = time;
    }

    /**
     * The wait before the hits of an action start; none when the action has no motion.
     */
    public int getDelay(int delay, boolean motion) {
        return motion ? delay : 0;
    }

    public void startAttack(TimedAttack attack) {
        this.attack = attack;
        attackTarget = attack.target;
    }

    public void updateVitals(CharacterInfo.VitalStats vitals) {
        this.vitals = vitals;
    }

    public void refreshVitals(CharacterInfo.VitalStats vitals) {
        hp = vitals.hp;
        maxHp = vitals.maxHp;
    }
}
