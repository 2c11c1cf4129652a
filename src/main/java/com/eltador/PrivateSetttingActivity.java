/*
 * Shows the privacy settings page: its ping_layout row opens ShieldUserListActivity, and its back
 * area finishes the activity.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class PrivateSetttingActivity extends IndexActivity{

	private RelativeLayout mShieldLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_setting_view);
	}
	
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn,0, mContext.getResources().getString(R.string.private_setting));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mShieldLayout = (RelativeLayout)findViewById(R.id.ping_layout);
		// The row reports to this activity's onClick, which calls super.onClick first and then
		// routes by view id.
		mShieldLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ping_layout:
			Intent intent = new Intent();
			intent.setClass(mContext, ShieldUserListActivity.class);
			startActivity(intent);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}
}
