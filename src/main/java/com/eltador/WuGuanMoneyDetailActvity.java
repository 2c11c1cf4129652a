/*
 * Second screen of the same payment flow, with the same title, back handling and swipe-to-close
 * setup as the first. Its commit button opens SelectPayTypeActivity.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.eltador.widget.SildingFinishLayout;

public class WuGuanMoneyDetailActvity extends IndexActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wu_guan_money__detail_view);
	}

	private Button mPayBtn;
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "物管费清洁费缴费");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		
		// The commint_btn id is the same one the first screen uses. Each activity looks it up in
		// its own layout, so the shared id does not clash.
		mPayBtn = (Button) findViewById(R.id.commint_btn);
		mPayBtn.setOnClickListener(this);
		
		ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(mScrollView);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, then the switch handles the back area and the
		// pay button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			 finish();
			break;
		case R.id.commint_btn:
			 Intent selectIntent = new Intent();
			 selectIntent.setClass(mContext, SelectPayTypeActivity.class);
			 startActivity(selectIntent);
			break;
		default:
			break;
		}
	}
}
