/*
 * Drives a full status panel and a compact inner panel from the same character data. Each update
 * method takes a CharacterInfo and writes levels, experience, weight and zeny to both panels,
 * while HP, SP and job name reach only the full one. Showing the full panel closes the compact
 * one, and tapping the full panel closes it and shows the compact one inline. Each panel, when
 * shown, anchors the shared status layout below itself.
 */
package app.net.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.util.DialogView;

import java.text.NumberFormat;

import app.net.util.PacketUtil;
import app.util.Strings;

public class StatusDialog extends DialogView {

	public TextView baseLevelLabel;
	public TextView jobLevelLabel;
	public TextView spLabel;
	public TextView weightLabel;
	public TextView nameLabel;
	public TextView zenyLabel;
	public TextView hpLabel;
	public TextView weightInfo;
	public ProgressBar hpBar;
	public ProgressBar baseExpBarTop;
	public ProgressBar jobExpBar;
	public ProgressBar spBar;

	public MiniStatusDialog miniView;
	
	public StatusDialog() {
		super(R.layout.status);
		weightLabel = (TextView) dialogView.findViewById(R.id.weight_title);
		zenyLabel = (TextView) dialogView.findViewById(R.id.status_zeny_label);
		jobLevelLabel = (TextView) dialogView.findViewById(R.id.status_job_level_label);
		spLabel = (TextView) dialogView.findViewById(R.id.status_sp_label);
		hpLabel = (TextView) dialogView.findViewById(R.id.status_hp_label);
		nameLabel = (TextView) dialogView.findViewById(R.id.status_name_label);
		baseLevelLabel = (TextView) dialogView.findViewById(R.id.status_base_level_label);
		weightInfo = (TextView) dialogView.findViewById(R.id.status_weight_label);
		hpBar = (ProgressBar) dialogView.findViewById(R.id.status_base_exp_bar_hidden);
		spBar = (ProgressBar) dialogView.findViewById(R.id.sp_progress);
		baseExpBarTop = (ProgressBar) dialogView.findViewById(R.id.status_base_exp_bar);
		jobExpBar = (ProgressBar) dialogView.findViewById(R.id.status_job_exp_bar);
		// This is built before the click listener is set, so dismissAll always has a compact view
		// to show.
		miniView = new MiniStatusDialog();
		dialogView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissAll();
			}
		});
	}
	
	/**
	 * As an inner class, each instance belongs to one full dialog, and its fields are written by
	 * the outer update methods.
	 */
	public class MiniStatusDialog extends DialogView {

		public TextView baseLevelText;
		public TextView jobLevelText;
		public TextView zenyText;
		public TextView weightText;
		public ProgressBar baseExpBar;
		public ProgressBar jobExpBar;
		
		public MiniStatusDialog() {
			super(R.layout.status_mini);
			baseExpBar = (ProgressBar) dialogView.findViewById(R.id.status_base_exp_bar_hidden);
			jobExpBar = (ProgressBar) dialogView.findViewById(R.id.sp_progress);
			baseLevelText = (TextView) dialogView.findViewById(R.id.status_base_level_label_hidden);
			jobLevelText = (TextView) dialogView.findViewById(R.id.job_level_label);
			zenyText = (TextView) dialogView.findViewById(R.id.status_zeny_label_hidden);
			weightText = (TextView) dialogView.findViewById(R.id.status_weight_label_hidden);
		}

		@Override
		public void onShown() {
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) App.activity.ui.statusLayout.getLayoutParams();
	        // Places the shared status layout below this compact panel; the full panel applies the
	        // same rule with its own view id.
	        params.addRule(RelativeLayout.BELOW, dialogView.getId());
	        App.activity.ui.statusLayout.setLayoutParams(params);
		}

		@Override
		public void onClosed() {
		}
	}

	@Override
	public void onShown() {
		// The compact panel is closed before the layout is re-anchored to the full panel.
		miniView.closeDialog();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) App.activity.ui.statusLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, dialogView.getId());
        App.activity.ui.statusLayout.setLayoutParams(params);
	}

	@Override
	public void onClosed() {
		// Only the portrait is reset here, and dismissAll brings back the compact panel.
		App.activity.ui.getPortrait().setImageBitmap(App.activity.ui.portraits[0]);
	}

	public void dismissAll() {
		closeDialog();
		miniView.showInline();
	}
	
	public void updateName(CharacterInfo info) {
		// Shows the job name looked up by jobId, not the character's own name.
		String job = App.text.data.jobs.get(info.jobId);
		nameLabel.setText(job);
	}

	public void updateBaseExp(CharacterInfo info) {
		// A maximum below 1 hides both bars, which also keeps the division below from dividing by
		// zero.
		if (info.baseExpMax < 1L) {
			baseExpBarTop.setVisibility(View.INVISIBLE);
			miniView.baseExpBar.setVisibility(View.INVISIBLE);
		} else {
			baseExpBarTop.setVisibility(View.VISIBLE);
			miniView.baseExpBar.setVisibility(View.VISIBLE);
			baseExpBarTop.setMax(100);
			// This is computed in long as a percentage, so 250 of 1000 gives 25; integer division
			// floors, so 999 of 1000 shows 99.
			baseExpBarTop.setProgress((int) (info.baseExp * 100L / info.baseExpMax));
			// The compact bar copies the full bar's scale and value, so both agree.
			miniView.baseExpBar.setMax(baseExpBarTop.getMax());
			miniView.baseExpBar.setProgress(baseExpBarTop.getProgress());
		}
	}

	public void updateHp(CharacterInfo info) {
		Strings.appendValue(Strings.newBuilder("").append(info.hp)
			.append(" / "), info.hpMax, hpLabel);
		// Unlike the experience bars, HP uses the raw maximum as the scale.
		hpBar.setMax(info.hpMax);
		hpBar.setProgress(info.hp);
    }

	public void updateJobExp(CharacterInfo info) {
		if (info.jobExpMax < 1L) {
			jobExpBar.setVisibility(View.INVISIBLE);
			miniView.jobExpBar.setVisibility(View.INVISIBLE);
		} else {
			jobExpBar.setVisibility(View.VISIBLE);
			miniView.jobExpBar.setVisibility(View.VISIBLE);
			jobExpBar.setMax(100);
			// This uses the same percentage rule as base experience, e.g. 30 of 120 gives 25.
			jobExpBar.setProgress((int) (info.jobExp * 100L / info.jobExpMax));
			miniView.jobExpBar.setMax(jobExpBar.getMax());
			miniView.jobExpBar.setProgress(jobExpBar.getProgress());
		}
	}

	public void updateJobLevel(CharacterInfo info) {
		Strings.appendValue(Strings.newBuilder("Job Lv. "), info.jobLevel, jobLevelLabel);
		// The compact panel gets a shorter prefix for the same level.
		Strings.appendValue(Strings.newBuilder("JLv"), info.jobLevel, miniView.jobLevelText);
	}

	public void updateBaseLevel(CharacterInfo info) {
		Strings.appendValue(Strings.newBuilder("Base Lv. "), info.baseLevel, baseLevelLabel);
		Strings.appendValue(Strings.newBuilder("Lv"), info.baseLevel, miniView.baseLevelText);
	}

	public void updateSp(CharacterInfo info) {
		Strings.appendValue(Strings.newBuilder("").append(info.sp)
			.append(" / "), info.spMax, spLabel);
		// SP, like HP, uses raw values as the bar scale and updates only the full panel.
		spBar.setMax(info.spMax);
		spBar.setProgress(info.sp);
	}

	public void updateWeight(CharacterInfo info) {
		// Weights are divided by 10 with integer division, so 12345 displays as 1234.
		weightInfo.setText(Strings.newBuilder("Weight : ").append(info.weight / 10)
			.append(" / ").append(info.maxWeight / 10).toString());
		miniView.weightText.setText(Strings.newBuilder("W: ").append(PacketUtil.formatWeight(info.weight / 10))
			.append(" / ").append(PacketUtil.formatWeight(info.maxWeight / 10)).toString());
	}

	public void setZeny(int zenyValue) {
		// The formatter uses the default locale's grouping, so 1234567 reads 1,234,567 in an
		// English locale.
		String value = NumberFormat.getInstance().format(zenyValue);
		zenyLabel.setText(new StringBuilder().append(value).append(" Z").toString());
		miniView.zenyText.setText(new StringBuilder().append(value).append(" Z").toString());
	}
}
