/*
 * Builds packet 0x01e8: a 24-byte name, then race, gender and hair as one-byte ordinals, so the
 * order of each enum's constants sets the wire values.
 */
package app.net.handlers;

public class CreateCharRequest extends Packet {
    public CreateCharRequest(String name, RaceType race, GenderType gender, HairType hair) {
        super(0x01e8);
        putString(name, 24);
        body.put((byte) race.ordinal()).put((byte) gender.ordinal()).put((byte) hair.ordinal());
    }
}
