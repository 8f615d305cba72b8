/*
 * Keeps a static opcode-to-handler table, shared by all connections, that dispatch consults for
 * each incoming packet. connect opens the socket and starts two daemon threads: the writer drains
 * the shared queue to the socket, and the reader loops readPacket then dispatch. The queue exists
 * from construction, so packets passed to sendPacket before connect are written once the writer
 * starts. Framing relies on ProtocolIds.lengthOf: positive is a fixed total length, negative means
 * a two-byte length follows the opcode, and zero is unknown.
 */
package com.melletec.runnable;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.net.core.PacketHandler;
import app.net.handlers.*;

/**
 * The game server connection: a reader thread frames packets by the length table and runs each
 * one's handler on the UI thread; sendPacket queues and a writer thread writes.
 */
public class StreamConnection {
    /**
     * Opcodes missing here are logged and dropped by dispatch. Several opcodes map to the same
     * handler class, e.g. 0x00db, 0x00df, 0x00dd and 0x008e each get a ChatRoomHandler.
     */
    public static final HashMap<Integer, PacketHandler> handlers = new HashMap<Integer, PacketHandler>();

    static {
        handlers.put(0x01de, new CombatEffectHandler());
        handlers.put(0x00f0, new DialogCloseHandler());
        handlers.put(0x01c4, new EffectAddHandler());
        handlers.put(0x00f6, new EffectReduceHandler());
        handlers.put(0x010e, new ItemInfoHandler());
        handlers.put(0x0110, new MessageTextHandler());
        handlers.put(0x0442, new SkillListHandler());
        handlers.put(0x00f2, new StatusRefreshHandler());
        handlers.put(0x080f, new TradeOfferHandler());
        handlers.put(0x0095, new NpcShopUpdateHandler());
        handlers.put(0x006a, new LoginRefusedHandler());
        handlers.put(0x006b, new CharacterListHandler());
        handlers.put(0x006d, new CharacterCreatedHandler());
        handlers.put(0x006e, new LoginRefusedHandler());
        handlers.put(0x0828, new CharacterDeleteHandler());
        handlers.put(0x082a, new CharacterDeleteHandler());
        handlers.put(0x082c, new CharacterDeleteHandler());
        handlers.put(0x0091, new MapEnteredHandler());
        handlers.put(0x0078, new ActorHandler());
        handlers.put(0x0080, new ActorHandler());
        handlers.put(0x00bd, new StatusValuesHandler());
        handlers.put(0x01ee, new InventoryListHandler());
        handlers.put(0x00fb, new PartyInfoHandler());
        handlers.put(0x0201, new FriendListHandler());
        handlers.put(0x0166, new GuildInfoHandler());
        handlers.put(0x00e7, new TradeStartHandler());
        handlers.put(0x00ec, new TradeStartHandler());
        handlers.put(0x00db, new ChatRoomHandler());
        handlers.put(0x00df, new ChatRoomHandler());
        handlers.put(0x00dd, new ChatRoomHandler());
        handlers.put(0x008e, new ChatRoomHandler());
        handlers.put(0x029b, new MercenaryHandler());
        handlers.put(0x00c6, new ShopListHandler());
        handlers.put(0x0287, new ShopListHandler());
        handlers.put(0x00c7, new ShopListHandler());
        handlers.put(0x017b, new ItemRequestHandler());
        handlers.put(0x07e3, new ItemRequestHandler());
        handlers.put(0x09a8, new BankZenyHandler());
    }

    public Socket socket;
    /**
     * Unbounded, so sendPacket never blocks; the writer thread is its only consumer.
     */
    public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

    public void connect(String host, int port) throws IOException {
        socket = new Socket();
        // Times out after 5000 ms. On failure the IOException propagates and neither thread is
        // started.
        socket.connect(new InetSocketAddress(host, port), 5000);
        final OutputStream out = socket.getOutputStream();
        final InputStream in = socket.getInputStream();
        // queue.take blocks until a packet is queued. Any exception, including a write to a closed
        // socket, ends this thread with a log line.
        Thread writer = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        out.write(queue.take());
                        out.flush();
                    }
                } catch (Exception e) {
                    Log.w("StreamConnection", "writer stopped: " + e);
                }
            }
        });
        // Daemon threads do not keep the process alive on their own.
        writer.setDaemon(true);
        writer.start();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        // Runs until readPacket throws an IOException, such as end of stream or an
                        // unknown opcode.
                        dispatch(readPacket(in));
                    }
                } catch (IOException e) {
                    Log.w("StreamConnection", "reader stopped: " + e);
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public static byte[] readPacket(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        // Sized for the opcode plus an optional two-byte length field.
        byte[] head = new byte[4];
        in.readFully(head, 0, 2);
        // Little-endian: the bytes 0x78 0x00 give opcode 0x0078.
        int opcode = (head[0] & 0xff) | (head[1] & 0xff) << 8;
        // The length counts the header, so a fixed length of 10 means 8 more bytes after the
        // opcode.
        int length = ProtocolIds.lengthOf(opcode);
        int read = 2;
        if (length == 0) throw new IOException("Unknown packet " + Integer.toHexString(opcode));
        if (length < 0) {
            in.readFully(head, 2, 2);
            // For example, bytes 0x10 0x00 give a total of 16, with 4 already read and 12 left to
            // read.
            length = (head[2] & 0xff) | (head[3] & 0xff) << 8;
            read = 4;
        }
        byte[] packet = new byte[length];
        // The header is kept in the packet so dispatch can parse the opcode again.
        System.arraycopy(head, 0, packet, 0, read);
        in.readFully(packet, read, length - read);
        return packet;
    }

    /**
     * Runs the packet's handler on the UI thread, with the buffer positioned after the header.
     */
    public static void dispatch(byte[] packet) {
        // Skips the opcode, and for variable-length packets also the length field, so the handler
        // starts at the body.
        final ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        final int opcode = buffer.getShort() & 0xffff;
        if (ProtocolIds.lengthOf(opcode) < 0) buffer.getShort();
        final PacketHandler handler = handlers.get(opcode);
        if (handler == null) {
            Log.w("StreamConnection", "no handler for " + Integer.toHexString(opcode));
            return;
        }
        // The full packet length, header included. Readers such as ShortArrayReader subtract the
        // buffer position from it to find the bytes left.
        final int length = packet.length;
        // The handler runs later on the UI thread with this same buffer, so handlers and UI views
        // are touched from one thread only.
        App.activity.runOnUiThread(new Runnable() {
            public void run() {
                handler.handle(buffer, length, false, App.userInfo.serverVersion);
            }
        });
    }

    public void sendPacket(Packet packet) {
        // Serialized at call time; later changes to the Packet object are not sent.
        queue.add(packet.toBytes());
    }

    /**
     * The body is four ints then one byte, 13 bytes after the Packet header.
     */
    public void sendPacket(int code, int a, int b, int c, byte d) {
        Packet packet = new Packet(code);
        packet.body.putInt(a).putInt(b).putInt(c).put(d);
        sendPacket(packet);
    }

    /**
     * Closing makes the reader's blocked read fail, so the reader logs and stops. A failure to
     * close is ignored.
     */
    public void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
        }
    }
}
