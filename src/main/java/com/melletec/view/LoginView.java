/*
 * Builds and drives the character selection screen: a pager shows one page per existing character,
 * followed by one page for creating a new character. createPages builds those pages from a list of
 * CharacterData, and CharacterAdapter wraps them; removing a character rebuilds the adapter rather
 * than editing pages in place. Slot rows turn clicks into packets sent over AppState.connection
 * (select, restore, delete, birth date or name) and show deletion status from each character's
 * deleteTime. The creation page holds hair, body type and sex choices, composes a 128 by 128
 * preview on a background thread, and sends a creation packet for the lowest free slot.
 */
package com.melletec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.melletec.activities.MelleTecActivity;
import com.ragnahubro.zph.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import app.util.Strings;
import app.net.handlers.AppState;
import app.net.handlers.BaseDialog;
import app.net.handlers.BaseDialogView;
import app.net.handlers.BitmapLoader;
import app.net.handlers.BodyType;
import app.net.handlers.CartPagerAdapter;
import app.net.handlers.CharacterInfo;
import app.net.handlers.Compositor;
import app.net.handlers.CreateCharacterPacket;
import app.net.handlers.DeleteCharacterPacket;
import app.net.handlers.Layer;
import app.net.handlers.LegacyCreateCharacterPacket;
import app.net.handlers.RestoreCharacterPacket;
import app.net.handlers.SelectCharacterPacket;
import app.net.handlers.SetBirthDatePacket;
import app.net.handlers.SetNamePacket;
import app.net.handlers.Sex;
import app.net.handlers.UpdateFlag;
import app.net.util.Charsets;
import app.net.util.PacketUtil;

/**
 * class that handles the UI for character selection
 */
public class LoginView extends BaseDialogView {
    /**
     * isSlotViewShown compares this reference by identity with the overlay's layout_root, so it
     * must be the same view object that is attached there.
     */
    public RelativeLayout rootLayout;
    public TextView subtitleText;
    public TextView titleText;
    public Button confirmButton;
    public ViewPager slotPager;                     // pager with one page per character plus the creation page
    public CharacterLook look;                      // look used in character creation view
    /**
     * Written only by the name-input confirm handler in showBirthDateInput, just after
     * SetNamePacket is sent.
     */
    public int selectedCharId;                      // id of the character a name was last sent for

