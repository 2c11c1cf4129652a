/*
 * Shows supply and demand listings as two pager pages, with a row of two header text views acting
 * as tabs. Tab clicks move the pager, and page changes call selectTab, which recolours the
 * headers. Setup fetches supply categories and then demand categories in one chained request; the
 * right button builds a filter menu from the list for the current tab. mColumnSelectIndex selects
 * which list, category id and broadcast action apply. Each tab switch, map/list toggle or category
 * pick sends a refresh broadcast carrying cateid, action and modle.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.adapter.NewsFragmentPagerAdapter;
import com.eltador.entity.ActivityType;
import com.eltador.entity.ChannelItem;
import com.eltador.fragment.DemandFragment;
import com.eltador.fragment.SupplyFragment;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.CustomViewPager;
import com.eltador.widget.MMAlert;
import com.cynora.framework.BaseFragmentActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyDemandActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout mRadioGroup_content;
	private CustomViewPager mViewPager;
	private ArrayList<ChannelItem> mChannelList = new ArrayList<ChannelItem>();
	private int mColumnSelectIndex = 0;
	private int mAction;
	private int mModle;
	private LinearLayout mMapModleBtn;
	private LinearLayout mRealseBtn;
	private TextView mModleTextView;
	private ImageView mRightBtn;
	private ImageView mapOrListImageView;
	/**
	 * Filled by the right button from the current tab's category names and passed to
	 * showFilterDialog.
	 */
	String[] mTypeMenu;
	private int mItemWidth;
	private int mSupplyCateid;
	private int mDemandCateid;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Each tab header is half of 180dp wide, so the pair spans 180dp in pixels.
		mItemWidth = FeatureFunction.dip2px(mContext, 180) / 2;
		// Defaults to 0 and is handed to both fragments and to every refresh broadcast.
		mAction = getIntent().getIntExtra("action", 0);
		setContentView(R.layout.supply_demand_view);
	}

	@Override
	public void setupViews() {
		findViewById(R.id.left_layout).setOnClickListener(this);

		mRightBtn = (ImageView) findViewById(R.id.right_btn);
		mRightBtn.setOnClickListener(this);

		mMapModleBtn = (LinearLayout) findViewById(R.id.map_layout);
		mMapModleBtn.setOnClickListener(this);

		mRealseBtn = (LinearLayout) findViewById(R.id.realse_layout);
		mRealseBtn.setOnClickListener(this);

		mapOrListImageView = (ImageView) findViewById(R.id.map_or_list_imageView);
		mModleTextView = (TextView) findViewById(R.id.modle_text);
		// The label and icon pairs here match the ones the map button toggles between in onClick.
		if (mModle == 0) {
			mModleTextView.setText("地图");
			mapOrListImageView.setBackgroundResource(R.drawable.search_icon_btn);
		} else if (mModle == 1) {
			mModleTextView.setText("列表");
			mapOrListImageView.setBackgroundResource(R.drawable.nearly_map);
		}
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
		// Action 0 with the flag true fills the supply list, and its success then requests action
		// 1 into the demand list.
		getSupplyCategoryItem(0, true);

		// Must run before initFragment, which reads the mChannelList that initColumnData fills.
		setChangelView();
		initFragment();

	}

	private List<ActivityType> mSupplyTypeList = new ArrayList<ActivityType>();
	private List<ActivityType> mDemandTypeList = new ArrayList<ActivityType>();

	// 先加载供给分类，成功后再加载需求分类
	private void getSupplyCategoryItem(final int action,
			final boolean isGetDemandData) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", String.valueOf(action));
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<ActivityType> typeList = JSONArray.parseArray(
							t.getString("data"), ActivityType.class);
					// The flag works in reverse to its name: true stores into the supply list and
					// then chains the demand request, while false stores into the demand list and
					// ends the chain.
					if (!isGetDemandData) {
						if (mDemandTypeList != null && mDemandTypeList.size() > 0) {
							mDemandTypeList.clear();
						}
						mDemandTypeList.addAll(typeList);
					} else {
						if (mSupplyTypeList != null && mSupplyTypeList.size() > 0) {
							mSupplyTypeList.clear();
						}
						mSupplyTypeList.addAll(typeList);
					}
					// On error or failure nothing is stored, so the filter menu for that tab stays
					// empty and no dialog appears.
					if(isGetDemandData){
						getSupplyCategoryItem(1, false);
					}
				}

			}
		}, "https://app-server.example/index.php" + GlobalInterface.MARKETCATEGORY, params);
	}

	private void setChangelView() {
		initColumnData();
		initTabColumn();
	}

	/**
	 * Builds fresh fragments each time, each receiving the launch action in its arguments.
	 */
	private void initColumnData() {
		mChannelList.clear();
		SupplyFragment SupplyFragment = new SupplyFragment();
		Bundle supplyBundle = new Bundle();
		supplyBundle.putInt("action", mAction);
		SupplyFragment.setArguments(supplyBundle);

		DemandFragment demandFragment = new DemandFragment();
		Bundle demandBundle = new Bundle();
		demandBundle.putInt("action", mAction);
		demandFragment.setArguments(demandBundle);

		// List order fixes the indexes: 0 is supply and 1 is demand, which selectTab, onClick and
		// showFilterDialog all rely on.
		mChannelList.add(new ChannelItem("供给", 1, 1, SupplyFragment));
		mChannelList.add(new ChannelItem("需求", 2, 0, demandFragment));
	}

	private void initTabColumn() {
		// Clears old headers first so a second call does not add duplicate tabs.
		mRadioGroup_content.removeAllViews();
		int count = mChannelList.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			View topItemView = View.inflate(mContext,
					R.layout.top_item_layout, null);
			TextView columnTextView = (TextView) topItemView;
			columnTextView.setLayoutParams(params);
			// Only the first two headers get the left and right backgrounds.
			if (i == 0) {
				columnTextView.setBackgroundResource(R.drawable.double_tab_host_bg);
			} else if (i == 1) {
				columnTextView
						.setBackgroundResource(R.drawable.double_tab_right_bg);
			}

			columnTextView
					.setGravity(Gravity.CENTER);
			columnTextView.setId(i);
			columnTextView.setText(mChannelList.get(i).getName());
			columnTextView.setTextColor(Color.parseColor("#ffffff"));
			// Gives the initially selected header the dark text colour, matching what selectTab
			// applies later.
			if (mColumnSelectIndex == i) {
				columnTextView.setSelected(true);
				columnTextView.setTextColor(Color.parseColor("#105418"));
			}
			// A header click marks only itself as selected and moves the pager to its index. When
			// the page actually changes, onPageSelected then recolours the text and broadcasts.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	private void initFragment() {
		mFragments.clear();
		int count = mChannelList.size();

		for (int i = 0; i < count; i++) {

			Bundle data = new Bundle();
			data.putString("text", mChannelList.get(i).getName());
			data.putString("id", mChannelList.get(i).getOrderId() + "");

			// The pages are the channel fragments in channel order, so page index equals tab
			// index.
			mFragments.add(mChannelList.get(i).getFragment());
		}

		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);

		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// Swiping and header clicks both reach selectTab through this callback.
			selectTab(position);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Records the new index and broadcasts a refresh for that tab with its last chosen category
	 * id, which is 0 until a filter is picked. It then sets the text colour and selected state for
	 * every header.
	 */
	private void selectTab(int tab_postion) {
		mColumnSelectIndex = tab_postion;
		 if (mColumnSelectIndex == 0) {
			Intent intent = new Intent("com.eltador.intent.action.refresh.supply.action");
			intent.putExtra("cateid", mSupplyCateid);
			intent.putExtra("action", mAction);
			intent.putExtra("modle", mModle);
			sendBroadcast(intent);
		} else if (mColumnSelectIndex == 1) {
			Intent intent = new Intent("com.eltador.intent.action.refresh.DEMAND.action");
			intent.putExtra("cateid", mDemandCateid);
			intent.putExtra("action", mAction);
			intent.putExtra("modle", mModle);
			sendBroadcast(intent);

		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			TextView tv = (TextView) checkView;
			if (ischeck) {
				tv.setTextColor(Color.parseColor("#105418"));
			} else {
				tv.setTextColor(Color.parseColor("#ffffff"));
			}
			checkView.setSelected(ischeck);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.map_layout:
			// Toggles between mode 0 and 1, swapping the label and icon to the other pair.
			if (mModle == 0) {
				mModle = 1;
				mModleTextView.setText("列表");
				mapOrListImageView.setBackgroundResource(R.drawable.nearly_map);
			} else {
				mModle = 0;
				mModleTextView.setText("地图");
				mapOrListImageView
						.setBackgroundResource(R.drawable.search_icon_btn);
			}
			// Re-broadcasts for the current tab so it receives the new modle value.
			if (mColumnSelectIndex == 0) {
				Intent intent = new Intent("com.eltador.intent.action.refresh.supply.action");
				intent.putExtra("cateid", mSupplyCateid);
				intent.putExtra("action", mAction);
				intent.putExtra("modle", mModle);
				sendBroadcast(intent);
			} else if (mColumnSelectIndex == 1) {
				Intent intent = new Intent("com.eltador.intent.action.refresh.DEMAND.action");
				intent.putExtra("cateid", mDemandCateid);
				intent.putExtra("action", mAction);
				intent.putExtra("modle", mModle);
				sendBroadcast(intent);

			}

			break;
		case R.id.realse_layout:
			// Without a uid the login screen opens instead, and the release screen is not started.
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(mContext, RelaseSupplyDemandActivity.class);
			startActivity(intent);
			break;
		case R.id.right_btn:
			
			// If the category request has not succeeded yet, the array is empty and
			// showFilterDialog shows nothing.
			if (mColumnSelectIndex == 0) {
				mTypeMenu = new String[mSupplyTypeList.size()];
				for (int i = 0; i < mSupplyTypeList.size(); i++) {
					mTypeMenu[i] = mSupplyTypeList.get(i).name;
				}
			} else if (mColumnSelectIndex == 1) {
				mTypeMenu = new String[mDemandTypeList.size()];
				for (int i = 0; i < mDemandTypeList.size(); i++) {
					mTypeMenu[i] = mDemandTypeList.get(i).name;
				}
			}
			showFilterDialog(mTypeMenu);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty or null menus are ignored, so no alert opens before categories have loaded.
	 */
	private void showFilterDialog(String[] menuArray) {
		if (menuArray != null && menuArray.length > 0) {
			MMAlert.showAlert(mContext, null, menuArray, null,
					new MMAlert.OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							if (mColumnSelectIndex == 0) {
								// Only indexes inside the list change the category. For example,
								// with 3 supply categories, index 2 picks the third id, and index
								// 3 or higher is ignored.
								if(whichButton<=mSupplyTypeList.size()-1){
									mSupplyCateid = mSupplyTypeList.get(
											whichButton).id;
									Intent intent = new Intent(
											"com.eltador.intent.action.refresh.supply.action");
									intent.putExtra("cateid", mSupplyCateid);
									intent.putExtra("action", mAction);
									intent.putExtra("modle", mModle);
									sendBroadcast(intent);
								}
							} else if (mColumnSelectIndex == 1) {
								// Same bounds rule as the supply branch, applied to the demand
								// list and its own broadcast action.
								if(whichButton<=mDemandTypeList.size()-1){
									mDemandCateid = mDemandTypeList.get(
										whichButton).id;
									Intent intent = new Intent(
											"com.eltador.intent.action.refresh.DEMAND.action");
									intent.putExtra("cateid", mDemandCateid);
									intent.putExtra("action", mAction);
									intent.putExtra("modle", mModle);
									sendBroadcast(intent);
								}
							}

						}
					});

		}

	}

	
}
