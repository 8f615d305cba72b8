/*
 * Holds every screen object the client uses, with its lifetime split across three steps. The
 * constructor creates only the startup and settings objects. openGame swaps in the game layout,
 * builds each panel, and wires the overlay and corner buttons. prepareLoadingView empties the
 * dialog stack and drops the overlay before another layout replaces the game screen. Until
 * openGame runs, every panel field is null, so showMenu and every listener it installs depend on
 * openGame having run first.
 */
package com.melletec.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.adapter.FriendItem;
import com.melletec.adapter.ShortcutItem;
import com.melletec.runnable.StartInitializing;
import com.melletec.util.CommandListener;
import com.melletec.view.AbilityView;
import com.melletec.view.BankView;
import com.melletec.view.CashshopView;
import com.melletec.view.ChatroomView;
import com.melletec.view.EmotionView;
import com.melletec.view.GuildView;
import com.melletec.view.InventoryView;
import com.melletec.view.ListPanel;
import com.melletec.view.LoginView;
import com.melletec.view.NPCInput;
import com.melletec.view.NPCShop;
import com.melletec.view.Party;
import com.melletec.view.Skills;
import com.melletec.view.Status;
import com.melletec.view.StatusMercenary;
import com.melletec.view.Storage;
import com.melletec.view.Trade;
import com.ragnahubro.zph.R;
import com.ragnahubro.zph.view.CustomAlertDialog;

import java.util.Stack;

import app.net.exceptions.BitmapLoadException;
import app.net.handlers.App;
import app.net.handlers.BaseDialogView;
import app.net.handlers.CashshopOpenPacket;
import app.net.handlers.CharacterCreateDialog;
import app.net.handlers.ChoiceDialog;
import app.net.handlers.ItemSlotDialog;
import app.net.handlers.MessageView;
import app.net.handlers.SellDialog;
import app.net.handlers.SettingsPanel;
import app.net.handlers.StatusDialog;

/**
 * The one holder of the client's screens and panels.
 */
public class MainScreen {
    public MelleTecActivity activity;
    public StartInitializing start;
    public SettingsPanel settings;
    public Dialog loadingDialog;
    public LoginView loginView;
    public ProgressBar progressBar;

    /**
     * Belongs to the current game layout; prepareLoadingView clears it so no entry outlives that
     * layout.
     */
    public Stack<BaseDialogView> dialogStack = new Stack<BaseDialogView>();
    public RelativeLayout overlayLayout;
    public View statusLayout;
    /**
     * Two entries after openGame. Index 0 is shown at first, and the ability panel tests expect
     * index 1 while that panel is open.
     */
    public Bitmap[] portraits;
    public MessageView messages;
    /**
     * The same ListView as shortcuts.list, copied once in openGame.
     */
    public ListView shortcutList;

    public AbilityView ability;
    public Storage storage;
    public InventoryView inventory;
    public StatusMercenary mercenaries;
    public Party partyDialog;
    public StatusDialog statusDialog;
    public Status status;
    public Trade trade;
    public NPCInput nameDialog;
    public CharacterCreateDialog characterCreateDialog;
    public GuildView guildDialog;
    public Skills skills;
    public NPCShop npcShop;
    public BankView bank;
    public ChatroomView chatroom;
    public EmotionView emotions;
    public CashshopView cashshop;
    public SellDialog sellDialog;
    public ChoiceDialog choiceDialog;
    public ItemSlotDialog itemSlotDialog;
    public ListPanel friends;
    public ListPanel shortcuts;

    /**
     * Every panel field stays null here; only openGame fills them.
     */
    public MainScreen(MelleTecActivity activity) {
        this.activity = activity;
        start = new StartInitializing(activity);
        settings = new SettingsPanel();
    }

    /**
     * true loads the login layout through the activity; false sets up the start panel's views
     * instead.
     */
    public void setLoginShown(boolean shown) {
        if (shown) {
            activity.openMain();
        } else {
            start.setupViews();
        }
    }

    /**
     * Looked up on each call, so the result comes from whatever layout is current, or null if that
     * layout lacks the id.
     */
    public ImageView getPortrait() {
        return (ImageView) activity.findViewById(R.id.status_character_portrait);
    }

