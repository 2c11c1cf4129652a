/*
 * Shows the first screen of a fee payment flow. onCreate sets the layout. setupViews fills in the
 * title bar and wires the back area, the commit button and a swipe-to-close layout. onClick sends
 * the commit button to WuGuanMoneyDetailActvity.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.eltador.widget.SildingFinishLayout;

/**
 * 物管费清洁费缴费
 *
 */
public class WuGuanMoneyActvity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wu_guan_money_view);
	}

	private Button mCommintBtn;
	/**
	 * Views are found with findViewById, so this method only finds them once the layout set in
	 * onCreate is in place.
	 */
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "物管费清洁费缴费");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		
		ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		mCommintBtn = (Button) findViewById(R.id.commint_btn);
		mCommintBtn.setOnClickListener(this);
		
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
		// super.onClick runs for every click before this screen's own cases, so the base class
		// still handles the views it shares.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			 finish();
			break;
		case R.id.commint_btn:
			 Intent commentIntent = new Intent();
			 commentIntent.setClass(mContext, WuGuanMoneyDetailActvity.class);
			 startActivity(commentIntent);
			break;
		default:
			break;
		}
	}
}
