/*
 * Shows the signed-in user's profile screen. The stored login result fills in the name, avatar,
 * gender, phone and shop state. A server request fills in the fan, follow, friend, coupon, balance
 * and gold counts and writes most of them back into the stored login result. setupViews binds the
 * clickable rows to onClick, which opens the matching screen; the shop and community rows choose
 * their target from the user's shop and service-station data. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, lets other screens close this page, update the phone
 * text, refetch the counts or reload the stored user.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.activity.ApplyToBeGoodsManagerActivity;
import com.eltador.activity.ManagerCommunityServerActivity;
import com.eltador.activity.MyColloectedActivity;
import com.eltador.activity.MyFriendsListActivity;
import com.eltador.activity.MyShopCarActivity;
import com.eltador.activity.MyTotalOrderActivity;
import com.eltador.activity.SamaCityConpusActivity;
import com.eltador.activity.ShopManageActivity;
import com.eltador.entity.CommunityItem;
import com.eltador.entity.User;
import com.eltador.entity.UserFriendsFanFollowEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MMAlert;
import com.umeng.socialize.utils.Log;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses mContext, getData, the progress dialog helpers, setTitleLayout and onClick from
 * IndexActivity; this class supplies setupViews and the click targets.
 */
public class ProfileActivity extends IndexActivity {
	/**
	 * Created in onCreate and used only by setValue to load the avatar URL.
	 */
	private XZImageLoader mImageLoader;
	private RelativeLayout mMovingLayout;
	private RelativeLayout mPhotoWallLayout;
	private ImageView mHeaderIcon,mGenderIcon;
	private TextView mUserNameTextView,mUserDescTextView;
	private TextView mFansCount,mFoucusCount,mFriendsCount;
	private LinearLayout mFriendsLayout;
	private LinearLayout mFollowLayout;
	private LinearLayout mFansLayout;
	private RelativeLayout mNickNameLayout;
	private RelativeLayout mBindPhoneLayout;
	private LinearLayout mSaleCouponLayout,mMyRedEnvelopeLayout;
	private LinearLayout mCollectionLayout,mShoppingCarLayout,mAllOrderlayout,mOpenStoreLayout;
	private LinearLayout serviceLayout;
	private TextView mPhoneTextView;
	private LinearLayout mCouponLayout;
	private TextView mMyGCount,mWalletCount;
	private LinearLayout mWalletLayout,mSettingLayout;
	private TextView mMyConpusNum,shopStateTv;
    /**
     * Every action string here is added to the filter in onCreate and handled by mDesroyReceiver.
     */
    public static final String ACTION_DESTROY_PROFILE_PAGE="com.eltador.intent.action.ACTION_DESTROY_PROFILE_PAGE";
    public static final String ACTION_REFRESH_BIND_PHONE="com.eltador.intent.action.ACTION_REFRESH_BIND_PHONE";
    public static final String ACTION_REFRESH_USER_GOLD="com.eltador.intent.action.ACTION_REFRESH_USER_GOLD";
    public static final String ACTION_REFRESH_USER_BALANCE="com.eltador.intent.action.ACTION_REFRESH_USER_BALANCE";
    public static final String ACTION_AGREE_FRIEND="com.eltador.intent.action.ACTION_AGREE_FRIEND";
    
