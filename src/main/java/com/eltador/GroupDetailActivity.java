/*
 * Shows one chat group's details and lets the viewer join or enter its chat, invite people, change
 * notification and privacy settings, clear local chat history, quit, or report the group.
 * setupViews reads the group, its id and a hobby flag from the launching intent, finds or builds a
 * chat session, wires listeners, then calls getGroupDetail. Only a successful detail response
 * replaces mGroup and fills the title, fields and member avatars through setTitleContent, setValue
 * and showMember. An ACTION_REFRESH_GROUP_DETAIL broadcast repeats that fetch while the screen is
 * alive. Every server request goes through getData and shows a progress dialog that both callbacks
 * hide.
 */
package com.eltador;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.activity.EditGroupInfoActivity;
import com.eltador.activity.InvitePersonJoinGroupActivity;
import com.eltador.activity.QRDetailActivity;
import com.eltador.activity.UserReportActivity;
import com.eltador.entity.Group;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.MMAlert;
import com.eltador.widget.RoundImageView;
import com.eltador.widget.SwitchButton;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnCheckedChangeListener so the three privacy switches all report to onCheckedChanged,
 * which turns each toggle into a single-field settings request.
 */
public class GroupDetailActivity extends IndexActivity implements CompoundButton.OnCheckedChangeListener{

