/*
 * Test harness that builds the activity under Robolectric, pushes server bytes through
 * StreamConnection.dispatch and drains what the client queued on App.connection. Every buffer is
 * little-endian. Packets whose table length is negative get two length bytes, reserved by packet
 * and filled in by feed. characterList replaces the session and the connection, so it must come
 * before any reading of sent packets; enterGame builds on it to reach the game screen.
 */
package com.melletec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melletec.activities.MelleTecActivity;
import com.melletec.runnable.StreamConnection;
import com.ragnahubro.zph.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.net.handlers.App;
import app.net.handlers.ProtocolIds;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

/**
 * Drives the client as a user and a server would: packets from the server go through the
 * connection's own dispatch; what the client sends waits in the connection's queue.
 */
public class Client {
    public MelleTecActivity activity;

    public static Client start() {
        Client client = new Client();
        client.activity = Robolectric.buildActivity(MelleTecActivity.class).setup().get();
        // Waits for the version view so the first screen is up before a test acts on it.
        client.until(() -> client.activity.findViewById(R.id.version) != null);
        return client;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void until(BooleanSupplier done) {
        // Up to 250 rounds of a 20 ms real sleep and a looper idle, about 5 seconds; the real
        // sleep gives background threads time to run. The condition is checked once more before
        // failing.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * A packet from the server: the opcode, the length when the table says so, then the body.
     */
    public static ByteBuffer packet(int opcode) {
        // Any test packet must fit in 2048 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) opcode);
        // Variable-length opcodes reserve two bytes here for the length that feed writes later.
        if (ProtocolIds.lengthOf(opcode) < 0) buffer.putShort((short) 0);
        return buffer;
    }

    public static ByteBuffer name(ByteBuffer buffer, String name) {
        return buffer.put(PacketUtil.encodeFixed(name, Charsets.DEFAULT, 24));
    }

    public void feed(ByteBuffer buffer) {
        // Copies only the bytes written so far, up to position.
        byte[] bytes = new byte[buffer.position()];
        buffer.flip();
        buffer.get(bytes);
        // Reads the opcode little-endian from the first two bytes; for a variable-length one it
        // writes the total size, so a 300-byte packet gets 0x2C, 0x01.
        if (ProtocolIds.lengthOf(bytes[0] & 0xff | (bytes[1] & 0xff) << 8) < 0) {
            bytes[2] = (byte) bytes.length;
            bytes[3] = (byte) (bytes.length >> 8);
        }
        StreamConnection.dispatch(bytes);
        // Runs whatever dispatch posted to the main looper, so assertions see its effects.
        idle();
    }

    /**
     * Everything the client has sent since the last call, one buffer per packet after its header.
     */
    public ArrayList<ByteBuffer> sent() {
        ArrayList<ByteBuffer> packets = new ArrayList<ByteBuffer>();
        // Drains without waiting and returns an empty list when nothing is queued; each buffer
        // starts at the opcode.
        for (byte[] bytes; (bytes = App.connection.queue.poll()) != null; ) {
            packets.add(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
        }
        return packets;
    }

    public ByteBuffer sent(int opcode) {
        try {
            // Waits up to 2 seconds for each packet and drops every one that does not match, so
            // those are gone for later calls.
            for (byte[] bytes; (bytes = App.connection.queue.poll(2, TimeUnit.SECONDS)) != null; ) {
                ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                if ((buffer.getShort() & 0xffff) == opcode) {
                    // The buffer is returned positioned after the opcode and, for variable-length
                    // packets, after the length.
                    if (ProtocolIds.lengthOf(opcode) < 0) buffer.getShort();
                    return buffer;
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("not sent: " + Integer.toHexString(opcode));
    }

    /**
     * Appends one character record after the id and slot byte; the field order and widths must
     * match what the client parses, and the delete time comes last.
     */
    public static ByteBuffer character(ByteBuffer b, int id, int slot, String name, int deleteTime) {
        b.putInt(id).put((byte) slot);
        name(b, name);
        b.putShort((short) 1).putShort((short) 10).putShort((short) 5);
        b.putInt(250).putInt(1000).putInt(30).putInt(120);
        b.putInt(80).putInt(100).putInt(20).putInt(40);
        b.putInt(1500).putInt(1234).putInt(8000);
        b.put(new byte[] { 5, 5, 5, 5, 5, 5 });
        b.putShort((short) 1).putShort((short) 2).put((byte) 0).put((byte) 0).putShort((short) 0);
        return b.putInt(deleteTime);
    }

    /**
     * Logged in to a connection that is not opened: what the client sends stays queued.
     */
    public void characterList(int... ids) {
        // New session and connection on each call, so earlier characters and queued packets are
        // dropped.
        App.session = new app.net.handlers.Session();
        App.connection = new StreamConnection();
        ByteBuffer list = packet(0x006b);
        for (int i = 0; i < ids.length; i++) {
            // Each character's slot is its index in ids, and its name is "Hero" plus its id.
            character(list, ids[i], i, "Hero" + ids[i], 0);
        }
        feed(list);
        until(() -> activity.findViewById(R.id.layout_root) != null);
    }

    /**
     * From the character list into the game screen of the first character.
     */
    public void enterGame() {
        characterList(150001);
        com.melletec.view.LoginView.CharacterSlotRow row = ((com.melletec.view.LoginView.CharacterAdapter) App.activity.ui.loginView.slotPager.getAdapter()).getSlotRows().get(0);
        row.restoreButton.performClick();
        // Waits for 0x0066 and discards anything queued before it.
        sent(0x0066);
        ByteBuffer map = packet(0x0091);
        // The map name is followed by two shorts, 50 and 60.
        map.put(PacketUtil.encodeFixed("town01.rsw", Charsets.DEFAULT, 16)).putShort((short) 50).putShort((short) 60);
        feed(map);
        until(() -> App.activity.findViewById(R.id.game_overlay) != null);
        sent(0x007d);
    }
}
