/*
 * Shows the character stat window and lets the player spend status points. The constructor
 * inflates the layout, caches every text and button view, and shares one click listener across the
 * six plus buttons. That listener only sends a ButtonEvent over AppState.connection and changes
 * nothing locally, so new values appear only when refreshStats runs again. refreshStats reads the
 * player's CharacterInfo from AppState.session to fill the texts and to enable the buttons.
 * onShown swaps the UI portrait and refreshes, and onClosed puts the first portrait back.
 */
package com.melletec.view;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.handlers.AppState;
import app.net.handlers.ButtonEvent;
import app.net.handlers.CharacterInfo;
import app.net.handlers.StatusButton;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import app.util.Strings;

public class Status extends DialogView {
	// Stat Text
	public TextView strText, agiText, vitText, intText, dexText, lukText;

	// Stat Cost Text
	public TextView strBonusText, agiBonusText, vitBonusText, intBonusText, dexBonusText, lukBonusText;

	// Stat Buttons
	public Button strUpButton, agiUpButton, vitUpButton, intUpButton, dexUpButton, lukUpButton;

	// Calculated Stats
	public TextView atkText, hitText, defText, mdefText, fleeText, aspdText, critText, aspdPercentText;

	// Points/Guild Text
	public TextView pointsText, guildText;

