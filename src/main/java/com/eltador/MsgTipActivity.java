package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * New-message notification settings screen with voice, vibration and feed toggles.
 */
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

		// Every toggle reports here, but the handler takes no action for any of them, so a change
		// is neither saved nor applied.
		mVoiceCheckBox.setOnCheckedChangeListener(this);
		mShakeCheckBox.setOnCheckedChangeListener(this);
		mMovingCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.voice_checkBox:
			break;
		case R.id.shake_checkBox:
			break;
		case R.id.moving_checkBox:
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the back button is handled; other clicks go to the superclass alone.
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}

}
