/*
 * Builds packet 0x00bf with the emotion's ordinal as a single byte.
 */
package app.net.handlers;

public class EmotionSendRequest extends Packet {
    public EmotionSendRequest(Emotion emotion) {
        super(0x00bf);
        body.put((byte) emotion.ordinal());
    }
}
