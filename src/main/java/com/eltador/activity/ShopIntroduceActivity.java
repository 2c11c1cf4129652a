/*
 * Fills a shop introduction screen from whichever of two serializable intent extras, "shopDetail"
 * or "shop", is present. Tapping the address row opens a map screen for that shop's coordinates.
 * setupViews reads the title and both extras, finds the three text views and registers the address
 * row click. Only then does it call initViewData, so the views exist before they are filled.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.WatchLocationActivity;
import com.eltador.entity.Shop;
import com.eltador.entity.ShopDetailEntity;

public class ShopIntroduceActivity extends IndexActivity{

	private TextView shopDescribTv;
	private TextView shopContactTv;
	private TextView shopAddressTv;
	
	private ShopDetailEntity shopDetail;
	private Shop shop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_introduce);
	}
	
	@Override
	public void setupViews() {
		// title content
		String title = getIntent().getStringExtra("title");
		// Either extra may be absent, and initViewData and onClick each skip the one that is null.
		shopDetail = (ShopDetailEntity) getIntent().getSerializableExtra("shopDetail");
		shop = (Shop) getIntent().getSerializableExtra("shop");
		setTitleLayout(title);
		// content
		shopDescribTv = (TextView) findViewById(R.id.shop_describ);
		shopContactTv = (TextView) findViewById(R.id.shop_contact);
		shopAddressTv = (TextView) findViewById(R.id.shop_address);
		//location
		findViewById(R.id.shop_address_layout).setOnClickListener(this);
		
		initViewData();
	}


	private void initViewData() {
		if (shopDetail != null) {
			shopDescribTv.setText(shopDetail.getDescription());
			shopContactTv.setText(shopDetail.getContact());
			shopAddressTv.setText(shopDetail.getAddress());
		}
		// This block runs after the shopDetail block, so when both extras are present the shop
		// values are the ones left on screen.
		if (shop != null) {
			shopDescribTv.setText(shop.description);
			shopContactTv.setText(shop.contact);
			shopAddressTv.setText(shop.address);
		}
		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_address_layout:
			Intent locationIntent = new Intent();
			locationIntent.setClass(mContext, WatchLocationActivity.class);
			if (shopDetail != null) {
				// The coordinates reach WatchLocationActivity as the "lng" and "lat" extras.
				locationIntent.putExtra("lng", shopDetail.lng);
				locationIntent.putExtra("lat", shopDetail.lat);
				startActivity(locationIntent);
			}
			
			if (shop != null) {
				locationIntent.putExtra("lng", shop.lng);
				locationIntent.putExtra("lat", shop.lat);
				startActivity(locationIntent);
			}
			
			break;

		// Tapping the left title area closes the screen.
		case R.id.leftlayout:
			finish();
			break;
		}
	}
	
}
