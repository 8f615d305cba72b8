package app.net.handlers;

public class CreateCharRequest extends Packet {
    public CreateCharRequest(String name, GenderType gender, HairType hair) {
        super(0x01e8);
        putString(name, 24);
        body.put((byte) gender.ordinal()).put((byte) hair.ordinal());
    }
}
