/*
 * Decodes a combat-effect packet and turns it into visible effects on the map. Every field is read
 * before the ignore check, so the buffer advances the same way whether or not the packet is acted
 * on. When the source actor is known, it resets that actor's attack state, may show a bubble with
 * the skill name, starts the effect's attack animation on the UI thread and plays the effect's
 * sound. When there is damage per hit and the target object is on a loaded map, it posts numHits
 * delayed hit tasks to the activity's handler, offset by a start delay taken from the source
 * object.
 */
package app.net.handlers;

import android.os.Handler;

import com.melletec.activities.ActivityTask;
import com.melletec.activities.MelleTecActivity;

import java.nio.ByteBuffer;

import app.net.core.EffectTable;
import app.net.core.PacketHandler;

// handler 01de
public class CombatEffectHandler extends PacketHandler
{

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x01de;

        final short effectType = packet.getShort();
        final int actorSrcID = packet.getInt();
        final int targetObjectID = packet.getInt();
        final int variableNone = packet.getInt();
        final int delay = packet.getInt();
        final int variableNone2 = packet.getInt();
        final int effectPerHit = packet.getInt();
        // This short is read and discarded so that numHits and the type byte are read from the
        // right positions.
        packet.getShort();
        final short numHits = packet.getShort();
        final byte objectTypeVal = packet.get();
        // A type byte outside the ActorType range becomes null, and a null type skips all effect
        // handling at the check below.
        final ActorType objectType = objectTypeVal >= 0 && objectTypeVal < ActorType.values().length ? ActorType.values()[objectTypeVal] : null;

        if (ignore) return;
        final Actor actorSrc = AppState.game.getActor(actorSrcID);

        // effectType must be in 0..12999, but the table entry below can still be null when the
        // type is past the table's length; then no attack or sound is started, though hits are
        // still scheduled with a null effect.
        if (objectType != null && effectType >= 0 && effectType < 13000)
        {
            final EffectTable.EffectEntry effect = effectType < EffectTable.entries.length ? EffectTable.entries[effectType] : null;
            final MercenaryPanel objectDest = AppState.map.getObject(targetObjectID);
            MercenaryPanel objectSrc = null;

            int startDelay = 0;

            if (actorSrc != null)
            {
                actorSrc.setAttacking(false);
                // A fresh ActionState is stamped with the current time, and that same timestamp is
                // passed to update on the source object.
                actorSrc.actionState = actorSrc.new ActionState();
                actorSrc.actionState.startTime = System.currentTimeMillis();

                objectSrc = AppState.map.getObject(actorSrcID);
                if (objectSrc != null)
                {
                    if (objectSrc.actor.state != ActorState.NONE)
                    {
                        // The bubble only appears while the source actor's state is not NONE; 5000
                        // is passed as its last argument.
                        objectSrc.showBubble(AppState.text.data.skills.getName(effectType) + " !!", -1, 5000);
                    }

                    objectSrc.attackTarget = null;
                    objectSrc.update(UpdateFlag.STATE, actorSrc.actionState.startTime);

                    if (delay > 0)
                    {
                        // startDelay stays 0 when there is no source object or when delay is 0 or
                        // less, so the first hit is posted with no delay.
                        startDelay = objectSrc.getDelay(delay, true);
                    }

                    if (effect != null)
                    {
                        if (effect.attack != null)
                        {
                            // objectSrc is reassigned earlier, so the anonymous Runnable needs
                            // this final copy; startAttack runs on the UI thread instead of the
                            // packet thread.
                            final MercenaryPanel finalObjectSrc = objectSrc;
                            AppState.activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    finalObjectSrc.startAttack(new TimedAttack(finalObjectSrc, objectDest, effect.attack));
                                }
                            });
                        }

                        final String effectSound = effect.sound;

                        if (effectSound != null)
                        {
                            AppState.sound.play(effectSound, 1.0F);
                        }
                    }
                }
            }

            if (effectPerHit > 0 && objectDest != null && AppState.map.isLoaded())
            {
                // Type 56 spaces hits 280 ms apart; others use 200 ms. Example: 3 hits with
                // startDelay 100 fire at 100, 300 and 500 ms.
                int delayBetweenHits = effectType == 56 ? 280 : 200;
                for (int hit = 0; hit < numHits; hit++)
                {
                    // Only hit 0 is flagged as the first hit; every task carries the full numHits,
                    // and a numHits of 0 or less schedules nothing.
                    boolean isFirstHit = hit == 0;
                    final MelleTecActivity activity = AppState.activity;
                    final CombatHitTask hitTask = new CombatHitTask(this, effectPerHit, numHits, objectDest, objectType, variableNone, variableNone2, effect, isFirstHit, objectSrc, actorSrc);
                    final long hitDelay = hit * delayBetweenHits + startDelay;

                    // each hit is scheduled on the activity's handler, spaced apart
                    final Handler handler = activity.handler;
                    // If the activity has no handler, that hit is never posted.
                    if (handler != null)
                    {
                        handler.postDelayed(new ActivityTask(activity, hitTask), hitDelay);
                    }
                }
            }
        }
    }

}
