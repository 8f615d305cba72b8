/*
 * Panel with actions on the currently selected character and on the player's own party, guild,
 * storage and status. onShown positions the panel, swaps the portrait, then runs updateButtons and
 * refreshTarget. refreshTarget copies the selection into a field that the target listeners read
 * later. Most listeners close this panel first, then send a packet or open another panel from
 * App.activity.ui. updateHintText is separate from onShown and sets the text and visibility of
 * disbandButton from the player's flags.
 */
package com.melletec.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melletec.R;
import com.melletec.util.DialogView;
import com.ragnahubro.zph.view.CustomAlertDialog;
import com.roworkshop.ro.CloseListener;

import app.net.handlers.Actor;
import app.net.handlers.App;
import app.net.handlers.CharacterCreateDialog;
import app.net.handlers.ItemInfo;
import app.net.handlers.AddFriendPacket;
import app.net.handlers.CreateGuildPacket;
import app.net.handlers.CreatePartyPacket;
import app.net.handlers.DisbandPartyPacket;
import app.net.handlers.DuelRequestPacket;
import app.net.handlers.FriendInfo;
import app.net.handlers.JoinPartyPacket;
import app.net.handlers.PartyData;
import app.net.handlers.SkillMode;
import app.net.handlers.StatusType;
import app.net.handlers.Target;
import app.net.handlers.TargetRequestPacket;
import app.net.handlers.TradeRequestPacket;
import app.net.handlers.UseSkillPacket;
import app.net.client.ClientState;

public class AbilityView extends DialogView
{
    public TextView nameText;
    public TextView detailsLabel;
    public Button targetButton;
    public Button setNameButton;
    public Button tradeButton;
    public Button duelButton;
    /**
     * Groups the five target-dependent buttons so refreshTarget can show or hide them together.
     */
    public Button[] actionButtons;
    public Button friendButton;
    public Button storageButton;
    public Button slotButton;
    public Button statusButton;
    public Button partyButton;
    public Button guildButton;
    public Button leaveButton;
    public Button homeButton;
    public Button useSkillButton;
    public Button menuButton;
    public Button disbandButton;
    public NPCInput guildNameInput;
    
    /**
     * Snapshot of App.selectionState.target taken by refreshTarget; the target listeners read this
     * field, not the live selection. They only run while the action buttons are visible, which
     * refreshTarget allows only for a non-null selection that has a named actor.
     */
    public  Target selection;
    
