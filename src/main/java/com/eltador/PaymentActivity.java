/*
 * Shows a payment menu as a three-column grid of five fixed labels and opens WuGuanMoneyActvity
 * for whichever cell is tapped. Both the back area and a swipe on SildingFinishLayout finish the
 * activity.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltador.adapter.PaymentAdapter;
import com.eltador.widget.SildingFinishLayout;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends IndexActivity implements AdapterView.OnItemClickListener {

	private GridView mGridView;
	private PaymentAdapter mPaymentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ment_view);
	}

	@Override
	public void setupViews() {

		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.pay_ment));
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		mGridView = (GridView) findViewById(R.id.pay_ment_gridview);
		mGridView.setOnItemClickListener(this);
		// The swipe listener finishes the page, and the grid is set as the layout's touch view.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				PaymentActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(mGridView);

		// Five labels in three columns give two rows, the first with three cells and the second
		// with two.
		List<String> mData = new ArrayList<String>();
		mData.add("物管费清洁费");
		mData.add("转账");
		mData.add("联通");
		mData.add("水");
		mData.add("电");
		mPaymentAdapter = new PaymentAdapter(mContext, mData);
		mGridView.setNumColumns(3);
		mGridView.setAdapter(mPaymentAdapter);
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(mContext, WuGuanMoneyActvity.class);
		startActivity(intent);
	}

}
