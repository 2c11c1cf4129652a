/*
 * Shows a shop's membership card screen for the logged-in user and lets them call the shop, chat
 * with its owner, or join or leave its membership. Setup reads the shop id, starts a one-shot
 * location request, and sends the detail request with the resulting latitude and longitude; the
 * parsed ShopDetailEntity fills the views. If no uid is stored, the login screen opens instead and
 * mReloadAfterLogin makes onResume resend the request once a uid exists. Click handlers all read
 * shopDetail, which stays null until a detail request succeeds. Join and leave update the views
 * and the local isjoin value on success, without reloading the details.
 */
package com.eltador.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.ChatUserActivity;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.Member;
import com.eltador.entity.ShopDetailEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡信息
 * 
 */
public class VipShopDetailActivity extends IndexActivity implements
		View.OnClickListener {

	private ImageView shopImageView;
	private ImageView vipMarkImageView;
	private TextView shopName;
	private TextView vipCardNum;// 会员卡号
	private TextView vipNum;
	private TextView currentScore;// 当前积分
	private TextView totalConsume;// 总消费
	private TextView getCardDate;// 领卡时间
	private TextView vipDiscountWelfare;// 打折
	private TextView vipGWelfare;// 代金券
	private TextView vipPointWelfare;// 使用积分
	private TextView shopAddress;
	private TextView addVipTv;

	private TextView vipShopDes;// 商家描述

	/** 打折福利container **/
	private LinearLayout vipWelfareLayout;

	private LinearLayout myVipCardMsgLayout;// 会员卡信息
	private LinearLayout vipShopDesLayout; // 商家描述
	private LinearLayout vipIDLayout;// 会员卡号

	/** 打折，代金券，使用积分分别对应的LinearLayout **/
	private LinearLayout[] welfareLayout = new LinearLayout[3];
	/**
	 * Index order matches welfareLayout: 0 is discount, 1 is voucher and 2 is points; initView
	 * fills the array position by position from these ids.
	 */
	private int[] welfareLayoutId = new int[] { R.id.discount_layout,
			R.id.G_layout, R.id.point_layout };

	private XZImageLoader mImageLoader;

	/**
	 * mLat and mLng stay 0 until a location fix arrives, so without a fix they are saved as "0.0"
	 * through String.valueOf, and onResume would send that value too.
	 */
	double mLat = 0;
	double mLng = 0;
	private String mLocationCity;
	private LocationClient mLocationClient;

	private String shopId;

	private ShopDetailEntity shopDetail;// 商家详情数据
	private User mUser;

	private final static String IS_VIP_MEMBER = "1";
	private final static String NOT_VIP_MEMNER = "0";

	/**
	 * Set only when the detail request is diverted to the login screen; onResume clears it on the
	 * first resume that finds a uid, so the reload runs once.
	 */
	private boolean mReloadAfterLogin;

	@Override
	public void onResume() {
		super.onResume();
		// If the user comes back from login without logging in, the flag stays set and each later
		// resume checks again.
		if (mReloadAfterLogin && !TextUtils.isEmpty(Common.getUid(mContext))) {
			mReloadAfterLogin = false;
			showProgressDialog("正在加载数据，请稍后...");
			getShopDetailData(String.valueOf(mLat), String.valueOf(mLng), shopId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_shop_detail);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		// The shopName extra only builds the title: a missing extra makes the concatenation
		// produce "null会员卡".
		shopId = intent.getStringExtra("id");
		String shopName = intent.getStringExtra("shopName");
		setChildTitleContent(R.drawable.back_btn,
				R.drawable.vip_detail_share_btn_selector, shopName + "会员卡");
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mImageLoader = new XZImageLoader(mContext, 0);

		// Views are looked up before the location request starts, so the fields are set by the
		// time its callback leads to initViewData.
		initView();
		getLocationData();
	}

	private void initView() {
		shopImageView = (ImageView) findViewById(R.id.shop_logo);
		vipMarkImageView = (ImageView) findViewById(R.id.vip_mark);
		shopName = (TextView) findViewById(R.id.vip_shop_name);
		vipCardNum = (TextView) findViewById(R.id.card_num_tv);
		vipNum = (TextView) findViewById(R.id.vip_shop_num);
		currentScore = (TextView) findViewById(R.id.current_score);
		totalConsume = (TextView) findViewById(R.id.total_consume);
		getCardDate = (TextView) findViewById(R.id.getCard_date);
		vipDiscountWelfare = (TextView) findViewById(R.id.vip_discount_welfare);
		vipGWelfare = (TextView) findViewById(R.id.vip_G_welfare);
		vipPointWelfare = (TextView) findViewById(R.id.vip_point_welfare);
		vipShopDes = (TextView) findViewById(R.id.shop_des_tv01);
		addVipTv = (TextView) findViewById(R.id.add_vip_tv);
		shopAddress = (TextView) findViewById(R.id.shop_address);

		for (int i = 0; i < welfareLayout.length; i++) {
			welfareLayout[i] = (LinearLayout) findViewById(welfareLayoutId[i]);
		}

		vipWelfareLayout = (LinearLayout) findViewById(R.id.vip_welfare_layout);
		myVipCardMsgLayout = (LinearLayout) findViewById(R.id.vip_msg_layout);
		vipShopDesLayout = (LinearLayout) findViewById(R.id.shop_des_layout);
		vipIDLayout = (LinearLayout) findViewById(R.id.vip_card_num_layout);

		findViewById(R.id.call_layout).setOnClickListener(this);// 打电话
		findViewById(R.id.chat_layout).setOnClickListener(this);// 聊天
		findViewById(R.id.add_vip_layout).setOnClickListener(this);// 加入会员
		
	}

	/**
	 * Expects ismember and isjoin as numeric strings, because Integer.parseInt throws
	 * NumberFormatException on null or other text.
	 */
	private void initViewData(ShopDetailEntity shopDetail) {

		if (!TextUtils.isEmpty(shopDetail.getLogo())) {// 加载商家logo
			mImageLoader.loadImage(mContext, shopImageView, shopDetail.getLogo());
		}

		shopName.setText(shopDetail.getName());

		// The card number shown is the phone number from the stored login result, not a value from
		// the shop details.
		vipCardNum.setText(Common.getLoginResult(mContext).phone + "(手机号)");

		vipNum.setText("会员" + shopDetail.membercount);// 会员数量

		shopAddress.setText(shopDetail.getAddress());
		
		if (TextUtils.isEmpty(shopDetail.getDescription())) {
			vipShopDesLayout.setVisibility(View.GONE);
		} else {
			vipShopDesLayout.setVisibility(View.VISIBLE);
			vipShopDes.setText(shopDetail.getDescription());
		}

		int isMember = Integer.parseInt(shopDetail.getIsmember());
		// Only 0 hides the welfare container; any other number shows it.
		if (isMember == 0) {
			vipWelfareLayout.setVisibility(View.GONE);
		} else {
			vipWelfareLayout.setVisibility(View.VISIBLE);
		}
		
		int isJion = Integer.parseInt(shopDetail.isjoin);
		// Only 0 and 1 change the views. Any other value leaves the join row, mark and button text
		// as they were.
		if (isJion == 0) {// 未加入会员
			vipIDLayout.setVisibility(View.GONE);
			vipMarkImageView.setImageResource(R.drawable.shop_detail_care);
			addVipTv.setText("加入会员");
		} else if (isJion == 1) {// 已加入会员
			vipIDLayout.setVisibility(View.VISIBLE);
			vipMarkImageView.setImageResource(R.drawable.shop_detail_vip_star);
			addVipTv.setText("取消会员");
		}

		Member member = shopDetail.member;
		if (member != null) {
			myVipCardMsgLayout.setVisibility(View.VISIBLE);

			currentScore.setText(member.points + "分");// 当前积分
			totalConsume.setText("￥ " + member.price);
			getCardDate.setText(FeatureFunction.getYearTime(member.createtime));
			// The card box is shown only when points and price are non-null and createtime is
			// non-zero. For example, createtime 0 hides the box, even though its texts were
			// already set above.
			if (member.points == null || member.price == null
					|| member.createtime == 0) {
				myVipCardMsgLayout.setVisibility(View.GONE);
			}
		} else {
			myVipCardMsgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 得到当前位置
	 */
	private void getLocationData() {
		showProgressDialog("正在加载数据，请稍后...");
		// A client is created only when none is running, so a second call while a request is
		// pending starts no second location request.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {

						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							// With no fix, no detail request is sent, so the progress dialog is
							// dismissed here.
							if (bdLocation == null) {
								hideProgressDialog();
								Intent intent = new Intent();
								intent.setClass(mContext,
										SelectCityActivity.class);
								startActivity(intent);
							} else {
								mLat = bdLocation.getLatitude();
								mLng = bdLocation.getLongitude();
								mLocationCity = bdLocation.getCity();
								getShopDetailData(String.valueOf(mLat),
										String.valueOf(mLng), shopId);
							}
							// The client is stopped after the first callback, so exactly one fix
							// is used per request.
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
							// This runs even without a fix. In that case the saved location holds
							// the previous mLat and mLng, which are 0 on first use.
							MapInfo mapInfo = new MapInfo();
							mapInfo.setLat(String.valueOf(mLat));
							mapInfo.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mapInfo);
						}
					});
		}
	}

	/**
	 * 获取商家详情数据
	 */
	private void getShopDetailData(String mLat, String mLng, String id) {

		// The lat and lng parameters shadow the fields of the same names. An empty id sends
		// nothing.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(id)) {
			// 是否登录
			String uid = Common.getUid(mContext);

			// Without a uid the login screen opens and the request is sent on return after login.
			if (TextUtils.isEmpty(uid)) {
				// 如果用户没有登录，则跳转至登录页面进行登录
				hideProgressDialog();
				mReloadAfterLogin = true;
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(uid)) {
					params.put("uid", uid);
				}
				params.put("lat", mLat);
				params.put("lng", mLng);
				params.put("id", id);
				// On success, the "data" field is parsed into a new ShopDetailEntity that replaces
				// shopDetail and redraws the views. On error or failure only the dialog closes, so
				// any earlier details stay.
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							String str = t.toJSONString();
							Log.i("Tag", str);
							ShopDetailEntity shopDetails = JSONObject
									.parseObject(t.getString("data"),
											ShopDetailEntity.class);
							shopDetail = shopDetails;
							initViewData(shopDetail);
						}
					}
				}, "https://shop-api.example/index.php" + GlobalInterface.SHOP_DETAIL, params);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;

		case R.id.call_layout:// 打电话
			if (shopDetail == null) {
				break;
			}
			Intent callIntent = new Intent(
					android.content.Intent.ACTION_CALL);
			// shopDetail is null until the detail request succeeds, so a tap before then does
			// nothing; ACTION_CALL also needs the CALL_PHONE permission.
			callIntent.setData(Uri.parse("tel:"
					+ shopDetail.getContact()));
			startActivity(callIntent);
			break;

		case R.id.chat_layout:// 进入聊天页面
			if (shopDetail == null) {
				break;
			}
			mUser = shopDetail.getUser();
			// An empty uid or "0" counts as having no owner to chat with, as does a missing user
			// object.
			if (!TextUtils.isEmpty(shopDetail.getUid())
					&& !shopDetail.getUid().equals("0") && mUser != null) {
				Intent chatIntent = new Intent();
				chatIntent.setClass(mContext, ChatUserActivity.class);

				// An existing session for the owner's uid with chat type 100 is reused as is.
				// Otherwise a new session is built from the owner's name, head and uid, with
				// isfollow carried in the extend map.
				TCSession session = TCChatManager.getInstance().getSessionByID(
						shopDetail.getUid(), 100);
				if (session == null) {
					session = new TCSession();
					session.setChatType(100);
					session.setSessionName(mUser.name);
					session.setSessionHead(mUser.head);
					session.setFromId(mUser.uid);
					HashMap<String, String> extendMap = new HashMap<String, String>();
					extendMap.put("isfollow", String.valueOf(mUser.isfollow));
					session.setExtendMap(extendMap);
				}
				chatIntent.putExtra("session", session);
				startActivity(chatIntent);
			} else {
				new XZToast(mContext, "用户不存在");
			}
			break;

		case R.id.add_vip_layout:// 加入/取消会员卡
			if (shopDetail == null) {
				break;
			}
			// isjoin is updated locally after each successful add or cancel, so consecutive taps
			// alternate between joining and leaving without a reload.
			int isJoin = Integer.parseInt(shopDetail.isjoin);
			if (isJoin == 0) {// 未加入会员
				addVip();
			} else if (isJoin == 1) {// 已加入会员
				cancleVip();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取消会员
	 */
	private void cancleVip() {

		// Uses the id from the loaded details, not the id extra from the intent.
		String id = shopDetail.getId();
		if (!TextUtils.isEmpty(id)) {
			// 是否登录
			String uid = Common.getUid(mContext);
			// Unlike the detail request, this login redirect sets no reload flag, so after logging
			// in the user has to tap again.
			if (TextUtils.isEmpty(uid)) {
				// 如果用户没有登录，则跳转至登录页面进行登录
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("id", id);
				showProgressDialog();
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							// On success the card number row and card box are hidden and the join
							// controls are reset. Only isjoin changes in shopDetail; its member
							// data stays as loaded.
							vipIDLayout.setVisibility(View.GONE);
							myVipCardMsgLayout.setVisibility(View.GONE);
							vipMarkImageView
									.setImageResource(R.drawable.shop_detail_care);
							addVipTv.setText("加入会员");
							shopDetail.setIsjoin("0");
						}
					}
				}, "https://shop-api.example/index.php" + GlobalInterface.CANCLE_VIP, params);
			}

		}
	}

	/**
	 * 加入会员
	 */
	private void addVip() {

		// Mirrors cancleVip with the join endpoint. It runs only when the loaded isjoin is 0.
		String id = shopDetail.getId();
		if (!TextUtils.isEmpty(id)) {

			// 是否登录
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				// 如果用户没有登录，则跳转至登录页面进行登录
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("id", id);
				showProgressDialog();
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							vipIDLayout.setVisibility(View.VISIBLE);
							// The card box is shown with whatever texts initViewData last set,
							// because no new member data is requested after joining.
							myVipCardMsgLayout.setVisibility(View.VISIBLE);
							vipMarkImageView
									.setImageResource(R.drawable.shop_detail_vip_star);
							addVipTv.setText("取消会员");
							shopDetail.setIsjoin("1");
						}
					}
				}, "https://shop-api.example/index.php" + GlobalInterface.ADD_INTO_VIP, params);
			}

		}
	}
}
