/*
 * Shows the player's mercenary stats, HP and SP bars, and controls to dismiss it or return it. The
 * constructor only caches views and wires the close button. refreshMercenary reads stats and
 * vitals from AppState.session.player.info and fills every field. It also pushes the vitals to the
 * mercenary's MercenaryPanel on the map when that object exists. Dismiss asks for confirmation
 * through a CustomAlertDialog, and return switches the skill window into target mode.
 */
package com.melletec.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.handlers.AppState;
import app.net.handlers.CharacterInfo;
import app.net.handlers.DismissCancelListener;
import app.net.handlers.DismissConfirmListener;
import app.net.handlers.MercenaryPanel;
import app.net.handlers.MessageUtil;
import com.melletec.util.DialogView;
import com.ragnahubro.zph.view.CustomAlertDialog;
import com.roworkshop.ro.CloseListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Strings;

/**
 * Status window for the mercenary. Its dismiss and return buttons get listeners only in
 * refreshMercenary(), so they do nothing before the first refresh that has stats.
 */
public class StatusMercenary extends DialogView {
	// Stat Text
	public TextView strText, agiText, vitText, intText, dexText, lukText, jobLevelText,
			baseLevelText, expText, spText, hpText, fatigueText, loyaltyText, intimacyText, expireText, nameText;

	/**
	 * The bar maximum is the vital's maximum and its progress is the current value, both set in
	 * refreshMercenary.
	 */
	public ProgressBar spBar;
	public ProgressBar hpBar;

	public Button returnButton, dismissButton;

	/**
	 * super inflates R.layout.status_mercenary into dialogView before the lookups.
	 */
	public StatusMercenary() {
		super(R.layout.status_mercenary);
		this.strText = ((TextView) this.dialogView.findViewById(R.id.text_str));
		this.agiText = ((TextView) this.dialogView.findViewById(R.id.text_agi));
		this.vitText = ((TextView) this.dialogView.findViewById(R.id.text_vit));
		this.intText = ((TextView) this.dialogView.findViewById(R.id.text_int));
		this.dexText = ((TextView) this.dialogView.findViewById(R.id.text_dex));
		this.lukText = ((TextView) this.dialogView.findViewById(R.id.text_luk));

		this.jobLevelText = ((TextView) this.dialogView.findViewById(R.id.text_job_level));
		this.baseLevelText = ((TextView) this.dialogView.findViewById(R.id.text_base_level));
		this.expText = ((TextView) this.dialogView.findViewById(R.id.text_exp));
		this.spText = ((TextView) this.dialogView.findViewById(R.id.text_sp));
		this.hpText = ((TextView) this.dialogView.findViewById(R.id.text_hp));

		this.fatigueText = ((TextView) this.dialogView.findViewById(R.id.text_fatigue));
		this.loyaltyText = ((TextView) this.dialogView.findViewById(R.id.text_loyalty));

		this.intimacyText = ((TextView) this.dialogView.findViewById(R.id.text_intimacy));
		this.expireText = ((TextView) this.dialogView.findViewById(R.id.text_expire));

		this.nameText = ((TextView) this.dialogView.findViewById(R.id.my_zeny_input));
		this.dismissButton = ((Button) this.dialogView.findViewById(R.id.dismiss_button));
		this.returnButton = ((Button) this.dialogView.findViewById(R.id.return_button));


		this.spBar = (ProgressBar) this.dialogView.findViewById(R.id.sp_bar);
		this.hpBar = ((ProgressBar) this.dialogView.findViewById(R.id.hp_bar));
		((Button) this.dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onShown() {
		// Portrait index 1 while open, index 0 restored by onClosed.
		AppState.activity.ui.getPortrait().setImageBitmap(AppState.activity.ui.portraits[1]);
	}

	@Override
	public void onClosed() {
		AppState.activity.ui.getPortrait().setImageBitmap(AppState.activity.ui.portraits[0]);
	}

	/**
	 * Requires player info to be set. When stats or their vitals are null it changes nothing and
	 * leaves the previous values on screen.
	 */
	public void refreshMercenary() {
		CharacterInfo info = AppState.session.player.info;

		CharacterInfo.CharacterStats s = info.stats;
		CharacterInfo.VitalStats v = (s == null) ? null : s.vitals;

		if (s != null && v != null) {
			// Only the current value and the slash are built here. Strings.appendValue is given
			// maxHp and the target hpText to finish the line.
			StringBuilder hp = new StringBuilder();
			hp.append(v.hp);
			hp.append("/");
			Strings.appendValue(hp, v.maxHp, this.hpText);
			// setMax comes before setProgress because ProgressBar clamps progress to the current
			// max. A larger HP set against an older, smaller max would otherwise be cut down.
			this.hpBar.setMax(v.maxHp);
			this.hpBar.setProgress(v.hp);
			StringBuilder sp = new StringBuilder();
			sp.append(v.sp);
			sp.append("/");
			Strings.appendValue(sp, v.maxSp, this.spText);
			this.spBar.setMax(v.maxSp);
			this.spBar.setProgress(v.sp);

			this.strText.setText(String.valueOf(s.str));
			this.agiText.setText(String.valueOf(s.agi));
			this.vitText.setText(String.valueOf(s.vit));
			this.intText.setText(String.valueOf(s.int_));
			this.dexText.setText(String.valueOf(s.dex));
			this.lukText.setText(String.valueOf(s.luk));
			this.jobLevelText.setText(String.valueOf(s.jobLevel));
			this.baseLevelText.setText(String.valueOf(s.baseLevel));
			this.expText.setText(String.valueOf(v.exp));
			this.intimacyText.setText(String.valueOf(s.intimacy));
			this.fatigueText.setText(String.valueOf(v.fatigue));
			this.loyaltyText.setText(String.valueOf(s.loyalty));
			// expireUnix is in seconds, so it is multiplied by 1000L to get Date milliseconds, and
			// the long literal keeps the product from overflowing int. The time is formatted in
			// the device's default time zone.
			this.expireText.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(s.expireUnix * 1000L)));
			this.nameText.setText(v.name);
			// Each refresh installs fresh listeners that replace the previous ones.
			this.dismissButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					showDismissConfirmationDialog();
				}
			});
			this.returnButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					showReturnConfirmationDialog();
				}
			});
			// The map object is looked up by the vitals id. When the mercenary is not on the map,
			// only this window is updated.
			MercenaryPanel mercPanel = AppState.map.getObject(v.id);
			if (mercPanel != null) {
				mercPanel.updateVitals(v);
				mercPanel.refreshVitals(v);
			}
		}
	}
	/**
	 * The message is entry 1371 of the loaded string table plus a newline, run through
	 * MessageUtil.formatMessage. The Ok and Cancel handlers receive this window.
	 */
	private void showDismissConfirmationDialog() {
		CustomAlertDialog.Builder builder;
		StringBuilder m = new StringBuilder();

		builder = new CustomAlertDialog.Builder(AppState.activity);
		builder.setTitle("Message");
		m.append(AppState.text.data.strings.get(1371)).append("\n");
		
		builder.setMessage(MessageUtil.formatMessage(m.toString(), true));
		builder.setPositiveButton("Ok", new DismissConfirmListener(this));
		builder.setNegativeButton("Cancel", new DismissCancelListener(this));
		builder.show();
		
	}
	
	/**
	 * No dialog is shown. The skill window is switched to TARGET mode and redrawn so that a skill
	 * target can be picked.
	 */
	private void showReturnConfirmationDialog(){
		AppState.activity.ui.skills.mode = Skills.SkillMode.TARGET;
		AppState.activity.ui.skills.refresh(); 
		
	}
}