    public OnClickListener homeListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.activity.ui.guildDialog.showInline();
        }
    };
    public OnClickListener useSkillListener = new OnClickListener() {
        public void onClick(final View view)
        {
            // Leaves the panel open; the skill mode follows the player's useSecondarySkill flag.
            App.connection.sendPacket(new UseSkillPacket(App.session.player.id, App.session.player.useSecondarySkill ? SkillMode.ALTERNATE : SkillMode.NORMAL));
        }
    };
    public OnClickListener addFriendListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.connection.sendPacket(new AddFriendPacket(selection.entity.actor().name));
        }
    };
    public OnClickListener setNameListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            // The name dialog is shown first, then its input is prefilled with the selected
            // character's name.
            App.activity.ui.nameDialog.showInline();
            App.activity.ui.nameDialog.inputView.setText(selection.entity.actor().name);
        }
    };
    public OnClickListener partyJoinListener = new Button.OnClickListener() {
        public void onClick(final View view)
        {
            // A player already in a party goes straight to the party panel; otherwise a
            // confirmation offers to create one.
            if (App.session.player.party != null)
            {
                closeDialog();
                App.activity.ui.partyDialog.showInline();
            } // if
            else
            {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(App.activity);
                builder.setTitle(null);
                builder.setMessage("You are not in a party. Do you want to organize your own?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        closeDialog();
                        CharacterCreateDialog characterCreateDialog = App.activity.ui.characterCreateDialog;

                        // Attach to the overlay directly, without firing the dialog's onShown callback.
                        if (characterCreateDialog.root.getParent() == null)
                        {
                            // Uses overlayLayout directly, so this branch needs it to be non-null;
                            // pushing onto dialogStack lets the dialog be tracked like the other
                            // open panels.
                            App.activity.ui.overlayLayout.addView(characterCreateDialog.root);
                            App.activity.ui.dialogStack.push(characterCreateDialog);
                        } // if.
                        App.activity.ui.overlayLayout.bringChildToFront(characterCreateDialog.root);
                        // Sets the same portrait that AbilityView.onShown uses, since closing this
                        // panel above has just restored the default portrait.
                        App.activity.ui.getPortrait().setImageBitmap(App.activity.ui.portraits[1]);
                    }
                });
                // A null listener makes "No" only dismiss the confirmation.
                builder.setNegativeButton("No", null);
                builder.show();
            } // else
        }
    };
    public OnClickListener tradeListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.connection.sendPacket(new TradeRequestPacket(selection.entity.id));
        }
    };
    public OnClickListener duelListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.connection.sendPacket(new DuelRequestPacket(selection.entity.id));
        }
    };
    public OnClickListener targetListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.connection.sendPacket(new TargetRequestPacket(selection.entity.id));
            // Records the selected target's name in App.pendingTarget, taken from targetActor()
            // rather than actor().
            App.pendingTarget.name = selection.entity.targetActor().name;
        }
    };
    public OnClickListener statusListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.activity.ui.statusDialog.showInline();
        }
    };
    public OnClickListener storageListener = new OnClickListener() {
        public void onClick(final View view)
        {
            closeDialog();
            App.activity.ui.storage.showInline();
        }
    };

    public OnClickListener guildListener = new Button.OnClickListener() {
        public void onClick(final View view)
        {
            // Returns without doing anything if there is no session or player yet.
            if ((App.session == null) || (App.session.player == null))
            {
                return;
            }
            // A guildId of 0 means the player has no guild, so a create prompt is shown instead of
            // the guild panel.
            if (App.session.player.guildId == 0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(App.activity);
                builder.setMessage("Do you want to create a Guild?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This panel stays open while the guild name input is shown on top of it.
                        guildNameInput.showInline();
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            } // if
            else
            {
                closeDialog();
                App.activity.ui.guildDialog.showInline();
            } // else
        }
    };
    
    public OnClickListener guildNameListener = new Button.OnClickListener() {
        public void onClick(View view)
        {
            String guildName = guildNameInput.getInput();
            // Names under four characters are rejected: "abc" shows the toast, while "abcd" sends
            // CreateGuildPacket("abcd"). A null input is rejected the same way. The input is not
            // closed on either path.
            if ((guildName == null) || (guildName.length() < 4))
            {
                Toast.makeText(App.activity, "Guild name is too short", Toast.LENGTH_LONG).show();
            } // if
            else
            {
                App.connection.sendPacket(new CreateGuildPacket(guildName));
            } // else
        }
    };
    
    public OnClickListener leavePartyListener = new Button.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            closeDialog();
            // When the player has no party, or the party has no members, and the server version is
            // at least the threshold, a party is created first. JoinPartyPacket is sent in every
            // case, after the create packet when one is sent.
            if ((App.session.player.party == null || App.session.player.party.members.length < 1) && App.userInfo.serverVersion >= 20110614)
            {
                App.connection.sendPacket(new CreatePartyPacket());
            } // if
            
            App.connection.sendPacket(new JoinPartyPacket());
            
        }
    };
    
    public OnClickListener disbandListener = new Button.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            closeDialog();
            App.connection.sendPacket(new DisbandPartyPacket());
        }
    };

    public AbilityView()
    {
        super(R.layout.custom_ability_layout);
        this.useSkillButton = (Button)this.dialogView.findViewById(R.id.skill_use_button);
        this.storageButton = (Button)this.dialogView.findViewById(R.id.storage_button);
        this.slotButton = (Button)this.dialogView.findViewById(R.id.slots_button);
        this.partyButton = (Button)this.dialogView.findViewById(R.id.party_join_button);
        this.guildButton = (Button)this.dialogView.findViewById(R.id.guild_button);
        this.homeButton = (Button)this.dialogView.findViewById(R.id.home_button);
        this.statusButton = (Button)this.dialogView.findViewById(R.id.status_button);
        this.menuButton = (Button)this.dialogView.findViewById(R.id.menu_button);
        // The view found here is the one that updateHintText labels and shows or hides, and
        // disbandListener is its click handler.
        this.disbandButton = (Button)this.dialogView.findViewById(R.id.hunting_learn_button);
        this.nameText = (TextView)this.dialogView.findViewById(R.id.ability_name_text);
        this.detailsLabel = (TextView)this.dialogView.findViewById(R.id.ability_details_label);
        this.targetButton = (Button)this.dialogView.findViewById(R.id.target_button);
        this.setNameButton = (Button)this.dialogView.findViewById(R.id.set_name_button);
        this.tradeButton = (Button)this.dialogView.findViewById(R.id.trade_button);
        this.duelButton = (Button)this.dialogView.findViewById(R.id.duel_button);
        this.friendButton = (Button)this.dialogView.findViewById(R.id.friend_button);
        this.leaveButton = (Button)this.dialogView.findViewById(R.id.leave_party_button);
        this.actionButtons = new Button[] { this.targetButton, this.setNameButton, this.tradeButton, this.duelButton, this.friendButton };
        this.homeButton.setOnClickListener(this.homeListener);
        this.useSkillButton.setOnClickListener(this.useSkillListener);
        this.friendButton.setOnClickListener(this.addFriendListener);
        this.setNameButton.setOnClickListener(this.setNameListener);
        this.partyButton.setOnClickListener(this.partyJoinListener);
        this.tradeButton.setOnClickListener(this.tradeListener);
        this.storageButton.setOnClickListener(this.storageListener);
        this.guildButton.setOnClickListener(this.guildListener);
        this.duelButton.setOnClickListener(this.duelListener);
        this.targetButton.setOnClickListener(this.targetListener);
        this.statusButton.setOnClickListener(this.statusListener);
        this.leaveButton.setOnClickListener(this.leavePartyListener);
        this.disbandButton.setOnClickListener(this.disbandListener);

        Button closeButton = (Button)dialogView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseListener(this));

        // The prompt text comes from the App.text string table; guildNameListener handles its
        // submit.
        this.guildNameInput = new NPCInput(App.text.data.strings.get(518), false, null, this.guildNameListener);
        // onShown does not call this; StatusValuesHandler calls it again when the flags arrive.
        this.updateHintText();

        // For this one client edition the leave button gets a different label, but its click
        // listener stays the same.
        if (App.userInfo.edition == ClientState.ClientEdition.TRUEMONEY)
        {
            this.leaveButton.setText("Truemoney");
        } // if.
    // 'AbilityView' constructor
    }
    
    @Override
    public void onShown()
    {
        // The cast needs RelativeLayout.LayoutParams on the attached view. addRule adds to the
        // existing params, so the BELOW rule persists until resetLayout replaces them.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.dialogView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW,R.id.left_button_spread_layout);
        this.dialogView.setLayoutParams(params);

        App.activity.ui.getPortrait().setImageBitmap(App.activity.ui.portraits[1]);
        // Player-state buttons are refreshed before target buttons. Both methods read
        // App.session.player without a null check, so a session and player must already exist.
        this.updateButtons();
        this.refreshTarget();
    } // 'onShown()'
    
    public void refreshTarget()
    {
        this.selection = App.selectionState.target;
        // The panel shows an empty state when there is no selection, when the player has selected
        // themselves, or when the target has no actor or no name.
        if ((this.selection == null) || (this.selection.entity == App.session.player) || (this.selection.entity.actor() == null) || (this.selection.entity.actor().name == null))
        {
            this.nameText.setText("No character selected");
            this.detailsLabel.setVisibility(View.INVISIBLE);
            for (Button button : this.actionButtons)
            {
                // INVISIBLE rather than GONE keeps the layout stable, and invisible buttons take
                // no clicks, so the listeners never dereference a null selection.
                button.setVisibility(View.INVISIBLE);
            } // for
        } // if
        else
        {
            Actor actor = this.selection.entity.actor();
            this.nameText.setText(actor.name);
            this.detailsLabel.setVisibility(View.VISIBLE);
            for (Button button : this.actionButtons)
            {
                button.setVisibility(View.VISIBLE);
            } // for
            
            boolean canAddFriend = true;
            for (FriendInfo friend : App.session.player.friends)
            {
                // Friend names come from App.cache by account id; a missing entry gives null, and
                // that friend cannot match.
                String name = App.cache.names.get(friend.accountId);

                // A friend matches only when both the character id and the cached name equal the
                // target's. Any single match disables the add-friend button.
                if ((friend.characterId == this.selection.entity.id) && (actor.name != null) && (name != null) && (actor.name.equals(name)))
                {
                    canAddFriend = false;
                } // if
            } // for
            this.friendButton.setEnabled(canAddFriend);
            
            boolean canTrade = App.session.player.canTrade();
            
            // A target who is in the player's party cannot be traded with. For example, a target
            // id of 42 that appears among party.members disables trade even if canTrade() returned
            // true.
            if (canTrade && App.session.player.party != null)
            {
                for (PartyData.PartyMemberInfo member : App.session.player.party.members)
                {
                    if (member.characterId == this.selection.entity.id)
                    {
                        canTrade = false;
                        break;
                    } // if
                } // for
            } // if
            
            this.tradeButton.setEnabled(canTrade);
            // Duel is enabled only when the player is locked or busy and the target's actor has
            // guildId 0.
            this.duelButton.setEnabled((App.session.player.locked || App.session.player.busy) && actor.guildId == 0);
        } // else
    } // 'refreshTarget()'
    
    public void updateButtons()
    {
        // The guild button is enabled for guild members, or for players without a guild who hold
        // an item with itemId 714 among their items. Null map entries are skipped.
        boolean guildEnabled = App.session.player.guildId != 0;

        if (!guildEnabled)
        {
            for (ItemInfo item : App.session.player.items.values())
            {
                if (item != null && item.itemId == 714)
                {
                    guildEnabled = true;
                    break;
                }
            }
        }

        int leaveVisibility = View.VISIBLE;
        // GONE removes the leave button from the layout entirely rather than just hiding it.
        if (App.userInfo.hideActions) {
            leaveVisibility = View.GONE;
        }
        this.leaveButton.setVisibility(leaveVisibility);
        this.guildButton.setEnabled(guildEnabled);
    } // 'updateButtons()'
    
    public void updateHintText()
    {
        // Hidden first, so if no flag below matches, the button stays hidden.
        this.disbandButton.setVisibility(View.GONE);
        if (App.session != null)
        {
            Actor player = App.session.player;
            if (player != null)
            {
                int hintTextResourceId = 0;
                // The checks run in order and the first match wins. For example, flags with both
                // 0x20 and 0x10 set choose string 443, not 442. A HIDE status selects 224 only if
                // none of the three masks above matched.
                if ((player.flags & 0x20) > 0)
                {
                    hintTextResourceId = 443;
                } // if
                else if ((player.flags & 0x7880000) > 0)
                {
                    hintTextResourceId = 1464;
                } // else if
                else if ((player.flags & 0x400000) > 0)
                {
                    hintTextResourceId = 1465;
                } // else if
                else if ((player.flags & 0x788) > 0 || player.statuses.containsKey(StatusType.HIDE))
                {
                    hintTextResourceId = 224;
                } // else if
                else if ((player.flags & 0x10) > 0)
                {
                    hintTextResourceId = 442;
                } // else if
                
                // 0 means no mask matched and stands for no hint.
                if (hintTextResourceId > 0)
                {
                    this.disbandButton.setVisibility(View.VISIBLE);
                    this.disbandButton.setText(App.text.data.strings.get(hintTextResourceId));
                } // if
            } // if
        } // if
    } // 'updateHintText()'
    
    @Override
    public void onClosed()
    {
        // Restores the default portrait that onShown replaced.
        App.activity.ui.getPortrait().setImageBitmap(App.activity.ui.portraits[0]);
    } // 'onClosed()'
} // 'AbilityView'
