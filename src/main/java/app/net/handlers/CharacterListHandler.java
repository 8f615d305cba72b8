/*
 * Parses the account's characters from fixed 97-byte records and builds the character select
 * screen. It installs a new LoginView and binds its pager and purchase button from the new layout.
 * It then fills the pager with one entry per character and sets each character's delete time.
 * readCharacter and dataOf are shared with CharacterCreatedHandler.
 */
package app.net.handlers;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.melletec.view.LoginView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.net.core.PacketHandler;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

// handler 006b: the account's characters, shown on the character select pager
public class CharacterListHandler extends PacketHandler {
    /**
     * Record size in bytes: id 4, slot 1, name 24, three level shorts 6, vitals 32, zeny and
     * weights 12, six stats 6, hair 4, sex and body 2, avatar 2 and delete time 4, which sums to
     * 97.
     */
    public static final int RECORD = 97;

    /**
     * Fields are read in wire order; changing any field's width means changing RECORD as well.
     */
    public static CharacterInfo readCharacter(ByteBuffer packet) {
        CharacterInfo c = new CharacterInfo();
        c.id = packet.getInt();
        c.slot = packet.get();
        byte[] name = new byte[24];
        packet.get(name);
        c.name = PacketUtil.getNpcName(name, Charsets.DEFAULT);
        c.jobId = packet.getShort();
        c.baseLevel = packet.getShort();
        c.jobLevel = packet.getShort();
        readVitals(packet, c);
        c.zeny = packet.getInt();
        c.weight = packet.getInt();
        c.maxWeight = packet.getInt();
        c.strBase = packet.get();
        c.agiBase = packet.get();
        c.vitBase = packet.get();
        c.intBase = packet.get();
        c.dexBase = packet.get();
        c.lukBase = packet.get();
        c.hairStyle = packet.getShort();
        c.hairColor = packet.getShort();
        c.sex = packet.get();
        c.bodyType = packet.get();
        c.avatarId = packet.getShort();
        c.deleteTime = packet.getInt();
        return c;
    }

    public static void readVitals(ByteBuffer packet, CharacterInfo c) {
        c.baseExp = packet.getInt();
        c.baseExpMax = packet.getInt();
        c.jobExp = packet.getInt();
        c.jobExpMax = packet.getInt();
        c.hp = packet.getInt();
        c.hpMax = packet.getInt();
        c.sp = packet.getInt();
        c.spMax = packet.getInt();
    }

    public static LoginView.CharacterData dataOf(LoginView view, CharacterInfo character) {
        LoginView.CharacterData data = view.new CharacterData();
        data.character = character;
        data.name = character.name;
        return data;
    }

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x006b;
        ArrayList<CharacterInfo> characters = new ArrayList<CharacterInfo>();
        // Only whole records are read; for example, 200 bytes remaining give two characters and 6
        // ignored bytes.
        while (packet.remaining() >= RECORD) {
            characters.add(readCharacter(packet));
        }
        if (ignore) return;
        App.hideDialog();
        LoginView view = new LoginView();
        App.activity.ui.loginView = view;
        // The layout must be set before the lookups below, which find views only in it.
        App.activity.setContentView(R.layout.character_select);
        view.rootLayout = (RelativeLayout) App.activity.findViewById(R.id.layout_root);
        view.slotPager = (ViewPager) App.activity.findViewById(R.id.character_pager);
        App.activity.findViewById(R.id.purchase_button).setOnClickListener(view.purchaseClickListener);
        ArrayList<LoginView.CharacterData> list = new ArrayList<LoginView.CharacterData>();
        for (CharacterInfo character : characters) {
            list.add(dataOf(view, character));
        }
        // Every list starts with the VARIANT_A, TYPE_A look.
        view.slotPager.setAdapter(view.new CharacterAdapter(list, view.new CharacterLook(Sex.VARIANT_A, BodyType.TYPE_A)));
        // Delete times are applied only once the adapter holds all characters.
        for (CharacterInfo character : characters) {
            view.updateCharacterTime(character.id, character.deleteTime);
        }
    }
}
