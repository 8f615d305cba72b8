/*
 * Handles a new character. It reads the character's record and closes the loading dialog. It then
 * appends the character to the select pager's list and rebuilds the adapter so the new page
 * appears.
 */
package app.net.handlers;

import com.melletec.view.LoginView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.net.core.PacketHandler;

// handler 006d: the new character joins the pager
public class CharacterCreatedHandler extends PacketHandler {
    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum) {
        opcode = 0x006d;
        CharacterInfo character = CharacterListHandler.readCharacter(packet);
        if (ignore) return;
        App.hideDialog();
        LoginView view = App.activity.ui.loginView;
        LoginView.CharacterAdapter adapter = (LoginView.CharacterAdapter) view.slotPager.getAdapter();
        ArrayList<LoginView.CharacterData> characters = adapter.getCharacters();
        characters.add(CharacterListHandler.dataOf(view, character));
        // The pager's last page must be the create row; its look is carried into the rebuilt
        // adapter.
        LoginView.CreateCharacterRow createRow = (LoginView.CreateCharacterRow) adapter.pages.getLast();
        view.slotPager.setAdapter(view.new CharacterAdapter(characters, createRow.look));
        // size() - 1 is the appended character, e.g. a third character lands on page 2.
        view.slotPager.setCurrentItem(characters.size() - 1);
        view.updateCharacterTime(character.id, character.deleteTime);
    }
}
