/*
 * Shows the signed-in user's collected items in one shared list, with six categories picked from a
 * horizontal tab strip. A tab tap, a pull-to-refresh or a REFRESH_COLLECTION broadcast calls
 * getMyCollectionData. That method posts the uid and a category code from 1 to 6. On success it
 * clears or appends to that category's backing list and binds the matching adapter to mListView.
 * modeCode holds the category last requested and shownModeCode the one on screen, so a row tap
 * opens the detail screen for the visible list. Rows of the moving list also carry buttons for
 * voting, forwarding, the poster's profile and a red-packet dialog.
 */
package com.eltador.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.ActivityFirstDetailActivity;
import com.eltador.LoginActivity;
import com.eltador.MovingDetailActivity;
import com.eltador.R;
import com.eltador.SupplyDetailActivity;
import com.eltador.UserInfoActivity;
import com.eltador.adapter.ActivityAdapter;
import com.eltador.adapter.CommunityActivityAdapter;
import com.eltador.adapter.GoodsListAdapter;
import com.eltador.adapter.GrabUserAdapter;
import com.eltador.adapter.MyCollectionShopAdapter;
import com.eltador.adapter.SupplyAdapter;
import com.eltador.adapter.TotalOrderHorizatalScrollViewAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.GoodsListEntity;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.PopItem;
import com.eltador.entity.Shop;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MyHorizontalScrollView;
import com.eltador.widget.PopWindows;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row taps on mListView come in through onItemClick. Tab taps come through onItemClickListener and
 * row-button taps through listener.
 */