    /**
     * Both branches only build an alert with a fixed message and show it. The text depends on
     * AppState.billing.processing: one message when a purchase is already running, another
     * otherwise.
     */
    public View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder;
            String message;
            if (AppState.billing.processing) {
                builder = new AlertDialog.Builder(AppState.activity);
                message = "Already processing other purchase, can't show buying menu";
            } else {
                builder = new AlertDialog.Builder(AppState.activity);
                message = "Can't start purchase process: not connected to Billing Server. Please try again later.";
            }
            builder.setMessage(message).show();
        }
    };

    /**
     * Acts only while this view's layout is the one in the overlay; otherwise the call does
     * nothing, so closing a screen that is no longer shown does not switch the content view.
     */
    @Override
    public void closeDialog() {
        if (isSlotViewShown()) {
            AppState.activity.setContentView(R.layout.view_game_terrain);
            AppState.hideDialog();
        }
    }

    /**
     * Returns false when the overlay has no layout_root, or when it holds a different view
     * instance than rootLayout.
     */
    public boolean isSlotViewShown() {
        View layoutRoot = AppState.activity.overlay().findViewById(R.id.layout_root);
        return layoutRoot != null && layoutRoot == rootLayout;
    }

    /**
     * Removes character with the specified id from the adapter
     *
     * @param characterId id of the character to remove
     */
    public void removeCharacter(int characterId) {
        // When no adapter has been set yet, the method does nothing.
        CharacterAdapter adapter = (CharacterAdapter) slotPager.getAdapter();
        if (adapter != null) {
            // The creation row is always the last page, so its current look is kept and carried
            // into the rebuilt adapter. Without this, the hair and body choices shown in the
            // preview would be lost.
            CreateCharacterRow createRow = (CreateCharacterRow) adapter.pages.getLast();
            // getCharacters returns a new list, so removing entries here leaves the old adapter's
            // pages unchanged until it is replaced.
            final ArrayList<CharacterData> characters = adapter.getCharacters();
            // Every entry with a matching id is removed, not just the first. If nothing matches,
            // the adapter is still rebuilt with the same characters.
            for (Iterator<CharacterData> iterator = characters.iterator(); iterator.hasNext(); ) {
                if (iterator.next().character.id == characterId) {
                    iterator.remove();
                }
            }
            // Pages are created only in the adapter constructor, so a new adapter is needed for
            // the arrow visibility to be recomputed. This matters when the first character was
            // removed, because a new row becomes first.
            adapter = new CharacterAdapter(characters, createRow.look);
            slotPager.setAdapter(adapter);
        }
    }

    /**
     * updates the timestamp of "time to delete" of character with the specified id
     *
     * @param characterId id of the character to update
     * @param deleteTime  new "time to delete". Values of at least 10^9 are seconds since 1970,
     *                    smaller values are seconds left from now
     */
    public void updateCharacterTime(int characterId, final int deleteTime) {
        // Assumes an adapter is already set on slotPager. Only slot rows are searched, and the
        // creation page is never matched.
        CharacterAdapter adapter = (CharacterAdapter) slotPager.getAdapter();
        ArrayList<CharacterSlotRow> slotRows = adapter.getSlotRows();
        for (final CharacterSlotRow row : slotRows) {
            final CharacterInfo character = row.data.character;
            if (character.id == characterId) {
                // The new value is stored before the background work starts, so updateDeleteTime
                // on the UI thread reads it when the posted runnable runs.
                character.deleteTime = deleteTime;
                AppState.game.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        CharacterData data = row.data;
                        // The portrait loads off the UI thread. The row's views are touched only
                        // inside the runnable posted back with runOnUiThread.
                        data.portrait = AppState.game.loadPortrait(data.character, row.data.character.avatarId);
                        AppState.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                row.updateDeleteTime();
                                row.portrait.setImageBitmap(row.data.portrait);
                            }
                        });
                    }
                });
                // Stops at the first row with the id, so any later duplicate row keeps its old
                // time.
                break;
            }
        }
    }

    /**
     * Creates list of view handlers for character pager
     *
     * @param characters pre-existing characters
     * @param look       currently selected look
     * @return linked list of base dialog handlers, that form views
     */
    private LinkedList<BaseDialog> createPages(ArrayList<CharacterData> characters, CharacterLook look) {
        // With three characters this yields four pages: three CharacterSlotRow entries and then
        // the CreateCharacterRow. With an empty list the loop never calls characters.get(0), and
        // the only page is the creation row.
        LinkedList<BaseDialog> pages = new LinkedList<>();
        for (CharacterData character : characters) {
            // The left arrow is hidden only on the row whose data is the same object as the first
            // list entry. The right arrow is always shown: the creation row follows.
            pages.add(new CharacterSlotRow(character, character != characters.get(0), true));
        }
        pages.add(new CreateCharacterRow(look));
        return pages;
    }

    /**
     * Per-character holder shared between the adapter's list and its slot row. The row reads name
     * and portrait in its constructor, and updateCharacterTime later replaces portrait.
     */
    public class CharacterData {
        public CharacterInfo character;
        public String name;
        public Bitmap portrait;
    }

    /**
     * class that holds character look data for column views
     */
    public class CharacterLook {
        /**
         * Computed once in the constructor from sex id and body type ordinal. refreshPreview swaps
         * in a new CharacterLook instead of mutating these fields when the choice changes.
         */
        public Layer avatar;
        public BodyType bodyType;
        public Sex sexType;

        public CharacterLook(Sex sex, BodyType bodyType) {
            this.bodyType = bodyType;
            this.sexType = sex;
            this.avatar = AppState.game.getBodyLayer(sex.id, (byte) bodyType.ordinal(), true);
        }
    }

    /**
     * Pages are fixed at construction, so callers replace the whole adapter to change the set of
     * characters.
     */
    public class CharacterAdapter extends CartPagerAdapter {
        public CharacterAdapter(ArrayList<CharacterData> characters, CharacterLook look) {
            super(createPages(characters, look));
        }

        public ArrayList<CharacterSlotRow> getSlotRows() {
            ArrayList<CharacterSlotRow> rows = new ArrayList<>();
            for (BaseDialog dialog : pages) {
                // The last page is recognised by identity and skipped; each other page is cast to
                // CharacterSlotRow, which holds as long as pages come from createPages.
                if (dialog != pages.get(pages.size() - 1)) {
                    rows.add((CharacterSlotRow) dialog);
                }
            }
            return rows;
        }

        /**
         * The list is new, but its elements are the same CharacterData objects the rows hold, so
         * changes to an element are visible to its row.
         */
        public ArrayList<CharacterData> getCharacters() {
            ArrayList<CharacterData> characters = new ArrayList<>();
            for (CharacterSlotRow row : getSlotRows()) {
                characters.add(row.data);
            }
            return characters;
        }
    }

    public class CharacterSlotRow extends BaseDialog {
        public CharacterData data;

        public ImageView portrait;
        public TextView nameText;
        public Button playButton;
        public Button deleteButton;
        public Button restoreButton;
        public TextView deleteTimeText;
        /**
         * The super constructor supplies view, so findViewById can only run after it.
         * updateDeleteTime is called last because it needs the buttons and text found here.
         */
        public CharacterSlotRow(CharacterData data, boolean showLeftButton, boolean showRightButton) {
            super(R.layout.panel_view_column_slot);
            this.data = data;
            portrait = (ImageView) view.findViewById(R.id.image_view);
            nameText = (TextView) view.findViewById(R.id.text_view_name);
            playButton = (Button) view.findViewById(R.id.button_play);
            deleteButton = (Button) view.findViewById(R.id.button_delete);
            restoreButton = (Button) view.findViewById(R.id.button_restore);
            deleteTimeText = (TextView) view.findViewById(R.id.text_view_info);

            portrait.setOnClickListener(onPreviewClick);
            playButton.setOnClickListener(onPlayClick);
            deleteButton.setOnClickListener(onDeleteClick);
            // The restore button gets onImageClick, which selects this character just like tapping
            // the portrait.
            restoreButton.setOnClickListener(onImageClick);

            // INVISIBLE keeps the arrow's space in the layout, so rows with and without arrows
            // line up.
            if (!showLeftButton) {
                ((TextView) view.findViewById(R.id.button_prev_slot)).setVisibility(View.INVISIBLE);
            }
            if (!showRightButton) {
                ((TextView) view.findViewById(R.id.button_next_slot)).setVisibility(View.INVISIBLE);
            }
            portrait.setImageBitmap(data.portrait);
            nameText.setText(data.name);

            updateDeleteTime();
        }

        public View.OnClickListener onPreviewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCharacter(CharacterSlotRow.this);
            }
        };

        /**
         * The play button is visible only when updateDeleteTime finds no time left. When deletion
         * is enabled in settings and deleteTime is 0, the click sends DeleteCharacterPacket for
         * this character. Otherwise it opens the birth date or name dialog.
         */
        public View.OnClickListener onPlayClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharacterInfo character = data.character;
                if (AppState.settings.deleteEnabled && character.deleteTime == 0) {
                    AppState.connection.sendPacket(new DeleteCharacterPacket(character.id));
                } else {
                    showBirthDateInput();
                }
            }
        };

        public View.OnClickListener onImageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCharacter(CharacterSlotRow.this);
            }
        };

        /**
         * selects this character as the one that will be played
         *
         * @param row the character to play
         */
        public static void selectCharacter(CharacterSlotRow row) {
            // The progress overlay is shown first; its state is checked again at the end to decide
            // whether to switch layouts.
            AppState.activity.progress.showProgress("Loading");
            CharacterInfo character = row.data.character;
            AppState.session.player.info = character;
            // Stores the slot number as text under the last_char_slot key.
            AppState.prefs.put("last_char_slot", 0, String.valueOf(character.slot));
            // A character with a nonzero deleteTime is sent a restore request before the select
            // request, so the server gets them in that order.
            if (row.data.character.deleteTime != 0) {
                AppState.connection.sendPacket(new RestoreCharacterPacket(character.id));
            }
            AppState.connection.sendPacket(new SelectCharacterPacket(row.data.character.slot));
            // The loading layout is set only if the progress overlay is still showing once both
            // packets have been sent.
            if (AppState.activity.progress.overlay.isShowing()) {
                AppState.activity.setContentView(R.layout.view_game_loading);
            }
        }

        /**
         * The delete button is visible only while time remains; its click sends
         * RestoreCharacterPacket with this character's id.
         */
        public View.OnClickListener onDeleteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.connection.sendPacket(new RestoreCharacterPacket(data.character.id));
            }
        };

        /**
         * Shows dialog with birth date input
         */
        public final void showBirthDateInput() {
            final NPCInput birthDateInput;
            View.OnClickListener onConfirm;
            // The dialog text, default input and confirm action both depend on
            // AppState.settings.birthDateLogin, and the chosen handler is attached after the
            // branch.
            if (!AppState.settings.birthDateLogin) {
                birthDateInput = new NPCInput(AppState.text.data.strings.get(1816), false, "19710101", null);
                onConfirm = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String inputText = birthDateInput.getInput();
                        // Only the character count is checked, so any six characters pass, digits
                        // or not. With an error the dialog stays open, and nothing is sent.
                        if (inputText.length() != 6) {
                            Toast.makeText(AppState.activity, "Birth date should have YYMMDD format and have 6 digits.", Toast.LENGTH_LONG).show();
                        } else {
                            // Encodes the six characters into a fixed six-byte field with
                            // Charsets.DEFAULT before sending it with the character id.
                            byte[] birthDate = PacketUtil.encodeFixed(inputText, Charsets.DEFAULT, 6);
                            AppState.connection.sendPacket(new SetBirthDatePacket(data.character.id, birthDate));
                        }
                    }
                };
            } else {
                birthDateInput = new NPCInput(AppState.text.data.strings.get(300), false, null, null);
                onConfirm = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is sent as entered with no length check, and selectedCharId
                        // records which character the name was sent for.
                        AppState.connection.sendPacket(new SetNamePacket(data.character.id, birthDateInput.getInput()));
                        selectedCharId = data.character.id;
                    }
                };
            }
            birthDateInput.callback = onConfirm;
            birthDateInput.showDialog(true, false);
        }

        /**
         * updates the timestamp on " time to delete" on a character slot row
         */
        public void updateDeleteTime() {
            CharacterInfo character = data.character;

            long deleteAt;
            long remaining;
            // Example: deleteTime 120 is below 10^9, so remaining is 120000 ms and deleteAt is now
            // plus 120000. A value such as 1000000000 is read as seconds since 1970 instead.
            // Multiplying by 1000L makes the product long; in int arithmetic, 10^9 times 1000
            // would overflow.
            if (character.deleteTime >= 1000000000) {        // seconds since 1970, otherwise seconds left
                deleteAt = character.deleteTime * 1000L;
                remaining = deleteAt - System.currentTimeMillis();
            } else {
                remaining = character.deleteTime * 1000L;
                deleteAt = System.currentTimeMillis() + remaining;
            }

            // deleteTime 0 gives remaining 0, so play is shown and the delete button and time text
            // are hidden. Any positive remaining time flips all three.
            playButton.setVisibility(remaining < 1 ? View.VISIBLE : View.GONE);

            deleteTimeText.setVisibility(remaining > 0 ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(remaining > 0 ? View.VISIBLE : View.GONE);
            // The text is set and coloured even when hidden; blue appears only for a past absolute
            // time, which is also when the text is GONE.
            deleteTimeText.setText(Strings.newBuilder("Delete time : ").append(SimpleDateFormat.getInstance().format(new Date(deleteAt))).toString());
            deleteTimeText.setTextColor(remaining < 0 ? Color.BLUE : Color.RED);
        }
    }

    public class CreateCharacterRow extends BaseDialog {
        public CharacterLook look;

        public TextView titleText;
        public ImageView preview;

        public Button prevHairColorButton;
        public Button nextHairColorButton;
        public Button prevHairStyleButton;
        public Button nextHairStyleButton;
        public TextView hairColorLabel;
        public TextView hairStyleLabel;
        public Button createButton;

        public EditText nameEdit;
        public SeekBar strengthBar;
        public SeekBar dexterityBar;
        public SeekBar intellectBar;
        /**
         * Indexes 0 to 2 are the attribute row labels and 3 to 5 the point labels. The constructor
         * relies on all six being filled so the modern-mode loop can hide them.
         */
        public TextView[] attributeLabels = new TextView[6];
        /**
         * Kept in 0..8 by the color buttons; 0 means no outfit palette is loaded in
         * refreshPreview.
         */
        public int hairColor = 0;
        /**
         * Passed through appearance.validStyle on each step, with the sex selected at that moment.
         */
        public int hairStyle = 1;

        public RadioButton typeRadioA;
        public RadioButton typeRadioB;
        public RadioButton variantRadioA;
        public RadioButton variantRadioB;

        public TextView findTextView(int id) {
            return (TextView) view.findViewById(id);
        }

        public CreateCharacterRow(CharacterLook look) {
            super(R.layout.panel_view_column_create);
            this.look = look;
            titleText = findTextView(R.id.text_view_title);
            preview = (ImageView) view.findViewById(R.id.image_view);
            prevHairColorButton = (Button) view.findViewById(R.id.button_prev_color);
            nextHairColorButton = (Button) view.findViewById(R.id.button_next_color);
            prevHairStyleButton = (Button) view.findViewById(R.id.button_prev_style);
            nextHairStyleButton = (Button) view.findViewById(R.id.button_next_style);
            hairColorLabel = findTextView(R.id.text_view_hair_color);
            hairStyleLabel = findTextView(R.id.text_view_hair_style);
            createButton = (Button) view.findViewById(R.id.button_create);

            nameEdit = (EditText) view.findViewById(R.id.edit_text_character_name);
            strengthBar = (SeekBar) view.findViewById(R.id.progress_strength);
            dexterityBar = (SeekBar) view.findViewById(R.id.progress_dexterity);
            intellectBar = (SeekBar) view.findViewById(R.id.progress_intelligence);
            attributeLabels[0] = findTextView(R.id.text_view_row_power);
            attributeLabels[1] = findTextView(R.id.text_view_row_intellect);
            attributeLabels[2] = findTextView(R.id.text_view_row_dexterity);
            attributeLabels[3] = findTextView(R.id.text_view_info_points);
            attributeLabels[4] = findTextView(R.id.text_view_info_points_powa);
            attributeLabels[5] = findTextView(R.id.text_view_info_points_inte);

            typeRadioA = (RadioButton) view.findViewById(R.id.radio_button_type_a);
            typeRadioB = (RadioButton) view.findViewById(R.id.radio_button_type_b);
            variantRadioA = (RadioButton) view.findViewById(R.id.radio_button_variant_a);
            variantRadioB = (RadioButton) view.findViewById(R.id.radio_button_variant_b);
            // In modern mode the three stat bars and their labels are hidden, so the create click
            // sends no stat values. The variant radios stay visible only when appearance variants
            // are available and allowAllAppearance is off.
            if (AppState.settings.modernCharacters) {
                for (TextView attributeLabel : attributeLabels) {
                    attributeLabel.setVisibility(View.INVISIBLE);
                }
                strengthBar.setVisibility(View.INVISIBLE);
                dexterityBar.setVisibility(View.INVISIBLE);
                intellectBar.setVisibility(View.INVISIBLE);
                if (!AppState.game.appearance.variants.available || AppState.settings.allowAllAppearance) {
                    variantRadioA.setVisibility(View.INVISIBLE);
                    variantRadioB.setVisibility(View.INVISIBLE);
                }
            } else {
                // In legacy mode all four radios are hidden, and body type comes from
                // session.bodyTypeIndex instead.
                typeRadioA.setVisibility(View.INVISIBLE);
                typeRadioB.setVisibility(View.INVISIBLE);
                variantRadioA.setVisibility(View.INVISIBLE);
                variantRadioB.setVisibility(View.INVISIBLE);
            }
            // The body type radio starts from session.bodyTypeIndex; this index must be within
            // BodyType.values().
            if (BodyType.values()[AppState.session.bodyTypeIndex] == BodyType.TYPE_A) {
                typeRadioA.setChecked(true);
                typeRadioB.setChecked(false);
            } else {
                typeRadioB.setChecked(true);
                typeRadioA.setChecked(false);
            }

            // The old preview is cleared right away; the new bitmap arrives later from
            // refreshPreview's background work.
            preview.setImageBitmap(null);
            // hair colors wrap around within 0..8
            prevHairColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: color 0 minus 1 gives -1, and adding 9 gives 8, so stepping back
                    // from the first color wraps to the last.
                    int color = hairColor - 1;
                    while (color < 0) {
                        color += 9;
                    }
                    while (color > 8) {
                        color -= 9;
                    }
                    hairColor = color;
                    refreshPreview();
                }
            });

            nextHairColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: color 8 plus 1 gives 9, and subtracting 9 gives 0, so stepping
                    // forward from the last color wraps to the first.
                    int color = hairColor + 1;
                    while (color < 0) {
                        color += 9;
                    }
                    while (color > 8) {
                        color -= 9;
                    }
                    hairColor = color;
                    refreshPreview();
                }
            });

            prevHairStyleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw neighbour style is passed to validStyle, which returns the value
                    // stored, so the range rule for styles lives there rather than here.
                    hairStyle = AppState.game.appearance.validStyle(getSelectedSex(), hairStyle - 1);
                    refreshPreview();
                }
            });

            nextHairStyleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hairStyle = AppState.game.appearance.validStyle(getSelectedSex(), hairStyle + 1);
                    refreshPreview();
                }
            });

            // When the text table has no entry, the layout's own title text stays.
            String createTitle = AppState.text.data.strings.get(2369);
            if (createTitle != null) {
                titleText.setText(createTitle);
            }
            typeRadioA.setOnCheckedChangeListener(genderChangeListener);
            typeRadioB.setOnCheckedChangeListener(genderChangeListener);
            typeRadioA.setText(AppState.text.data.strings.get(1129));
            typeRadioB.setText(AppState.text.data.strings.get(1130));

            variantRadioA.setOnCheckedChangeListener(outfitChangeListener);
            variantRadioB.setOnCheckedChangeListener(outfitChangeListener);
            variantRadioA.setText(AppState.text.data.strings.get(3017));
            variantRadioB.setText(AppState.text.data.strings.get(3019));
            createButton.setOnClickListener(createClickListener);
            // Runs after all listeners are set, so the first preview uses the starting radio
            // state, hair color 0 and style 1.
            refreshPreview();
        }

        /**
         * Returns the sex picked with the variant radio buttons,
         * VARIANT_A when modern characters are off
         *
         * @return selected sex
         */
        public Sex getSelectedSex() {
            return AppState.settings.modernCharacters ? (variantRadioB.isChecked() ? Sex.VARIANT_B : Sex.VARIANT_A) : Sex.VARIANT_A;
        }

        /**
         * The two radios are kept exclusive by hand. Only the newly checked button does anything;
         * unchecking the other fires this listener again with false, which returns at once, so
         * there is no loop and one refresh per choice.
         */
        public CompoundButton.OnCheckedChangeListener outfitChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView == variantRadioB) {
                        variantRadioA.setChecked(false);
                    } else if (buttonView == variantRadioA) {
                        variantRadioB.setChecked(false);
                    }
                    refreshPreview();
                }
            }
        };

        /**
         * Same exclusion pattern for the body type radios; the refresh picks up the new body type
         * through typeRadioA.isChecked.
         */
        public CompoundButton.OnCheckedChangeListener genderChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView == typeRadioA) {
                        typeRadioB.setChecked(false);
                    } else if (buttonView == typeRadioB) {
                        typeRadioA.setChecked(false);
                    }
                    refreshPreview();
                }
            }
        };


        public void refreshPreview() {
            final Sex sex = getSelectedSex();
            // In legacy mode the body type always comes from the session index, not the radios,
            // which are hidden there.
            final BodyType bodyType = AppState.settings.modernCharacters ? (typeRadioA.isChecked() ? BodyType.TYPE_A : BodyType.TYPE_B) : BodyType.values()[AppState.session.bodyTypeIndex];

            StringBuilder colorText = new StringBuilder();
            String text = AppState.text.data.strings.get(3348);
            // Falls back to a fixed English label when the text table has no entry for it.
            colorText.append(text == null ? "Haircolor" : text);
            colorText.append(": ");
            Strings.appendValue(colorText, hairColor, hairColorLabel);
            StringBuilder styleText = new StringBuilder();
            text = AppState.text.data.strings.get(3347);
            styleText.append(text == null ? "Hairstyle" : text);
            styleText.append(": ");
            Strings.appendValue(styleText, hairStyle, hairStyleLabel);
            AppState.game.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // A new CharacterLook, and its body layer, is built only when sex or body type
                    // changed since the last preview.
                    if (look.bodyType != bodyType || look.sexType != sex) {
                        look = new CharacterLook(sex, bodyType);
                    }
                    BitmapLoader loader = AppState.game;
                    Layer body = look.avatar;
                    // Style and color are read into locals once, so the layers and palette in one
                    // preview all use the same pair even if a button is pressed meanwhile.
                    int style = hairStyle;
                    int color = hairColor;
                    byte bodyIndex = (byte) bodyType.ordinal();
                    Layer hair = loader.getHairLayer(sex, style, bodyIndex, true);
                    BitmapLoader.LayerSet outfit = null;
                    // Color 0 loads no outfit layers, so palette stays null and the hair is
                    // composed without a replacement palette.
                    if (color > 0) {
                        outfit = loader.getOutfitLayers(sex, false, style, color, BodyType.values()[bodyIndex], true, true);
                    }
                    // Each entry in the palette array matches a layer in order: null for the body,
                    // the outfit palette or null for the hair.
                    Compositor previewComposite = new Compositor(body, new Layer[]{body, hair});
                    int[] palette = outfit != null ? outfit.palette : null;
                    int[] compositeArray = previewComposite.composite(new int[][]{null, palette}, UpdateFlag.current.bytes * 8, 0, 128, 128, 64);
                    // setPixels with stride 128 reads 128 rows of 128 pixels, so compositeArray
                    // must hold at least 16384 values.
                    final Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(compositeArray, 0, 128, 0, 0, 128, 128);
                    // The bitmap is applied on the UI thread because the preview view must not be
                    // touched from the background runnable.
                    AppState.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preview.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }

        public View.OnClickListener createClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CharacterData> characters = ((CharacterAdapter) slotPager.getAdapter()).getCharacters();
                int emptySlot = -1;
                // Picks the lowest slot from 0 to 11 that no existing character uses. Example:
                // with slots 0, 1 and 3 taken, slot 2 is chosen; with all twelve taken, emptySlot
                // stays -1.
                for (short i = 0; i < 12; ++i) {
                    boolean occupied = false;
                    for (CharacterData data : characters) {
                        if (data.character.slot == i) {
                            occupied = true;
                            break;
                        }
                    }
                    if (!occupied) {
                        emptySlot = i;
                        break;
                    }
                }
                MelleTecActivity activity = AppState.activity;
                if (emptySlot == -1) {
                    // No packet is sent and no progress is shown in this case.
                    Toast.makeText(activity, "Failed to create character: no slots available", Toast.LENGTH_LONG).show();
                } else {
                    activity.progress.showProgress("Creating character");
                    // Bar progress is shifted by one so the smallest amount is 1. Example:
                    // strength at 4 gives hpAmount 5, and the legacy packet also receives 10 - 5 =
                    // 5.
                    int hpAmount = strengthBar.getProgress() + 1;
                    int apAmount = dexterityBar.getProgress() + 1;
                    int spAmount = intellectBar.getProgress() + 1;
                    if (AppState.settings.modernCharacters) {
                        // The modern packet carries name, slot, hair, sex and body type only; the
                        // stat bars are not read for it.
                        AppState.connection.sendPacket(new CreateCharacterPacket(nameEdit.getText().toString(), (short) emptySlot, hairColor, hairStyle, getSelectedSex(), typeRadioA.isChecked() ? BodyType.TYPE_A : BodyType.TYPE_B));
                    } else {
                        AppState.connection.sendPacket(new LegacyCreateCharacterPacket(nameEdit.getText().toString(), (byte) emptySlot, (short) hairStyle, (short) hairColor, 10 - hpAmount, 10 - spAmount, 10 - apAmount, hpAmount, apAmount, spAmount));
                    }
                    // The soft keyboard is hidden only after a packet has been sent, not when no
                    // slot was free.
                    InputMethodManager manager = (InputMethodManager) AppState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                }
            }
        };
    }
}