    /**
     * Leaves the screen before the loading layout: open dialogs go, the progress message too.
     */
    public void prepareLoadingView() {
        App.hideDialog();
        // Together with the next line, this leaves overlayLayout null until openGame runs again;
        // code reading it in between must allow for that.
        dialogStack.clear();
        overlayLayout = null;
    }

    /**
     * Shows the game screen and builds its panels.
     */
    public void openGame() {
        // Must come first, because each findViewById below searches this new layout.
        activity.setContentView(R.layout.view_game_terrain);
        overlayLayout = (RelativeLayout) activity.findViewById(R.id.game_overlay);
        statusLayout = activity.findViewById(R.id.left_button_spread_layout);
        messages = new MessageView((TextView) activity.findViewById(R.id.message_log));
        try {
            // A load failure falls back to a two-slot array of nulls, so indexes 0 and 1 still
            // exist and the portrait is simply cleared.
            portraits = App.game.loadPortraits();
        } catch (BitmapLoadException e) {
            portraits = new Bitmap[2];
        }
        getPortrait().setImageBitmap(portraits[0]);
        storage = new Storage();
        inventory = new InventoryView();
        mercenaries = new StatusMercenary();
        partyDialog = new Party();
        statusDialog = new StatusDialog();
        status = new Status();
        trade = new Trade();
        // On confirm, renames the selected target's entity and caches the name under its entity
        // id; with no target, the input is dropped.
        nameDialog = new NPCInput("Name", false, null, new View.OnClickListener() {
            public void onClick(View v) {
                if (App.selectionState.target != null) {
                    App.selectionState.target.entity.name = nameDialog.getInput();
                    App.cache.names.put(App.selectionState.target.entity.id, nameDialog.getInput());
                }
            }
        });
        characterCreateDialog = new CharacterCreateDialog();
        guildDialog = new GuildView();
        skills = new Skills();
        npcShop = new NPCShop();
        bank = new BankView();
        chatroom = new ChatroomView();
        emotions = new EmotionView();
        cashshop = new CashshopView();
        sellDialog = new SellDialog();
        choiceDialog = new ChoiceDialog();
        itemSlotDialog = new ItemSlotDialog();
        // Anonymous subclasses only supply the adapter; ListPanel builds a fresh one each time the
        // panel is shown.
        friends = new ListPanel("Friends") {
            public BaseAdapter createAdapter() {
                return new FriendItem();
            }
        };
        shortcuts = new ListPanel("Shortcuts") {
            public BaseAdapter createAdapter() {
                return new ShortcutItem();
            }
        };
        shortcutList = shortcuts.list;
        ability = new AbilityView();
        ability.slotButton.setOnClickListener(new CommandListener("/slots"));
        // Closes the ability panel before the menu opens, so the menu does not stack over it.
        ability.menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ability.closeDialog();
                showMenu();
            }
        });
        statusDialog.miniView.showInline();
        // Each tap moves the selection to the next target. The ability panel is refreshed only
        // while it is attached, and the tests tap here repeatedly to reach a given id.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.selectionState.selectNext();
                if (ability.isViewAttached()) ability.refreshTarget();
            }
        });
        activity.findViewById(R.id.actions_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ability.showInline();
            }
        });
        activity.findViewById(R.id.chatroom_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chatroom.showInline();
            }
        });
        activity.findViewById(R.id.game_menu_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    /**
     * Indexes 0–7 must stay in the same order as the panel array in showMenu; index 8 is handled
     * separately.
     */
    public static final String[] MENU = { "Stats", "Skills", "Inventory", "Mercenary", "Friends", "Shortcuts", "Emotions", "Bank", "Cash shop" };

    /**
     * The game menu: opens the panels that no other button opens.
     */
    public void showMenu() {
        new CustomAlertDialog.Builder(activity).setItems(MENU, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "Cash shop" only sends the open request; no panel is shown from here.
                if (which == 8) {
                    App.connection.sendPacket(new CashshopOpenPacket());
                    return;
                }
                // The array is rebuilt from the current fields on each click and indexed by
                // position, e.g. which = 4 opens friends, as the test's item(4) relies on.
                new com.melletec.util.DialogView[] { status, skills, inventory, mercenaries, friends, shortcuts, emotions, bank }[which].showInline();
            }
        }).show();
    }
}
