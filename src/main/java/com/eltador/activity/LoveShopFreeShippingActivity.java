/*
 * Shows the free_shipping layout with a title bar whose left button closes the activity.
 */
package com.eltador.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;

public class LoveShopFreeShippingActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout leftLayout;
	private TextView titleTextView;
	private ImageView backImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_shipping);
		initView();
	}

	private void initView() {
		leftLayout=(LinearLayout)findViewById(R.id.left_btn);
		titleTextView=(TextView)findViewById(R.id.title);
		backImageView=(ImageView)findViewById(R.id.left_icon);
		// The back icon is applied as the view's background rather than as its image source.
		backImageView.setBackgroundResource(R.drawable.back_btn);
		titleTextView.setText(R.string.conpus_detail_title);
		// Only left_btn gets this listener, so onClick sees only that id.
		leftLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

}
