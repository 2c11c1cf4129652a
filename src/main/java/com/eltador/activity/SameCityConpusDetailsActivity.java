/*
 * Shows one coupon handed over in the launching Intent and lets the user either mark an owned
 * coupon as used or claim a shop's coupon. setupViews reads two flags and the coupon entity from
 * extras, then calls initView to bind views and listeners before initData fills them, so that
 * order must be kept. Clicks go to the shop detail screen, the map screen, useConpus or getConpus.
 * Both network methods open the login screen when no uid is stored, and otherwise post the uid and
 * coupon id behind a progress dialog.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.WatchLocationActivity;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 同城优惠券详情
 */
public class SameCityConpusDetailsActivity extends IndexActivity implements View.OnClickListener{
	/**
	 * Holds the title plus price with a unit suffix chosen in initData, e.g. title "满100减", price
	 * "10", type "0" gives "满100减10元", and type "1" gives "…10折".
	 */
	private TextView conpusTypePrice;
	
	private LinearLayout conpusNumLayout;
	private TextView conpusNumTv;
	private TextView conpusUserLimitTimeTv;
	private LinearLayout userLayout;
	
	private Button myUserBtn;
	private LinearLayout exchangeLayout;
	
	/**
	 * Set once in setupViews and read by initData and every click branch, so it must not be null
	 * when initData runs.
	 */
	private NearlyShopConpusEntity conpusEntity;
	/**
	 * From the "isMyCoupon" extra; decides which extra key holds the coupon and whether the use
	 * bar or the exchange bar is shown.
	 */
	private boolean isMyCoupon;
	/**
	 * From the "isShopUsedCoupon" extra; when true both bottom bars are hidden whatever isMyCoupon
	 * says.
	 */
	private boolean isShopUsedCoupon;
	private TextView shopName;
	private TextView conpusDescriptiom;
	private ImageView conpusImage;
	private TextView usedTime;
	private TextView locationName;
	private CircleImageView shopImage;
	private CircleImageView shopImageView;
	private XZImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_city_copus_details);
	}
	
	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.conpus_detail_title));
		mImageLoader = new XZImageLoader(mContext, 0);
		Intent intent = getIntent();
		isMyCoupon = intent.getBooleanExtra("isMyCoupon", false);
		isShopUsedCoupon = intent.getBooleanExtra("isShopUsedCoupon", false);
		// The coupon arrives under "myConpus" for the user's own coupons and under "shopConpus"
		// otherwise.
		if(isMyCoupon){
			conpusEntity = (NearlyShopConpusEntity) intent.getSerializableExtra("myConpus");
		}else {
			conpusEntity = (NearlyShopConpusEntity) intent.getSerializableExtra("shopConpus");
		}
		initView();
		initData();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// This only sets a first visibility; the usetime check further down hides the row again
		// when usetime is not positive, so the row shows only for these two modes and a positive
		// usetime.
		if(isMyCoupon){
			usedTime.setVisibility(View.VISIBLE);
		}else if(isShopUsedCoupon){
			usedTime.setVisibility(View.VISIBLE);
		}else{
			usedTime.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(conpusEntity.imagelarge)){
			mImageLoader.loadImage(mContext, conpusImage, conpusEntity.imagelarge);
		}
		if(!TextUtils.isEmpty(conpusEntity.image)){
			mImageLoader.loadImage(mContext, shopImage, conpusEntity.image);
		}
		// This default text with 元 stays for any type other than 0 or 1; type must be an integer
		// string, or parseInt throws.
		conpusTypePrice.setText(conpusEntity.title+conpusEntity.price+"元");
		if(Integer.parseInt(conpusEntity.type)==0){
			conpusTypePrice.setText(conpusEntity.title+conpusEntity.price+"元");
		}else if(Integer.parseInt(conpusEntity.type)==1){
			conpusTypePrice.setText(conpusEntity.title+conpusEntity.price+"折");
		}
		
		// Requires conpusEntity.shop to be non-null.
		shopName.setText(conpusEntity.shop.name);
		locationName.setText(conpusEntity.shop.address);
		conpusDescriptiom.setText(conpusEntity.content);
		// The coupon number row appears only when the coupon has an id.
		if(!TextUtils.isEmpty(conpusEntity.id)){
			conpusNumLayout.setVisibility(View.VISIBLE);
			conpusNumTv.setText(conpusEntity.id);
		}else {
			conpusNumLayout.setVisibility(View.GONE);
		}
		// A non-positive endtime leaves the layout's own text in place.
		if(conpusEntity.endtime > 0){
			conpusUserLimitTimeTv.setText(FeatureFunction.formatLongTimeToString(conpusEntity.endtime)+"结束");
		}
		
		if(conpusEntity.usetime > 0){
			usedTime.setText("已使用的时间："+FeatureFunction.formatLongTimeToString(conpusEntity.usetime));
		}else {
			usedTime.setVisibility(View.GONE);
		}
		// Bottom bar choice: shop-used view shows neither bar, own coupon shows the use bar, any
		// other coupon shows the exchange bar.
		if(!isShopUsedCoupon){
			if(isMyCoupon){
				exchangeLayout.setVisibility(View.GONE);
				userLayout.setVisibility(View.VISIBLE);
				// isuse "0" makes the button active as "确认使用"; any other value shows "已使用", and
				// onClick then ignores taps on it.
				if(Integer.parseInt(conpusEntity.isuse) == 0){
					myUserBtn.setText("确认使用");
					myUserBtn.setBackgroundResource(R.drawable.green_btn_selector);
				}else{
					myUserBtn.setText("已使用");
					myUserBtn.setBackgroundResource(R.drawable.give_btn);
				}
			}else{
				userLayout.setVisibility(View.GONE);
				exchangeLayout.setVisibility(View.VISIBLE);
			}
		}else{
			userLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Looks up every view initData writes to and registers this activity as the click listener for
	 * the shop image, the use button, the exchange button and the map address row.
	 */
	private void initView() {
		conpusImage = (ImageView)findViewById(R.id.conpus_image);
		shopImage = (CircleImageView)findViewById(R.id.shop_image);
		conpusTypePrice = (TextView)findViewById(R.id.conpus_type_price);
		shopName = (TextView)findViewById(R.id.shop_nameTv);
		conpusDescriptiom = (TextView)findViewById(R.id.detail_description_tv);
		usedTime= (TextView)findViewById(R.id.useed_time);
		locationName = (TextView)findViewById(R.id.location_name);
		
		conpusNumTv = (TextView)findViewById(R.id.conpus_numTv);
		conpusNumLayout = (LinearLayout)findViewById(R.id.conpus_num_layout);
		conpusUserLimitTimeTv = (TextView)findViewById(R.id.can_user_timeTv);
		
		userLayout = (LinearLayout)findViewById(R.id.my_bottom_layout);
		exchangeLayout = (LinearLayout)findViewById(R.id.exchange_bottom_layout);

		shopImage = (CircleImageView)findViewById(R.id.shop_image);
		shopImage.setOnClickListener(this);
		
		myUserBtn = (Button)findViewById(R.id.user_button);
		myUserBtn.setOnClickListener(this);
		
		findViewById(R.id.exchange_button).setOnClickListener(this);
		
		findViewById(R.id.map_ddress_layout).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; all branches read conpusEntity.
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
			
		case R.id.shop_image: //进入店铺详情
			Intent shopIntent = new Intent();
			shopIntent.putExtra("id", conpusEntity.shop.id);
			shopIntent.setClass(mContext, NearlyShopDetailActivity.class);
			startActivity(shopIntent);
			break;
			
		case R.id.user_button://立即使用
			// Only an unused coupon sends the use request.
			if(Integer.parseInt(conpusEntity.isuse) == 0){
				useConpus(conpusEntity.id);
			}
			break;
			
		case R.id.exchange_button://兑换
			getConpus(conpusEntity.id);
			break;
		
		// Opens the map screen at the coupon's own lng and lat.
		case R.id.map_ddress_layout:
			Intent intent = new Intent();
			intent.setClass(mContext, WatchLocationActivity.class);
			intent.putExtra("lng", conpusEntity.lng);
			intent.putExtra("lat", conpusEntity.lat);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Without a stored uid it opens login and sends nothing. On success it broadcasts two refresh
	 * actions so screens listening for them can reload the coupon list and count, then closes this
	 * screen; a failed result only hides the dialog.
	 */
	private void useConpus(String id){
		String uid = Common.getUid(mContext);
		if(TextUtils.isEmpty(uid)){
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("couponsid", id);
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
				
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						sendBroadcast(new Intent("com.eltador.intent.action.refresh.myconpus.list"));
						mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_CONPUS_NUM"));
						finish();
					}
				}
			}, "https://api.example/index.php"+GlobalInterface.USE_CONOUS, params);
		}
	}
	
	/**
	 * 获取优惠券
	 */
	private void getConpus(String conpusId){
		// Claims the coupon for the logged-in user. An empty coupon id leaves "couponsid" out of
		// the request.
		String uid = Common.getUid(mContext);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			if(!TextUtils.isEmpty(uid)){
				params.put("uid", uid);
			}
			if(!TextUtils.isEmpty(conpusId)){
				params.put("couponsid", conpusId);
			}
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
				
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						// A successful claim only logs the response, and the screen stays open.
						Log.i("dtr", t.toJSONString());
					}
				}
			}, "https://api.example/index.php"+GlobalInterface.GET_CONOUS, params);
		}
	}
	
}
