/*
 * Shows a two-tab screen for choosing friends and groups to invite, with each tab a fragment
 * inside a CustomViewPager. initView wires the header tabs and buttons, then initColumn builds the
 * friend and group fragments, copies them into mFragments and hands that list to the pager
 * adapter. currIndex is updated both by header taps and by swipes through pageListener. It decides
 * which fragment the select-all button toggles and which header is highlighted. The invite button
 * only reads both fragments' selections and shows a toast that depends on whether either one is
 * non-empty.
 */
package com.eltador.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.adapter.NewsFragmentPagerAdapter;
import com.eltador.entity.Group;
import com.eltador.entity.LifeTopMainItem;
import com.eltador.entity.User;
import com.eltador.fragment.InviteFriendListFragment;
import com.eltador.fragment.InviteGroupListFragment;
import com.eltador.widget.CustomViewPager;
import com.cynora.framework.BaseFragmentActivity;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友进群
 *
 */
public class InviteFriendsActivity extends BaseFragmentActivity{
	/**
	 * Index 0 is the friends tab and 1 the group tab in both header arrays, matching the fragment
	 * order set in initColumn, so one index picks a header and a pager page alike.
	 */
	private TextView[] topItem = new TextView[2];
	private LinearLayout[] topLayout = new LinearLayout[2];
	/**
	 * initView fills topLayout and topItem from these id arrays, which must keep the same length
	 * and order as those arrays.
	 */
	private int[] itemLayoutId = {R.id.my_friends_lv,R.id.my_group_lv};
	private int[] itemId = {R.id.my_friends_tv,R.id.my_group_tv};
	private NewsFragmentPagerAdapter viewPagerAdapter;
	private CustomViewPager mViewPager;
	// Tab内容 ViewPager页面数据
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	// 栏目列表数据
	private List<LifeTopMainItem> lifeTopFragmentList = new ArrayList<LifeTopMainItem>();
	private InviteFriendListFragment inviteFriendsFragment;
	private InviteGroupListFragment inviteGroupFragment;
	/**
	 * Shared by onClick, selectAll and pageListener; it holds the page last chosen by a tap or a
	 * swipe, and 0 at start.
	 */
	private int currIndex = 0;
	/**
	 * Each tab keeps its own toggle, so select-all on one tab does not reset the other.
	 */
	private boolean inviteAllFriendsFlag = false;//全选好友标志
	private boolean inviteAllGroupFlag = false;//全选群组标志
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
	}
	
	@Override
	public void setupViews() {
		// initView must run first because it sets mViewPager, which updateViewPagerAdapter uses at
		// the end of initColumn.
		initView();
		initColumn();//初始化栏目列表
	}

	/**
	 * 初始化栏目列表
	 */
	private void initColumn() {
		inviteFriendsFragment = new InviteFriendListFragment();
		inviteGroupFragment = new InviteGroupListFragment();
		lifeTopFragmentList.clear();
		// The order of adding fixes the page indices: friends become page 0 and groups page 1.
		lifeTopFragmentList.add(new LifeTopMainItem(inviteFriendsFragment));
		lifeTopFragmentList.add(new LifeTopMainItem(inviteGroupFragment));
		initFragment();
	}
	
	private void initView() {
		findViewById(R.id.left_layout_btn).setOnClickListener(this);
		findViewById(R.id.select_all_tv).setOnClickListener(this);
		findViewById(R.id.ok_ivite_btn).setOnClickListener(this);
		for (int i = 0; i < itemId.length; i++) {
			topItem[i] = (TextView) findViewById(itemId[i]);
		}
		for (int i = 0; i < itemLayoutId.length; i++) {
			topLayout[i] = (LinearLayout) findViewById(itemLayoutId[i]);
			// The header layouts, not the text views, take the clicks, and onClick matches them by
			// the layout ids.
			topLayout[i].setOnClickListener(this);
		}
		mViewPager =(CustomViewPager) findViewById(R.id.mViewPager);
	}
	
	/**
     * Description  点击头部tab切换tab为选中状态
     * @param selectPosition
     */
	private void switchBg(int selectPosition) {
		// For selectPosition 1, layout 1 gets the selected background and layout 0 a transparent
		// one, and the text colours follow the same split.
		for (int i = 0; i < topLayout.length; i++) {
			if (selectPosition == i) {
				topLayout[i].setBackgroundResource(R.drawable.artical_selected_bg);
			} else {
				topLayout[i].setBackgroundResource(R.color.transparent);
			}
		}
        for (int i = 0; i < topItem.length; i++) {
            if (selectPosition == i) {
                topItem[i].setTextColor(Color.parseColor("#1e902b"));
            } else {
                topItem[i].setTextColor(getResources().getColor(R.color.light_gray));
            }
        }
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout_btn://返回
			finish();
			break;
		case R.id.select_all_tv://全选
			// Acts on whichever tab is showing, as tracked in currIndex.
			selectAll(currIndex);
			break;
		case R.id.my_friends_lv://好友列表
			currIndex = 0;
			switchBg(currIndex);
			// When the page actually changes, ViewPager also calls pageListener.onPageSelected,
			// which sets the same index and highlight again.
			mViewPager.setCurrentItem(currIndex);
			break;
		case R.id.my_group_lv://群组列表
			currIndex = 1;
			switchBg(currIndex);
			mViewPager.setCurrentItem(currIndex);
			break;
		case R.id.ok_ivite_btn://邀请
			insureInviteFriends();
			break;
		default:
			break;
		}
	}
	
	/**邀请好友进群
	 * 
	 */
	private void insureInviteFriends() {
		List<User> selectFriends = inviteFriendsFragment.getSelectFriends();
		List<Group> selectGroup = inviteGroupFragment.getSelectGroup();
		// Both selections are checked together, so 0 friends and 2 groups still gives the success
		// toast.
		if (selectFriends.size() == 0 && selectGroup.size() == 0) {
			new XZToast(mContext, "请选择要邀请的好友或群组");
		} else {
			new XZToast(mContext, "邀请好友成功");
		}
	}

	/**全选好友或群组
	 * @param currIndex 当前显示的tab
	 */
	private void selectAll(int currIndex) {
		switch (currIndex) {
		case 0://全选好友
			// This is the same as negating the flag: the first tap selects all friends (true) and
			// the next one clears them (false).
			inviteAllFriendsFlag = !inviteAllFriendsFlag ? true :false;
			inviteFriendsFragment.selectedAllFriends(inviteAllFriendsFlag);
			break;
		case 1://全选群组
			inviteAllGroupFlag = !inviteAllGroupFlag ? true :false;
			inviteGroupFragment.selectedAllGroup(inviteAllGroupFlag);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		mFragments.clear();
		int count = lifeTopFragmentList.size();
		for (int i = 0; i < count; i++) {
			mFragments.add(lifeTopFragmentList.get(i).getmFragment());
		}
		updateViewPagerAdapter();
	}
	
	/**
	 * 更新ViewPager内容
	 */
	private void updateViewPagerAdapter() {
		// The adapter is built once over mFragments. Later calls only notify it of changes, and
		// then the same adapter is set on the pager again.
		if(viewPagerAdapter==null){
			viewPagerAdapter= new NewsFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		}else{
			viewPagerAdapter.notifyDataSetChanged();
		}
		mViewPager.setAdapter(viewPagerAdapter);
		//点击ViewPager切换
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	/**
	 * ViewPager页面切换监听
	 */
	public	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int selectPosition) {
			mViewPager.setCurrentItem(selectPosition);
			// Keeps currIndex in step with swipes so that select-all and the header match the
			// visible page.
			currIndex = selectPosition;
			mViewPager.setCurrentItem(currIndex);
			switchBg(currIndex);
		}
	};
}
