/*
 * Shows the seller description layout under a titled header; the only handled click is the left
 * title area, which closes the screen.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.view.View;

import com.eltador.IndexActivity;
import com.eltador.R;

/**
 * 商家描述页
 */
public class SellerDescribActivity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_describ);
		
	}
	@Override
	public void setupViews() {
		// Sets only the title text from the seller_des string.
		setTitleLayout(getResources().getString(R.string.seller_des));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}
}
