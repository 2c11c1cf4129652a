/*
 * Shows a pull-to-refresh feed of posts for either one chosen community (type 0) or one of three
 * broader feeds (types 1 to 3), with a title bar, a scrolling shortcut menu and per-post actions.
 * setupViews reads the cached community, feed type and location; when no community is cached it
 * gets a location fix, resolves it to a community through locationCommunity, and then runs the
 * same load sequence. That sequence is getGroupList, then dynamicsList, then followList.
 * dynamicsList fills mData, and updateListView either builds the adapter or notifies it.
 * mCommunity, mMovingType, mCityId and mLat/mLng are shared by the menu, the feed-switch alert,
 * activity results and the broadcast receiver, which is registered in onCreate and unregistered in
 * onDestroy. Row callbacks receive positions that index straight into mData.
 */
package com.eltador.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.ActivityFirstDetailActivity;
import com.eltador.ChatMainActivity;
import com.eltador.CommunityActivityActivity;
import com.eltador.CommunityNotifyActivity;
import com.eltador.FocusSheQuActivity;
import com.eltador.GroupDetailActivity;
import com.eltador.HobbyGroupListActivity;
import com.eltador.HomeCommentActivity;
import com.eltador.LoginActivity;
import com.eltador.EltaDorApp;
import com.eltador.MovingDetailActivity;
import com.eltador.ProfileActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.SupplyDemandActivity;
import com.eltador.SupplyDetailActivity;
import com.eltador.TargetActivitiy;
import com.eltador.UserInfoActivity;
import com.eltador.activity.ContactWuGuanActivity;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.activity.UserReportActivity;
import com.eltador.adapter.CommunityActivityAdapter;
import com.eltador.adapter.GrabUserAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.Browse;
import com.eltador.entity.CheckFriendsItem;
import com.eltador.entity.CityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.CommunityGroupListEntity;
import com.eltador.entity.CommunityItem;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.GridViewMenuItem;
import com.eltador.entity.Group;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.PopItem;
import com.eltador.entity.SendGoodsToFriendsEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.entity.User;
import com.eltador.entity.Version;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.global.SystemContactGlobal;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MMAlert;
import com.eltador.widget.PopWindows;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the click listener for the title bar and the comment badge, and as the item listener for
 * feed rows. Buttons inside a row are routed through the separate ListViewItemListener field
 * instead.
 */
public class CommunityFragment extends BaseShareListFragment implements OnClickListener,OnItemClickListener {
	private LinearLayout mMoreBtn;
	/**
	 * Collection action chosen by showMoreDialog and read later by that dialog's collect button: 0
	 * when the post is not collected, 1 when it is. Any other iscollection value leaves the
	 * previous value in place.
	 */
	int action = 0;
	private PopWindows mPopWindows;
	private Button commentBtn;
	/**
	 * The current community selection. It stays null until setupViews, the location callback or an
	 * activity result assigns it, which is why the receiver and the refresh handler check it
	 * before reloading.
	 */
	CommunityEntity mCommunity;
	protected RelativeLayout mTitleLayout;
	protected TextView mLeftTextBtn;
	protected ImageView mNotifyIcon;
	protected ImageView mArrowIcon;
	protected LinearLayout mCenterLayout;
	protected ImageView mRightBtn;
	protected TextView mRightTextBtn;
	protected ImageView mLogoBtn;
	protected TextView titileTextView;

	/**
	 * Unread comment-notification count. It is seeded from preferences in setupViews and then
	 * overwritten by ACTION_REFRESH_COMMENT_NOTIFY; a value of 0 hides the badge.
	 */
	private int commentnotifuCount;

	private HorizontalScrollView mMenuScrollView;
	private LinearLayout mMenuLayout;
	/**
	 * Set to a quarter of the screen width in setupViews before any menu is built. With six items
	 * this is wider than the screen, so the last two scroll; for example, a 1080 px screen gives
	 * 270 px items and a 1620 px row.
	 */
	private int mItemWidth = 0;
	private List<GridViewMenuItem> mMenuList = new ArrayList<GridViewMenuItem>();
	public CommunityActivityAdapter mAdapter;
	/**
	 * Backing list handed once to the adapter. It is mutated in place with clear and addAll and
	 * never reassigned, so the adapter keeps seeing it, and row positions index straight into it.
	 */
	public List<CommunityMoving> mData = new ArrayList<CommunityMoving>();
	private List<PopItem> mPopList = new ArrayList<PopItem>();
	/**
	 * Names of the followed communities followed by three fixed feed entries. It stays null until
	 * followList succeeds; onClick then fetches instead of showing the alert.
	 */
	private String[] mRightMenuArray;
	private CommunityGroupListEntity communityGroupListEntity;
	public static final String ACTION_REFRESH_BROWSE_COUNT = "com.eltador.intent.action.refresh.browse.count";
	public static final String ACTION_REFRESH_COMMUNITY = "com.eltador.intent.action.ACTION_REFRESH_COMMUNITY";
	public static final String ACTION_REFRESH_COMMENT_NOTIFY = "com.eltador.intent.action.ACTION_REFRESH_COMMENT_NOTIFY";
	public static final String REFRESH_USER_HEAD_ICON = "com.eltador.intent.action.REFRESH_USER_HEAD_ICON";
	public static final String ACTION_REFRESH_MOVING_LIST = "com.eltador.intent.action.refresh.moving.list";
	public static final String ACTION_REFRESH_FOCUS_COMMUNITY_LIST = "com.eltador.intent.action.ACTION_REFRESH_FOCUS_COMMUNITY_LIST";
	public static final String ACTION_CHECK_NEW_FRIENDS = "com.eltador.intent.action.check.new.friends";
	public static final String REFRESH_COMMUNITY_COLLECTION = "com.eltador.intent.action.REFRESH_COMMUNITY_COLLECTION";
	public static final String REFRESH_COMMUNITY_AGREE_JOIN_GROUP = "com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP";
	private AlertDialog mUpgradeNotifyDialog;//用户升级弹出框
	