	public static final String ACTION_AGREE_ADD_GROUP = "com.eltador.intent.action.ACTION_AGREE_ADD_GROUP";
	/**
	 * Any component broadcasting this action makes an open detail screen re-fetch the group from
	 * the server.
	 */
	public static final String ACTION_REFRESH_GROUP_DETAIL = "com.eltador.intent.action.ACTION_REFRESH_GROUP_DETAIL";
	private XZImageLoader mImageLoader;
	private Button mJoinChatBtn;
	private TextView mGroupIdTextView;
	/**
	 * Starts as the "group" intent extra and is replaced whole by each successful detail fetch;
	 * most click handlers read it and return early with a toast when it is null.
	 */
	private Group mGroup;
	private ImageView mCreateLogo;
	private TextView mCreateTimeTextView;
	private TextView mGroupDescTextView;
	private LinearLayout mGroupMemberLayout;
	private TextView mGroupMemberCountTextView;
	private LinearLayout mHobbyGroupMemberLayout;
	private TextView mHobbyMemberCountTextView;
	private TextView mMyGroupNameTextView;
	private TextView mGroupAddressTextView;
	private LinearLayout mMemberLayout;
	private Button mInviteBtn;
	private Dialog mPhoneDialog;
	private LinearLayout mSetMsgLayout;
	private TextView mTipMsgTextViwe;
	private LinearLayout mClearLayout;
	private LinearLayout mInGroupInfoLayout;
	private LinearLayout mMyGroupCardLayout;
	private SwitchButton mWatchMeInfoBtn;
	private SwitchButton mWatchMeMovingBtn;
	private SwitchButton mNoMemberSeeMeBtn;
	private LinearLayout mGroupLogoLayout;
	/**
	 * Read from the "is_hobby_grup" extra with a default of 0. A value of 1 selects the hobby
	 * member row in setValue and limits member-list access to joined viewers in onClick.
	 */
	private int mIsHobbyGroup;
	/**
	 * Passed to the chat screen when entering chat, and deleted from the chat manager when history
	 * is cleared.
	 */
	private TCSession mSession;
	/**
	 * Pairs the invite screen's startActivityForResult with the matching branch in
	 * onActivityResult.
	 */
	private static final int INVITE_REQUEST = 1110;
	/**
	 * Lookup key for the detail request; when it is null getGroupDetail sends nothing and the
	 * fields stay unfilled.
	 */
	private String groupId;
	
//	收到广播后刷新群详情
	private BroadcastReceiver mRefresReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action triggers a re-fetch, and a null or empty action is ignored.
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_REFRESH_GROUP_DETAIL)) {
					getGroupDetail();
				} 
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One loader is shared by setValue for the creator avatar and by showMember for member
		// avatars.
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.group_detail_view);
		
	}

	@Override
	public void setupViews() {

		mGroup = (Group) getIntent().getSerializableExtra("group");
		groupId = getIntent().getStringExtra("groupId");
		// Looks up a stored session for this group id with chat type 200, the same type used when
		// a session is built below.
		mSession = TCChatManager.getInstance().getSessionByID(groupId, 200);
		mIsHobbyGroup = getIntent().getIntExtra("is_hobby_grup", 0);
		// With no stored session but a group passed in, a session is built from the group's id,
		// name and small logo, so entering chat or clearing history still has a session to use.
		if(mSession == null && mGroup != null){
			mSession = new TCSession();
			mSession.setChatType(200);
			mSession.setFromId(mGroup.getGroupID());
			mSession.setSessionName(mGroup.getGroupName());
			mSession.setSessionHead(mGroup.getGroupLogoSmall());
		}
		mJoinChatBtn = (Button) findViewById(R.id.commint_btn);
		mJoinChatBtn.setOnClickListener(this);
		mGroupIdTextView = (TextView) findViewById(R.id.group_id);
		mGroupAddressTextView = (TextView) findViewById(R.id.group_address);
		mCreateLogo = (ImageView) findViewById(R.id.header);
		mCreateTimeTextView = (TextView) findViewById(R.id.create_time);
		mGroupDescTextView = (TextView) findViewById(R.id.group_desc);
		mInGroupInfoLayout = (LinearLayout) findViewById(R.id.in_group_info);
		mGroupMemberCountTextView = (TextView) findViewById(R.id.group_member_count);
		mGroupMemberLayout = (LinearLayout) findViewById(R.id.group_member_layout);
		mHobbyGroupMemberLayout = (LinearLayout) findViewById(R.id.hobby_group_member_layout);
		mHobbyMemberCountTextView = (TextView) findViewById(R.id.hobby_group_member_count);
		mMyGroupNameTextView = (TextView) findViewById(R.id.my_group_name);
		mMyGroupCardLayout = (LinearLayout) findViewById(R.id.my_group_card_layout);
		mMyGroupCardLayout.setOnClickListener(this);
		mWatchMeInfoBtn = (SwitchButton) findViewById(R.id.checkbox);
		mWatchMeMovingBtn = (SwitchButton) findViewById(R.id.checkbox_moving);
		mNoMemberSeeMeBtn = (SwitchButton) findViewById(R.id.checkbox_me);
		mWatchMeInfoBtn.setOnCheckedChangeListener(this);
		mWatchMeMovingBtn.setOnCheckedChangeListener(this);
		mNoMemberSeeMeBtn.setOnCheckedChangeListener(this);
		mSetMsgLayout = (LinearLayout) findViewById(R.id.set_msg_layout);
		mSetMsgLayout.setOnClickListener(this);
		mTipMsgTextViwe = (TextView) findViewById(R.id.tip_msg);
		mClearLayout = (LinearLayout) findViewById(R.id.clear_layout);
		mClearLayout.setOnClickListener(this);
		mGroupLogoLayout = (LinearLayout) findViewById(R.id.group_logo_layout);
		mGroupLogoLayout.setOnClickListener(this);
		mMemberLayout = (LinearLayout) findViewById(R.id.member_layout);
		findViewById(R.id.group_num_layout).setOnClickListener(this);
		
		mInviteBtn = (Button) findViewById(R.id.invite_btn);
		mInviteBtn.setOnClickListener(this);
		// The first fetch starts before the receiver is registered, so a refresh broadcast sent in
		// between is missed; the fetch itself still fills the screen.
		getGroupDetail();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_GROUP_DETAIL);
		registerReceiver(mRefresReceiver, filter);
	}
	
	/**
	 * A joined viewer gets back and more buttons, and only then is right_btn given a click
	 * listener; anyone else gets a plain title with the group name.
	 */
	private void setTitleContent(Group mGroup) {
		if (mGroup != null && mGroup.getGroupIsJoin() == 1) {
			setTitleContent(R.drawable.back_btn, R.drawable.more_btn, mGroup.getGroupName());
			findViewById(R.id.right_btn).setOnClickListener(this);
		} else {
			// 未加入
			setTitleLayout(mGroup.getGroupName());
		}
		// The title bar colour is set on both branches.
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
	}

	private void setValue() {

		if (mGroup != null) {
			mGroupIdTextView.setText(mGroup.getGroupID());
			// The same member count appears in two formats, because only one of the two member
			// rows is visible at a time.
			mGroupMemberCountTextView.setText("群成员(" + mGroup.getGroupMenberCount()+ ")");
			mHobbyMemberCountTextView.setText(mGroup.getGroupMenberCount() + "人");
			mGroupAddressTextView.setText(mGroup.address);
			// The creator row is shown only when the group has a creator user with a non-empty
			// head URL; otherwise it is hidden, so clicks on it cannot happen.
			if (mGroup.user != null) {
				if (!TextUtils.isEmpty(mGroup.user.head)) {
					mGroupLogoLayout.setVisibility(View.VISIBLE);
					mImageLoader.loadImage(mContext, mCreateLogo, mGroup.user.head);
				} else {
					mGroupLogoLayout.setVisibility(View.GONE);
				}
			} else {
				mGroupLogoLayout.setVisibility(View.GONE);
			}
			// The creation time is multiplied by 1000 to get milliseconds, and the long literal
			// keeps a value like 1,700,000,000 from overflowing int.
			mCreateTimeTextView.setText(FeatureFunction.getYearTime(mGroup.getGroupCreateTime() * 1000L));
			mGroupDescTextView.setText(mGroup.getGroupDescription());

			// A hobby group shows the compact member row, and other groups show the full one; only
			// the visible row gets this activity as its click listener.
			if (mIsHobbyGroup == 1) {// 是乐友圈
				mHobbyGroupMemberLayout.setVisibility(View.VISIBLE);
				mGroupMemberLayout.setVisibility(View.GONE);
				mHobbyGroupMemberLayout.setOnClickListener(this);
			} else {
				mHobbyGroupMemberLayout.setVisibility(View.GONE);
				mGroupMemberLayout.setVisibility(View.VISIBLE);
				mGroupMemberLayout.setOnClickListener(this);
			}
			
			// The viewer's in-group name comes from extend.name, and the login name is used when
			// there is no extend block or its name is empty.
			if(mGroup.extend != null){
				if (!TextUtils.isEmpty(mGroup.extend.name)){
					mMyGroupNameTextView.setText(mGroup.extend.name);
				}else{
					mMyGroupNameTextView.setText(Common.getLoginResult(mContext).name);
				}
			}else{
				mMyGroupNameTextView.setText(Common.getLoginResult(mContext).name);
			}
			// Not joined hides the joined-only settings and sets the button to "Enter group" when
			// autointo is 1, else "Apply to join"; joined shows the invite button and settings and
			// sets "Enter chat".
			if (mGroup.getGroupIsJoin() == 0) {
				mInGroupInfoLayout.setVisibility(View.GONE);
				if(mGroup.autointo == 1){
					mJoinChatBtn.setText("进入群");
				}else{
					mJoinChatBtn.setText("申请入群");
				}
			} else {
				mInviteBtn.setVisibility(View.VISIBLE);
				mInGroupInfoLayout.setVisibility(View.VISIBLE);
				mJoinChatBtn.setText("进入聊天");
				
			}
			// The avatar strip is rebuilt on every setValue, so a refresh doesn't stack
			// duplicates.
			showMember();
			
		}
	}
	
	/**
	 * Clears the avatar strip, then adds up to four member avatars, for example two views for a
	 * two-member list or four for ten members.
	 */
	private void showMember() {
		if(mMemberLayout.getChildCount() > 0){
			mMemberLayout.removeAllViews();
		}
		if(mGroup.mUserList != null && mGroup.mUserList.size() > 0){
			int count = mGroup.mUserList.size();
			if(count > 4){
				count = 4;
			}
			// Four square cells share the screen width minus 130dp; on a 1080px screen at density
			// 3 that is (1080 - 390) / 4 = 172px per cell, with 5dp (15px) padding on each side.
			int itemWidth = ((ScreenUtils.getScreenWidth(mContext))-(FeatureFunction.dip2px(mContext, 130)))/4;
			int margin = FeatureFunction.dip2px(mContext, 5);
			for(int i = 0;i<count;i++){
				ViewGroup.LayoutParams paramer = new ViewGroup.LayoutParams(itemWidth, itemWidth);
				View view = LayoutInflater.from(mContext).inflate(R.layout.circle_image, null);
				view.setLayoutParams(paramer);
				view.setPadding(margin, margin, margin, margin);
				RoundImageView image = (RoundImageView) view.findViewById(R.id.member_head);
				// The default header is set first, so a member with an empty head, or an image
				// still loading, still shows a picture.
				image.setImageResource(R.drawable.contact_default_header);
				if(!TextUtils.isEmpty(mGroup.mUserList.get(i).head)){
					mImageLoader.loadImage(mContext, image, mGroup.mUserList.get(i).head);
				}
				mMemberLayout.addView(view);
			}
			
		}
	}

	/**
	 * Needs a non-null groupId and a logged-in uid, and sends a login screen instead when the uid
	 * is empty. On success the response's "data" string is parsed into a new Group that replaces
	 * mGroup.
	 */
	private void getGroupDetail() {
		if (groupId != null) {
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				return;
			}
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("groupid", groupId);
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
						// A failed response, or one whose data parses to null, leaves the previous
						// mGroup and the screen unchanged.
						mGroup = JSONObject.parseObject(t.getString("data"), Group.class);
						if (mGroup != null) {
							setTitleContent(mGroup);
							setValue();
						}
					}
				}

			}, "https://server.example/index.php" + GlobalInterface.DETAIL, parameters);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both back and the other handlers depend on the ids wired in setupViews and setValue.
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		// Whether the viewer has joined decides between the apply-to-join screen and the chat
		// screen, which receives the session, id, join flag and whole group.
		case R.id.commint_btn:
			if (mGroup == null) {
				new XZToast(mContext, "群不存在");
				return;
			}
			//未加入
			if (mGroup.getGroupIsJoin() == 0) {
				mJoinChatBtn.setText("申请入群");
				Intent applyIntent = new Intent();
				applyIntent.setClass(mContext, ApplyJoinGroupActivity.class);
				applyIntent.putExtra("group", mGroup);
				startActivity(applyIntent);
			}else{
				Intent intent = new Intent();
				intent.setClass(mContext, ChatMainActivity.class);
				intent.putExtra("session", mSession);
				intent.putExtra("group_id", mGroup.getGroupID());
				intent.putExtra("is_join", mGroup.getGroupIsJoin());
				intent.putExtra("group", mGroup);
				startActivity(intent);
			}
			
			break;
		// Opens the creator's profile for a logged-in viewer, otherwise the login screen.
		case R.id.group_logo_layout:
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			Intent userIntent = new Intent();
			userIntent.setClass(mContext, UserInfoActivity.class);
			userIntent.putExtra("fuid", mGroup.user.uid);
			userIntent.putExtra("user", mGroup.user);
			startActivity(userIntent);
			break;
		// Opens the QR screen with the group's small logo, name and id as the QR id.
		case R.id.group_num_layout:
			if (mGroup == null) {
				new XZToast(mContext, "群不存在");
				return;
			}
			Intent QRIntent = new Intent();
			QRIntent.putExtra("head", mGroup.getGroupLogoSmall());
			QRIntent.putExtra("name", mGroup.getGroupName());
			QRIntent.putExtra("qrid", mGroup.getGroupID());
			QRIntent.setClass(mContext, QRDetailActivity.class);
			startActivity(QRIntent);
			break;
			
		// Both member rows lead to the partner list, carrying the group id, join flag, hobby flag
		// and, when present, the viewer's role.
		case R.id.group_member_layout:
		case R.id.hobby_group_member_layout:
			if (mGroup == null) {
				new XZToast(mContext, "群不存在");
				return;
			}
			// Because && binds tighter than ||, this reads (hobby and joined) or not hobby: a
			// hobby group with join 0 opens nothing, while a regular group always opens.
			if(mIsHobbyGroup == 1 && mGroup.getGroupIsJoin() == 1 || mIsHobbyGroup == 0){
				Intent partnerIntent = new Intent();
				partnerIntent.setClass(mContext, GroupPartnerActivity.class);
				partnerIntent.putExtra("groupid", mGroup.getGroupID());
				partnerIntent.putExtra("isjoin", mGroup.getGroupIsJoin());
				// The role is passed on only when the server returns an extend block, so the
				// member list can vary by the viewer's role.
				if (mGroup.extend != null) {
					partnerIntent.putExtra("role", mGroup.extend.role);
				}
				partnerIntent.putExtra("is_hobby_grup", mIsHobbyGroup);
				startActivity(partnerIntent);
			}
			
			break;
		case R.id.invite_btn:
			if (mGroup == null || TextUtils.isEmpty(mGroup.getGroupID())) {
				new XZToast(mContext, "群不存在");
				return;
			}
			Intent inviteIntent = new Intent();
			inviteIntent.setClass(mContext, InvitePersonJoinGroupActivity.class);
			inviteIntent.putExtra("groupid", mGroup.getGroupID());
			
			// Current members are passed as a Serializable list only when there are any, so the
			// invite screen gets no "users" extra for an empty group.
			if(mGroup != null && mGroup.mUserList != null && mGroup.mUserList.size() > 0){
				inviteIntent.putExtra("users",(Serializable) mGroup.mUserList);
			}
			startActivityForResult(inviteIntent, INVITE_REQUEST);
			
			break;
		// Builds a User from the viewer's extend block (name, head, uid, role) for the member card
		// screen; with no extend block the click does nothing.
		case R.id.my_group_card_layout:
			if (mGroup.extend != null) {
				Intent intent = new Intent();
				intent.setClass(mContext, GroupMemberCardActivity.class);
				User user = new User();
				user.name = mGroup.extend.name;
				user.head = mGroup.extend.head;
				user.uid = mGroup.extend.uid;
				user.role = mGroup.extend.role;
				intent.putExtra("user", user);
				intent.putExtra("groupid", mGroup.getGroupID());
				intent.putExtra("role", mGroup.extend.role);
				startActivity(intent);
			}
			break;
		case R.id.set_msg_layout:
			showSetMsgDialog();
			break;
		case R.id.clear_layout:
			// Asks for confirmation before the local chat session is deleted; the dialog's OK
			// button does the work.
			createDialog(mContext, mContext.getResources().getString(R.string.are_you_clear_message), mContext.getResources().getString(R.string.ok));
			break;
		case R.id.right_btn:
			if(mGroup == null){
				new XZToast(mContext, "群不存在");
				return;
			}
			// Roles 1 and 3 get the edit-and-report menu, and any other role gets the
			// quit-and-report menu.
			if(mGroup.extend.role == 1 || mGroup.extend.role == 3){
				managerMoreDialog();
			}else{
				showMoreDialog();
			}
			
			break;
		}
	}

	/**
	 * 邀请单人加入
	 * @param user
	 */
	private void inviteSingleJoinUser(User user){
		// Sends one invite for the user picked in the invite screen, with fuid set to that user's
		// uid; success only shows a pending-review toast.
		if (mGroup == null || TextUtils.isEmpty(mGroup.getGroupID())) {
			new XZToast(mContext, "群不存在");
			return;
		}

		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("groupid", mGroup.getGroupID());
		parameters.put("fuid", user.uid);
		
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
					new XZToast(mContext, "审核中,请稍候...");
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.INVITE, parameters);
	
	}
	
	/**
	 * 邀请成员加入圈
	 * @param userList
	 */
	private void inviteUser(List<User> userList) {
		if (mGroup == null || TextUtils.isEmpty(mGroup.getGroupID())) {
			new XZToast(mContext, "群不存在");
			return;
		}

		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		String uids = "";
		// Joins member uids with commas and no trailing comma, so uids 7, 9 and 12 become
		// "7,9,12", and an empty list sends "".
		for(int i = 0;i < userList.size();i++){
			if(i < userList.size()-1){
				uids += userList.get(i).uid + ",";
			}else{
				uids += userList.get(i).uid;
			}
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("groupid", mGroup.getGroupID());
		parameters.put("fuid", uids);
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
					new XZToast(mContext, "审核中,请稍候...");
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.INVITE, parameters);
	}

	/**
	 * Posts the viewer's uid and group id to the quit endpoint; on error it shows the error
	 * message and the screen stays open.
	 */
	private void quit() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroup.getGroupID());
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
				if (isSuccess) {
					// After a successful quit these three broadcasts go out before the screen
					// finishes, so other screens can refresh their group lists.
					sendBroadcast(new Intent("com.eltador.intent.action.DESTORY_ACTION"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_HOBBY_GROUP_LIST"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_GROUP_LIST"));
					finish();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.QUIT, parameters);
	}

	/**
	 * Posts uid and group id to the manager-application endpoint; success shows an in-review toast
	 * and nothing on screen changes.
	 */
	private void applyGroupManager() {

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroup.getGroupID());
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
					new XZToast(mContext, "审核中...");
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.APPLYGROUPMANAGER, parameters);
	}
	
	/**
	 * Each argument is a setting value, or -1 to leave that field out of the request. For example
	 * setting(2, -1, -1, -1) sends only getmsg=2, and all -1 sends nothing and shows no dialog.
	 */
	private void setting(int getmsg, int isViewInfo, int isViewDynamics, int isMemberView){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroup.getGroupID());
		if(getmsg != -1 || isViewInfo != -1 || isViewDynamics != -1 || isMemberView != -1){
			if(getmsg != -1){
				parameters.put("getmsg", String.valueOf(getmsg));
			}
			if(isViewInfo != -1){
				parameters.put("isViewInfo", String.valueOf(isViewInfo));
			}
			if(isViewDynamics !=-1){
				parameters.put("isViewDynamics", String.valueOf(isViewDynamics));
			}
			if(isMemberView !=-1){
				parameters.put("isMemberView", String.valueOf(isMemberView));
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
					if (isSuccess) {
						Log.e("群设置", t.toString());
						new XZToast(mContext, "操作成功");
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.SETTING, parameters);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case INVITE_REQUEST:
			// Only an OK result carrying a non-null "inviteUser" extra starts a single invite; a
			// cancel or an empty result does nothing.
			if(resultCode == RESULT_OK){
				User user = (User) data.getSerializableExtra("inviteUser");
				if(user != null){
					inviteSingleJoinUser(user);
				}
			}
			break;
		}
	}
	
	/**
	 * Builds the clear-history confirmation from the card_dialog layout, using the given title and
	 * OK label.
	 */
	protected void createDialog(Context context, String cardTitle, String okTitle) {
		mPhoneDialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflaterPhone = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View serviceView = inflaterPhone.inflate(R.layout.card_dialog, null);
		mPhoneDialog.setContentView(serviceView);
		mPhoneDialog.show();
		// Not cancelable, so only the two buttons close it, and each one also clears mPhoneDialog.
		mPhoneDialog.setCancelable(false);
		mPhoneDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView phoneEdit = (TextView) serviceView.findViewById(R.id.card_title);
		phoneEdit.setText(cardTitle);
		Button okBtn = (Button) serviceView.findViewById(R.id.yes);
		okBtn.setText(okTitle);
		okBtn.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				if (mPhoneDialog != null) {
					mPhoneDialog.dismiss();
					mPhoneDialog = null;
				}
				// With a session, the session is deleted, an unread-count update and a page-close
				// broadcast are sent, and a success toast is shown; with no session the dialog
				// just closes.
				if(mSession != null){
					TCChatManager.getInstance().deleteSession(mSession.getFromId(), mSession.getChatType());
					sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
					sendBroadcast(new Intent("com.research.intent.action.ACTION_CLOSE_PAGE"));
					new XZToast(mContext, "清除成功");
				}
			}
		});
		Button Cancel = (Button) serviceView.findViewById(R.id.no);
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPhoneDialog != null) {
					mPhoneDialog.dismiss();
					mPhoneDialog = null;
				}
			}
		});

	}
	
	
	/**
	 * Maps menu positions to getmsg values: on is 1, silent is 2 and off is 0. The label changes
	 * before the request, so it shows the choice even when the request fails.
	 */
	private void showSetMsgDialog(){
		MMAlert.showAlert(mContext, "", 	
				new String[] {"开启提醒",
				"无声模式",
				"关闭提醒"}, "", new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {
				    case 0://开启提醒
				    	mTipMsgTextViwe.setText("开启提醒");
						setting(1, -1, -1, -1);
				    	break;
				    case 1://无声模式
				    	mTipMsgTextViwe.setText("无声模式");
						setting(2, -1, -1, -1);
				    	break;	    
					case 2://关闭提醒
						mTipMsgTextViwe.setText("关闭提醒");
						setting(0, -1, -1, -1);
						break;
				}
			}
		});
	}
	/**
	 * Manager menu: position 0 opens group editing with the current mGroup, and position 1 opens
	 * the report screen with type 1 and the group id.
	 */
	private void managerMoreDialog() {
		MMAlert.showAlert(mContext, "", 	
				new String[] {"编辑群资料",
						"举报"}, "", new MMAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0://编辑群资料
							Intent editGroupIntent = new Intent();
							editGroupIntent.putExtra("groupDetail", mGroup);
							editGroupIntent.setClass(mContext, EditGroupInfoActivity.class);
							startActivity(editGroupIntent);
							break;
						case 1:
							Intent reportIntent = new Intent();
							reportIntent.putExtra("type", 1);
							reportIntent.putExtra("reportId", mGroup.getGroupID());
							reportIntent.setClass(mContext, UserReportActivity.class);
							mContext.startActivity(reportIntent);
						}
					}
				});
	}
	/**
	 * Member menu: position 0 quits the group, and position 1 reports it the same way as the
	 * manager menu.
	 */
	private void showMoreDialog(){
		MMAlert.showAlert(mContext, "", 	
				new String[] {"退出群","举报群"}, "", new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					quit();
					break;
				case 1:
					Intent reportIntent = new Intent();
					reportIntent.putExtra("type", 1);
					reportIntent.putExtra("reportId", mGroup.getGroupID());
					reportIntent.setClass(mContext, UserReportActivity.class);
					mContext.startActivity(reportIntent);
				}
			}
		});
	}

	/**
	 * Each switch sends just its own field, 1 when checked and 0 when unchecked, and passes -1 for
	 * the other three so they stay out of the request.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox:
			if(isChecked){
				setting(-1, 1, -1, -1);
			}else{
				setting(-1, 0, -1, -1);
			}
			break;
		case R.id.checkbox_moving:
			if(isChecked){
				setting(-1, -1, 1, -1);
			}else{
				setting(-1, -1, 0, -1);
			}
			break;
		case R.id.checkbox_me:
			if(isChecked){
				setting(-1, -1, -1, 1);	
			}else{
				setting(-1, -1, -1, 0);	
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that setupViews registered, so it no longer receives refresh
		// broadcasts after the activity is destroyed.
		if(mRefresReceiver != null){
			unregisterReceiver(mRefresReceiver);
		}
	}
}
