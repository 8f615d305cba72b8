/*
 * Builds packet 0113: the mode ordinal as a short, then the 4-byte id.
 */
package app.net.handlers;

public class UseSkillPacket extends Packet {
    public UseSkillPacket(int id, SkillMode mode) {
        super(0x0113);
        body.putShort((short) mode.ordinal()).putInt(id);
    }
}
