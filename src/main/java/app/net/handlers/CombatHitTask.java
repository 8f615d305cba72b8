/*
 * Runnable for one hit of a combat effect. It holds every detail of the hit. run shows the damage
 * bubble on the target and, on the first hit only, points the target's attackTarget at the source.
 */
package app.net.handlers;

import app.net.core.EffectTable;

/**
 * One hit of a combat effect: the target shows the damage; the first hit also turns the target
 * toward the source.
 */
public class CombatHitTask implements Runnable {
    public final CombatEffectHandler handler;
    public final int damage;
    public final int hits;
    public final MercenaryPanel target;
    public final ActorType type;
    public final int a, b;
    public final EffectTable.EffectEntry effect;
    public final boolean firstHit;
    public final MercenaryPanel source;
    public final Actor sourceActor;

    public CombatHitTask(CombatEffectHandler handler, int damage, int hits, MercenaryPanel target, ActorType type, int a, int b, EffectTable.EffectEntry effect, boolean firstHit, MercenaryPanel source, Actor sourceActor) {
        this.handler = handler;
        this.damage = damage;
        this.hits = hits;
        this.target = target;
        this.type = type;
        this.a = a;
        this.b = b;
        this.effect = effect;
        this.firstHit = firstHit;
        this.source = source;
        this.sourceActor = sourceActor;
    }

    @Override
    public void run() {
        // Critical hits append "!", so 120 becomes "120!"; the bubble is yellow, 0xffff00, with
        // 1000 as its last argument.
        target.showBubble(type == ActorType.CRITICAL ? damage + "!" : String.valueOf(damage), 0xffff00, 1000);
        // Later hits, or a null source, leave attackTarget unchanged.
        if (firstHit && source != null) target.attackTarget = source;
    }
}
