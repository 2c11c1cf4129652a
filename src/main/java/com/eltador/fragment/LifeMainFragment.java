/*
 * Hosts a three-tab page: a title bar with the user avatar and a shopping-cart button with a count
 * badge, a header row of three tab labels, and a ViewPager holding one child fragment per tab.
 * onCreateView inflates the layout and registers a broadcast receiver, which onDestroyView
 * unregisters. setupViews builds the title bar first and then initView, which gathers the tab
 * views, creates the three pages and, for a logged-in user, requests the cart count. Tab clicks
 * and page swipes both write the shared currIndex and call refreshTopItem, which restyles the tabs
 * and decides what the title bar shows. The cart badge appears only while tab 0 is selected.
 */
package com.eltador.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.LoginActivity;
import com.eltador.ProfileActivity;
import com.eltador.R;
import com.eltador.activity.MyShopCarActivity;
import com.eltador.adapter.NewsFragmentPagerAdapter;
import com.eltador.entity.LifeTopMainItem;
import com.eltador.entity.ShopCartNumEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseFragment;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 爱生活
 *
 */
public class LifeMainFragment extends BaseFragment{
    /** 更新购物车数量 **/
    public static final String ACTION_REFRESH_SHOP_CART_NUM="com.eltador.intent.action.ACTION_REFRESH_SHOP_CART_NUM";
    /**
     * Broadcast on logout: clears the stored cart count, hides the badge and resets the avatar.
     */
    public static final String ACTION_LOGIN_OUT="com.eltador.intent.action.ACTION_LOGIN_OUT";
    /**
     * Broadcast that only reloads the avatar.
     */
    public static final String REFRESH_USER_HEAD_ICON = "com.eltador.intent.action.REFRESH_USER_HEAD_ICON";


	/**
	 * Tab positions compared in setVisibility; they match the order of the lists and of the pager
	 * pages.
	 */
	private static final int COLUMN_FIRST = 0;
	private static final int COLUMN_SECOND = 1;
	private static final int COLUMN_THREE = 2;

	protected TextView titileTextView;
	protected ImageView mLogoBtn;
	protected ImageView mRightBtn;
	protected TextView shopCartNumTv;

	/**
	 * Tab containers and labels are added to the lists below in tab order, so list index equals
	 * tab index.
	 */
	private LinearLayout loveShopLayout,acrossLayout,grabConpusLayout,arrowLayout;
	private TextView loveShopTv,acrossShopTv,grabConpusTv;
	private List<LinearLayout>topItemLayoutList = new ArrayList<LinearLayout>();
	private List<TextView>topItemTvList = new ArrayList<TextView>();
	private ViewPager mViewPager;
	/**
	 * Selected tab, shared by tab clicks, page swipes and the cart-count response.
	 */
	private int currIndex=0;
	/**
	 * Last positive cart count, or 0. setVisibility reads it to restore the badge when tab 0 is
	 * selected again.
	 */
	private int shooCartNum=0;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private List<LifeTopMainItem> lifeTopList = new ArrayList<LifeTopMainItem>();
	private ImageView arrowImageView; //箭头的控件