	private String mLocationCity;
	LocationClient mLocationClient;
	private Dialog mPhoneDialog;
	private XZImageLoader mImageLoader;
	/**
	 * 0 means the feed for one community, sent with communityid. Values 1, 2 and 3 are the three
	 * fixed feed entries. The value is persisted through Common.saveCurrentMovingType so
	 * setupViews can restore it.
	 */
	public int mMovingType;
	/**
	 * City id taken from the community entity. dynamicsList sends it as cityid only for type 2,
	 * and only when it is non-zero.
	 */
	private int mCityId;
	/**
	 * Position of the post chosen for "send to friend". It is stored before TargetActivitiy is
	 * started with request 65 and read in sendMovingToFriends once a user comes back.
	 */
	private int recomandIndex;
	private String picUrl;
	private View mView;
	private SystemContactGlobal mContact;
	/**
	 * Contact count carried by ACTION_CHECK_NEW_FRIENDS. The handler compares it with the count
	 * read from the device to decide whether to ask the server for new friends.
	 */
	private int mContactCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered here rather than with the view, so broadcasts are handled for
		// the whole fragment lifetime. onDestroy undoes this registration.
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);
		registerNetWorkMonitor();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because setupViews looks up the comment badge, the menu scroll view and the menu
		// layout through this view.
		mView = inflater.inflate(R.layout.community_fragment, container, false);
		return mView;
	}

	/**
	 * 控件初始化
	 * 
	 * @param contentView
	 */
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		
		//获取社区类型
		int selectedMovingType = Common.getCurrentMovingType(mContext);
		// The restored feed type decides which branch of the load sequence below runs.
		mMovingType = selectedMovingType;
		//获取当前地理位置经纬度
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		// When no location has been cached, mLat and mLng stay empty strings and dynamicsList then
		// leaves lat and lng out of the request.
		if (mapInfo != null){
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		CommunityEntity selectCommunityEntity = Common.getCurrentCommunity(mContext);// 获取当前用户选中的社区

		// Must run before the listeners below are attached, because it assigns mLogoBtn,
		// mCenterLayout, mRightBtn and titileTextView. It finds them through getView(), so the
		// fragment view must already exist.
		setTitleContent(R.drawable.login_icon, R.drawable.filter_icon,mContext.getResources().getString(R.string.community_menu));
		mLogoBtn.setOnClickListener(this);
		mCenterLayout.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
		commentBtn = (Button) mView.findViewById(R.id.commentNum_btn);
		commentBtn.setOnClickListener(this);
		
		// The preference file and the key share one name. A missing key reads as 0, which hides
		// the badge.
		commentnotifuCount = mContext.getSharedPreferences("moving_comment_notify_num", Context.MODE_PRIVATE).getInt("moving_comment_notify_num", 0);
		commentBtn.setText(String.valueOf(commentnotifuCount));
		
		if (commentnotifuCount == 0) {
			commentBtn.setVisibility(View.GONE);
		} else {
			commentBtn.setVisibility(View.VISIBLE);
		}

		mMenuScrollView = (HorizontalScrollView) mView.findViewById(R.id.scrollview);
		mMenuLayout = (LinearLayout) mView.findViewById(R.id.menuLayout);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		// setOverScrollMode is only called on API levels that provide it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		mListView.setHeaderDividersEnabled(false);
		
		// The version check runs on every setupViews call, whatever the community state is.
		checkUpgrade();

		// No cached community means this is a first run. The location path then loads the menu,
		// groups, feed and followed list itself once a community has been resolved.
		if (selectCommunityEntity == null) {
			// 第一次使用程序，自动定位获取数据
			getLocationData();
		} else{
			// Types 1 to 3 are not tied to a single community: the shortcut menu is hidden and the
			// city id comes from Common.getCommunity.
			if (mMovingType == 1 || mMovingType == 2 || mMovingType == 3){
				if (mMovingType == 1){
					titileTextView.setText("好友动态");
				}else if (mMovingType == 2){
					titileTextView.setText("同城热门");
				}else if (mMovingType == 3){
					titileTextView.setText("附近动态");
				}
				mMenuScrollView.setVisibility(View.GONE);
				mCommunity = Common.getCommunity(mContext);
				mCityId = mCommunity.city.id;
				// isSelected true shows the progress dialog while the feed loads. followList is
				// called with a dialog but without switching the feed.
				dynamicsList(false,mMovingType,mCommunity.community,true);
				followList(true,false);
			}else{
				// Type 0: the saved selection drives the title, the menu labels, the group list
				// and the feed.
				mCommunity = selectCommunityEntity;
				titileTextView.setText(mCommunity.community.name);
				setMenuView(mCommunity.community.type);
				mCityId = mCommunity.city.id;
				//初始化加载小区主群
				getGroupList(false, mCommunity.community.id, false, false);
				// 根据社区id，加载社区主页动态
				dynamicsList(false,mMovingType,mCommunity.community,true);
				//获取关注的小区列表
				followList(true, false);
			}
		}
	}

	/**
	 * register broadcast receiver
	 */
	private void registerNetWorkMonitor() {
		// Each action listed here has a branch in mReceiver; an action missing from this filter
		// never reaches that branch.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_MOVING_LIST);
		filter.addAction(ACTION_REFRESH_BROWSE_COUNT);
		filter.addAction(ACTION_REFRESH_FOCUS_COMMUNITY_LIST);
		filter.addAction(ACTION_CHECK_NEW_FRIENDS);
		filter.addAction(ACTION_REFRESH_COMMENT_NOTIFY);
		filter.addAction(REFRESH_COMMUNITY_COLLECTION);
		filter.addAction(REFRESH_COMMUNITY_AGREE_JOIN_GROUP);
		filter.addAction(REFRESH_USER_HEAD_ICON);
		filter.addAction(ACTION_REFRESH_COMMUNITY);
		filter.addAction("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD");
		// From API 33 a runtime receiver must state whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits delivery to this app. Older versions instead require
		// senders to hold Common.BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter, Common.BROADCAST_PERMISSION, null);
		}
		// onDestroy reads this flag so that it only unregisters a receiver that was actually
		// registered.
		mIsRegisterReceiver = true;
	}

	private boolean mIsRegisterReceiver = false;

	/**
	 * Followed communities. Their indexes match the first entries of mRightMenuArray, which
	 * showChangeTag relies on when it maps a tapped row back to a community.
	 */
	public List<CommunityItem> mMyFocusCommunityList = new ArrayList<CommunityItem>();
	/**
	 * 广播监测
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// 接收到广播后执行
		public void onReceive(Context context, Intent intent) {
			// 获取接收到的消息
			String action = intent.getAction();
			// Only the actions added in registerNetWorkMonitor arrive here. The chain compares the
			// action against each of them and ignores anything else.
			if (action.equals(ACTION_REFRESH_MOVING_LIST)) {
				if (mCommunity != null) {
					dynamicsList(false,mMovingType,mCommunity.community,false);
				}
			} else if (action.equals(ACTION_REFRESH_COMMUNITY)) {
				MapInfo mapInfo = Common.getCurrentLocation(mContext);
				if (mapInfo != null){
					mLat = mapInfo.getLat();
					mLng = mapInfo.getLon();
				}
				// Resolves the fresh location with isRefreshLocation true, which only updates the
				// cached location-community result and keeps the current selection. The feed is
				// then reloaded with the current type.
				if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng) && mCommunity != null) {
					locationCommunity(String.valueOf(mLat), String.valueOf(mLng),true);
					dynamicsList(false,mMovingType,mCommunity.community,false);
				}
			} else if (action.equals(ACTION_REFRESH_BROWSE_COUNT)) {
				Object movingExtra = intent.getSerializableExtra("moving");
				Object browseExtra = intent.getSerializableExtra("browse");
				// The browse-count update needs both a CommunityMoving and a Browse extra; if
				// either is missing or of another type, the broadcast is ignored.
				if (!(movingExtra instanceof CommunityMoving) || !(browseExtra instanceof Browse)) {
					return;
				}
				CommunityMoving moving = (CommunityMoving) movingExtra;
				Browse browse = (Browse) browseExtra;
				// Matches by post id and copies the three counters from the Browse onto the first
				// matching post, then returns. An id not in the list leaves the feed untouched.
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).id == moving.id) {
						mData.get(i).browseCount = browse.browseCount;
						mData.get(i).commentCount = browse.commentCount;
						mData.get(i).praiseCount = browse.praiseCount;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						return;
					}
				}
			} else if (action.equals(ACTION_REFRESH_FOCUS_COMMUNITY_LIST)) {
				// 刷新我关注的社区列表
				Log.e("刷新我关注的社区列表", "true");
				// Redraws the header avatar together with the followed list and the feed, without
				// a progress dialog.
				refreshUsserHead(R.drawable.login_icon);
				followList(false, false);
				if (mCommunity != null && mCommunity.community != null) {
					dynamicsList(false,mMovingType,mCommunity.community,false);
				}
			} else if (action.equals(ACTION_CHECK_NEW_FRIENDS)) {
				// Constructing SystemContactGlobal with mHandler starts the contact read, which
				// reports READ_FINISH back to mHandler; the stored count is compared there.
				mContactCount = intent.getIntExtra("count", 0);
				mContact = new SystemContactGlobal(mContext,mHandler);
			} else if (action.equals("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD")) {
				User user = Common.getLoginResult(mContext);
				if (user != null && !TextUtils.isEmpty(user.head)) {
					mImageLoader.loadImage(mContext, mLogoBtn, user.head);
				} else {
					mLogoBtn.setImageResource(R.drawable.login_icon);
				}
			} else if (action.equals(ACTION_REFRESH_COMMENT_NOTIFY)) {
				// Only the badge and the in-memory count change here; the preference value read in
				// setupViews is not written.
				int notifyNum = intent.getIntExtra("notifyNum", 0);
				commentBtn.setText(String.valueOf(notifyNum));
				commentnotifuCount = notifyNum;
				if (notifyNum == 0) {
					commentBtn.setVisibility(View.GONE);
				} else {
					commentBtn.setVisibility(View.VISIBLE);
				}
			} else if (action.equals(REFRESH_COMMUNITY_COLLECTION)) {
				if (mCommunity != null) {
					dynamicsList(false,mMovingType,mCommunity.community,false);
				}
			} else if (action.equals(REFRESH_COMMUNITY_AGREE_JOIN_GROUP)) {
				//刷新群组列表
				if (mCommunity != null && mCommunity.community != null) {
					// Reloads the group list for the current community without opening any group,
					// because isCheck is false.
					getGroupList(false, mCommunity.community.id, false, true);
				}
			} else if (action.equals(REFRESH_USER_HEAD_ICON)) {
				refreshUsserHead(R.drawable.login_icon);
			} 
		}
 
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 系统联系人读取完成
			case SystemContactGlobal.READ_FINISH:
				// Asks the server only when the device contact count differs from the broadcast
				// count and a user is logged in, with both a login result and a uid present.
				if (mContact.getContactCount() != mContactCount && Common.getLoginResult(mContext) != null && !TextUtils.isEmpty(Common.getUid(mContext))) {
					checkNewFriends();
				}
				break;

			// 系统联系人读取中
			case SystemContactGlobal.READING:
				Log.e("ChatsTAb_mHandler", "get system contact dataing...");
				break;

			default:
				break;

			}
		}
	};
	
	/**
	 * 检测新朋友
	 */
	private void checkNewFriends() {
		// Sends the uid and the device phone string; the response data is a list of
		// CheckFriendsItem entries, each carrying a phone, an isfollow flag and a type.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("phone", mContact.getPhoneString());
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					List<CheckFriendsItem> tempList = JSONArray.parseArray(t.getString("data"), CheckFriendsItem.class);
					if (tempList != null && tempList.size() > 0) {
						// 系统联系人列表
						List<User> systemContact = mContact.getmUserList();

						if (systemContact != null && systemContact.size() > 0) {
							// 新朋友个数
							int newFriends = 0;
							// 获取出匹配系统联系人新朋友后的结果
							for (int i = 0; i < systemContact.size(); i++) {
								String phone = systemContact.get(i).phone;
								for (int j = 0; j < tempList.size(); j++) {
									// 有好友手机号在通讯录里面
									if (tempList.get(j).phone.equals(phone)) {
										// 未关注，新朋友
										if (tempList.get(j).isfollow == 0 && tempList.get(j).type == 1) {
											newFriends += 1;
										}
										break;
									}
								}
							}
							// 弹出新朋友提醒
							if (newFriends > 0) {
								// 保存新朋友个数与系统通信录更新时间到本地
								SharedPreferences sharePreferences = mContext.getSharedPreferences("LAST_TIME", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharePreferences.edit();
								editor.putString("last_time", FeatureFunction.formartTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
								editor.putInt("contact_count", mContact.getContactCount());
								editor.commit();
								// 收到提示信息后出现新朋友提示
								Intent intent = new Intent("eltador_action_show_new_friends_tip");
								intent.putExtra("count", newFriends);
								mContext.sendBroadcast(intent);
								mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_GROUP_UNREAD_COUNT"));
								Common.saveContactTip(mContext, newFriends);
							}
						}
					}
				}
			}

		}, "https://api.example/index.php" + GlobalInterface.IMPORTCONTACT, parameters);
	}

	

	
	/**
	 * 生成水平菜单
	 * 
	 * @param type
	 */
	private void setMenuView(int type) {
		// initTabMenu reads mMenuList and mItemWidth, so the data must be rebuilt first.
		initMenuData(type);
		initTabMenu();
	}

	/**
	 * 菜单数据
	 * 
	 * @param type
	 */
	private void initMenuData(int type) {
		mMenuList.clear();
		String firstTagName = "小区主群";
		String threeTagName = "小区活动";
		String fourTagName = "小区供需";
		String lastTagName = "小区公告";
		// Type 2 gets the campus labels. Types 1 and 3, and any other type, keep the community
		// labels set as defaults above.
		if (type == 1) {
			firstTagName = "小区主群";
			threeTagName = "小区活动";
			fourTagName = "小区供需";
			lastTagName = "小区公告";
		} else if (type == 2) {
			firstTagName = "校园主群";
			threeTagName = "校园活动";
			fourTagName = "校园供需";
			lastTagName = "校园公告";
		} else if (type == 3) {
			firstTagName = "小区主群";
			threeTagName = "小区活动";
			fourTagName = "小区供需";
			lastTagName = "小区公告";
		}
		// Order matters: the click handler in initTabMenu switches on the list index 0 to 5, not
		// on the item ids 1 to 6, so reordering these lines changes which screen each tile opens.
		mMenuList.add(new GridViewMenuItem(1, "selector_home_child_community", firstTagName));
		mMenuList.add(new GridViewMenuItem(2, "selector_home_child_hobby", "兴趣分群 "));
		mMenuList.add(new GridViewMenuItem(3, "selector_home_child_activity", threeTagName));
		mMenuList.add(new GridViewMenuItem(4, "selector_home_child_supply", fourTagName));
		mMenuList.add(new GridViewMenuItem(5, "selector_home_child_tel_manager", "便民电话"));
		mMenuList.add(new GridViewMenuItem(6, "selector_home_child_community_ads", lastTagName));
	}

	/**
	 * 初始化水平菜单
	 */
	private void initTabMenu() {
		// Cleared first because the menu is rebuilt on every community switch; without this the
		// tiles would pile up.
		mMenuLayout.removeAllViews();
		int count = mMenuList.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_child_menu_item, null);
			// Each tile gets the fixed quarter-screen width and the full height of the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			final TextView columnTextView = (TextView) view.findViewById(R.id.menu_name);
			columnTextView.setText(mMenuList.get(i).menu_name);
			final ImageView menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
			menuIcon.setImageResource(mMenuList.get(i).resource_id);
			// The index is copied into a final local so the anonymous listener can read the value
			// for this tile.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (index) {
					case 0:
						// 小区主群
						if (TextUtils.isEmpty(Common.getUid(mContext))){
							jumpLogin();
						}else{
							// If groups are already loaded it goes straight to the join-status
							// request. Otherwise it loads them with isCheck true, so that callback
							// chains into getCommunityGroupList.
							if (mGroupList != null && mGroupList.size() > 0) {
								getCommunityGroupList(mCommunity.community.id);
							} else {
								getGroupList(false, mCommunity.community.id, true, false);
							}
						}
						break;
					case 1:
						// 兴趣分群
						if (TextUtils.isEmpty(Common.getUid(mContext))){
							jumpLogin();
						}else{
							Intent HobbyIntent = new Intent();
							HobbyIntent.setClass(mContext, HobbyGroupListActivity.class);
							startActivity(HobbyIntent);
						}
						break;
					case 2:
						// 小区活动
						Intent activityIntent = new Intent();
						// Activities and supply/demand are opened with action 0 and without a
						// login check, unlike the first two tiles.
						activityIntent.setClass(mContext, CommunityActivityActivity.class);
						activityIntent.putExtra("action", 0);
						startActivity(activityIntent);
						break;
					case 3:
						// 小区供需
						Intent SupplyDemandIntent = new Intent();
						SupplyDemandIntent.setClass(mContext, SupplyDemandActivity.class);
						SupplyDemandIntent.putExtra("action", 0);
						startActivity(SupplyDemandIntent);
						break;
					case 4:
						// 便民电话
						Intent contactIntent = new Intent();
						contactIntent.putExtra("isMamager", false);
						contactIntent.setClass(mContext, ContactWuGuanActivity.class);
						startActivity(contactIntent);
						break;
					case 5:
						// 小区公告
						Intent notifyIntent = new Intent();
						notifyIntent.putExtra("isSendNotify", false);
						notifyIntent.setClass(mContext, CommunityNotifyActivity.class);
						startActivity(notifyIntent);
						break;
					default:
						break;
					}

				}
			});

			mMenuLayout.addView(view, i, params);
		}
	}

	/**
	 * Filled by getGroupList. checkUserCommunityGroupJoinStatus reads its first element, and
	 * showChangeTag clears it so the next tap on the first tile reloads it.
	 */
	private List<Group> mGroupList = new ArrayList<Group>(); // 社区群组列表

	/**
	 * 动态列表条目按钮点击处理
	 */
	private ListViewItemListener listener = new ListViewItemListener() {

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.red_layout:
				// 红包
				createDialog(mContext, position);
				break;
			case R.id.header:
				// 查看用户资料
				String uid = Common.getUid(mContext);
				if (TextUtils.isEmpty(uid)) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					Intent userIntent = new Intent();
					userIntent.setClass(mContext, UserInfoActivity.class);
					userIntent.putExtra("fuid", mData.get(position).uid);
					userIntent.putExtra("user", mData.get(position).user);
					startActivity(userIntent);
				}
				break;
			case R.id.forward_layout:
				// 转发内容详情
				CommunityMoving other = JSONObject.parseObject(mData.get(position).other.toString(), CommunityMoving.class);
				int type = mData.get(position).type;
				jupmToZhuanfaActivity(type, position, other);
				break;
			case R.id.praise_layout:
				// 点赞
				praiseMoving(position);
				break;
			case R.id.comment_layout:
				// 评论
				Intent commentMovingIntent = new Intent();
				commentMovingIntent.setClass(mContext, MovingDetailActivity.class);
				commentMovingIntent.putExtra("isComment", true);
				commentMovingIntent.putExtra("communityId", mData.get(position).id);
				startActivity(commentMovingIntent);
				break;
			case R.id.more_layout:
				// 更多
				if (TextUtils.isEmpty(Common.getUid(mContext))) {
					jumpLogin();
				} else {
					// The more sheet is only built for a logged-in user, which gives
					// showMoreDialog a non-empty uid to compare against.
					showMoreDialog(position);
				}
				break;
			case R.id.support_layout:
				// 支持
				dynamicsVote(position, 1);
				break;
			case R.id.oppose_layout:
				// 反对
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

	/**
	 * 社区群组列表
	 * 
	 */
	public void getGroupList(boolean isLoadMore, int communityId, final boolean isCheck, final boolean isRefreshGroupList) {
		// An id of 0 is treated as no community: a toast is shown and no request is made.
		if (communityId == 0) {
			new XZToast(mContext, "社区不存在");
		} else {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("cid", String.valueOf(communityId));
			parameters.put("type", "0");
			parameters.put("uid", Common.getUid(mContext));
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
						List<Group> tempList = JSONArray.parseArray(t.getString("data"), Group.class);
						// A non-paged load replaces the list and a paged load appends to it; an
						// empty or unparseable data field leaves the list as it was.
						if (!isLoadMore && mGroupList != null && mGroupList.size() > 0) {
							mGroupList.clear();// 清空原数据
						}
						if (tempList != null && tempList.size() > 0) {
							mGroupList.addAll(tempList);
						}
						// The chain into getCommunityGroupList happens only when at least one
						// group is loaded, so the first tile does nothing when the community has
						// no groups.
						if (isCheck && mGroupList.size() > 0) {
							getCommunityGroupList(communityId);
						}
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.GROUPLISTS, parameters);
		}
	}

	protected void getCommunityGroupList(int communityId) {
		if (communityId == 0) {
			new XZToast(mContext, "社区不存在");
		} else {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("cid", String.valueOf(communityId));
			parameters.put("uid", Common.getUid(mContext));
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						String str = t.getString("data");
						Log.i(TAG, str);
						// If parsing yields null, the previously stored entity is kept and passed
						// on; a null field makes the next method return without navigating.
						CommunityGroupListEntity groupListEntity = JSONObject.parseObject(t.getString("data"), CommunityGroupListEntity.class);
						if (groupListEntity != null) {
							communityGroupListEntity = groupListEntity;
						}
						checkUserCommunityGroupJoinStatus(communityGroupListEntity);
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.GET_COMMUNITY_GROUP_LIST, parameters);
		}
	}
	
	/**
	 * With unjoined groups present, opens the detail page of the largest unjoined group with fewer
	 * than 500 members. With none unjoined and a join list present, opens the chat for the first
	 * loaded group if the user has joined it.
	 */
	protected void checkUserCommunityGroupJoinStatus(CommunityGroupListEntity communityGroupListEntity) {
		if (communityGroupListEntity != null) {
			ArrayList<Group> unJoinList = communityGroupListEntity.getUnjoin();//未加入群列表
			ArrayList<Group> joinList = communityGroupListEntity.getJoin();//已加入群列表
			if (unJoinList == null) {
				return;
			} else {
				if (unJoinList.size() == 0) {
					if (joinList == null) {
						return;
					} else {
						// Relies on mGroupList being non-empty, which holds for the callers in
						// this class: the first tile checks its size, and getGroupList chains here
						// only when size > 0.
						Group group = mGroupList.get(0);
						if (group.getGroupIsJoin() == 1) {
							// 获取会话对象
							TCSession mSession = TCChatManager.getInstance().getSessionByID(group.getGroupID(), 200);
							if (mSession == null) {
								mSession = new TCSession();
								mSession.setChatType(200);
								mSession.setFromId(group.getGroupID());
								mSession.setSessionName(group.getGroupName());
								mSession.setSessionHead(group.getGroupLogoSmall());
							}
							Intent intent = new Intent();
							intent.setClass(mContext, ChatMainActivity.class);
							intent.putExtra("session", mSession);
							intent.putExtra("group_id", group.getGroupID());
							intent.putExtra("is_join", group.getGroupIsJoin());
							intent.putExtra("group", group);
							startActivity(intent);
						}
					}
				} else {
					// Maps member count to list index, keeping only counts from 0 to 499. A later
					// group with the same count overwrites an earlier one, so ties resolve to the
					// later index.
					Map<Integer, Integer> maxCountGroupMap = new HashMap<Integer, Integer>();//保存群组人数基础上的最大群组角标
					int[] max_item = new int[unJoinList.size()];
					//首先获取最大群人数
					for (int i = 0; i < unJoinList.size(); i++) {
						max_item[i] = unJoinList.get(i).getGroupMenberCount();
					}
					// getMaxItemIndex returns the largest count itself, not a position, so it is
					// then used as a map key.
					int maxValue = getMaxItemIndex(max_item);
					//群人数基础上最大群组对应的角标
					for (int i = 0; i < max_item.length; i++) {
						if (max_item[i] < 500 && max_item[i] >= 0) {
							maxCountGroupMap.put(max_item[i], i);
						}
					}
					// If the overall largest count is 500 or more, it is not a key, so the largest
					// stored key is used instead. Example: counts [120, 600, 480] give 480, then
					// index 2. Counts [600, 700] leave the map empty and nothing opens.
					if (!maxCountGroupMap.containsKey(maxValue)) {
						maxValue = -1;
						for (int count : maxCountGroupMap.keySet()) {
							if (count > maxValue) {
								maxValue = count;
							}
						}
						if (maxValue < 0) {
							return;
						}
					}
					int maxValues = maxCountGroupMap.get(maxValue);
					Group group = unJoinList.get(maxValues);
					//跳转群组详情页面
					Intent detailIntent = new Intent();
					detailIntent.setClass(mContext, GroupDetailActivity.class);
					detailIntent.putExtra("group", group);
					detailIntent.putExtra("groupId", group.getGroupID());
					startActivity(detailIntent);
				}
			}
		}
	}

	/**
	 * 获取最大群人数
	 * @param num
	 * @return
	 */
	private int getMaxItemIndex(int[] num) {
		// Returns the largest value in the array. Starting from 0 means an empty array, or one
		// with no positive entry, returns 0.
		int max = 0;
		int index = 0;
		for (int i = 0; i < num.length; i++) {
			if (num[i] > max) {
				max = num[i];
				index = i;
			}
		}
		return max;
	}

	/**
	 * 定位当前用户
	 * 
	 */
	private void getLocationData() {
        // Only one location client runs at a time. The callback resets the field to null after a
        // fix, so a later call can start a new one.
        if (mLocationClient == null) {
        	mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
        	@Override
            public void onReceiveLocation(BDLocation bdLocation) {
               	// Without a fix, an empty community entity is created so that the request-82
               	// result can attach the chosen city to it before the community picker opens.
               	if (bdLocation == null){
               		mCommunity = new CommunityEntity();
               		Intent intent = new Intent();
        			intent.setClass(mContext, SelectCityActivity.class);
        			startActivityForResult(intent, 82);
                }else{
               		double lat = bdLocation.getLatitude();
                	double lng = bdLocation.getLongitude();
                    mLocationCity = bdLocation.getCity();
                	mLat = String.valueOf(lat);
            		mLng = String.valueOf(lng);
                    // The client is stopped after the first fix, so only one location result goes
                    // on to locationCommunity.
                    if (mLocationClient != null){
                    	mLocationClient.stop();
                    	mLocationClient = null;
                    }
                 
                    //存储当前地理位置经纬度
                    MapInfo mapInfo = new MapInfo();
                    mapInfo.setLat(String.valueOf(mLat));
                    mapInfo.setLon(String.valueOf(mLng));
                    Common.saveCurrentLocation(mContext, mapInfo);
                    
                    // 根据当前定位数据，定位社区
                  	if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
                  		locationCommunity(String.valueOf(mLat), String.valueOf(mLng),false);
                  	}
                }
            }
        });
        }
	}
	
	/**
	 * 定位小区
	 * @param lat
	 * @param lng
	 * @param isRefreshLocation
	 */
	private void locationCommunity(String lat,String lng,final boolean isRefreshLocation) {
		// The progress dialog is shown only for the first-run lookup. Both callbacks still call
		// hideProgressDialog, so a silent refresh also hides any dialog that is open.
		if (!isRefreshLocation){
			showProgressDialog();
		}
		Map<String, String> parameters = new HashMap<String, String>();

		// Coordinates are sent only when non-empty, so an empty value leaves that key out of the
		// request.
		if (!TextUtils.isEmpty(lat))
			parameters.put("lat", lat);
		if (!TextUtils.isEmpty(lng))
			parameters.put("lng", lng);

		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// A failed request or an empty response opens the city picker without a result
				// code, so nothing here continues after it.
				if (isSuccess && !t.isEmpty()) {
					CommunityEntity community = JSON.parseObject(t.getString("data"), CommunityEntity.class);
					if (community != null) {
						// 保存当前地理位置定位到社区的数据
						Common.saveLocationCommunityResult(mContext, community);
						// Refresh mode stops after caching. The first-run path adopts the
						// community, saves it as current with type 0, and then runs the same load
						// sequence as setupViews.
						if (!isRefreshLocation){
							mCommunity = community;
							CommunityEntity currentCommunity = new CommunityEntity();
							currentCommunity.city = mCommunity.city;
							currentCommunity.community = mCommunity.community;
							// 保存默认位置的社区信息
							Common.saveCurrentCommunity(mContext, currentCommunity);
							//设置标题社区名称
							titileTextView.setText(mCommunity.community.name);
							mMovingType = 0;
							Common.saveCurrentMovingType(mContext, mMovingType);
							
							// 初始化加载小区主群
							setMenuView(mCommunity.community.type);
							mCityId = mCommunity.city.id;
							getGroupList(false, mCommunity.community.id, false, false);
							dynamicsList(false,mMovingType,mCommunity.community,false);
							followList(false, false);
						}
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, SelectCityActivity.class);
					startActivity(intent);
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.LOCATIONCOMMUNITY, parameters);
	}
	

	/**
	 * 关注的小区列表
	 */
	private void followList(final boolean isShowDialog,final boolean isLoadMoving) {
		String uid = Common.getUid(mContext);
		// Without a uid no request is made and mRightMenuArray keeps its old value, possibly null,
		// so the right button retries this call.
		if (TextUtils.isEmpty(uid))
			return;
		if (isShowDialog){
			showProgressDialog();
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				if (isShowDialog){
					hideProgressDialog();
				}
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isShowDialog){
					hideProgressDialog();
				}
				if (isSuccess) {
					 List<CommunityItem> tempList = JSONArray.parseArray(t.getString("data"), CommunityItem.class);
					 if (mMyFocusCommunityList != null && mMyFocusCommunityList.size() > 0) {
						mMyFocusCommunityList.clear();
					 }
					 if (tempList != null && tempList.size() > 0) {
						 mMyFocusCommunityList.addAll(tempList);
					 }
					// When nothing is followed but a location community is cached, that community
					// becomes the single entry, so the alert still lists one community.
					if ((mMyFocusCommunityList == null || mMyFocusCommunityList.size() <= 0) && Common.getLocationCommunityResult(mContext) != null) {
						 mMyFocusCommunityList.add(0, Common.getLocationCommunityResult(mContext).community);
					}

					int focusSize = mMyFocusCommunityList.size();
					// Three fixed feed entries are appended after the followed names. Example: two
					// followed communities give length 5, [A, B, type-1 feed, type-2 feed, type-3
					// feed].
					int menuSize = focusSize + 3;
					mRightMenuArray = new String[menuSize];

					for (int i = 0; i < focusSize; i++) {
						mRightMenuArray[i] = mMyFocusCommunityList.get(i).name;
					}
					mRightMenuArray[menuSize - 1] = "附近动态";
					mRightMenuArray[menuSize - 2] = "同城热门";
					mRightMenuArray[menuSize - 3] = "好友动态";
					// When asked to load and at least one community is followed, switches to the
					// first one: it is saved as current with type 0, and its groups are loaded
					// with isCheck true before its feed.
					if (isLoadMoving && focusSize > 0){//初始加载第0个位置的社区动态
						 mMenuScrollView.setVisibility(View.VISIBLE);
						 CommunityEntity localCommunity = Common.getCommunity(mContext);
						 CommunityEntity currentCommunity = new CommunityEntity();
						 currentCommunity.city = localCommunity.city;
						 currentCommunity.community = mMyFocusCommunityList.get(0);
						 //保存操作数据修改缓存信息
						 Common.saveCurrentCommunity(mContext, currentCommunity);
						 //设置标题社区名称
						 titileTextView.setText(mMyFocusCommunityList.get(0).name);
						 mMovingType = 0;
						 mCommunity = currentCommunity;
						 // 初始化加载小区主群
						 getGroupList(false, mCommunity.community.id, true,false);dynamicsList(false,0,mMyFocusCommunityList.get(0),false);
					}

				}
			}
		}, "https://api.example/index.php" + GlobalInterface.FOLLOWLIST, parameters);
	}

	/**
	 * Coordinates stored as strings; an empty string means no location is known.
	 */
	String mLat = "";
	String mLng = "";
	
	
	/**
	 * 小区动态列表
	 * 
	 * @param isLoadMore
	 * @param type
	 * @param entity
	 * @param isSelected
	 */
	private void dynamicsList(boolean isLoadMore,int type,CommunityItem entity,boolean isSelected) {
		// type is always sent. communityid is sent only for type 0, which requires a non-null
		// entity; cityid only for type 2 with a non-zero city; lat and lng whenever both are
		// known. Other types never read entity, so showChangeTag passes null for type 3.
		Map<String, String> parameters = new HashMap<String, String>();
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid))
			parameters.put("uid", uid);
		parameters.put("type", (type + ""));
		if (type == 0){
			parameters.put("communityid", String.valueOf(entity.id));
		}
		if (type == 2){
			if (mCityId != 0){
				parameters.put("cityid", String.valueOf(mCityId));
			}
		}
		if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)){
			parameters.put("lat", String.valueOf(mLat));
			parameters.put("lng", String.valueOf(mLng));
		}
		
		// isSelected only controls showing the dialog; both callbacks hide it regardless.
		if (isSelected) {
			showProgressDialog();
		}
		
		getListData(isLoadMore, new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {

				hideProgressDialog();
				if (isSuccess) {
					String arrayStr = t.getString("data");
					List<CommunityMoving> tempList = JSONArray.parseArray(arrayStr, CommunityMoving.class);
					// A refresh clears before adding, a page load appends; an empty page leaves
					// the current rows, and updateListView still runs.
					if (!isLoadMore) {
						// 清空原数据
						mData.clear();
					}
					if (tempList != null && tempList.size() != 0) {
						mData.addAll(tempList);
					}
					updateListView();
				}
			}

		}, "https://api.example/index.php" + GlobalInterface.DYNAMICSLIST, parameters);
	}

	/**
	 * 更新列表
	 */
	private void updateListView() {
		// The adapter is created once, around mData, on the first result; later results only
		// notify it, which works because mData keeps its identity.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommunityActivityAdapter(mContext, mData, listener,false);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 更多操作弹出框
	 * 
	 * @param pos
	 */
	private void showMoreDialog(final int pos) {
		// 创建dialog
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.home_more_dialog, null);
		// The oversized minimum width makes the sheet stretch to the full width the dialog window
		// allows.
		layout.setMinimumWidth(10000);
		final String uid = Common.getUid(mContext);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
		cancelBtn.setText(mContext.getResources().getString(R.string.cancel));

		Button mCollectionBtn = (Button) layout.findViewById(R.id.capture);
		if (mData.get(pos).iscollection == 0) {
			mCollectionBtn.setText("收藏");
			action = 0;
		} else if (mData.get(pos).iscollection == 1) {
			mCollectionBtn.setText("取消收藏");
			action = 1;
		}
		
		Button mForwardBtn = (Button)layout.findViewById(R.id.addfrinds);
		//只有类型为0的动态可以转发
		if (mData.get(pos).type != 0){
			mForwardBtn.setVisibility(View.GONE);
		}
		mForwardBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent commentMovingIntent = new Intent();
				commentMovingIntent.setClass(mContext, MovingDetailActivity.class);
				commentMovingIntent.putExtra("isForward", true);
				commentMovingIntent.putExtra("communityId",mData.get(pos).id);
				startActivity(commentMovingIntent);
			}
		});
		
		mCollectionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				String uid = Common.getUid(mContext);
				if (TextUtils.isEmpty(uid)) {
					jumpLogin();
				} else {
					int did = mData.get(pos).id;
					collectOrCancleCollect(action, pos, uid, did);
				}
			}
		});

		Button mShareBtn = (Button) layout.findViewById(R.id.creategroup);
		mShareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				share(pos);
			}
		});

		Button sendToFriendsBtn = (Button) layout.findViewById(R.id.sendfriedsbtn);
		sendToFriendsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				recomandIndex = pos;
				Intent intent = new Intent();
				intent.putExtra("isGiveOutGMoney", false);
				intent.setClass(mContext, TargetActivitiy.class);
				startActivityForResult(intent, 65);
			}
		});

		Button mShieldBtn = (Button) layout.findViewById(R.id.findgroup);
		// uid is non-empty here because the listener opens this sheet only after a login check.
		// Shielding and reporting are hidden on the user's own posts.
		if (uid.equals(mData.get(pos).uid)) {
			mShieldBtn.setVisibility(View.GONE);
		}
		mShieldBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shieldFriendsDynamic(pos);
			}
		});
		LinearLayout reportBtn = (LinearLayout) layout.findViewById(R.id.report);
		if (uid.equals(mData.get(pos).uid)) {
			reportBtn.setVisibility(View.GONE);
		}
		reportBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report screen is opened with type 2 and the post id as a string, and started
				// through mContext rather than the fragment.
				int did = mData.get(pos).id;
				dlg.dismiss();
				Intent reportIntent = new Intent();
				reportIntent.putExtra("type", 2);
				reportIntent.putExtra("reportId", String.valueOf(did));
				reportIntent.setClass(mContext, UserReportActivity.class);
				mContext.startActivity(reportIntent);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 将布局设置给Dialog
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp); // 当Window的Attributes改变时系统会调用此函数
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		// 显示Dialog
		dlg.show();
	}

	/**
	 * 屏蔽好友动态
	 * 
	 * @param pos
	 */
	protected void shieldFriendsDynamic(final int pos) {
		// Shields the post author's feed with action "0". On success the current feed is reloaded,
		// which reads mCommunity.community.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			String fuid = mData.get(pos).uid;
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "fuid", fuid));
			params.add(new ParamsKey(true, "action", "0"));
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						//重新刷新数据
						dynamicsList(false,mMovingType,mCommunity.community,false);
						Log.e("屏蔽_string", t.toString());
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
			}, "https://api.example/index.php" + GlobalInterface.DYNAMICSSHIELD, FeatureFunction.spellParams(params));
		}

	}

	/**
	 * 收藏、取消收藏
	 * 
	 * @param action
	 * @param position
	 * @param uid
	 * @param did
	 */
	private void collectOrCancleCollect(final int action, final int position, String uid, final int did) {
		// action 0 collects and 1 cancels. On success the flag is flipped on the post at position,
		// then the counters from the response are copied onto the post whose id equals did.
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "uid", uid));
		params.add(new ParamsKey(true, "did", String.valueOf(did)));
		params.add(new ParamsKey(true, "action", String.valueOf(action)));
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					if (action == 0) {
						new XZToast(mContext, "收藏成功");
						mData.get(position).iscollection = 1;
					} else if (action == 1) {
						mData.get(position).iscollection = 0;
						new XZToast(mContext, "取消成功");
					}
					// The response data is parsed as a Browse; if it yields null, only the flag
					// changes and no refresh is requested here.
					Browse browser = JSONObject.parseObject(t.getString("data"), Browse.class);
					if (browser != null) {
						for (int i = 0; i < mData.size(); i++) {
							if (mData.get(i).id == did) {
								mData.get(i).browseCount = browser.browseCount;
								mData.get(i).commentCount = browser.commentCount;
								mData.get(i).praiseCount = browser.praiseCount;
								if (mAdapter != null)
									mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				new XZToast(mContext, error.errorMsg);
				hideProgressDialog();
			}
		}, "https://api.example/index.php" + GlobalInterface.DYNAMICSCOLLECTION, FeatureFunction.spellParams(params));
	}

	/**
	 * 根据好友动态类型跳转到详情界面
	 * 
	 * @param type
	 */
	protected void jupmToZhuanfaActivity(int type, int position,CommunityMoving moving) {
		// Only types 1, 2, 3 and 5 navigate; any other type does nothing. Type 1 uses the parsed
		// embedded post's id, while the others parse the other field again into their own entity.
		switch (type) {
		// 观点
		case 1:
			Intent intent = new Intent();
			intent.setClass(mContext, MovingDetailActivity.class);
			intent.putExtra("communityId", moving.id);
			mContext.startActivity(intent);
			break;
		// 活动
		case 2:
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, ActivityFirstDetailActivity.class);
			ActivityEntity mEntity = JSONObject.parseObject(mData.get(position).other.toString(), ActivityEntity.class);
			mIntent.putExtra("activityId", mEntity.id);
			startActivity(mIntent);
			break;
		// 商品
		case 3:
			GoodsDetailEntity goodsEntity = JSONObject.parseObject(mData.get(position).other.toString(), GoodsDetailEntity.class);
			String goodsIdString = String.valueOf(goodsEntity.id);
			Intent goodsIntent = new Intent();
			goodsIntent.putExtra("goodsId", goodsIdString);
			goodsIntent.setClass(mContext, GoodsDetailActivity.class);
			startActivity(goodsIntent);
			break;
		// 供需
		case 5:
			Intent hIntent = new Intent();
			hIntent.setClass(mContext, SupplyDetailActivity.class);
			SupplyEntity mSupplyEntity = JSONObject.parseObject(mData.get(position).other.toString(), SupplyEntity.class);
			hIntent.putExtra("supplyId", mSupplyEntity.id);
			hIntent.putExtra("type", mSupplyEntity.type);
			startActivity(hIntent);
			break;
		}
	}

	/**
	 * 分享
	 * 
	 * @param position
	 */
	protected void share(int position) {
		// The shared content comes from fixed string resources, so it is the same for every post.
		shareContent(mContext.getResources().getString(R.string.share_title),
				mContext.getResources().getString(R.string.share_url),
				mContext.getResources().getString(R.string.share_content),
				mContext.getResources().getString(R.string.share_download_url), 0, "", "", "");
	}

	/**
	 * 切换关注的小区或动态类型
	 * 
	 * @param menuArray
	 */
	private void showChangeTag(final String[] menuArray) {
		// The three fixed entries are checked first against the end of the array, so they are
		// matched even when the followed list is long. Example with two followed: index 4 gives
		// type 3, 3 gives type 2, 2 gives type 1, and 0 or 1 picks a community.
		MMAlert.showAlert(mContext, null, menuArray, null, new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				// Clearing the groups forces the first tile to reload them for the newly chosen
				// feed or community.
				if (mGroupList != null && mGroupList.size() > 0){
					mGroupList.clear();
				}
				mListView.setSelection(0);
				if (whichButton == menuArray.length - 1) {
					mCommunity = Common.getCommunity(mContext);
					mMovingType = 3;
					mCityId = mCommunity.city.id;
					// Type 3 passes a null entity; this is allowed because dynamicsList only reads
					// the entity for type 0.
					dynamicsList(false,mMovingType,null,true);
					titileTextView.setText("附近动态");
					mMenuScrollView.setVisibility(View.GONE);
					Common.saveCurrentMovingType(mContext, mMovingType);
				}else if (whichButton == menuArray.length - 2) {
					mCommunity = Common.getCommunity(mContext);
					 mMovingType = 2;
					 mCityId = mCommunity.city.id;
					 dynamicsList(false,mMovingType,mCommunity.community,true);
					 titileTextView.setText("同城热门");
					 mMenuScrollView.setVisibility(View.GONE);
					 Common.saveCurrentMovingType(mContext, mMovingType);
				}else if (whichButton == menuArray.length - 3) {
					mCommunity = Common.getCommunity(mContext);
					 mMovingType = 1;
					 mCityId = mCommunity.city.id;
					 dynamicsList(false,mMovingType,mCommunity.community,true);
					 titileTextView.setText("好友动态");
					 mMenuScrollView.setVisibility(View.GONE);
					 Common.saveCurrentMovingType(mContext, mMovingType);
				} else if (whichButton <= mMyFocusCommunityList.size() - 1) {
					setMenuView(mMyFocusCommunityList.get(whichButton).type);
					mMenuScrollView.setVisibility(View.VISIBLE);
					// The city comes from the cached community and is paired with the chosen
					// followed community before being saved as current.
					CommunityEntity localCommunity = Common.getCommunity(mContext);
					CommunityEntity currentCommunity = new CommunityEntity();
					currentCommunity.city = localCommunity.city;
					currentCommunity.community = mMyFocusCommunityList.get(whichButton);
					// 保存当前位置的社区信息
					Common.saveCurrentCommunity(mContext, currentCommunity);
					titileTextView.setText(mMyFocusCommunityList.get(whichButton).name);
					mMovingType = 0;
					mCommunity = currentCommunity;
					Common.saveCurrentMovingType(mContext, mMovingType);
					getGroupList(false, mCommunity.community.id,false,false);
					dynamicsList(false, 0,mMyFocusCommunityList.get(whichButton),true);
				}
			}
		});
	}

	/**
	 * Sends action 1 to undo a praise when ispraise is 1, otherwise 0. After success, ispraise is
	 * flipped and the three counters are copied onto the post whose id matches.
	 */
	private void praiseMoving(int pos) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			int did = mData.get(pos).id;
			int action = 0;
			if (mData.get(pos).ispraise == 1) {
				action = 1;
			} else if (mData.get(pos).ispraise == 0) {
				action = 0;
			}
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "did", String.valueOf(did)));
			params.add(new ParamsKey(true, "action", String.valueOf(action)));
			// A final copy of the local action, needed by the callback; this local shadows the
			// action field.
			final int actionState = action;
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Browse browser = JSONObject.parseObject(t.getString("data"), Browse.class);
						if (browser != null) {
							for (int i = 0; i < mData.size(); i++) {
								if (mData.get(i).id == did) {
									mData.get(i).browseCount = browser.browseCount;
									mData.get(i).commentCount = browser.commentCount;
									mData.get(i).praiseCount = browser.praiseCount;
									if (actionState == 0) {
										mData.get(i).ispraise = 1;
									} else if (actionState == 1) {
										mData.get(i).ispraise = 0;
									}
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
			}, "https://api.example/index.php" + GlobalInterface.DYNAMICSPRAISE, FeatureFunction.spellParams(params));
		}
	}

	/**
	 * 投票（支持、反对）
	 * 
	 * @param pos
	 * @param team
	 */
	private void dynamicsVote(final int pos, int team) {
		// Posts the vote side. The response data carries the new support and oppose totals, which
		// are written onto the post with a matching id, and the post is marked as voted.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			final int did = mData.get(pos).id;
			showProgressDialog();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("did", String.valueOf(did));
			params.put("team", String.valueOf(team));
			getData(new CallBack<JSONObject>() {
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Log.e("vote", t.toString());
						// getIntValue returns 0 for a missing key, so an absent total shows as 0.
						JSONObject obj = t.getJSONObject("data");
						int oppose = obj.getIntValue("oppose");
						int support = obj.getIntValue("support");
						for (int i = 0; i < mData.size(); i++) {
							if (mData.get(i).id == did) {
								mData.get(i).ishavevote = 1;
								mData.get(i).vote.oppose = oppose;
								mData.get(i).vote.support = support;
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
			}, "https://api.example/index.php" + GlobalInterface.DYNAMICSVOTE, params);
		}
	}

	/**
	 * 按钮点击时间处理
	 */
	public void onClick(View v) {
		// Handles only the title-bar controls and the comment badge; any other view id falls to
		// default and is ignored.
		switch (v.getId()) {
		case R.id.commentNum_btn:
			Intent commentIntent = new Intent();
			commentIntent.setClass(mContext, HomeCommentActivity.class);
			startActivity(commentIntent);
			break;

		case R.id.center_layout:// 选择关注的小区
			Intent selectCityIntent = new Intent();
			selectCityIntent.setClass(mContext, FocusSheQuActivity.class);
			// Request 84 is handled in onActivityResult, which adopts the returned community.
			startActivityForResult(selectCityIntent, 84);
			break;
		case R.id.logo_icon:// 打开个人设置界面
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
		case R.id.right_btn:// 打开关注的小区列表
			// 跳转提示更改用户的关注小区的列表
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				jumpLogin();
			} else {
				// Before the first successful followList the array is null, so this tap only
				// fetches it; the user taps again to see the alert.
				if (mRightMenuArray != null && mRightMenuArray.length > 0) {
					showChangeTag(mRightMenuArray);
				} else {
					followList(true, false);
				}
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 刷新评论数量
	 */
	private void refreshCommentNum(String commentNum) {
		// Empty text is ignored, and the badge's visibility is not changed here.
		if (!TextUtils.isEmpty(commentNum)) {
			commentBtn.setText(commentNum);
		}
	}

	private void setTitleContent(int left_src_id, int right_src_id, String title) {

		// All lookups go through getView(), so this must run after the fragment view is created.
		mTitleLayout = (RelativeLayout) getView().findViewById(R.id.title_layout);
		mLogoBtn = (ImageView) getView().findViewById(R.id.logo_icon);
		getView().findViewById(R.id.left_icon).setVisibility(View.GONE);
		mRightBtn = (ImageView) getView().findViewById(R.id.right_btn);
		titileTextView = (TextView) getView().findViewById(R.id.title);
		mArrowIcon = (ImageView) getView().findViewById(R.id.arrow);
		mArrowIcon.setVisibility(View.VISIBLE);
		mCenterLayout = (LinearLayout) getView().findViewById(R.id.center_layout);

		// A resource id of 0 means "leave unchanged" for both icons.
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
	 * Shows the logged-in user's head image when there is one, otherwise the given default
	 * drawable, and always makes the button visible.
	 */
	private void refreshUsserHead(int userHeadDefaultPath){
		User user = Common.getLoginResult(mContext);
		if (user != null && !TextUtils.isEmpty(user.head)) {
			mImageLoader.loadImage(mContext, mLogoBtn, user.head);
		} else {
			mLogoBtn.setImageResource(userHeadDefaultPath);
		}
		mLogoBtn.setVisibility(View.VISIBLE);
	}

	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// With no community there is nothing to load, so the pull indicator is completed at once
		// instead of waiting for a request.
		if (mCommunity == null) {
			refreshView.onRefreshComplete();
			return;
		}
		if (mode == 1) {// 下拉刷新
			dynamicsList(false,mMovingType,mCommunity.community,false);
		} else if (mode == 2) {// 上拉加载更多
			dynamicsList(true,mMovingType,mCommunity.community,false);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 检测是否登录，
		if (TextUtils.isEmpty(Common.getUid(mContext))) {
			jumpLogin();
		} else {
			// The list position counts one leading row ahead of mData. Example: arg2 = 2 opens
			// mData index 1, while positions that fall outside mData are ignored.
			int i = arg2 - 1;
			if (i < 0 || i >= mData.size()) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(mContext, MovingDetailActivity.class);
			intent.putExtra("communityId", mData.get(i).id);
			startActivity(intent);
		}
	}

	/**
	 * 红包弹出框
	 * 
	 * @param context
	 * @param postion
	 */
	protected void createDialog(Context context, int postion) {
		// Builds the red-packet dialog for one post entirely on the client. Grabbing makes no
		// request; it waits one second and then reveals the result views.
		final CommunityMoving moving = mData.get(postion);
		mPhoneDialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View serviceView = inflater.inflate(R.layout.red_paper_dialog, null);
		mPhoneDialog.setContentView(serviceView);
		mPhoneDialog.show();

		// The centre panel is the screen height minus 200 dp tall; for example, 1920 px less 200
		// dp at density 3 gives 1320 px.
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext)
				- FeatureFunction.dip2px(mContext, 200));
		LinearLayout centerLayout = (LinearLayout) serviceView.findViewById(R.id.red_paper_center);
		centerLayout.setLayoutParams(centerParams);

		mMoreBtn = (LinearLayout) serviceView.findViewById(R.id.more_btn_layout);
		final TextView grabBtn = (TextView) serviceView.findViewById(R.id.grab_btn);
	    TextView redPaperTextView = (TextView) serviceView.findViewById(R.id.red_paper_type);
	    // Type 1 is labelled as cash. Any other type gets the goods label and goods layout here,
	    // while the grab result below only handles types 1 and 2.
	    if (moving.redPaperType == 1){
	    	redPaperTextView.setText("现金");
	    }else{
	    	redPaperTextView.setText("商品");
	    	serviceView.findViewById(R.id.goods_red_paper_layout).setVisibility(View.VISIBLE);
	    }
	    
		// An ended packet hides the more button and shows the finished label, and neither click
		// listener is attached.
		if (moving.isEnd) {
			mMoreBtn.setVisibility(View.GONE);
			grabBtn.setText("已抢完");
		} else {
			grabBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("抢", "抢");
					showProgressDialog("抢红包中...");
					// After 1000 ms the progress dialog is hidden, the grab button is removed, and
					// the result section matching the packet type is shown along with the list of
					// users who grabbed.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							hideProgressDialog();
							grabBtn.setVisibility(View.GONE);
							if (moving.redPaperType == 1){
								serviceView.findViewById(R.id.money_red_paper).setVisibility(View.VISIBLE);
							}
							else if (moving.redPaperType == 2){
								serviceView.findViewById(R.id.goods_red_paper).setVisibility(View.VISIBLE);
							}
							serviceView.findViewById(R.id.grab_user_layout).setVisibility(View.VISIBLE);
						}
					}, 1000);
				}
			});
			mMoreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPopWindows is created by initRedPaperMoreData at the end of createDialog,
					// so it exists before this button can be tapped.
					mPopWindows.showGroupPopView(mPopList, 5, R.drawable.search_edit_bg, R.color.application_black, 0);
				}
			});
		}
		
		ListView grabListViwe = (ListView)serviceView.findViewById(R.id.grab_list);
		grabListViwe.setDivider(null);
		grabListViwe.setCacheColorHint(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			grabListViwe.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// This local adapter shadows the feed adapter field and is used only by this dialog's
		// list.
		GrabUserAdapter mAdapter = new GrabUserAdapter(mContext);
		grabListViwe.setAdapter(mAdapter);
		
		ImageView Cancel = (ImageView) serviceView.findViewById(R.id.close_btn);
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog field is cleared after dismissing, so a second tap finds null and
				// does nothing.
				if (mPhoneDialog != null) {
					mPhoneDialog.dismiss();
					mPhoneDialog = null;
				}
			}
		});
		
		final TextView goodsPrice = (TextView)serviceView.findViewById(R.id.goods_price);
		// A fixed price text drawn with strike-through and anti-aliasing.
		goodsPrice.setText("销售价：￥25");
		goodsPrice.getPaint().setAntiAlias(true);// 抗锯齿
		goodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		//初始化弹出更多的内容
		initRedPaperMoreData();
	}
	
	/**
	 * 初始化红包更多数据
	 */
	private void initRedPaperMoreData() {
		// The list is rebuilt with four entries, and the pop-up is anchored to mMoreBtn from the
		// dialog built most recently.
		if (mPopList != null && mPopList.size() > 0) {
			mPopList.clear();
		}
		mPopList.add(new PopItem(1, "转发", null));
		mPopList.add(new PopItem(2, "推荐给朋友", null));
		mPopList.add(new PopItem(3, "分享", null));
		mPopList.add(new PopItem(4, "取消", null));
		mPopWindows = new PopWindows(mContext, mPopList, mMoreBtn, new PopWindows.PopWindowsInterface() {

			@Override
			public void onItemClick(int position, View view) {
				switch (position) {
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		if (mIsRegisterReceiver) {
			mContext.unregisterReceiver(mReceiver);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The community picker result adopts the returned community: feed type 0, menu rebuilt
		// from its type, groups and feed reloaded, and the entity saved as current.
		if (requestCode == 84 && resultCode == Activity.RESULT_OK) {
			// 保存地址数据
			if (data != null) {
				CommunityEntity communityEntity = (CommunityEntity) data.getSerializableExtra("community");
				if (communityEntity != null) {
					mMenuScrollView.setVisibility(View.VISIBLE);
					titileTextView.setText(communityEntity.community.name);
					mMovingType = 0;
					mCommunity = communityEntity;
					setMenuView(mCommunity.community.type);
					getGroupList(false, mCommunity.community.id, false, false);
					dynamicsList(false,0,mCommunity.community,false);
					//保存操作数据修改缓存信息
					CommunityEntity currentCommunity = new CommunityEntity();
					currentCommunity.city = mCommunity.city;
					currentCommunity.community = mCommunity.community;
					Common.saveCurrentCommunity(mContext, currentCommunity);
				}
			}
		} else if (requestCode == 65 && resultCode == Activity.RESULT_OK) {
			// 选择发送的好友
			if (data != null) {
				// After a user has been picked, sends the post stored at recomandIndex to that
				// user.
				User user = (User) data.getSerializableExtra("user");
				if (user != null) {
					sendMovingToFriends(user);
				}
			}
		}else if (requestCode == 82 && resultCode == Activity.RESULT_OK) {
			//定位进入选择城市
			CityEntity mCityEntity = (CityEntity) data.getSerializableExtra("city");
			mCommunity.city = mCityEntity;
			Common.saveCurrentCommunity(mContext, mCommunity);
			Intent selectCityIntent = new Intent();
			selectCityIntent.setClass(mContext, FocusSheQuActivity.class);
			startActivityForResult(selectCityIntent, 84);
		}
	}

	private void sendMovingToFriends(User user) {
		// 获取会话对象
		TCSession mSesssion = TCChatManager.getInstance().getSessionByID(user.uid, 100);
		if (mSesssion == null) {
			mSesssion = new TCSession();
			mSesssion.setChatType(100);
			mSesssion.setSessionName(user.name);
			mSesssion.setSessionHead(user.head);
			mSesssion.setFromId(user.uid);
		}

		// 消息体
		TCMessage message = new TCMessage();
		// Each message gets a random UUID as its tag.
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		// Reads the login result three times and needs it to be non-null; this path is only
		// reached from the more sheet, which is shown after a login check.
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		// 聊天类型
		message.setChatType(mSesssion.getChatType());
		message.setMessageType(MessageType.DYNAMIC);
		message.setSendTime(System.currentTimeMillis());
		CommunityMoving communityMoving = mData.get(recomandIndex);
		// The message logo is the first picture's small URL, or an empty string when the post has
		// no pictures.
		if (communityMoving.picList != null && communityMoving.picList.size() > 0){
			picUrl = communityMoving.picList.get(0).smallUrl;
		}else{
			picUrl = "";
		}
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(communityMoving.id);
		sendEntity.name = communityMoving.content;
		sendEntity.logo = picUrl;
		String stringInfo = SendGoodsToFriendsEntity.getInfo(sendEntity);
		message.setMessageExtendStr(stringInfo);
		// 发送广播
		Intent intent = new Intent("com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSesssion);
		mContext.sendBroadcast(intent);
		new XZToast(mContext, "发送成功");
	}
	
	/**
	 * 发送商品给好友
	 * 
	 * @param user
	 */
	private void sendGoodsToFriends(User user) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(mData.get(recomandIndex).id);
		sendEntity.name = mData.get(recomandIndex).content;
		// Reads the first picture of the post at recomandIndex, so that post must have a non-empty
		// picList.
		sendEntity.logo = mData.get(recomandIndex).picList.get(0).smallUrl;
		String content = getJsonRequestParameter(sendEntity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", user.uid);
		params.put("uid", uid);
		params.put("content", content);
		// The receiver ids, the sender uid and the JSON content are posted with action "14",
		// directly through HttpRequest rather than getData.
		params.put("action", "14");
		showProgressDialog();
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					new XZToast(mContext, "发送成功");
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.SEND_TO_FRIENDS, params);
	}

	/**
	 * 转化为json格式数据
	 * 
	 * @param goodsList
	 * @return
	 */
	private String getJsonRequestParameter(SendGoodsToFriendsEntity goodsList) {
		// Returns null when serialization throws, and that null is then sent as the content
		// parameter.
		String s = null;
		try {
			s = JSONObject.toJSON(goodsList).toString();
			Log.i("JsonData：", s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
	
	public void jumpLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 检查版本更新
	 */
	private void checkUpgrade() {
		// Sends the installed version name. A response with hasNewVersion 1 opens the upgrade
		// dialog; errors and other responses are ignored.
		String currentVersion = FeatureFunction.getAppVersionName(EltaDorApp.getInstance());
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", currentVersion);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					Version version = JSONObject.parseObject(t.getString("data"), Version.class);
					if (version != null && version.hasNewVersion == 1){
						showUpgradeDialog(version);
					}
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.VERSION_UPDATE, params);
	}
	
	/**
	 * 升级提示展示
	 * @param mVersion
	 */
	private void showUpgradeDialog(final Version mVersion) {
		// OK opens the download URL and closes the dialog. Cancel closes it, and when updateType
		// is 2 it also broadcasts a system-exit action.
		View serviceView = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.update_dialog, null);
		TextView titleTextView = (TextView) serviceView.findViewById(R.id.title);
		titleTextView.setText(mContext.getString(R.string.check_new_version));
		TextView contentView = (TextView) serviceView.findViewById(R.id.updatelog);
		contentView.setText(mVersion.description);
		Button okBtn = (Button) serviceView.findViewById(R.id.okbtn);
		okBtn.setText(mContext.getString(R.string.upgrade));
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDownloadApkDilog(mVersion);
				if (mUpgradeNotifyDialog != null) {
					mUpgradeNotifyDialog.dismiss();
					mUpgradeNotifyDialog = null;
				}

			}
		});
		Button cancelBtn = (Button) serviceView.findViewById(R.id.cancelbtn);
		cancelBtn.setText(mContext.getString(R.string.cancel));
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpgradeNotifyDialog != null) {
					mUpgradeNotifyDialog.dismiss();
					mUpgradeNotifyDialog = null;
					// 强制更新时退出系统
					if (mVersion.updateType == 2) {
						mContext.sendBroadcast(new Intent("com.eltador.action.SYSTEM_EXIT"));
					}
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		mUpgradeNotifyDialog = builder.create();
		mUpgradeNotifyDialog.show();
		// The dialog cannot be dismissed with back or an outside tap, so it only closes through
		// its two buttons.
		mUpgradeNotifyDialog.setCancelable(false);
		mUpgradeNotifyDialog.setContentView(serviceView);
		// Width is the screen width minus 20 dp, with 10 dp margins on both sides; for example, a
		// 360 dp screen gives a 340 dp dialog.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
			ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 20), FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(FeatureFunction.dip2px(mContext, 10), 0, FeatureFunction.dip2px(mContext, 10), 0);
		serviceView.setLayoutParams(layout);
	}
	
	/**
	 * open the download address of the latest version
	 */
	private void showDownloadApkDilog(Version mVersion) {
		// Any exception from parsing the URL or from starting the view intent, such as no app
		// handling it, is caught and dropped, and the dialog has already been dismissed by then.
		try {
			if (mVersion != null) {
				//开启外网下载地址
				Uri uri = Uri.parse(mVersion.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch (Exception e) {
			
		}
	}
	
}
