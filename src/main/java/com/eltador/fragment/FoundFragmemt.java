/*
 * Builds the discovery screen: a title bar showing the logged-in user's avatar (or a login icon)
 * and five menu rows that each open another activity. The nearby-users row and the avatar button
 * send users with no stored uid to the login screen instead. Two broadcast receivers keep the
 * avatar current; one lives for the fragment's lifetime and the other for the view's. setupViews
 * has to run after onCreateView, because setTitleContent looks its views up through getView().
 */
package com.eltador.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.CommunityActivityActivity;
import com.eltador.LoginActivity;
import com.eltador.NearyGroupListActivity;
import com.eltador.NearyUserListActivity;
import com.eltador.ProfileActivity;
import com.eltador.R;
import com.eltador.SupplyDemandActivity;
import com.eltador.VentRingActivity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.cynora.framework.BaseFragment;
import com.cynora.framework.XZImageLoader;

public class FoundFragmemt extends BaseFragment implements View.OnClickListener {

	protected LinearLayout mLeftLayout;
	/**
	 * On receipt, the title avatar is reloaded from the stored login user.
	 */
	public static final String ACTION_REFRESH_USER_HEAD = "com.eltador.intent.action.ACTION_REFRESH_USER_HEAD";
	private XZImageLoader mImageLoader;
	protected ImageView mRightBtn;
	protected TextView mLeftTextBtn;
	protected TextView mRightTextBtn;
	/**
	 * Holds the user's avatar in the title bar, not a static logo.
	 */
	protected ImageView mLogo;// logo图标
	protected TextView titileTextView;
	protected ImageView mNotifyIcon;
	private RelativeLayout mNearyGroupLayout;
	private RelativeLayout mVentRingLayout;
	private RelativeLayout mNearyActivityLayout;
	private RelativeLayout mNearySupplyLayout;
	private RelativeLayout mNearyUserLayout;
	protected RelativeLayout mTitleLayout;
	private View mView;
	/**
	 * Both receivers refresh the title avatar from the stored login user, falling back to the
	 * login icon. One is registered in onCreate and the other in onCreateView, and each is
	 * unregistered in onDestroy and onDestroyView respectively.
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_REFRESH_USER_HEAD)) {
				refreshUsserHead(R.drawable.login_icon);
			}
		}

	};
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				// Same avatar refresh as refreshUsserHead, except that visibility is not changed.
				if(action.equals("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD")){
					User user = Common.getLoginResult(mContext);
					if(user != null && !TextUtils.isEmpty(user.head)){
						mImageLoader.loadImage(mContext,mLogo, user.head);
					}else{
						mLogo.setImageResource(R.drawable.login_icon);
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD");
		// Registered for the fragment's whole lifetime, so it stays active across view recreation
		// until onDestroy.
		mContext.registerReceiver(mReceiver, filter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.found_fragment, container, false);
		// Registered every time a view is created; onDestroyView unregisters it, keeping the calls
		// paired.
		registerBrocast();
		return mView;
	}

	private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_USER_HEAD);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// Must exist before setTitleContent, since refreshUsserHead uses it to load the avatar.
		mImageLoader = new XZImageLoader(mContext);
		// The login icon is the fallback avatar; right id 0 leaves the right button image
		// unchanged.
		setTitleContent(R.drawable.login_icon, 0,
				mContext.getResources().getString(R.string.found_menu));

		mNearyUserLayout = (RelativeLayout) mView
				.findViewById(R.id.neary_body_layout);
		mNearyGroupLayout = (RelativeLayout) mView
				.findViewById(R.id.neary_group_layout);
		mVentRingLayout = (RelativeLayout) mView
				.findViewById(R.id.vent_ring_layout);
		mNearyActivityLayout = (RelativeLayout) mView
				.findViewById(R.id.neary_activity_layout);
		mNearySupplyLayout = (RelativeLayout) mView
				.findViewById(R.id.neary_goods_layout);

		mNearyUserLayout.setOnClickListener(this);
		mNearyGroupLayout.setOnClickListener(this);
		mVentRingLayout.setOnClickListener(this);
		mNearyActivityLayout.setOnClickListener(this);
		mNearySupplyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.neary_body_layout:
			// Without a stored uid, the login screen opens instead of the nearby-user list.
			if (TextUtils.isEmpty(Common.getUid(mContext))) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent nearyuserIntent = new Intent();
				nearyuserIntent.setClass(mContext, NearyUserListActivity.class);
				startActivity(nearyuserIntent);
			}

			break;
		case R.id.neary_group_layout:
			Intent nearygroupIntent = new Intent();
			nearygroupIntent.putExtra("title", "附近的群组");
			nearygroupIntent.setClass(mContext, NearyGroupListActivity.class);
			startActivity(nearygroupIntent);
			break;
		case R.id.vent_ring_layout:
			Intent ventRingInent = new Intent();
			ventRingInent.setClass(mContext, VentRingActivity.class);
			startActivity(ventRingInent);
			break;
		case R.id.neary_activity_layout:
			Intent activityIntent = new Intent();
			activityIntent
					.setClass(mContext, CommunityActivityActivity.class);
			// Opens the community-activity screen with action 2.
			activityIntent.putExtra("action", 2);
			startActivity(activityIntent);
			break;
		case R.id.neary_goods_layout:
			Intent SupplyDemandIntent = new Intent();
			SupplyDemandIntent.setClass(mContext, SupplyDemandActivity.class);
			SupplyDemandIntent.putExtra("action", 2);
			startActivity(SupplyDemandIntent);
			break;
		// The title avatar, wired in setTitleContent, opens the profile for a logged-in user and
		// the login screen otherwise.
		case R.id.left_btn:
			if (TextUtils.isEmpty(Common.getUid(mContext))) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, ProfileActivity.class);
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 头部
	 */
	protected void setTitleContent(int left_src_id, int right_src_id,
			String title) {
		// Looks up the title views through getView(), so it only works once the fragment's view
		// exists. An id of 0 leaves that part as it is.
		mTitleLayout = (RelativeLayout) getView().findViewById(
				R.id.title_layout);
		mLogo = (ImageView) getView().findViewById(R.id.logo_icon);
		// The plain left icon is hidden so that the avatar in mLogo takes its place.
		getView().findViewById(R.id.left_icon).setVisibility(View.GONE);
		mRightBtn = (ImageView) getView().findViewById(R.id.right_btn);
		titileTextView = (TextView) getView().findViewById(R.id.title);
		mLeftLayout = (LinearLayout) getView().findViewById(R.id.left_btn);
		mLeftLayout.setOnClickListener(this);
		if (left_src_id != 0) {
			refreshUsserHead(left_src_id);
		}
		if (right_src_id != 0) {
			mRightBtn.setImageResource(right_src_id);
		}
		if (title != "") {
			titileTextView.setText(title);
		}
	}

	/**
	 * A non-empty stored avatar URL is loaded asynchronously into mLogo; otherwise the given
	 * drawable is shown. Either way the view is made visible.
	 */
	private void refreshUsserHead(int userHeadDefaultPath) {
		User user = Common.getLoginResult(mContext);
		if (user != null && !TextUtils.isEmpty(user.head)) {
			mImageLoader.loadImage(mContext, mLogo, user.head);
		} else {
			mLogo.setImageResource(userHeadDefaultPath);
		}
		mLogo.setVisibility(View.VISIBLE);
	}

}
