/*
 * Builds the character creation form from an inflated layout, keeps the chosen race, gender and
 * hair in fields, and sends a creation request on submit. Each pair of radio buttons shares one
 * listener that records the pick and unchecks the other button, so the fields follow the last
 * checked button. Submit checks the name length before sending. Closing detaches the form from the
 * overlay, removes it from the dialog stack and resets the portrait.
 */
package app.net.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class CharacterCreateDialog extends BaseDialogView {

	public ScrollView root;
	public EditText nameInput;
	public RadioButton raceButtonA;
	public RadioButton raceButtonB;
	public RadioButton genderButtonA;
	public RadioButton genderButtonB;
	public RadioButton hairButtonA;
	public RadioButton hairButtonB;
	public Button submitButton;

	/**
	 * These defaults are sent if no button in a pair is ever checked.
	 */
	public RaceType raceChoice = RaceType.RACE_A;
	public GenderType genderChoice = GenderType.GENDER_A;
	public HairType hairChoice = HairType.HAIR_A;

	public CharacterCreateDialog() {
		super();
		root = (ScrollView) App.activity.getLayoutInflater().inflate(R.layout.character_create, null);
		nameInput = (EditText) root.findViewById(R.id.char_create_name);
		TextView raceLabel = (TextView) root.findViewById(R.id.label_text);
		raceButtonA = (RadioButton) root.findViewById(R.id.char_create_race_a);
		raceButtonB = (RadioButton) root.findViewById(R.id.char_create_race_b);
		TextView genderLabel = (TextView) root.findViewById(R.id.char_create_gender_label);
		genderButtonA = (RadioButton) root.findViewById(R.id.char_create_gender_a);
		genderButtonB = (RadioButton) root.findViewById(R.id.char_create_gender_b);
		TextView hairLabel = (TextView) root.findViewById(R.id.job_level_label);
		hairButtonA = (RadioButton) root.findViewById(R.id.char_create_hair_a);
		hairButtonB = (RadioButton) root.findViewById(R.id.char_create_hair_b);
		submitButton = (Button) root.findViewById(R.id.char_create_submit);

		// The listener fields are set by their initializers before this constructor body runs, so
		// they are non-null here.
		raceButtonA.setOnCheckedChangeListener(raceListener);
		raceButtonB.setOnCheckedChangeListener(raceListener);
		genderButtonB.setOnCheckedChangeListener(genderListener);
		genderButtonA.setOnCheckedChangeListener(genderListener);
		hairButtonA.setOnCheckedChangeListener(hairListener);
		hairButtonB.setOnCheckedChangeListener(hairListener);
		submitButton.setOnClickListener(submitListener);
	}

	public CompoundButton.OnCheckedChangeListener raceListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecking the other button below calls this listener again with isChecked false,
			// and this guard turns that call into a no-op, so the pair does not loop.
			if (isChecked) {
				// Any button other than A counts as B, since only these two buttons register this
				// listener.
				if (button == raceButtonA) {
					raceChoice = RaceType.RACE_A;
					raceButtonB.setChecked(false);
				} else {
					raceChoice = RaceType.RACE_B;
					raceButtonA.setChecked(false);
				}
			}
		}
	};

	public CompoundButton.OnCheckedChangeListener genderListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				if (button == genderButtonA) {
					genderChoice = GenderType.GENDER_A;
					genderButtonB.setChecked(false);
				} else {
					genderChoice = GenderType.GENDER_B;
					genderButtonA.setChecked(false);
				}
			}
		}
	};

	public CompoundButton.OnCheckedChangeListener hairListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				if (button == hairButtonA) {
					hairChoice = HairType.HAIR_A;
					hairButtonB.setChecked(false);
				} else {
					hairChoice = HairType.HAIR_B;
					hairButtonA.setChecked(false);
				}
			}
		}
	};

	public View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String name = nameInput.getText().toString();
			// Names shorter than four characters, such as "abc", get a toast and no packet, while
			// "abcd" is sent.
			if (name == null || name.length() < 4) {
				Toast.makeText(App.activity, "Name is too short.", Toast.LENGTH_LONG).show();
				return;
			}
			// The choices are read at click time, so the packet carries whichever buttons were
			// checked last.
			App.connection.sendPacket(new CreateCharRequest(name, raceChoice, genderChoice, hairChoice));
		}
	};

	@Override
	public final void closeDialog() {
		// Removal runs only while the form is attached, so a second close skips it.
		if (root.getParent() != null) {
			App.activity.ui.overlayLayout.removeView(root);
			// Loops until remove reports nothing removed, so every entry for this dialog leaves
			// the stack, not just the first.
			while (App.activity.ui.dialogStack.remove(this))
				;
		}
		// Runs even when the form was not attached.
		App.activity.ui.getPortrait().setImageBitmap(App.activity.ui.portraits[0]);
	}
}
