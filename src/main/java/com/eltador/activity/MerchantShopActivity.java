/*
 * Shows a merchant's shop page made of a title bar, fixed shop name and number text, and a goods
 * list backed by MerchantShopGoodsAdapter. Clicking the shop name opens SellerDescribActivity, and
 * a click on the view with id leftlayout finishes the screen. The other registered click targets
 * and list taps reach their handlers but trigger no action.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.adapter.MerchantShopGoodsAdapter;
import com.cynora.framework.BaseListActivity;

public class MerchantShopActivity extends BaseListActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private TextView tvShopName;
	private TextView tvShopNum;
	private ImageView imgOpen;
	private ImageView imgShopCallPhone;
	private ImageView imgShopMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_shop);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn,R.drawable.dr_search,"商家店铺");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		tvShopName=(TextView) findViewById(R.id.shopName);
		tvShopNum = (TextView) findViewById(R.id.shopNum);
		imgShopCallPhone= (ImageView) findViewById(R.id.shopCallPhone);
		imgShopMessage= (ImageView) findViewById(R.id.shopMessage);
		// The shop name and number are fixed display text, not loaded data.
		tvShopName.setText(" 关爱商城-晓晓数码店");
		tvShopNum.setText("关爱号：123456");
		tvShopName.setOnClickListener(this);
		imgShopCallPhone.setOnClickListener(this);
		imgShopMessage.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// The adapter is built with only this activity passed to it; no data list is handed over
		// here.
		mListView.setAdapter(new MerchantShopGoodsAdapter(this));
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so the data index is one less
		int index = position - 1;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks on the call and message icons and on the right title layout also arrive here but
		// match no case.
		switch (v.getId()) {
		case R.id.shopName://进入商家详情
			Intent sellerDesIntent = new Intent();
			sellerDesIntent.setClass(mContext, SellerDescribActivity.class);
			startActivity(sellerDesIntent);
			break;
		case R.id.leftlayout:
			this.finish();
			break;
		}
		
	}
}
