/*
 * Shows the write-order address screen: onCreate inflates its layout, setupViews sets the title
 * from a string resource, and onClick passes each click to IndexActivity first, then closes the
 * screen when the left title area is tapped.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.view.View;

import com.eltador.IndexActivity;
import com.eltador.R;

public class GoodsDetailWriteOrderAdressActivity extends IndexActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_order_address);
	}
	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.write_goods_address));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

}
