// A stand-in for the game server, which this project cannot have. It speaks the client's protocol
// (src/main/java/app/net/handlers/ProtocolIds.java and the handlers beside it) well enough for every
// job of the client to run, and keeps everything in memory. Loopback only, one client at a time.
// Run: java stubs/GameServer.java [PORT]  (default 6900, as src/main/assets/client.properties says)
// It prints every packet it receives; each line of hex typed on standard input is sent to the
// client as raw bytes, e.g. "f000 01" (00f0: trade failed). Chat commands: /join TITLE, /shop,
// /sell, /cash, /choice, /slots, /storage, /guild.
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {
    // packet lengths of both directions as in ProtocolIds (wideIds off); -1: [u16 length] follows
    static final Map<Integer, Integer> LEN = new HashMap<>();
    static {
        String[] t = ("01de 33 00f0 3 00f2 6 00f6 8 010e 11 01c4 22 0442 -1 080f 20 0095 30 0110 10 006a 3 "
                + "006b -1 006d 99 006e 3 0828 14 082a 10 082c 10 0091 22 0078 34 0080 6 00bd 146 01ee -1 00fb -1 "
                + "0201 -1 0166 -1 00e7 27 00db -1 00df -1 00dd 2 008e -1 029b 76 00c6 -1 0287 -1 00c7 -1 017b -1 "
                + "07e3 -1 09a8 10 0064 54 0066 3 0067 37 0068 46 008c -1 0094 6 0113 8 00bb 5 00bf 3 00e3 2 "
                + "00e4 6 00e8 8 00eb 2 00ec 2 00ed 2 0103 30 012a 2 0165 30 01e8 29 0202 26 0288 -1 02ba 15 07da 6 "
                + "07e4 -1 0827 6 082b 6 0829 12 0a39 34 09b6 6 09b8 6 09a7 10 09a9 10 0f01 2 0f02 2 0f03 6 "
                + "007d 2 00f5 8 0126 8 0127 8 00c9 -1 017c 4 0844 2 029f 3").split(" ");
        for (int i = 0; i < t.length; i += 2) LEN.put(Integer.parseInt(t[i], 16), Integer.parseInt(t[i + 1]));
    }

    record Def(String name, int type, int price) {}
    // a few items of src/main/assets/data/itemnametable.txt: id, name, type (EffectType), price
    static final Map<Integer, Def> ITEMS = new TreeMap<>();
    static {
        for (String line : ("501#Red Tonic#0#50 512#Green Apple#0#15 601#Travel Wing#1#60 714#Shining Gem#2#1000 "
                + "909#Soft Fluff#2#3 1201#Short Knife#3#50 2301#Cloth Shirt#4#10 4001#Slime Card#5#20 1750#Wooden Arrow#6#1").split(" (?=\\d)")) {
            String[] c = line.split("#");
            ITEMS.put(Integer.parseInt(c[0]), new Def(c[1], Integer.parseInt(c[2]), Integer.parseInt(c[3])));
        }
    }

    record Actor(int acc, int id, String name, int guild, int level) {}
    static final List<Actor> ACTORS = List.of(new Actor(2000901, 110001, "Alice", 0, 12),
            new Actor(2000902, 110002, "Bruno", 7, 30), new Actor(2000903, 110003, "Clara", 0, 21));
    static final int[] SKILLS = { 1, 5, 28, 56 }; // ids of skillnametable.txt; 5, 28, 56 have effects

    static class Item {
        int id, amount;
        Item(int id, int amount) { this.id = id; this.amount = amount; }
    }
    static class Party {
        String name;
        int leader;
        List<Actor> members = new ArrayList<>();
    }
    record Member(int id, int position, String name) {}
    static class Guild {
        int id, owner;
        String name;
        List<Member> members = new ArrayList<>();
        List<String> positions = new ArrayList<>(List.of("Master", "Member")), expelled = new ArrayList<>();
    }
    static class Chr {
        int id = nextChar++, slot, job, base = 1, jobLv = 1, zeny = 5000, points = 48, style, color, sex, body, deleteTime, guild;
        int[] stat = { 5, 5, 5, 5, 5, 5 };
        String name;
        TreeMap<Integer, Item> items = new TreeMap<>(Map.of(2, new Item(501, 10), 3, new Item(512, 5), 4, new Item(714, 2),
                5, new Item(909, 20), 6, new Item(1201, 1), 7, new Item(2301, 1), 8, new Item(4001, 1)));
        Party party;
        List<Actor> friends = new ArrayList<>(List.of(ACTORS.get(2)));
        boolean merc = true;
        Map<Integer, String> hotkeys = new TreeMap<>();
        Chr(String name) { this.name = name; }
    }
    static class Account {
        int id = nextAcc++, bank;
        String password, birth = "710101";
        List<Chr> chars = new ArrayList<>();
        TreeMap<Integer, Item> storage = new TreeMap<>(Map.of(1, new Item(601, 3), 2, new Item(1750, 100), 3, new Item(909, 5)));
    }

    static int nextAcc = 2000001, nextChar = 150001, nextGuild = 8, nextRoom = 1;
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    static final Map<Integer, Guild> GUILDS = new HashMap<>();
    static {
        Guild g = new Guild();
        g.id = 7; g.owner = 110002; g.name = "Sea Wolves";
        g.members.add(new Member(110002, 0, "Bruno"));
        g.expelled.add("Mallory");
        GUILDS.put(g.id, g);
    }
    static volatile GameServer current;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6900;
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        System.out.println("Stand-in game server on 127.0.0.1:" + port);
        Thread input = new Thread(() -> {
            for (Scanner lines = new Scanner(System.in); lines.hasNextLine(); ) {
                String hex = lines.nextLine().replaceAll("\\s", "");
                try {
                    if (!hex.isEmpty()) current.write(HexFormat.of().parseHex(hex));
                } catch (Exception e) {
                    System.out.println("not sent (no client, or not hex): " + e);
                }
            }
        });
        input.setDaemon(true);
        input.start();
        while (true) {
            try (Socket s = server.accept()) {
                System.out.println("client connected");
                current = new GameServer(s.getOutputStream());
                current.run(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                System.out.println("client gone: " + e);
            }
            current = null;
        }
    }

    final OutputStream out;
    Account acc;
    Chr ch;
    int room, target, partnerZeny, trades;
    boolean trading;
    Map<Integer, Integer> offers = new LinkedHashMap<>();
    boolean storageSent;

    GameServer(OutputStream out) { this.out = out; }

    synchronized void write(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    void run(DataInputStream in) throws IOException {
        while (true) {
            byte[] head = new byte[4];
            in.readFully(head, 0, 2);
            int op = head[0] & 0xff | (head[1] & 0xff) << 8, read = 2;
            Integer len = LEN.get(op);
            if (len == null) throw new IOException("unknown packet " + String.format("%04x", op));
            if (len < 0) {
                in.readFully(head, 2, 2);
                len = head[2] & 0xff | (head[3] & 0xff) << 8;
                read = 4;
            }
            byte[] p = Arrays.copyOf(head, len);
            in.readFully(p, read, len - read);
            System.out.printf("<- %04x %s%n", op, HexFormat.ofDelimiter(" ").formatHex(p));
            try {
                handle(op, ByteBuffer.wrap(p, read, len - read).order(ByteOrder.LITTLE_ENDIAN));
            } catch (RuntimeException e) {
                System.out.println("   could not answer: " + e);
            }
        }
    }

    /** An outgoing packet under construction. */
    static class Out {
        final ByteBuffer b = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
        Out(int op) { b.putShort((short) op); if (LEN.get(op) < 0) b.putShort((short) 0); }
        Out b(int v) { b.put((byte) v); return this; }
        Out w(int v) { b.putShort((short) v); return this; }
        Out l(int v) { b.putInt(v); return this; }
        Out s(String t, int n) { b.put(Arrays.copyOf(t.getBytes(UTF_8), n)); return this; }
    }

    void send(Out o) throws IOException {
        byte[] p = Arrays.copyOf(o.b.array(), o.b.position());
        int op = o.b.getShort(0) & 0xffff, len = LEN.get(op);
        if (len < 0) { p[2] = (byte) p.length; p[3] = (byte) (p.length >> 8); }
        else if (len != p.length) System.out.printf("!! %04x: %d bytes, not %d%n", op, p.length, len);
        System.out.printf("-> %04x (%d bytes)%n", op, p.length);
        write(p);
    }

    static String str(ByteBuffer in, int n) {
        byte[] x = new byte[n];
        in.get(x);
        return new String(x, UTF_8).replaceAll("(?s)\0.*", "");
    }

    static boolean nameUsed(String name) {
        return ACCOUNTS.values().stream().anyMatch(a -> a.chars.stream().anyMatch(c -> c.name.equals(name)))
                || ACTORS.stream().anyMatch(a -> a.name.equals(name));
    }

    static int cost(int stat) { return 2 + (stat - 1) / 10; }

    static Out record(Out o, Chr c) {
        vitals(o.l(c.id).b(c.slot).s(c.name, 24).w(c.job), c).l(c.zeny).l(weight(c)).l(2000 + c.stat[0] * 30);
        for (int s : c.stat) o.b(s);
        return o.w(c.style).w(c.color).b(c.sex).b(c.body).w(0).l(c.deleteTime);
    }

    static Out vitals(Out o, Chr c) { // levels, exp, hp, sp
        int hp = 40 + c.base * 5 + c.stat[2] * 4, sp = 10 + c.base * 2 + c.stat[3] * 2;
        return o.w(c.base).w(c.jobLv).l(0).l(100).l(0).l(50).l(hp).l(hp).l(sp).l(sp);
    }

    static int weight(Chr c) { return c.items.values().stream().mapToInt(i -> i.amount).sum(); }

    void status() throws IOException {
        Chr c = ch;
        int[] s = c.stat;
        Out o = vitals(new Out(0x00bd), c).l(weight(c)).l(2000 + s[0] * 30).l(c.zeny).w(c.job).w(c.points);
        for (int v : s) o.w(v);
        for (int v : s) o.w(v / 5);
        for (int v : s) o.b(cost(v));
        o.w(s[0] * 2).w(5).w(s[4] + c.base).w(s[4] + c.base + 10).w(s[2]).w(2).w(s[3]).w(1).w(s[1] + c.base).w(150 + s[1] / 4).w(0).w(1 + s[5] / 3).w(500);
        Guild g = GUILDS.get(c.guild);
        send(o.s(g == null ? "" : g.name, 24).l(0x10).b(1).b(0).b(1).b(1).l(c.guild)); // flags (0x10: a cart), trade, locked, busy (may duel), admin
    }

    void inventory() throws IOException {
        Out o = new Out(0x01ee);
        for (var e : ch.items.entrySet()) o.w(e.getKey()).w(e.getValue().id).b(ITEMS.get(e.getValue().id).type()).w(e.getValue().amount).b(1);
        send(o);
    }

    void addItem(TreeMap<Integer, Item> items, int id, int amount, int first) {
        for (Item i : items.values()) if (i.id == id) { i.amount += amount; return; }
        int index = first;
        while (items.containsKey(index)) index++;
        items.put(index, new Item(id, amount));
    }

    /** Takes amount (all when negative or too many) from the stack at index; returns how many. */
    static int take(TreeMap<Integer, Item> items, int index, int amount) {
        Item i = items.get(index);
        if (i == null) return 0;
        int n = amount < 0 || amount > i.amount ? i.amount : amount;
        if ((i.amount -= n) == 0) items.remove(index);
        return n;
    }

    Chr own(int id) {
        return acc.chars.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Actor actor(int id) {
        return ACTORS.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    Actor me() { return new Actor(acc.id, ch.id, ch.name, ch.guild, ch.base); }

    void party() throws IOException {
        Party p = ch.party;
        Out o = new Out(0x00fb).s(p == null ? "" : p.name, 24);
        if (p != null) for (Actor m : p.members) o.l(m.acc()).l(m.id()).s(m.name(), 24).w(m.level()).b(m.acc() == p.leader ? 0 : 1);
        send(o);
    }

    void newParty(String name) {
        ch.party = new Party();
        ch.party.name = name;
        ch.party.leader = acc.id;
        ch.party.members.add(me());
        ch.party.members.add(ACTORS.get(0));
    }

    void guild() throws IOException {
        Guild g = GUILDS.get(ch.guild);
        Out o = new Out(0x0166).l(g.id).l(g.owner).s(g.name, 24).w(g.members.size());
        for (Member m : g.members) o.l(m.id()).w(m.position()).s(m.name(), 24);
        o.w(g.positions.size());
        for (String s : g.positions) o.s(s, 24);
        o.w(g.expelled.size());
        for (String s : g.expelled) o.s(s, 24);
        send(o);
    }

    void friends() throws IOException {
        Out o = new Out(0x0201);
        for (Actor a : ch.friends) o.l(a.acc()).l(a.id()).s(a.name(), 24).b(1);
        send(o);
    }

    void text(String line) throws IOException {
        send(new Out(0x008e).s(line, line.getBytes(UTF_8).length + 1));
    }

    void completeTrade() throws IOException { // the goods change hands
        trading = false;
        for (var e : offers.entrySet()) {
            if (e.getKey() == -2) ch.zeny -= Math.min(e.getValue(), ch.zeny);
            else take(ch.items, e.getKey(), e.getValue());
        }
        addItem(ch.items, 512, 3, 2);
        ch.zeny += partnerZeny;
        offers.clear();
        send(new Out(0x00f0).b(0));
        inventory();
        status();
    }

    synchronized void handle(int op, ByteBuffer in) throws IOException {
        switch (op) {
        case 0x0064 -> {
            in.getInt();
            String login = str(in, 24), password = str(in, 24);
            Account a = ACCOUNTS.get(login);
            if (a == null) { // a test server makes the account at its first login
                a = new Account();
                a.password = password;
                String name = login.substring(0, 1).toUpperCase() + login.substring(1);
                while (nameUsed(name)) name += "x";
                a.chars.add(new Chr(name));
                a.chars.add(new Chr(name + "2"));
                a.chars.get(1).slot = 1;
                ACCOUNTS.put(login, a);
            }
            if (!a.password.equals(password)) {
                send(new Out(0x006a).b(1));
                return;
            }
            acc = a;
            Out o = new Out(0x006b);
            for (Chr c : a.chars) record(o, c);
            send(o);
        }
        case 0x0a39, 0x0067 -> {
            String name = str(in, 24);
            Chr c = new Chr(name);
            if (op == 0x0067) for (int i = 0; i < 6; i++) c.stat[i] = in.get();
            c.slot = in.get();
            c.color = in.getShort();
            c.style = in.getShort();
            if (op == 0x0a39) { c.body = in.getShort(); c.sex = in.get(); }
            if (name.isEmpty() || nameUsed(name)) {
                send(new Out(0x006e).b(name.isEmpty() ? 2 : 0));
                return;
            }
            acc.chars.add(c);
            send(record(new Out(0x006d), c));
        }
        case 0x0827, 0x082b -> { // deleted in a day (seconds left), or restored: 0828 / 082c
            int id = in.getInt();
            Chr c = own(id);
            if (c != null) c.deleteTime = op == 0x0827 ? 86400 : 0;
            Out o = new Out(op + 1).l(id).l(c != null ? 1 : 0);
            send(op == 0x0827 ? o.l(c != null ? c.deleteTime : 0) : o);
        }
        case 0x0829, 0x0068 -> { // the birth date, or the name, confirms the deletion
            int id = in.getInt();
            String given = str(in, op == 0x0829 ? 6 : 40);
            Chr c = own(id);
            boolean ok = c != null && given.equals(op == 0x0829 ? acc.birth : c.name);
            if (ok) acc.chars.remove(c);
            send(new Out(0x082a).l(id).l(ok ? 1 : 0));
        }
        case 0x0066 -> {
            int slot = in.get();
            ch = acc.chars.stream().filter(c -> c.slot == slot).findFirst().orElseThrow();
            send(new Out(0x0091).s("town01.rsw", 16).w(150).w(180));
        }
        case 0x007d -> {
            for (Actor a : ACTORS) send(new Out(0x0078).l(a.id()).s(a.name(), 24).l(a.guild()));
            status();
            inventory();
            if (ch.party != null) party(); // a returning member's party and guild
            if (GUILDS.containsKey(ch.guild)) guild();
            for (int i = 0; i < SKILLS.length; i++) send(new Out(0x010e).w(SKILLS[i]).w(i + 1).w(i * 8).w(1 + i % 2 * 4).b(1));
            Out o = new Out(0x0442).l(ch.jobLv + 2);
            for (int s : SKILLS) o.w(s);
            send(o);
            friends();
            if (ch.merc) send(new Out(0x029b).l(120001).s("Lia", 24).l(320).l(400).l(40).l(60).l(1200).w(0)
                    .w(20).w(35).w(15).w(10).w(40).w(12).w(5).w(25).w(100).w(50).l((int) (System.currentTimeMillis() / 1000) + 1800));
        }
        case 0x00bb -> {
            int i = in.getShort() - 13;
            if (i >= 0 && i < 6 && ch.points >= cost(ch.stat[i])) {
                ch.points -= cost(ch.stat[i]);
                ch.stat[i]++;
            }
            status();
        }
        case 0x0094 -> {
            target = in.getInt();
            Actor a = actor(target);
            send(new Out(0x0095).l(target).s(a != null ? a.name() : target == ch.id ? ch.name : "", 24));
        }
        case 0x0113 -> { // each use takes a Shining Gem; without one the skill cannot be used
            int mode = in.getShort();
            in.getInt();
            var gem = ch.items.entrySet().stream().filter(e -> e.getValue().id == 714).findFirst();
            if (gem.isEmpty()) {
                send(new Out(0x0110).w(0).w(0).w(714).b(0).b(72));
                return;
            }
            take(ch.items, gem.get().getKey(), 1);
            inventory();
            Actor a = actor(target) != null ? actor(target) : ACTORS.get(0);
            send(new Out(0x01de).w(mode == 0 ? 5 : 28).l(ch.id).l(a.id()).l(0).l(300).l(0).l(10 + ch.stat[0] * 3).w(0).w(3).b(0));
        }
        case 0x008c -> chat(new String(in.array(), in.position(), in.remaining(), UTF_8).replace("\0", ""));
        case 0x00e3 -> {
            room = 0;
            send(new Out(0x00dd));
        }
        case 0x00e4 -> {
            Actor partner = actor(in.getInt());
            if (partner == null) {
                send(new Out(0x00e7).b(0).s("", 24));
                return;
            }
            offers.clear();
            trading = true;
            trades++;
            partnerZeny = partner.level() * 100;
            send(new Out(0x00e7).b(3).s(partner.name(), 24));
            send(new Out(0x080f).w(512).b(0).l(3).b(1).l(0).l(0).w(0));
            send(new Out(0x080f).w(0).b(0).l(partnerZeny).b(1).l(0).l(0).w(0)); // item 0 carries zeny
        }
        case 0x00e8 -> offers.merge((int) in.getShort(), in.getInt(), Integer::sum);
        case 0x00eb -> { // locked: OK may now cancel; the partner confirms in 3 s unless cancelled
            send(new Out(0x00ec));
            int locked = trades;
            new Timer(true).schedule(new TimerTask() {
                public void run() {
                    synchronized (GameServer.this) {
                        try {
                            if (trading && trades == locked) completeTrade(); // not a later trade
                        } catch (IOException e) {
                            System.out.println("trade: " + e);
                        }
                    }
                }
            }, 3000);
        }
        case 0x00ed -> {
            trading = false;
            offers.clear();
            send(new Out(0x00f0).b(1));
        }
        case 0x01e8 -> {
            newParty(str(in, 24));
            party();
        }
        case 0x0f01, 0x0f02 -> {
            if (op == 0x0f01 || ch.party == null) newParty(ch.name + "'s party");
            party();
        }
        case 0x012a -> {
            String name = ch.party == null ? "" : ch.party.name;
            ch.party = null;
            send(new Out(0x00fb).s(name, 24));
        }
        case 0x07da, 0x0103 -> {
            int id = in.getInt();
            if (ch.party != null && op == 0x07da && ch.party.members.stream().anyMatch(m -> m.acc() == id)) ch.party.leader = id;
            if (ch.party != null && op == 0x0103) ch.party.members.removeIf(m -> m.acc() == id);
            party();
        }
        case 0x0165 -> {
            in.getInt();
            String name = str(in, 24);
            if (name.isEmpty() || GUILDS.values().stream().anyMatch(g -> g.name.equals(name))) {
                text("The guild name " + name + " cannot be used.");
                return;
            }
            Guild g = new Guild();
            g.id = nextGuild++;
            g.owner = ch.id;
            g.name = name;
            g.members.add(new Member(ch.id, 0, ch.name));
            GUILDS.put(g.id, g);
            ch.guild = g.id;
            guild();
        }
        case 0x0202 -> {
            String name = str(in, 24);
            ACTORS.stream().filter(a -> a.name().equals(name) && !ch.friends.contains(a)).forEach(ch.friends::add);
            friends();
        }
        case 0x0844 -> cashList();
        case 0x0288 -> {
            int total = in.getInt();
            StringBuilder b = new StringBuilder("Bought");
            for (int n = in.getShort(); n > 0; n--) {
                int id = in.getInt(), count = in.getInt();
                in.getInt();
                addItem(ch.items, id, count, 2);
                b.append(' ').append(count).append(" x ").append(ITEMS.containsKey(id) ? ITEMS.get(id).name() : id);
            }
            text(b.append(" for ").append(total).append(" points").toString());
            inventory();
        }
        case 0x09b6, 0x09a7, 0x09a9 -> {
            in.getInt();
            int zeny = op == 0x09b6 ? 0 : in.getInt();
            if (op == 0x09a7 && zeny > 0 && zeny <= ch.zeny) { ch.zeny -= zeny; acc.bank += zeny; }
            if (op == 0x09a9 && zeny > 0 && zeny <= acc.bank) { ch.zeny += zeny; acc.bank -= zeny; }
            send(new Out(0x09a8).l(acc.bank).l(ch.zeny));
        }
        case 0x00f5, 0x0126, 0x0127 -> { // storage: take out, copy (admin), drop
            int index = in.getShort(), amount = in.getInt();
            Item i = acc.storage.get(index);
            if (i == null) return;
            int id = i.id;
            if (op == 0x0126) {
                int n = amount < 0 || amount > i.amount ? i.amount : amount;
                i.amount += n;
                stored(index, n, id);
                return;
            }
            int n = take(acc.storage, index, amount);
            send(new Out(0x00f6).w(index).l(n));
            if (op == 0x00f5) {
                addItem(ch.items, id, n, 2);
                inventory();
            }
        }
        case 0x00c9 -> {
            while (in.remaining() >= 4) {
                int index = in.getShort(), amount = in.getShort();
                Item i = ch.items.get(index);
                if (i != null) ch.zeny += ITEMS.get(i.id).price() / 2 * take(ch.items, index, amount);
            }
            inventory();
            status();
        }
        case 0x029f -> ch.merc = false;
        case 0x0f03 -> {
            Actor a = actor(in.getInt());
            text((a == null ? "Nobody" : a.name()) + " declines the duel.");
        }
        case 0x02ba -> {
            int a = in.getInt(), b = in.getInt(), c = in.getInt();
            ch.hotkeys.put(a, b + " " + c + " " + in.get());
            System.out.println("   hotkeys " + ch.hotkeys);
        }
        default -> { // 00bf emotion, 017c choice, 07e4 item slots, 09b8 bank closed: printed above
        }
        }
    }

    void stored(int index, int amount, int id) throws IOException {
        send(new Out(0x01c4).w(index).l(amount).w(id).b(ITEMS.get(id).type()).b(1).l(0).l(0).w(0));
    }

    void cashList() throws IOException {
        Out o = new Out(0x0287);
        for (var e : ITEMS.entrySet()) o.w(e.getKey()).l(e.getValue().price() / 10 + 1).w(0).l(e.getValue().price() / 100);
        send(o);
    }

    void chat(String line) throws IOException {
        int at = line.indexOf(" : ");
        String name = at < 0 ? "" : line.substring(0, at), text = line.substring(at < 0 ? 0 : at + 3);
        String[] word = text.split(" ", 2);
        if (!text.startsWith("/")) {
            if (room != 0 && name.equals(String.valueOf(room))) {
                String said = ch.name + " : " + text;
                send(new Out(0x00df).l(0xffcc00).s(said, said.getBytes(UTF_8).length + 1));
            } else {
                text(line);
            }
            return;
        }
        switch (word[0]) {
        case "/join" -> {
            room = nextRoom++;
            Out o = new Out(0x00db).l(room).s(word.length > 1 ? word[1] : ch.name + "'s room", 24).s(ch.name, 24);
            for (Actor a : ACTORS.subList(0, 2)) o.s(a.name(), 24);
            send(o);
        }
        case "/shop" -> {
            Out o = new Out(0x00c6);
            for (var e : ITEMS.entrySet()) o.w(e.getKey()).l(e.getValue().price());
            send(o);
        }
        case "/sell" -> {
            Out o = new Out(0x00c7);
            for (var e : ch.items.entrySet()) o.w(e.getKey()).l(ITEMS.get(e.getValue().id).price() / 2);
            send(o);
        }
        case "/cash" -> cashList();
        case "/choice", "/slots" -> {
            Out o = word[0].equals("/slots") ? new Out(0x07e3).s("Pick up to three", 24) : new Out(0x017b);
            for (Item i : ch.items.values()) o.w(i.id);
            send(o);
        }
        case "/storage" -> {
            send(new Out(0x00f2).w(acc.storage.size()).w(600));
            if (!storageSent) for (var e : acc.storage.entrySet()) { // the client adds up what it is sent
                stored(e.getKey(), e.getValue().amount, e.getValue().id);
            }
            storageSent = true;
        }
        case "/guild" -> {
            if (!GUILDS.containsKey(ch.guild)) { // joins Bruno's guild
                ch.guild = 7;
                GUILDS.get(7).members.add(new Member(ch.id, 1, ch.name));
            }
            guild();
        }
        default -> text("Commands: /join TITLE, /shop, /sell, /cash, /choice, /slots, /storage, /guild");
        }
    }
}
