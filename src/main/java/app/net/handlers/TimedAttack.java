/*
 * Records an attack motion between two mercenary panels, stamped with the wall-clock time it was
 * created.
 */
package app.net.handlers;

public class TimedAttack {
    public MercenaryPanel source;
    public MercenaryPanel target;
    public String motion;
    public long startTime = System.currentTimeMillis();

    public TimedAttack(MercenaryPanel source, MercenaryPanel target, String motion) {
        this.source = source;
        this.target = target;
        this.motion = motion;
    }
}