	/**
	 * Matches the clicked view by identity against the six plus buttons. Each button must already
	 * be assigned, because a null field never equals the view and the click would fall into the
	 * warning branch.
	 */
	public View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			StatusButton button;
			if (view == strUpButton) {
				button = StatusButton.STR;
			} else if (view == agiUpButton) {
				button = StatusButton.AGI;
			} else if (view == vitUpButton) {
				button = StatusButton.VIT;
			} else if (view == intUpButton) {
				button = StatusButton.INT;
			} else if (view == dexUpButton) {
				button = StatusButton.DEX;
			} else if (view == lukUpButton) {
				button = StatusButton.LUK;
			} else {
				// Any other view is logged and ignored, and no packet is sent.
				Log.w("Status", "Unexpected view pressed " + view);
				return;
			}
			AppState.connection.sendPacket(new ButtonEvent(button));
		}
	};

	/**
	 * super inflates R.layout.status_stats into dialogView, so it must run before every
	 * findViewById below. The listeners are attached only after the lookups, because the buttons
	 * must be non-null.
	 */
	public Status() {
		super(R.layout.status_stats);
		this.strText = ((TextView) this.dialogView.findViewById(R.id.text_str));
		this.agiText = ((TextView) this.dialogView.findViewById(R.id.text_agi));
		this.vitText = ((TextView) this.dialogView.findViewById(R.id.text_vit));
		this.intText = ((TextView) this.dialogView.findViewById(R.id.text_int));
		this.dexText = ((TextView) this.dialogView.findViewById(R.id.text_dex));
		this.lukText = ((TextView) this.dialogView.findViewById(R.id.text_luk));
		this.strUpButton = ((Button) this.dialogView.findViewById(R.id.str_button));
		this.agiUpButton = ((Button) this.dialogView.findViewById(R.id.agi_button));
		this.vitUpButton = ((Button) this.dialogView.findViewById(R.id.vit_button));
		this.intUpButton = ((Button) this.dialogView.findViewById(R.id.int_button));
		this.dexUpButton = ((Button) this.dialogView.findViewById(R.id.dex_button));
		this.lukUpButton = ((Button) this.dialogView.findViewById(R.id.luk_button));
		this.strBonusText = ((TextView) this.dialogView.findViewById(R.id.text_str_bonus));
		this.agiBonusText = ((TextView) this.dialogView.findViewById(R.id.text_agi_bonus));
		this.vitBonusText = ((TextView) this.dialogView.findViewById(R.id.text_vit_bonus));
		this.intBonusText = ((TextView) this.dialogView.findViewById(R.id.text_int_bonus));
		this.dexBonusText = ((TextView) this.dialogView.findViewById(R.id.text_dex_bonus));
		this.lukBonusText = ((TextView) this.dialogView.findViewById(R.id.text_luk_bonus));

		this.atkText = ((TextView) this.dialogView.findViewById(R.id.text_atk));
		this.hitText = ((TextView) this.dialogView.findViewById(R.id.text_hit));
		this.mdefText = ((TextView) this.dialogView.findViewById(R.id.text_mdef));
		this.defText = ((TextView) this.dialogView.findViewById(R.id.text_def));
		this.fleeText = ((TextView) this.dialogView.findViewById(R.id.text_flee));
		this.aspdText = ((TextView) this.dialogView.findViewById(R.id.text_aspd));
		this.critText = ((TextView) this.dialogView.findViewById(R.id.text_crit));
		this.aspdPercentText = ((TextView) this.dialogView.findViewById(R.id.text_aspd_percent));
		this.pointsText = ((TextView) this.dialogView.findViewById(R.id.text_points));
		this.guildText = ((TextView) this.dialogView.findViewById(R.id.text_guild));
		strUpButton.setOnClickListener(buttonListener);
		agiUpButton.setOnClickListener(buttonListener);
		vitUpButton.setOnClickListener(buttonListener);
		intUpButton.setOnClickListener(buttonListener);
		dexUpButton.setOnClickListener(buttonListener);
		lukUpButton.setOnClickListener(buttonListener);
		((Button) this.dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onShown() {
		// Portrait index 1 is shown while the window is open, and onClosed restores index 0.
		AppState.activity.ui.getPortrait().setImageBitmap(AppState.activity.ui.portraits[1]);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
		dialogView.setLayoutParams(params);
		// Refreshing on show means values that arrived while the window was hidden still appear.
		refreshStats();
	}

	@Override
	public void onClosed() {
		AppState.activity.ui.getPortrait().setImageBitmap(AppState.activity.ui.portraits[0]);
	}

	/**
	 * Returns early when there is no character info or the view is not attached, so it can be
	 * called at any time.
	 */
	public void refreshStats() {
		CharacterInfo info = AppState.session.player.info;
		if (info == null || !isViewAttached())
			return;
		this.pointsText.setText(String.valueOf(info.statusPoints));
		// A button is enabled only for a positive cost that the points cover. With 5 points, a
		// cost of 6 disables it and a cost of 5 enables it. A cost of 0 or less disables it
		// whatever the points.
		this.strUpButton.setEnabled((info.statusPoints >= info.strCost) && (info.strCost > 0));
		this.agiUpButton.setEnabled((info.statusPoints >= info.agiCost) && (info.agiCost > 0));
		this.vitUpButton.setEnabled((info.statusPoints >= info.vitCost) && (info.vitCost > 0));
		this.intUpButton.setEnabled((info.statusPoints >= info.intCost) && (info.intCost > 0));
		this.dexUpButton.setEnabled((info.statusPoints >= info.dexCost) && (info.dexCost > 0));
		this.lukUpButton.setEnabled((info.statusPoints >= info.lukCost) && (info.lukCost > 0));
		// Costs of zero or less show as blank through setPointsText.
		setPointsText(strBonusText, info.strCost);
		setPointsText(agiBonusText, info.agiCost);
		setPointsText(vitBonusText, info.vitCost);
		setPointsText(intBonusText, info.intCost);
		setPointsText(dexBonusText, info.dexCost);
		setPointsText(lukBonusText, info.lukCost);
		// With base 9 and bonus 3 this shows "9 + 3", and with bonus 0 it shows just "9".
		setSumText(strText, info.strBase, info.strBonus);
		setSumText(agiText, info.agiBase, info.agiBonus);
		setSumText(vitText, info.vitBase, info.vitBonus);
		setSumText(intText, info.intBase, info.intBonus);
		setSumText(dexText, info.dexBase, info.dexBonus);
		setSumText(lukText, info.lukBase, info.lukBonus);
		this.atkText.setText(info.atkBase + " + " + info.atkBonus);
		// The showHitRange setting picks the separator: "min ~ max" or "min + max".
		this.hitText.setText(info.hitMin + (AppState.settings.showHitRange ? " ~ " : " + ") + info.hitMax);
		this.defText.setText(info.defBase + " + " + info.defBonus);
		this.mdefText.setText(info.mdefBase + " + " + info.mdefBonus);
		this.fleeText.setText(String.valueOf(info.flee));
		this.aspdText.setText(String.valueOf(info.aspd));
		// The bonus is appended only when positive, giving for example "150 + 5".
		if (info.aspdBonus > 0)
			this.aspdText.append(Strings.newBuilder(" + ").append(info.aspdBonus).toString());
		this.critText.setText(String.valueOf(info.crit));
		// The delay is divided by 10, truncated by the int cast, then subtracted from 200. For
		// example, aspdDelay 655 gives 65.5, then 65, then 135.
		this.aspdPercentText.setText(String.valueOf(200 - (int) (info.aspdDelay / 10.0)));
		// A null guild name shows "None".
		this.guildText.setText((AppState.session.player.info.guildName == null) ? "None" : AppState.session.player.info.guildName);

	}

	/**
	 * Shows the cost, or an empty string when it is zero or negative.
	 */
	public final void setPointsText(TextView textView, int i) {
		textView.setText((i <= 0) ? "" : String.valueOf(i));
	}

	/**
	 * Omits the "+ bonus" part only when bonus is exactly 0, so negative bonuses still show, such
	 * as "10 + -2".
	 */
	public final void setSumText(TextView textView, int base, int bonus) {
		String text;
		if (bonus == 0)
			text = String.valueOf(base);
		else
			text = base + " + " + bonus;
		textView.setText(text);
	}
}