	private XZImageLoader mImageLoader;
	public ImageView shade_left,shade_right;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.life_top_item, null);
		// Registered once per view creation and paired with the unregister in onDestroyView, so a
		// recreated view does not leave two receivers active.
		registerBrocast();
		return view;
	}

	/**
	 * 动态注册广播
	 */
	private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_SHOP_CART_NUM);
		intentFilter.addAction(ACTION_LOGIN_OUT);
		intentFilter.addAction(REFRESH_USER_HEAD_ICON);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroyView();
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// Created before setTitleContent, because refreshUsserHead uses it to load the avatar.
		mImageLoader = new XZImageLoader(mContext);
		// Must run before initView: initView calls setVisibility, which uses mRightBtn and
		// shopCartNumTv, and these are assigned here.
		setTitleContent(R.drawable.login_icon,R.drawable.shop_buy_btn, mContext.getResources().getString(R.string.life));
		initView(contentView);
	}

	private void initView(View view) {
		// The lists are fields and outlive the view, so they are cleared to avoid holding stale or
		// duplicate entries when the view is rebuilt.
		if(topItemLayoutList.size()>0){
			topItemLayoutList.clear();
		}
		if(topItemTvList.size()>0){
			topItemTvList.clear();
		}
		loveShopTv = (TextView) view.findViewById(R.id.love_shop_tv);
		acrossShopTv = (TextView) view.findViewById(R.id.acorss_shop_tv);
		grabConpusTv = (TextView) view.findViewById(R.id.grabConpus_tv);
		loveShopLayout = (LinearLayout)view.findViewById(R.id.love_shop_lv);
		acrossLayout = (LinearLayout)view.findViewById(R.id.acorss_shop_layout);
		grabConpusLayout = (LinearLayout)view.findViewById(R.id.grab_conpus_lv);
		arrowLayout = (LinearLayout)view.findViewById(R.id.arrow_layout);

		//添加布局控件
		topItemLayoutList.add(loveShopLayout);
		topItemLayoutList.add(acrossLayout);
		topItemLayoutList.add(grabConpusLayout);

		topItemTvList.add(loveShopTv);
		topItemTvList.add(acrossShopTv);
		topItemTvList.add(grabConpusTv);

		arrowImageView = (ImageView) view.findViewById(R.id.accross_shop_arrow);

		// Sets the starting state for tab 0: the cart button is visible and clickable, and the
		// badge shows only if shooCartNum is above 0.
		setVisibility(mRightBtn, 0, false);

		loveShopTv.setOnClickListener(this);
		acrossShopTv.setOnClickListener(this);
		grabConpusTv.setOnClickListener(this);

		shade_left = (ImageView) view.findViewById(R.id.shade_left);
		shade_right = (ImageView) view.findViewById(R.id.shade_right);
		
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		initColumnItem();
		initFragment();
		// The cart count is only requested when a uid is stored, meaning the user is logged in.
		if(!TextUtils.isEmpty(Common.getUid(mContext))){
			getShopCartNum();
		}
	}

	/**
	 * 购物车里时候有商品
	 */
	private void getShopCartNum(){
		String uid = Common.getUid(mContext);
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid",uid);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject json) {
				if(isSuccess){
					ShopCartNumEntity shopCartNumEntity = JSONObject.parseObject(json.getString("data"), ShopCartNumEntity.class);
					if(shopCartNumEntity!=null && shopCartNumEntity.cartcount!= null ){
						// Only tab 0 shows the badge. On other tabs the badge is hidden and
						// shooCartNum is not updated. Example: "3" on tab 0 stores 3 and shows
						// "3". "0" stores 0 and hides the badge.
						if(currIndex==0){
							// cartcount arrives as a string, and parseInt throws on any
							// non-numeric value. shooCartNum keeps the latest count, so switching
							// back to tab 0 can restore the badge from it.
							if(Integer.parseInt(shopCartNumEntity.cartcount)>0){
								shooCartNum = Integer.parseInt(shopCartNumEntity.cartcount);
								shopCartNumTv.setVisibility(View.VISIBLE);
								shopCartNumTv.setText(shopCartNumEntity.cartcount);
							}else{
								shooCartNum = 0;
								shopCartNumTv.setVisibility(View.GONE);
							}
						}else{
							shopCartNumTv.setVisibility(View.GONE);
						}
					}else{
						shopCartNumTv.setVisibility(View.GONE);
					}
				}
			}
		}, "https://shop.example/index.php" + GlobalInterface.GET_SHOP_CART_NUM,params);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.love_shop_tv:
			// Each tab click stores the index, restyles the header, then moves the pager. If the
			// page changes, onPageSelected repeats the same refresh.
			currIndex = 0;
			refreshTopItem(currIndex);
			mViewPager.setCurrentItem(currIndex);
			break;
		case R.id.acorss_shop_tv:
			currIndex = 1;
			refreshTopItem(currIndex);
			mViewPager.setCurrentItem(currIndex);
			break;
		case R.id.grabConpus_tv:
			currIndex = 2;
			refreshTopItem(currIndex);
			mViewPager.setCurrentItem(currIndex);
			break;
		case R.id.logo_icon://头像
			// Opens login when no uid is stored and the profile screen otherwise.
			if(TextUtils.isEmpty(Common.getUid(mContext))){
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(mContext, ProfileActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.right_btn://购物车
			// Also routes to login when no uid is stored, otherwise to the cart screen.
			if(TextUtils.isEmpty(Common.getUid(mContext))){
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}else{
				Intent intents = new Intent();
				intents.setClass(mContext, MyShopCarActivity.class);
				startActivity(intents);
			}
			break;
		}
	}

	private NearyShopFragment nearyShopFragment;

	/**
	 * 初始化顶部菜单
	 */
	private void initColumnItem(){
		if(lifeTopList.size()>0){
			lifeTopList.clear();
		}
		lifeTopList.add(new LifeTopMainItem(new LoveMallGridViewFragment()));
		lifeTopList.add(new LifeTopMainItem(new NearyShopFragment()));
		lifeTopList.add(new LifeTopMainItem(new GrabConpusFragment()));
		// Kept so refreshTopItem can make this page the click listener for the arrow row. The cast
		// depends on position 1 holding a NearyShopFragment.
		nearyShopFragment = (NearyShopFragment) lifeTopList.get(1).getmFragment();

	}

	/**
	 * 当前页面哪个按钮显示哪个按钮不显示
	 * 爱购、附近商家、抢购
	 */
	private void setVisibility(ImageView imageView,int currentPageIndex,boolean isArrowImage) {
			// Tab 0: the badge follows shooCartNum, and the image is shown with a click listener
			// unless it is an arrow. Tab 1: the badge is hidden and the image is shown only if it
			// is an arrow. Any other index hides both. Called with mRightBtn and false, this shows
			// the cart button only on tab 0.
			if(currentPageIndex==COLUMN_FIRST){
				if(shooCartNum>0){
					shopCartNumTv.setVisibility(View.VISIBLE);
				}else{
					shopCartNumTv.setVisibility(View.GONE);
				}
				if(isArrowImage){
					imageView.setVisibility(View.GONE);
				}else{
					imageView.setVisibility(View.VISIBLE);
					imageView.setOnClickListener(this);
				}
			}else if(COLUMN_SECOND==currentPageIndex){
				shopCartNumTv.setVisibility(View.GONE);
					if(isArrowImage){
						imageView.setVisibility(View.VISIBLE);
					}else{
						imageView.setVisibility(View.GONE);
					}
			}else{
				imageView.setVisibility(View.GONE);
				shopCartNumTv.setVisibility(View.GONE);
			}
	}
	private void refreshTopItem(int type){
		// The selected index gets the highlighted background and green text, the others get a
		// transparent background and dark text. For example, type 2 highlights only the third tab.
		for(int i=0;i<topItemLayoutList.size();i++){
			if(type==i){
				topItemLayoutList.get(i).setBackgroundResource(R.drawable.artical_selected_bg);
			}else{
				topItemLayoutList.get(i).setBackgroundResource(R.color.transparent);
			}
		}
		for(int i=0;i<topItemTvList.size();i++){
			if(type==i){
				topItemTvList.get(i).setTextColor(Color.parseColor("#1e902b"));
			}else{
				topItemTvList.get(i).setTextColor(Color.parseColor("#393d48"));
			}
		}
		setVisibility(mRightBtn,type,false);
		// The arrow row is clickable only on tab 1, and its clicks go to the second page.
		if(1==type){
			arrowLayout.setClickable(true);
			arrowLayout.setOnClickListener(nearyShopFragment);
		}else{
			arrowLayout.setClickable(false);
		}
	}
	
	/**
	 * 初始化fragmentlist页面
	 */
	private void initFragment(){
		// Pages are added in the same order as lifeTopList, so pager position equals tab index.
		mFragments.clear();
		int count = lifeTopList.size();
		for(int i=0;i<count;i++){
			mFragments.add(lifeTopList.get(i).getmFragment());
		}
		mViewPager.setCurrentItem(currIndex);
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getChildFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapetr);
		// Keeps the header and title bar in step with swipes.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	private void setTitleContent(int left_src_id,int right_src_id,String title) {

		// Looks views up through getView(), so the fragment's view must already exist when this
		// runs.
		mLogoBtn = (ImageView) getView().findViewById(R.id.logo_icon);
		getView().findViewById(R.id.left_icon).setVisibility(View.GONE);//left_icon左侧的小箭头
		mRightBtn = (ImageView) getView().findViewById(R.id.right_btn);
		titileTextView = (TextView) getView().findViewById(R.id.title);
		shopCartNumTv = (TextView)getView().findViewById(R.id.shop_car_num);//购物车数量

		//设置title的头像，购物车，logo
		mRightBtn.setOnClickListener(this);
		mLogoBtn.setOnClickListener(this);

		// A resource id of 0 skips setting that icon.
		if (left_src_id != 0) {
			refreshUsserHead(left_src_id);

		}
		if (right_src_id != 0) {
			mRightBtn.setImageResource(right_src_id);
			mRightBtn.setVisibility(View.VISIBLE);
		}
		if (title != "") {
			titileTextView.setText(title);
				
		}
	}

	/**
	 * 通过上下文取出之前是否登录过,登录过则从网络加载头像
	 * @param userHeadDefaultPath 头像的默认图片id
	 */
	private void refreshUsserHead(int userHeadDefaultPath){
		// Loads the stored user's head image when one is set, otherwise shows the given default
		// drawable. Either way the avatar ends up visible.
		User user = Common.getLoginResult(mContext);
		if(user!=null && (!TextUtils.isEmpty(user.head)) ) {
			mImageLoader.loadImage(mContext, mLogoBtn, user.head);
		}else{
			mLogoBtn.setImageResource(userHeadDefaultPath);
		}
		mLogoBtn.setVisibility(View.VISIBLE);
	}
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// A swipe updates the shared index before restyling, so a cart response that arrives
			// later checks the correct tab.
			currIndex = pos;
			mViewPager.setCurrentItem(currIndex);
			refreshTopItem(currIndex);
		}
	};

	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After a cart change, the count is fetched again and the avatar reloaded. The
			// response logic shows the badge only if tab 0 is current.
			if(action.equals(ACTION_REFRESH_SHOP_CART_NUM)){
				getShopCartNum(); //获取购物车数量,选中爱购时候显示,其它隐藏
				refreshUsserHead(R.drawable.login_icon);

			}else if(action.equals(ACTION_LOGIN_OUT)){
				// Resetting the stored count stops a stale badge from reappearing when tab 0 is
				// selected after logout.
				shooCartNum = 0;
				shopCartNumTv.setVisibility(View.GONE);
				refreshUsserHead(R.drawable.login_icon);
			}else if(action.equals(REFRESH_USER_HEAD_ICON)){
				refreshUsserHead(R.drawable.login_icon);
			}

		}
	};
}
