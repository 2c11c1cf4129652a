/*
 * Edits three notification settings through check boxes. Each box is loaded from Common, where 0
 * means on and 1 means off, and each change is written straight back. Only the voice setting also
 * broadcasts MainActivity.NOTIFY_VOICE_UPDATE, so a receiver of that action can reread it.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eltador.global.Common;

public class MsgTipActivity extends IndexActivity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox mVoiceCheckBox;
	private CheckBox mShakeCheckBox;
	private CheckBox mMovingCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_tip_view);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources()
				.getString(R.string.new_msg_hint));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mVoiceCheckBox = (CheckBox) findViewById(R.id.voice_checkBox);
		mShakeCheckBox = (CheckBox) findViewById(R.id.shake_checkBox);
		mMovingCheckBox = (CheckBox) findViewById(R.id.moving_checkBox);

		// Each box shows its saved setting and saves a change; the voice is the settings screen's own
		// new-message sound setting.
		mVoiceCheckBox.setChecked(Common.getNotifyVoiceSetting(mContext) == 0);
		mShakeCheckBox.setChecked(Common.getNotifyShakeSetting(mContext) == 0);
		mMovingCheckBox.setChecked(Common.getNotifyMovingSetting(mContext) == 0);
		// Listeners are attached only after the initial setChecked calls. Loading the saved values
		// therefore does not fire onCheckedChanged, re-save them or send the voice broadcast.
		mVoiceCheckBox.setOnCheckedChangeListener(this);
		mShakeCheckBox.setOnCheckedChangeListener(this);
		mMovingCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.voice_checkBox:
			// Checked is stored as 0 and unchecked as 1, which matches the == 0 test used when the
			// boxes are loaded.
			Common.saveNotifyVoiceSetting(mContext, isChecked ? 0 : 1);
			sendBroadcast(new Intent(MainActivity.NOTIFY_VOICE_UPDATE));
			break;
		case R.id.shake_checkBox:
			Common.saveNotifyShakeSetting(mContext, isChecked ? 0 : 1);
			break;
		case R.id.moving_checkBox:
			Common.saveNotifyMovingSetting(mContext, isChecked ? 0 : 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}

}
