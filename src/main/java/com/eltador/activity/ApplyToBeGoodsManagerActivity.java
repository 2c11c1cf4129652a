/*
 * Shows a screen with a row of text tabs above a swipeable pager, plus three checkboxes where only
 * one is checked at a time. setupViews runs initView first so the layout, pager and checkboxes are
 * found. It then builds the two channel entries, turns each entry into a tab, and gives each
 * entry's fragment to a NewsFragmentPagerAdapter in the same order. Because of that order, tab i
 * and page i are the same channel. Tab clicks change the page, and checkbox clicks store
 * checkedIndex and leave only the clicked box checked.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.adapter.NewsFragmentPagerAdapter;
import com.eltador.entity.ChannelItem;
import com.eltador.fragment.GoodsManagerCreatedFragment;
import com.eltador.fragment.GoodsManagerNotCreateFragment;
import com.eltador.widget.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请成为领用管理员
 * 
 */
public class ApplyToBeGoodsManagerActivity extends com.cynora.framework.BaseFragmentActivity{
	
	private AutoHeightViewPager mViewPager;
	private LinearLayout contentLayout;
	/**
	 * Pager pages, filled by initFragment from mChannelList in list order.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Channel entries; their order sets both the tab order and the page order.
	 */
	private ArrayList<ChannelItem> mChannelList = new ArrayList<ChannelItem>();
	/**
	 * Tab index marked selected when the tabs are built, so 0 highlights the first tab.
	 */
	private int mColumnSelectIndex = 0;
	private CheckBox villageCheckBox,schoolCheckBox,officeCheckBox;
	private int checkedIndex;//选中的是哪个位置
	/**
	 * Checkboxes in index order 0 village, 1 school, 2 office, matching the values onClick stores
	 * in checkedIndex.
	 */
	private List<CheckBox> topCheckList = new ArrayList<CheckBox>(); // 顶部需要移动的checkbox数组
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_to_be_goods_managfer);
	}
	
	/**
	 * initView must run first because the tab and checkbox setup read contentLayout and the
	 * checkbox fields, and initFragment reads the mChannelList filled by setChangelView.
	 */
	@Override
	public void setupViews() {
		initView();
		/**
		 * 初始化栏目管理
		 */
		setChangelView();
		/**
		 * 初始化Fragment
		 */
		initFragment();
	}

	private void initView(){
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		mViewPager = (AutoHeightViewPager)findViewById(R.id.mViewPager);
		
		findViewById(R.id.left_layout).setOnClickListener(this);
		
		villageCheckBox = (CheckBox)findViewById(R.id.village_checkBox);
		schoolCheckBox = (CheckBox)findViewById(R.id.school_checkBox);
		officeCheckBox = (CheckBox)findViewById(R.id.office_checkBox);
		villageCheckBox.setOnClickListener(this);
		schoolCheckBox.setOnClickListener(this);
		officeCheckBox.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.village_checkBox:
			checkedIndex = 0;
			this.switchCheckBox(checkedIndex);
			break;
		case R.id.school_checkBox:
			checkedIndex = 1;
			this.switchCheckBox(checkedIndex);
			break;
		case R.id.office_checkBox:
			checkedIndex = 2;
			this.switchCheckBox(checkedIndex);
			break;
		}
	
	}
	
	
	/** 设置频道管理显示 */
	private void setChangelView(){
		initColumnData();
		initTabColumn();
		// Needs initView to have found the checkboxes; clearing first keeps a repeat call from
		// adding the same boxes twice.
		initTopCheckBox();
	}
	
	/**
	 * 初始化checkbox集合
	 */
	private void initTopCheckBox(){
		topCheckList.clear();
		topCheckList.add(villageCheckBox);
		topCheckList.add(schoolCheckBox);
		topCheckList.add(officeCheckBox);
	}
	
	/**
	 * Makes the checkboxes act like a radio group: for example, position 1 checks school and
	 * clears village and office, and a position outside 0..2 clears all three.
	 */
	private void switchCheckBox(int position){
		for(int i = 0;i<topCheckList.size();i++){
			if(position == i){
				topCheckList.get(i).setChecked(true);
			}else{
				topCheckList.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * 初始化栏目数据
	 */
	private void initColumnData(){
		// Cleared first so a repeated setup does not double the tabs and pages.
		mChannelList.clear();
		mChannelList.add(new ChannelItem("未创建", 1, 1, new GoodsManagerNotCreateFragment()));
		mChannelList.add(new ChannelItem("创建",2, 0, new GoodsManagerCreatedFragment()));
		
	}
	
	/*初始化标题Tab */
	private void initTabColumn() {
		// Drops old tabs so a rebuild does not append a second set.
		contentLayout.removeAllViews();
		int count = mChannelList.size();
		for (int i = 0; i < count; i++) {
			// Every tab gets weight 1.0, so the row is split evenly; two channels take half the
			// width each.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			TextView localTextView = new TextView(mContext);
			if (i == 0) {
				localTextView.setBackgroundResource(R.drawable.apply_to_goods_manager_bg);
			} else if (i == 1) {
				localTextView.setBackgroundResource(R.drawable.apply_to_goods_manager_bg);
			}
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setTextColor(getResources().getColor(R.color.more_deep_gray));
			localTextView.setText(mChannelList.get(i).getName());
			// The id equals the tab index, here 0 or 1.
			localTextView.setId(i);
			// getDimension returns pixels, so the size is applied in pixel units to match the
			// dimension on every screen density.
			localTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.eight_tv));//设置字体大小
			if (mColumnSelectIndex == i) {
				localTextView.setSelected(true);
			}
			localTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Walks every tab, clearing the others and moving the pager to the clicked
					// tab's index; this relies on child i and page i being the same channel.
					for (int i = 0; i < contentLayout.getChildCount(); i++) {
						View localView = contentLayout.getChildAt(i);
						if (localView != v){
							localView.setSelected(false);
						}
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Inserting at index i keeps the child order equal to the channel order.
			contentLayout.addView(localTextView, i, params);
		}
	}
	
	//初始化Fragment管理
	private void initFragment() {
		// Cleared so a rebuild does not add the same fragments twice.
		mFragments.clear();// 清空
		for (int i = 0; i < mChannelList.size(); i++) {
			Bundle data = new Bundle();
			data.putString("text", mChannelList.get(i).getName());
			data.putString("id", String.valueOf(mChannelList.get(i).getOrderId()));
			// Each ChannelItem carries its own fragment instance, so the adapter gets pages in
			// channel order.
			mFragments.add(mChannelList.get(i).getFragment());
		}
	
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),mFragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
		}
	};
	
}
