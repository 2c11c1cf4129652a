/*
 * Shows the door-to-door service detail screen under a title bar.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltador.IndexActivity;
import com.eltador.R;

/**
 * Description : 上门服务详情界Activity
 */
public class GoHomeServiceDetailActivity extends IndexActivity {
	// 介绍内容
	private TextView introduceTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_home_service_detail);
	}

	public void setupViews() {
		setTitleLayout(getResources().getString(
				R.string.go_home_service_detail));

		introduceTextView = (TextView) findViewById(R.id.go_home_service_detailTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title layout is the only click handled here, and it finishes the activity.
		case R.id.leftlayout:
			finish();
			break;
		}
	}

}