    public static final String ACTION_REFRESH_USER_FRIENDS_FOLLOW="com.eltador.intent.action.ACTION_REFRESH_USER_FRIENDS_FOLLOW";
    public static final String ACTION_REFRESH_USER_CONPUS_NUM="com.eltador.intent.action.ACTION_REFRESH_USER_CONPUS_NUM";
    public static final String ACTION_REFRESH_USER_INFO="com.eltador.intent.action.ACTION_REFRESH_USER_INFO";
    //余额 爱心币 显示信息刷新
    public static final String ACTION_REFRESH_USER_BANLANCE_GOLD_INFO="com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO";
    /**
     * Snapshot of the stored login result, taken in setupViews and again in refreshUserinfo;
     * refreshUserFanData saves to storage without touching this field.
     */
    private User mUser;
    /**
     * Built alongside mMyFocusCommunityList so entry i names list item i; it stays null until a
     * community response arrives, and the community row ignores clicks while it is null or empty.
     */
    private String [] mCommunityMenuArray;//服务站我管理的社区名称数组
    /**
     * Cleared and refilled on each successful community response, then passed whole to the manager
     * screen.
     */
    private ArrayList<CommunityItem> mMyFocusCommunityList = new ArrayList<CommunityItem>();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader=new XZImageLoader(mContext);
		// The receiver is registered before the layout is set, so a broadcast can arrive before
		// the views are bound; onDestroy pairs this with unregisterReceiver.
		IntentFilter filter=new IntentFilter();
		filter.addAction(ACTION_DESTROY_PROFILE_PAGE);
		filter.addAction(ACTION_REFRESH_BIND_PHONE);
		filter.addAction(ACTION_REFRESH_USER_GOLD);
		filter.addAction(ACTION_REFRESH_USER_BALANCE);
		filter.addAction(ACTION_REFRESH_USER_FRIENDS_FOLLOW);
		filter.addAction(ACTION_REFRESH_USER_CONPUS_NUM);
		filter.addAction(ACTION_REFRESH_USER_INFO);
		filter.addAction(ACTION_REFRESH_USER_BANLANCE_GOLD_INFO);
		registerReceiver(mDesroyReceiver, filter);
		setContentView(R.layout.profile_view);
	}
	/**
	 * 刷新用户信息
	 */
	private void refreshUserinfo() {
		// Re-reads the stored user so that setValue shows changes that other screens saved.
		mUser=null;
		mUser=Common.getLoginResult(mContext);
		setValue();
		
	}
	@Override
	public void setupViews() {
		// Loaded before the views are bound because setValue reads this snapshot.
		mUser = Common.getLoginResult(mContext);
		setTitleLayout("我");
		mHeaderIcon=(ImageView)findViewById(R.id.user_head);
		mUserNameTextView=(TextView)findViewById(R.id.user_name);
		mUserDescTextView=(TextView)findViewById(R.id.user_desc);
		mGenderIcon=(ImageView)findViewById(R.id.gender_icon);		
		mFansCount=(TextView)findViewById(R.id.fans_count);
		mFoucusCount=(TextView)findViewById(R.id.foucus_count);
		mFriendsCount=(TextView)findViewById(R.id.friends_count);
		mFriendsLayout=(LinearLayout)findViewById(R.id.friends_layout);//好伙伴
		mFriendsLayout.setOnClickListener(this);
		mFollowLayout=(LinearLayout)findViewById(R.id.foucus_layout);
		mFollowLayout.setOnClickListener(this);
		mFansLayout=(LinearLayout)findViewById(R.id.fans_layout);
		mFansLayout.setOnClickListener(this);
		mNickNameLayout=(RelativeLayout)findViewById(R.id.nickname_layout);
		mNickNameLayout.setOnClickListener(this);
		mSettingLayout=(LinearLayout) findViewById(R.id.setting_layout);
		mSettingLayout.setOnClickListener(this);
		mMovingLayout=(RelativeLayout)findViewById(R.id.moving_layout);
		mMovingLayout.setOnClickListener(this);
		mPhotoWallLayout=(RelativeLayout)findViewById(R.id.photowall_layout);
		mPhotoWallLayout.setOnClickListener(this);
		mBindPhoneLayout=(RelativeLayout)findViewById(R.id.bind_phone_layout);
		mBindPhoneLayout.setOnClickListener(this);
		mSaleCouponLayout=(LinearLayout)findViewById(R.id.sale_coupon_layouts);
		mSaleCouponLayout.setOnClickListener(this);		
		mCouponLayout=(LinearLayout)findViewById(R.id.coupon_layout);
		mCouponLayout.setOnClickListener(this);
		mWalletLayout=(LinearLayout)findViewById(R.id.wallet_layout);
		mWalletLayout.setOnClickListener(this);
		mWalletCount = (TextView) findViewById(R.id.wallet_count);
		mOpenStoreLayout=(LinearLayout)findViewById(R.id.open_store_layout);//开店
		mOpenStoreLayout.setOnClickListener(this);
		serviceLayout = (LinearLayout) findViewById(R.id.community_manager_layout);
		serviceLayout.setOnClickListener(this);
		mMyRedEnvelopeLayout=(LinearLayout)findViewById(R.id.my_new_paper_layout);
		mMyRedEnvelopeLayout.setOnClickListener(this);
		mShoppingCarLayout=(LinearLayout)findViewById(R.id.shopping_cart_layout);
		mShoppingCarLayout.setOnClickListener(this);
		mAllOrderlayout=(LinearLayout)findViewById(R.id.all_order_layout);
		mAllOrderlayout.setOnClickListener(this);	
		// This row is looked up only to attach the click listener; onClick matches it by id.
		findViewById(R.id.apply_toBe_goodsManager_layout).setOnClickListener(this);	
		mPhoneTextView = (TextView) findViewById(R.id.phone_text);
		shopStateTv = (TextView) findViewById(R.id.shop_state);
		mCollectionLayout = (LinearLayout) findViewById(R.id.my_collection_layout);
		mCollectionLayout.setOnClickListener(this);
		mMyGCount = (TextView) findViewById(R.id.coupon_count);
		mMyConpusNum = (TextView) findViewById(R.id.sale_coupon_count);
		// The counts request is asynchronous, so the counts appear after setValue has already
		// filled in the static fields.
		getUserFriendsAndFollowerData();
		setValue();
		
	}

	private void setValue() {
		// With no uid the login screen opens and none of the views are filled; this activity stays
		// open beneath it.
		if (TextUtils.isEmpty(Common.getUid(mContext))) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			// An empty head URL falls back to the default header drawable instead of calling the
			// loader.
			if(!TextUtils.isEmpty(mUser.head)) {
				mImageLoader.loadImage(mContext, mHeaderIcon, mUser.head);
			} else {
				mHeaderIcon.setImageResource(R.drawable.contact_default_header);
			}
			mUserNameTextView.setText(mUser.name);
			mUserDescTextView.setText(mUser.sign);
			// Any gender value other than the two literals also gets the male icon.
			if (mUser.gender.equals("男")) {
				mGenderIcon.setImageResource(R.drawable.male);
			} else if (mUser.gender.equals("女")) {
				mGenderIcon.setImageResource(R.drawable.female);
			} else {
				mGenderIcon.setImageResource(R.drawable.male);
			}
			// An empty phone shows the unbound label; mUser.phone is also what the bind-phone row
			// passes on.
			if(TextUtils.isEmpty(mUser.phone)) {
				mPhoneTextView.setText("未绑定");
			} else {
				mPhoneTextView.setText(mUser.phone);
			}
			// A null nearshop id means the user has no shop; onClick checks the same id, so the
			// label and the screen that opens always agree.
			if(mUser.getNearshop().id == null)
				shopStateTv.setText("申请开店");
			else
				shopStateTv.setText("店铺管理");
			
			// Only users with a service station id see the community row and trigger the community
			// fetch; for everyone else the row is hidden and cannot be clicked.
			if(mUser.servicestation != null && mUser.servicestation.id != null) {//服务站用户
				serviceLayout.setVisibility(View.VISIBLE);
				getServiceCommunityList();
			}
			else
				serviceLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 获取好友，粉丝，关注  爱心币 现金
	 * */
	private void getUserFriendsAndFollowerData() {
		String uid = Common.getUid(mContext);
		// Without a uid no request is made and the count views keep their layout text.
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			// The dialog is hidden in both onError and onComplete, so neither path leaves it
			// showing.
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess,JSONObject response) {
					hideProgressDialog();
					if (isSuccess) {
						// Parses the "data" field into the entity; a null result leaves the
						// current counts on screen.
						UserFriendsFanFollowEntity userFanEntity= JSONObject.parseObject(response.getString("data"), UserFriendsFanFollowEntity.class);
						if(userFanEntity!=null){
							refreshUserFanData(userFanEntity);
						} 
					}

				}
			}, "https://app-server.example/index.php" + GlobalInterface.GET_USER_FRIENDS_FOLLOWER, parameters);

		}
	}
	
	private void refreshUserFanData(UserFriendsFanFollowEntity userFanEntity) {
		mFansCount.setText(String.valueOf(userFanEntity.fansCount));
		mFoucusCount.setText(String.valueOf(userFanEntity.followCount));
		mFriendsCount.setText(userFanEntity.friendCount);
		// The coupon count gets a unit suffix, and the balance is passed through
		// FeatureFunction.formatPrice before display.
		mMyConpusNum.setText(userFanEntity.couponsCount+"张");
		mWalletCount.setText(FeatureFunction.formatPrice(userFanEntity.balance));
		mMyGCount.setText(userFanEntity.gold);
		
		// This local shadows the field: it reloads the stored result, copies gold, fans, follow,
		// coupons and balance into it, and saves it back. The friend count is not stored, and the
		// field keeps its older values until refreshUserinfo runs.
		User mUser = Common.getLoginResult(mContext);
		mUser.gold = userFanEntity.gold;
		mUser.fansCount = userFanEntity.fansCount;
		mUser.followcount = userFanEntity.followCount;
		mUser.couponsCount = userFanEntity.couponsCount;
		mUser.balance = userFanEntity.balance;
		Common.saveLoginResult(mContext, mUser);
		
	}

    /**
     * 获取服务站用户管理的社区
     */
    private void getServiceCommunityList() {
    	
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {//有登录的情况才可以获取该数据
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			// No progress dialog is shown here, and errors are ignored, leaving the previous list
			// and array in place.
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject response) {
					if (isSuccess) {
						// This string is only logged; the list is parsed again from the same
						// "data" field.
						String dataString = response.getString("data");
						Log.i("Tag", dataString);
						List<CommunityItem> tempList = JSONArray.parseArray(response.getString("data"), CommunityItem.class);
						// Clearing before adding means each response replaces the list. A null or
						// empty response leaves the list empty and the array at length 0.
						if (mMyFocusCommunityList != null && mMyFocusCommunityList.size() > 0)
							mMyFocusCommunityList.clear();
						if (tempList != null && tempList.size() > 0)
							mMyFocusCommunityList.addAll(tempList);
						
						// The array is rebuilt from the list in order. For example, communities A
						// and B give ["A","B"], and a pick at index 1 maps back to item B in
						// showCommunityTagChange.
						mCommunityMenuArray = new String[mMyFocusCommunityList.size()];
						if (mMyFocusCommunityList.size() > 0) {
							for (int i = 0; i < mMyFocusCommunityList.size(); i++) {
								mCommunityMenuArray[i] = mMyFocusCommunityList.get(i).name;
							}
						}
						
					}
				}
			}, "https://app-server.example/index.php" + GlobalInterface.SERVICE_MANAGER_COMMUNITY, parameters);
		}
	}

	@Override
	public void onClick(View v) {
		// IndexActivity handles the click first; the cases below only add page-specific targets.
		super.onClick(v);
		switch(v.getId()) {
		case R.id.bind_phone_layout:
			Intent bindPhoneIntent=new Intent();
			bindPhoneIntent.setClass(mContext, BindPhoneActivity.class);
			// Passes the phone from the mUser snapshot, not from the text view that
			// ACTION_REFRESH_BIND_PHONE updates.
			bindPhoneIntent.putExtra("phone", mUser.phone);
			startActivity(bindPhoneIntent);
			break;
		case R.id.moving_layout:
			Intent movingIntent=new Intent();
			movingIntent.setClass(mContext, MyMovingActivity.class);
			// The user and fuid extras are read fresh from storage rather than from mUser.
			movingIntent.putExtra("user", Common.getLoginResult(mContext));
			movingIntent.putExtra("fuid", Common.getUid(mContext));
			startActivity(movingIntent);
			break;
		case R.id.nickname_layout ://个人资料
			Intent profileInfoIntent=new Intent();
			profileInfoIntent.setClass(mContext, UserInfoActivity.class);
			profileInfoIntent.putExtra("fuid", Common.getUid(mContext));
			profileInfoIntent.putExtra("user", Common.getLoginResult(mContext));
			startActivity(profileInfoIntent);
			break;
		case R.id.friends_layout://好伙伴
			Intent friendsListIntent=new Intent();
			friendsListIntent.setClass(mContext, MyFriendsListActivity.class);
			startActivity(friendsListIntent);
			break;
		case R.id.foucus_layout://我关注的
			Intent foucusIntent=new Intent();
			foucusIntent.setClass(mContext, UserListActivity.class);
			// UserListActivity serves both lists: action 2 opens the follow list and action 1
			// opens the fans list.
			foucusIntent.putExtra("action", 2);
			startActivity(foucusIntent);
			break;
		case R.id.fans_layout://我的粉丝
			Intent fansIntent=new Intent();
			fansIntent.setClass(mContext, UserListActivity.class);
			fansIntent.putExtra("action", 1);
			startActivity(fansIntent);
			break;
		case R.id.photowall_layout://照片墙
			Intent photowallIntent=new Intent();
			photowallIntent.setClass(mContext, MyPhotoWallActivity.class);
			photowallIntent.putExtra("fuid", Common.getUid(mContext));
			startActivity(photowallIntent);
			break;
		case R.id.coupon_layout://我的优币
			Intent intent = new Intent();
			intent.setClass(mContext, ShoppingVouchersActivity.class);
			startActivity(intent);
			break;
		case R.id.wallet_layout://我的钱包
			Intent walletIntent = new Intent();
			walletIntent.setClass(mContext, EltaDorWalletActivity.class);
			startActivity(walletIntent);
			break;
		case R.id.sale_coupon_layouts://我的优惠券
			Intent myCoupIntent = new Intent();
			myCoupIntent.setClass(mContext, SamaCityConpusActivity.class);
			// ismycoupon=true tells the coupon screen to show the user's own coupons.
			myCoupIntent.putExtra("ismycoupon",true);
			startActivity(myCoupIntent);
			break;
		case R.id.my_collection_layout://我的收藏
			Intent collectionIntent=new Intent();
			collectionIntent.setClass(mContext, MyColloectedActivity.class);
			startActivity(collectionIntent);
			break;
		case R.id.my_new_paper_layout://我的新纸条
			Intent redEnvelopeIntent = new Intent();
			redEnvelopeIntent.setClass(mContext, SendRedEnvelopeActivitiy.class);
			startActivity(redEnvelopeIntent);							
			break;
		case R.id.shopping_cart_layout://购物车
			Intent shopCarIntent = new Intent();
			shopCarIntent.setClass(mContext, MyShopCarActivity.class);
			startActivity(shopCarIntent);
			break;
		case R.id.all_order_layout://全部订单
			Intent allOrderIntent = new Intent();
			allOrderIntent.setClass(mContext, MyTotalOrderActivity.class);
			startActivity(allOrderIntent);
			break;
		case R.id.open_store_layout:	// 申请开店
			// Re-checks the shop id on mUser at click time, matching the label that setValue
			// chose.
			if(mUser.getNearshop().id == null) {
				Intent openShopIntent = new Intent();
				openShopIntent.setClass(mContext,OpenShopActivity.class);
				startActivity(openShopIntent);
			} else {
				Intent shopManageIntent = new Intent();
				shopManageIntent.setClass(mContext,ShopManageActivity.class);
				startActivity(shopManageIntent);
			}
			break;
		case R.id.community_manager_layout:	// 管理社区
			// Clicks do nothing until the community fetch has produced at least one name.
			if(mCommunityMenuArray != null && mCommunityMenuArray.length > 0)
				showCommunityTagChange(mCommunityMenuArray);
			break;
		case R.id.apply_toBe_goodsManager_layout:	//申请成为采购经理
			Intent applyGoodsManagerIntent = new Intent();
			applyGoodsManagerIntent.setClass(mContext,ApplyToBeGoodsManagerActivity.class);
			startActivity(applyGoodsManagerIntent);
			break;
		case R.id.setting_layout:
			Intent setIntent=new Intent();
			setIntent.setClass(mContext, SettingActivity.class);
			startActivity(setIntent);
			break;
		case R.id.leftlayout://返回此页
			finish();
			break;
		}
	}
	/**
	 * 提供服务站用户
	 * 根据他所管理的社区的名称 获取
	 * @param mCommunityMenuArray2
	 */
	private void showCommunityTagChange(final String[] mCommunityMenuArray2) {
		
		// MMAlert shows one entry per community name and reports the chosen position as
		// whichButton.
		MMAlert.showAlert(mContext, null, mCommunityMenuArray2, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Only positions inside the list open the manager screen. With three communities,
				// indices 0–2 open it and index 3 or higher does nothing.
				if(whichButton<=mMyFocusCommunityList.size()-1){//选择我关注的一个社区
					CommunityItem communityItem = mMyFocusCommunityList.get(whichButton);
					String selectCommunityName = communityItem.name;//社区名称
					String selectId = String.valueOf(communityItem.id);//社区ID
					Intent intent = new Intent();
					intent.putExtra("selectCommunityName", selectCommunityName);
					intent.putExtra("selectId", selectId);
					// The whole managed list goes along with the selected name and id.
					intent.putExtra("focusCommunityList", mMyFocusCommunityList);
					intent.setClass(mContext, ManagerCommunityServerActivity.class);
					startActivity(intent);
				} 
			}
		});
	}

	
	/**
	 * Handles every action added to the filter in onCreate, on the main thread, while this
	 * activity is registered.
	 */
	private BroadcastReceiver mDesroyReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// A null or empty action is ignored.
			if (!TextUtils.isEmpty(action)){
				if(action.equals(ACTION_DESTROY_PROFILE_PAGE)){
					finish();
				} else if(action.equals(ACTION_REFRESH_BIND_PHONE)){
					// Only the text view changes; mUser.phone keeps its old value until
					// refreshUserinfo reloads the stored user.
					String phone=intent.getStringExtra("phone");
					if(!TextUtils.isEmpty(phone)){
						mPhoneTextView.setText(phone);
					}
				} else if(action.equals(ACTION_REFRESH_USER_GOLD)){//获取优币
					// The gold, balance, friends/follow, combined balance/gold and coupon actions
					// all refetch the same counts request, because a single response carries all
					// of these values.
					getUserFriendsAndFollowerData();
				}else if(action.equals(ACTION_REFRESH_USER_BALANCE)){//我的余额
					 getUserFriendsAndFollowerData();
				}else if(action.equals(ACTION_REFRESH_USER_FRIENDS_FOLLOW)){//朋友，粉丝和关注
				    getUserFriendsAndFollowerData();
				}else if(action.equals(ACTION_REFRESH_USER_BANLANCE_GOLD_INFO)){//余额 爱心币 显示信息刷新
					getUserFriendsAndFollowerData();
				}else if(action.equals(ACTION_REFRESH_USER_CONPUS_NUM)){//优惠券数量刷新
					getUserFriendsAndFollowerData();
				}else if(action.equals(ACTION_REFRESH_USER_INFO)){//用户信息刷新
					// Reloads the stored user and reruns setValue, which fetches the community
					// list again for service-station users.
					refreshUserinfo();
				}
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		// mDesroyReceiver is assigned when the field is declared and is never reassigned, so the
		// null check always passes.
		super.onDestroy();
		if(mDesroyReceiver!=null){
			unregisterReceiver(mDesroyReceiver);
		}
	}
	
}
