/*
 * Spreads a resolved name to everywhere it is shown. run decodes nameData and calls updateNpcName
 * with type 3. updateNpcName caches the name by id, renames the guild and any member with that id,
 * refreshes the inventory, storage, mercenary, NPC shop and friends views, and then hides the
 * choice dialog.
 */
package app.net.handlers;

import android.widget.RelativeLayout;

import com.melletec.adapter.NPCShopItem;
import com.melletec.view.NPCShop;

import app.net.core.UpdateListener;
import app.net.core.npc.NpcShopBase;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

public class NpcShopUpdateHandler extends NpcShopBase implements UpdateListener
{

    @Override
    public void run()
    {
        final String name = PacketUtil.getNpcName(nameData, Charsets.DEFAULT);
        updateNpcName((short) 3, id, name);
    }

    public static void updateNpcName(short type, int id, String name)
    {
        // Type 2 or an empty name stores "???"; name itself must be non-null, because its length
        // is read.
        final String nameFinal = (type == 2 || name.length() < 1) ? "???" : name;

        AppState.cache.names.put(id, nameFinal);

        Guild guild = AppState.game.world.guild;
        if (guild != null)
        {
            // The owner and the members are checked separately, so one id can rename both the
            // guild and a member.
            if (guild.ownerId == id) guild.name = nameFinal;

            for (Guild.GuildMember member : AppState.game.world.guild.members)
            {
                if (member.id == id) member.name = nameFinal;
            }
        }

        AppState.activity.ui.inventory.refresh();
        AppState.activity.ui.storage.refreshItem(null);
        AppState.activity.ui.mercenaries.refreshMercenary();
        NPCShop npcShop = AppState.activity.ui.npcShop;

        if (npcShop.isViewAttached())
        {
            NPCShopItem adapter = (NPCShopItem) npcShop.list.getAdapter();

            if (adapter != null)
            {
                // Only products whose layout is already set are rebound, so the visible shop rows
                // pick up the new name.
                for (NpcShopProduct product : adapter.products)
                {
                    RelativeLayout layout = product.layout;
                    if (layout != null)
                    {
                        product.bindView(layout);
                    }
                }
            }
        }

        AppState.activity.ui.friends.refresh();
        AppState.activity.ui.choiceDialog.setVisible(false);
    }

}