public class MyColloectedActivity extends BaseShareListActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds one entry per item_name label, with the label's index as its id string.
	 * initTopItemData fills it and feeds it to the tab-strip adapter.
	 */
	private List<ShopDetailCategoryItem> mItemDatas = new ArrayList<ShopDetailCategoryItem>();
	private MyHorizontalScrollView horizontalScrollView;
	private LinearLayout collectionCatrgoryLayout;
	/**
	 * Tab index i is requested as action code i+1, so this order must match the server's category
	 * codes: the third label asks for code 3.
	 */
	private String[] item_name = { "商品", "商铺","活动", "供给", "需求","动态" };
	private TotalOrderHorizatalScrollViewAdapter totalItemAdapter;

	/**
	 * Each adapter is created on the first successful load for its tab and reused afterwards. Each
	 * wraps the same list object declared below it, so those lists are cleared and refilled in
	 * place, never replaced.
	 */
	private GoodsListAdapter goodsListAdapter;
	private MyCollectionShopAdapter shopAdapter;
	private ActivityAdapter activityAdapter;
	private SupplyAdapter supplyAdapter;
	private SupplyAdapter demandAdapter;
	public CommunityActivityAdapter movingAdapter;
	/**
	 * Backing lists for category codes 1 through 6, in this order.
	 */
	private ArrayList<GoodsListEntity> goodsLits = new ArrayList<GoodsListEntity>();
	private List<Shop> shopList = new ArrayList<Shop>();
	private List<ActivityEntity> activityList = new ArrayList<ActivityEntity>();
	private List<SupplyEntity> supplyList = new ArrayList<SupplyEntity>();
	private List<SupplyEntity> demandList = new ArrayList<SupplyEntity>();
	public  List<CommunityMoving> movingList = new ArrayList<CommunityMoving>();
	/**
	 * Built in initRedPaperMoreData, anchored to the mMoreBtn of the most recently opened
	 * red-packet dialog.
	 */
	private PopWindows mPopWindows;
	private List<PopItem> mPopList = new ArrayList<PopItem>();

	/**
	 * The open red-packet dialog; the close button dismisses it and sets it back to null.
	 */
	private Dialog mPhoneDialog;
	/**
	 * 更多的按钮控件
	 */
	private LinearLayout mMoreBtn;
	/**
	 * Category code of the last tab tapped, from 1 to 6. It starts at 1, so the first load asks
	 * for goods.
	 */
	private int modeCode = 1;
	/** The tab whose list is on screen; modeCode moves on a tab tap before its reply arrives. */
	private int shownModeCode = 1;
	/**
	 * Any sender can broadcast this action to make the open screen reload its current tab.
	 */
	public static final String REFRESH_COLLECTION = "com.eltador.intent.action.REFRESH_GOODS_COLLECTION";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_colloction_list);
		// Registering here pairs with the unregister in onDestroy, so the receiver lives exactly
		// as long as the activity.
		registerRefresCollectionBrocast();
	}

	/**
	 * Registered in onCreate; onDestroy unregisters it.
	 */
	private void registerRefresCollectionBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH_COLLECTION);
		registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Without this the platform would report the receiver as leaked once the activity is gone.
		unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0,
				mContext.getResources().getString(R.string.my_collection));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		// initTopItemData must run before initView, because initView hands totalItemAdapter to the
		// scroll view. The first fetch then uses modeCode 1.
		initTopItemData();
		initView();
		getMyCollectionData(false, modeCode);
		mListView.setOnItemClickListener(this);
	}

	private void initTopItemData() {
		// Clearing first keeps a second call from doubling the tab labels.
		if (mItemDatas.size() > 0) {
			mItemDatas.clear();
		}
		for (int i = 0; i < item_name.length; i++) {
			ShopDetailCategoryItem shopDetailCategoryItem = new ShopDetailCategoryItem();
			shopDetailCategoryItem.id = String.valueOf(i);
			shopDetailCategoryItem.name = String.valueOf(item_name[i]);
			mItemDatas.add(shopDetailCategoryItem);
		}
		totalItemAdapter = new TotalOrderHorizatalScrollViewAdapter(mContext,
				mItemDatas);
	}

	private void initView() {
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.my_collection_scrollView);
		collectionCatrgoryLayout = (LinearLayout) findViewById(R.id.my_collection_categoryLayout);
		horizontalScrollView.setOnItemClickListener(onItemClickListener);
		horizontalScrollView.initDatas(totalItemAdapter);
	}

	/**
	 * A missing uid opens the login screen and returns without a request, leaving every list as it
	 * was. isLoadMore false replaces the category's list; true appends the parsed page to it.
	 */
	private void getMyCollectionData(final boolean isLoadMore, final int action) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid); 
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("action", String.valueOf(action));
		// Both callback paths hide this dialog before doing anything else.
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Set only on success, so a failed tab switch keeps row taps mapped to the
					// data still shown. Example: goods shown (1), shops tapped so modeCode becomes
					// 2, request fails; shownModeCode stays 1 and taps still read goodsLits.
					shownModeCode = action;
					// dt is only logged; each branch below parses the data field again into its
					// own entity type.
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					if (action == 1) {
						// A fresh load with no previous items skips the clear. A load-more never
						// clears, so page two lands after page one.
						if (!isLoadMore && goodsLits != null
								&& goodsLits.size() > 0) {
							goodsLits.clear();
						}
						List<GoodsListEntity> myCollectionList = JSONArray
								.parseArray(t.getString("data"),
										GoodsListEntity.class);
						// The null guard means an unparsable or absent data field leaves the list
						// empty after a fresh load, and still refreshes the view.
						if (myCollectionList != null) {
							goodsLits.addAll(myCollectionList);
						}
						updateGoodsListView();
					} else if (action == 2) {
						if (!isLoadMore && shopList != null
								&& shopList.size() > 0) {
							shopList.clear();
						}
						List<Shop> myCollectionList = JSONArray.parseArray(
								t.getString("data"), Shop.class);
						if (myCollectionList != null) {
							shopList.addAll(myCollectionList);
						}
						updateShopListView();
					} else if (action == 3) {
						if (!isLoadMore && activityList != null
								&& activityList.size() > 0) {
							activityList.clear();
						}
						List<ActivityEntity> myCollectionList = JSONArray
								.parseArray(t.getString("data"),
										ActivityEntity.class);
						if (myCollectionList != null) {
							activityList.addAll(myCollectionList);
						}
						updateActivityListView();
					} else if (action == 4) {
						if (!isLoadMore && supplyList != null
								&& supplyList.size() > 0) {
							supplyList.clear();
						}
						List<SupplyEntity> myCollectionList = JSONArray
								.parseArray(t.getString("data"),
										SupplyEntity.class);
						if (myCollectionList != null) {
							supplyList.addAll(myCollectionList);
						}
						updateSupplyListView();
					} else if (action == 5) {
						if (!isLoadMore && demandList != null
								&& demandList.size() > 0) {
							demandList.clear();
						}
						List<SupplyEntity> myCollectionList = JSONArray
								.parseArray(t.getString("data"),
										SupplyEntity.class);
						if (myCollectionList != null) {
							demandList.addAll(myCollectionList);
						}
						updateDemandListView();
					}else if(action == 6){
						if(!isLoadMore && movingList != null && movingList.size() > 0){
							movingList.clear();
						}
						List<CommunityMoving> myCollectionList = JSONArray
								.parseArray(t.getString("data"),
										CommunityMoving.class);
						if (myCollectionList != null) {
							movingList.addAll(myCollectionList);
						}
						updateMovingListView();
					}
				}
			}
		}, "https://server.example/index.php"+GlobalInterface.MY_COLLECTION_LIST, parameters);
	}

	/**
	 * The first call builds the adapter around goodsLits, and later calls only notify it.
	 * setAdapter runs every time because all six adapters share mListView, and this call is what
	 * swaps the visible tab.
	 */
	private void updateGoodsListView() {
		if (goodsListAdapter != null) {
			goodsListAdapter.notifyDataSetChanged();
		} else {
			goodsListAdapter = new GoodsListAdapter(mContext, goodsLits);
		}
		mListView.setAdapter(goodsListAdapter);
	}

	/**
	 * Same create-or-notify, then rebind pattern as the goods list, for shopList.
	 */
	private void updateShopListView() {
		if (shopAdapter != null) {
			shopAdapter.notifyDataSetChanged();
		} else {
			shopAdapter = new MyCollectionShopAdapter(mContext, shopList);
		}
		mListView.setAdapter(shopAdapter);
	}
	private void updateActivityListView() {
		if (activityAdapter != null) {
			activityAdapter.notifyDataSetChanged();
		} else {
			activityAdapter = new ActivityAdapter(mContext, activityList);
		}
		mListView.setAdapter(activityAdapter);
	}

	private void updateSupplyListView() {
		if (supplyAdapter != null) {
			supplyAdapter.notifyDataSetChanged();
		} else {
			supplyAdapter = new SupplyAdapter(mContext, supplyList);
		}
		mListView.setAdapter(supplyAdapter);
	}

	/**
	 * Demand reuses SupplyAdapter with its own list and adapter instance, so supply and demand
	 * data never mix.
	 */
	private void updateDemandListView() {
		if (demandAdapter != null) {
			demandAdapter.notifyDataSetChanged();
		} else {
			demandAdapter = new SupplyAdapter(mContext, demandList);
		}
		mListView.setAdapter(demandAdapter);
	}

	private void updateMovingListView() {
		if (movingAdapter != null) {
			movingAdapter.notifyDataSetChanged();
		} else {
			// Passes the row-button listener declared below, so taps on a moving row's header,
			// forward, red-packet and vote controls reach onItemBtnClick.
			movingAdapter = new CommunityActivityAdapter(mContext,
					movingList, listener,true);
		}
		mListView.setAdapter(movingAdapter);
	}

	/**
	 * Used by dynamicsVote when no uid is stored.
	 */
	public void jumpLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; only the left title button is handled here, closing
		// the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 动态投票
	 */
	private void dynamicsVote(int pos, final int team) {
		// Sends a vote on the moving item at pos, where team 1 is support and team 2 is oppose, as
		// chosen by the row buttons. Without a uid it only opens the login screen.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			// The id is captured before the request, so the reply finds the item by id rather than
			// by position, which can shift if the list reloads in the meantime.
			final int did = movingList.get(pos).id;
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "did", String.valueOf(did)));
			params.add(new ParamsKey(true, "team", String.valueOf(team)));

			getData(new CallBack<JSONObject>() {

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Log.e("vote", t.toString());
						// The reply's data object carries the new oppose and support totals, which
						// replace the local counts.
						JSONObject obj = t.getJSONObject("data");
						int oppose = obj.getIntValue("oppose");
						int support = obj.getIntValue("support");
						// Stops at the first item with a matching id. If none matches, for example
						// after a reload that dropped the item, nothing changes.
						for (int i = 0; i < movingList.size(); i++) {
							if (movingList.get(i).id == did) {
								movingList.get(i).ishavevote = 1;
								movingList.get(i).vote.oppose = oppose;
								movingList.get(i).vote.support = support;
								updateMovingListView();
								return;
							}
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

			}, "https://server.example/index.php"+GlobalInterface.DYNAMICSVOTE,
					FeatureFunction.spellParams(params));
		}

	}
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Uses modeCode, the last requested tab, so pulling right after a tab tap refreshes the
		// new tab.
		pullRrefresh(mode, modeCode);
	}

	private void pullRrefresh(int mode,int modeCode) {
		// Mode 1 reloads from the start and mode 2 appends more; any other mode does nothing.
		if (mode == 1) {
				getMyCollectionData(false, modeCode);
		} else if (mode == 2) {
			getMyCollectionData(true, modeCode);
		}
	}
	/**
	 * The type of the forwarded item picks the target screen. Case 1 uses moving.id, from the
	 * object parsed by the caller. Cases 2, 3 and 5 parse the row's other field again into their
	 * own entity type. Case 4 does nothing.
	 */
	protected void jupmToZhuanfaActivity(int type,int position,CommunityMoving moving){
		switch (type) {
		case 1://社区
			Intent intent=new Intent();
			intent.setClass(mContext, MovingDetailActivity.class);
			intent.putExtra("communityId", moving.id); 
			mContext.startActivity(intent);
			break;
		case 2://活动
			Intent activityDetailIntent = new Intent();
			activityDetailIntent.setClass(mContext,ActivityFirstDetailActivity.class);
			// For a forwarded activity, other holds an activity object whose id is passed on as
			// activityId.
			ActivityEntity activityEntity = JSONObject.parseObject(movingList.get(position).other.toString(), ActivityEntity.class);
			int activityId = activityEntity.id;
			//将活动的ID传过下个界面
			activityDetailIntent.putExtra("activityId", activityId);
			startActivity(activityDetailIntent);
			break;
		case 3://商品
			GoodsDetailEntity goodsEntity = JSONObject.parseObject(movingList.get(position).other.toString(), GoodsDetailEntity.class);
			//将商品的ID取出，进入商品详细界面
			String goodsIdString = String.valueOf(goodsEntity.id);
			Intent goodsIntent = new Intent();
			goodsIntent.putExtra("goodsId", goodsIdString);
			goodsIntent.setClass(mContext, GoodsDetailActivity.class);
			startActivity(goodsIntent);
			break;
		case 4://商铺界面

			break;
		case 5://供求界面
			Intent supplyIntent = new Intent();
			supplyIntent.setClass(mContext, SupplyDetailActivity.class);
			SupplyEntity supplyEntity = JSONObject.parseObject(movingList.get(position).other.toString(), SupplyEntity.class);
			supplyIntent.putExtra("supplyId", supplyEntity.id);
			supplyIntent.putExtra("type", supplyEntity.type);
			startActivity(supplyIntent);

			break;

		}
	}
	protected void createDialog(Context context,int postion) {
		// Builds and shows the red-packet dialog for the moving item at postion. A new Dialog is
		// created on every call.
		final CommunityMoving moving = movingList.get(postion);
		mPhoneDialog = new Dialog(context, R.style.dialog);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 得到加载view
		final View serviceView = inflater.inflate(
				R.layout.red_paper_dialog, null);
		mPhoneDialog.setContentView(serviceView);
		mPhoneDialog.show();
		
		// The centre panel fills the width and takes the screen height minus 200 dp. Example: a
		// 1920 px screen at 3x density gives 1920 - 600 = 1320 px.
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.getScreenHeight(mContext) - FeatureFunction.dip2px(mContext, 200));
		
		LinearLayout centerLayout = (LinearLayout) serviceView.findViewById(R.id.red_paper_center);
		centerLayout.setLayoutParams(centerParams);
		mMoreBtn = (LinearLayout) serviceView.findViewById(R.id.more_btn_layout);
		
		final TextView grabBtn = (TextView) serviceView.findViewById(R.id.grab_btn);
		TextView redPaperTextView = (TextView) serviceView.findViewById(R.id.red_paper_type);
    	// Type 1 is labelled as cash; any other type is labelled as goods and also shows the goods
    	// section.
    	if(moving.redPaperType == 1){
    		redPaperTextView.setText("现金");
    	}else{
    		redPaperTextView.setText("商品");
    		serviceView.findViewById(R.id.goods_red_paper_layout).setVisibility(View.VISIBLE);
    	}
    	// For an ended packet, the more button is hidden and the grab button gets no click
    	// listener, so only its text changes.
    	if(moving.isEnd){
    		mMoreBtn.setVisibility(View.GONE);
    		grabBtn.setText("已抢完");
    	}else{
    		grabBtn.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				Log.e("抢", "抢");
    				showProgressDialog("抢红包中...");
    				// A one-second Handler delay on the main thread stands between the tap and the
    				// result views appearing; no request is sent here.
    				new Handler().postDelayed(new Runnable(){

    					@Override
    					public void run() {
    						hideProgressDialog();
    						grabBtn.setVisibility(View.GONE);
    						// Type 1 reveals the cash result and type 2 the goods result. Any
    						// other type shows neither, but still shows the list of users who
    						// grabbed it.
    						if(moving.redPaperType == 1){
    							serviceView.findViewById(R.id.money_red_paper).setVisibility(View.VISIBLE);
    						}else if(moving.redPaperType == 2){
    			    			serviceView.findViewById(R.id.goods_red_paper).setVisibility(View.VISIBLE);
    						}
    						serviceView.findViewById(R.id.grab_user_layout).setVisibility(View.VISIBLE);
    					}
    					
    				}, 1000);
    			}

    		});
    		
    		// mPopWindows is assigned by initRedPaperMoreData at the end of this method, before
    		// any tap can reach this listener.
    		mMoreBtn.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				mPopWindows.showGroupPopView(mPopList, 5, R.drawable.search_edit_bg, R.color.application_black,0);
    			}

    		});
    	}
    	
    	ListView grabListViwe = (ListView) serviceView.findViewById(R.id.grab_list);
    	grabListViwe.setDivider(null);
    	grabListViwe.setCacheColorHint(0);
    	// setOverScrollMode exists only from API level 9, so older devices skip it.
    	if (Build.VERSION.SDK_INT >= 9) {
    		grabListViwe.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	}

    	GrabUserAdapter mAdapter = new GrabUserAdapter(mContext);
    	grabListViwe.setAdapter(mAdapter);
		
		ImageView Cancel = (ImageView) serviceView.findViewById(R.id.close_btn);
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check makes a second tap on close harmless after the first has
				// dismissed the dialog.
				if (mPhoneDialog != null) {
					mPhoneDialog.dismiss();
					mPhoneDialog = null;
				}
			}
		});
		
		TextView goodsPrice = (TextView) serviceView.findViewById(R.id.goods_price);
		goodsPrice.setText("销售价：" + "￥25");
		goodsPrice.getPaint().setAntiAlias(true);//抗锯齿
		// setFlags replaces all paint flags, so anti-aliasing is OR-ed in again alongside the
		// strike-through. Without it, the line above would be undone.
		goodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		
		// Must run after mMoreBtn is found, because the popup window is anchored to that view.
		initRedPaperMoreData();
		
	}
	private void initRedPaperMoreData() {
    	// Clearing first keeps repeated dialog opens from stacking duplicate menu items.
    	if(mPopList != null && mPopList.size() > 0){
    		mPopList.clear();
    	}
    	mPopList.add(new PopItem(1, "转发", null));
    	mPopList.add(new PopItem(2, "推荐给朋友", null));
    	mPopList.add(new PopItem(3, "分享", null));
    	mPopList.add(new PopItem(4, "取消", null));
    	mPopWindows = new PopWindows(mContext, mPopList, mMoreBtn, new PopWindows.PopWindowsInterface(){

			@Override
			public void onItemClick(int position, View view) {
				switch(position){
				}
			}
    		
    	});
	}
	/**
	 * 跳到登录界面
	 * 
	 * @param uid
	 */
	private void checkIsLogin(String uid) {
		// Only opens the login screen. Callers must still check the uid themselves, as
		// getMyCollectionData does.
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	MyHorizontalScrollView.OnItemClickListener onItemClickListener = new MyHorizontalScrollView.OnItemClickListener() {
		@Override
		public void onClick(View view, int pos) {

			// Tab position 0 maps to category code 1, and so on up to 6.
			modeCode = pos+1;
			
			LinearLayout itemBgLayout = (LinearLayout) view
					.findViewById(R.id.shop_bg_lv);
			TextView itemName = (TextView) view.findViewById(R.id.item_name_tv);
			// Highlights only the tapped tab view; no other tab is reset here.
			itemBgLayout.setBackgroundResource(R.drawable.artical_selected_bg);
			itemName.setTextColor(Color.parseColor("#1e902b"));
			// Assumes equal tab widths: with 120 px tabs, tapping position 3 scrolls to x = 360.
			horizontalScrollView.scrollTo(view.getWidth() * pos, 0);
			ShopDetailCategoryItem item = mItemDatas.get(pos);
			// Always a fresh load, so the new tab's list replaces what it held before rather than
			// growing.
			getMyCollectionData(false, modeCode);
		}
	};
	private ListViewItemListener listener = new ListViewItemListener() {

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.header:
				// The avatar opens the poster's profile, or the login screen when no uid is
				// stored.
				String uid = Common.getUid(mContext);
				if (TextUtils.isEmpty(uid)) {
					// 跳到登录界面
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					// 跳到用户界面
					Intent intent = new Intent();
					intent.setClass(mContext, UserInfoActivity.class);
					intent.putExtra("fuid", movingList.get(position).uid);
					intent.putExtra("user", movingList.get(position).user);
					startActivity(intent);

				}
				break;
			case R.id.forward_layout:
				//调用转发到对应的页面
				CommunityMoving other = JSONObject.parseObject(movingList.get(position).other.toString(), CommunityMoving.class);
				int type =  movingList.get(position).type;
				jupmToZhuanfaActivity(type,position,other);
				break;
			case R.id.red_layout:
				//红包详细界面
				createDialog(mContext,position);
				break;
			case R.id.support_layout:
				// Support and oppose taps differ only in the team value sent.
				dynamicsVote(position, 1);
				break;
			case R.id.oppose_layout:
				dynamicsVote(position, 2);
				break;

			default:
				break;
			}
		}

		@Override
		public void onItemBtnLongClick(View v, int position) {
		}

	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code reads mListView positions as one ahead of list indices, so a tap on the first
		// data row arrives as 1 and reads index 0.
		position -=1;
		// shownModeCode selects which list to read: the tab whose data is on screen, which stays
		// the old tab until the new tab's reply arrives.
		if(shownModeCode==1){
			GoodsListEntity goodsListEntity = goodsLits.get(position);
			String goodsIdString = goodsListEntity.id;
			Intent intent = new Intent();
			intent.putExtra("goodsId", goodsIdString);
			intent.setClass(mContext, GoodsDetailActivity.class);
			mContext.startActivity(intent);
		}else if(shownModeCode==2){
			Intent shopIntent = new Intent();
			shopIntent.putExtra("shop", shopList.get(position));
			shopIntent.putExtra("isfollow", shopList.get(position).isfollow);
			shopIntent.setClass(mContext, ShopDetailActivity.class);
			startActivity(shopIntent);
		}else if(shownModeCode==3){
			Intent intent=new Intent();
			intent.setClass(mContext, ActivityFirstDetailActivity.class);
			intent.putExtra("activityId", activityList.get(position).id);
			startActivity(intent);
		}else if(shownModeCode==4){
			Intent intent=new Intent();
			intent.setClass(mContext, SupplyDetailActivity.class);
			intent.putExtra("supplyId", supplyList.get(position).id);
			intent.putExtra("type", supplyList.get(position).type);
			startActivity(intent);
		}else if(shownModeCode==5){
			Intent intent=new Intent();
			intent.setClass(mContext, SupplyDetailActivity.class);
			intent.putExtra("supplyId", demandList.get(position).id);
			intent.putExtra("type", demandList.get(position).type);
			startActivity(intent);
		}else if(shownModeCode==6){
			Intent intent=new Intent();
			intent.setClass(mContext, MovingDetailActivity.class);
			intent.putExtra("communityId", movingList.get(position).id);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 广播接收者
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the registered action is handled; anything else is ignored.
			if (REFRESH_COLLECTION.equals(action)) {
				// Reloads the last requested tab from scratch, replacing its list.
				getMyCollectionData(false, modeCode);
			}

		}
	};
}
