/*
 * Shows one shop's page: a horizontal strip of the shop's goods categories above a pull-to-refresh
 * list of goods in the selected category, with follow, call, collect, share and report actions.
 * The Shop arrives as the serializable extra "shop", and getIntentsData stores it.
 * getShopCategoryData then fetches the categories, fills the header through initMainView and
 * chains into getShopGoodsList for the first category. Tapping a category or pulling the list
 * reloads goods for the index held in itemPosition. A successful follow or collect request flips
 * the matching flag on the shared shop object and broadcasts it, and sharing to a friend returns
 * through onActivityResult with request code 68.
 */
package com.eltador.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.EmojiBaseListActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.TargetActivitiy;
import com.eltador.adapter.ShopDetailHorizontalScrollViewAdapter;
import com.eltador.adapter.ShopGoodsListAdapter;
import com.eltador.entity.GoodsListEntity;
import com.eltador.entity.MessageType;
import com.eltador.entity.Shop;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MyHorizontalScrollView;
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
 * mListView, mContainerView, getData, getListData and the progress dialog are inherited from the
 * base list activity; this class handles goods-row taps itself through OnItemClickListener.
 */
public class ShopDetailActivity extends EmojiBaseListActivity implements
		AdapterView.OnItemClickListener {

	private TextView followTv, callTv, vipNumTv;
	private ImageView shopImage, logoImageView;
	private MyHorizontalScrollView horizontalScrollView;
	private ShopDetailHorizontalScrollViewAdapter horizontalScrollViewAdapter;
	/**
	 * Categories shown in the horizontal strip; the strip adapter is built over this same list,
	 * and itemPosition indexes into it.
	 */
	private List<ShopDetailCategoryItem> catrgoryLists = new ArrayList<ShopDetailCategoryItem>();
	/**
	 * Goods for the selected category. The goods adapter wraps this exact list, so rows are
	 * cleared and appended in place, and updateListView only has to notify the adapter.
	 */
	private List<GoodsListEntity> shopGoodsLists = new ArrayList<GoodsListEntity>();
	private TextView shopName;
	/**
	 * Set from the intent and changed in place by follow and collect responses (isfollow,
	 * iscollection), which then broadcast it.
	 */
	private Shop shop;
	private LinearLayout topLogoLayout;
	/**
	 * Index of the selected category; reset to 0 whenever a shop is read from an intent, and used
	 * by pull-to-refresh to pick which category to reload.
	 */
	private int itemPosition;
	private XZImageLoader mImageLoader;
	private ShopGoodsListAdapter shopGoodsListAdapter;// 商家商品列表Adapter
	private LinearLayout leftBackLayout, shopCatrgoryLayout;
	private RelativeLayout rightMoreLayout;
	/**
	 * Latest "more" sheet, held in a field so the cancel button and moreOnClickListener can
	 * dismiss it.
	 */
	private Dialog dlg;

	/**
	 * Row button callbacks handed to the goods adapter; both are empty, so only whole-row taps
	 * through onItemClick do anything.
	 */
	ListViewItemListener mItemListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int pos) {
		}

		@Override
		public void onItemBtnClick(View v, int pos) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		// Title views, including logoImageView and shopName, must be bound before any category
		// response reaches initMainView, which writes into them.
		inivTitleView();// 初始化标题栏事件
		initView();
		// Created before the request starts because initMainView loads the logo and banner through
		// it.
		mImageLoader = new XZImageLoader(mContext, R.drawable.login_icon);
		Intent intent = getIntent();
		getIntentsData(intent);
	}
	
	@Override
	public void refreshShop(Intent intent) {
		super.refreshShop(intent);
		getIntentsData(intent);
	}

	/**
	 * 获取Intent数据
	 * @param intent
	 */
	private void getIntentsData(Intent intent) {
		// Without a "shop" extra nothing loads and shop keeps its old value (null on first start);
		// the follow, call and menu handlers read shop without checking it.
		if(null != intent && null != intent.getSerializableExtra("shop")) {
			shop = (Shop) intent.getSerializableExtra("shop");
			itemPosition = 0;
			getShopCategoryData(shop.id);
		}
	}

	private void initView() {
		shopImage = (ImageView) findViewById(R.id.shop_image);
		followTv = (TextView) findViewById(R.id.follow_tv);
		callTv = (TextView) findViewById(R.id.call_tv);
		vipNumTv = (TextView) findViewById(R.id.goods_vip_tv);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.shop_detail_scrollView);
		shopCatrgoryLayout = (LinearLayout) findViewById(R.id.shop_detail_categoryLayout);
		followTv.setOnClickListener(this);
		callTv.setOnClickListener(this);
		horizontalScrollView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemClickListener(this);
		
	}

	
	/**
	 * 更新商品列表
	 */
	private void updateListView() {

		// The adapter is created once over shopGoodsLists; later calls only notify it, which works
		// because every change mutates that same list.
		if (shopGoodsListAdapter != null) {
			shopGoodsListAdapter.notifyDataSetChanged();
		} else {
			shopGoodsListAdapter = new ShopGoodsListAdapter(mContext,shopGoodsLists,mItemListener);
			mListView.setAdapter(shopGoodsListAdapter);
		}
	}

	/**
	 * 实现关注商家功能 0：代表关注 1：代表取消关注
	 */
	private void followShop(String shopId, final int action) {
		// The caller passes shop.isfollow as action, so a shop not yet followed (0) sends a follow
		// and a followed one (1) sends an unfollow. Without a stored uid, LoginActivity opens and
		// no request is made.
		final String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("id", shopId);
			params.put("action", String.valueOf(action));
			showProgressDialog();
			HttpRequest.getInstance(this).requestJSON(
					new CallBack<JSONObject>() {

						@Override
						public void onError(VolleyError error) {
							hideProgressDialog();
						}

						@Override
						public void onComplete(boolean isSuccess,
								JSONObject t) {
							hideProgressDialog();
							// On success the flag is flipped locally instead of being re-read from
							// the server: action 0 sets isfollow to 1 and the button offers
							// unfollow, and action 1 does the reverse. Any other action value
							// changes nothing but is still broadcast.
							if (isSuccess) {
								String dt = t.getString("data");
								Log.e("json_data", String.valueOf(dt));
								if (action == 0) {
									shop.isfollow = 1;
									followTv.setText("取消关注");
								} else if (action == 1) {
									shop.isfollow = 0;
									followTv.setText("+ 关注");
								}
								// Each successful request broadcasts the whole updated shop under
								// the refresh.isfollow action.
								Intent intent = new Intent();
								intent.putExtra("shop", shop);
								intent.setAction("com.eltador.intent.action.refresh.isfollow");
								sendBroadcast(intent);
							}
						}
					}, "https://server.example/index.php" + GlobalInterface.FOLLOW_SHOP,
					params);
		}
	}

	/**
	 * 获取商家分类数据
	 */
	private void getShopCategoryData(final String shopId) {
		// uid is optional here: anonymous users still get the categories, and logged-in users send
		// it as well.
		final String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", shopId);
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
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
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					List<ShopDetailCategoryItem> catrgoryList = JSONArray
							.parseArray(t.getString("data"),
									ShopDetailCategoryItem.class);
					// Cleared before refilling so a repeat load or a new shop never shows stale
					// categories; a null parse result leaves the list empty.
					if (catrgoryLists.size() > 0) {
						catrgoryLists.clear();
					}
					if (catrgoryList != null) {
						catrgoryLists.addAll(catrgoryList);
					}
					// A new strip adapter is built on each load and handed to the scroll view in
					// initMainView.
					horizontalScrollViewAdapter = new ShopDetailHorizontalScrollViewAdapter(mContext, catrgoryLists);
					initMainView();
					// Only the first category's goods are fetched automatically, which matches
					// itemPosition being reset to 0; an empty category list leaves the goods list
					// as it was.
					if (catrgoryLists != null && catrgoryLists.size() > 0) {
						getShopGoodsList(shopId, catrgoryLists.get(0).id, false);
					}
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.GET_SHOP_CATEGORY, params);

	}

	// 商家分类点击事件
	MyHorizontalScrollView.OnItemClickListener onItemClickListener = new MyHorizontalScrollView.OnItemClickListener() {

		@Override
		public void onClick(View view, int pos) {
				// Stores the tapped index so pull-to-refresh reloads this category.
				itemPosition = pos;
				LinearLayout itemBgLayout = (LinearLayout) view
						.findViewById(R.id.shop_bg_lv);
				TextView itemName = (TextView) view
						.findViewById(R.id.item_name_tv);
				itemBgLayout.setBackgroundResource(R.drawable.artical_selected_bg);
				// After highlighting the tapped item, the strip scrolls to pos times the tapped
				// item's width, which assumes equal widths: with items 120 px wide, tapping pos 3
				// scrolls to x = 360.
				itemName.setTextColor(Color.parseColor("#1e902b"));
				// 滚动到所点击的分类
				horizontalScrollView.scrollTo((view.getWidth()) * pos, 0);
				// Drops the old category's goods at once so they are not shown while the new
				// request is pending.
				if (shopGoodsLists != null && shopGoodsLists.size() > 0) {
					shopGoodsLists.clear();
					updateListView();
				}
				// Fresh load (not load-more) of the tapped category for the current shop.
				getShopGoodsList(shop.id, catrgoryLists.get(pos).id, false);
		}
	};

	/**
	 * 获取商品列表数据
	 */
	private void getShopGoodsList(String shopid, String shopcateid,
			final boolean isLoadMore) {
		// isLoadMore goes to getListData and also decides, on success, whether the existing rows
		// are kept.
		final String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("shopid", shopid);
		params.put("shopcateid", shopcateid);
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					List<GoodsListEntity> goodsLit = JSONObject.parseArray(
							t.getString("data"), GoodsListEntity.class);
					// Refresh replaces the rows and load-more appends them: with 10 rows and a
					// page of 10, load-more gives 20 but refresh gives 10. An empty or null page
					// still reaches updateListView, so a refresh that returns nothing empties the
					// list.
					if (!isLoadMore && shopGoodsLists != null
							&& shopGoodsLists.size() > 0) {
						shopGoodsLists.clear();
					}
					if (null != goodsLit && goodsLit.size() > 0) {
						shopGoodsLists.addAll(goodsLit);
					}
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.LOVE_LIFE_GOODS_LIST, params);
	}

	/**
	 * 初始化商家详情页面
	 */
	private void initMainView() {
		// Fills the header from shop after each successful category load, so it needs shop set and
		// the title views bound.
		horizontalScrollView.initDatas(horizontalScrollViewAdapter); // 给scrollview赋值
		// For a membercount of 25 this shows "会员 25".
		vipNumTv.setText("会员 " + shop.membercount);
		if (!TextUtils.isEmpty(shop.logo)) {
			mImageLoader.loadImage(mContext,logoImageView, shop.logo);
		}
		shopName.setText(shop.name);
		// The banner falls back to the bundled shop_bg image when no large logo URL is set; the
		// small logo has no fallback and keeps whatever it showed.
		if (!TextUtils.isEmpty(shop.logoadlarge)) {
			mImageLoader.loadImage(mContext,shopImage, shop.logoadlarge);
		} else {
			shopImage.setImageResource(R.drawable.shop_bg);// 默认商家详情背景图
		}

		// The follow label mirrors isfollow; values other than 0 or 1 leave the label unchanged.
		if (shop.isfollow == 0) {
			followTv.setText("+ 关注");
		} else if (shop.isfollow == 1) {
			followTv.setText("取消关注");
		}
		updateListView();
	}

	/**
	 * 初始化标题栏
	 */
	private void inivTitleView() {
		leftBackLayout = (LinearLayout) findViewById(R.id.left_layout);
		rightMoreLayout = (RelativeLayout) findViewById(R.id.right_more_layout);
		topLogoLayout = (LinearLayout) findViewById(R.id.shop_detail_top_layout);
		logoImageView = (ImageView) findViewById(R.id.shop_logoImageView);
		shopName = (TextView) findViewById(R.id.shop_name);
		findViewById(R.id.add_btn).setOnClickListener(this);
		leftBackLayout.setOnClickListener(this);
		rightMoreLayout.setOnClickListener(this);
		topLogoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first for every click, then the ids below are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		// 标题栏
		case R.id.left_layout:// 返回
			finish();
			break;
		case R.id.follow_tv:// 关注
			// The current isfollow doubles as the request action, so the button toggles.
			followShop(shop.id, shop.isfollow);
			break;

		case R.id.add_btn:
			// 标题栏更多
			showMoreDialog();
			break;
			// 跳转到商家详情页面
		case R.id.shop_detail_top_layout:
			// A header tap opens ShopIntroduceActivity with the whole shop and a fixed title.
			Intent intent = new Intent();
			intent.putExtra("title", "卖家详情");
			intent.putExtra("shop", shop);
			intent.setClass(mContext,ShopIntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.call_tv:
			callNumber(shop.contact);
			break;

		default:
			break;
		}
	}
	
	private void callNumber(String phone) {
		// Dials only when FeatureFunction.isMobileNum accepts the contact; otherwise the tap does
		// nothing.
		if(FeatureFunction.isMobileNum(phone)) {
			ToolUtil.callPhone(mContext, phone);
		}
	}

	/**
	 * 点击更多，显示菜单
	 */
	private void showMoreDialog() {
		// A fresh dialog is built on each tap and stored in dlg, replacing the previous reference.
		dlg = new Dialog(this, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.goods_detail_dialog, null);
		// The oversized minimum width makes the sheet as wide as the window allows.
		layout.setMinimumWidth(10000);
		Button cancelBtn = (Button) layout
				.findViewById(R.id.goods_detail_cancelbtn);
		cancelBtn.setText(getResources().getString(R.string.cancel));
		LinearLayout mForwardLayout = (LinearLayout) layout
				.findViewById(R.id.forward_layout);
		Button mForwardBtn = (Button) layout.findViewById(R.id.forward_btn);
		// Forward and send-to-group are hidden; the visible actions are collect, share, send to
		// friends and report, all routed to moreOnClickListener, plus cancel.
		mForwardBtn.setVisibility(View.GONE);
		mForwardLayout.setVisibility(View.GONE);
		Button mCollectionBtn = (Button) layout
				.findViewById(R.id.collection_btn);
		// The collect label mirrors iscollection the same way the follow label does; other values
		// keep the layout's own text.
		int isCollection = shop.iscollection;
		if (isCollection == 0) {
			mCollectionBtn.setText("收藏");
		} else if (isCollection == 1) {
			mCollectionBtn.setText("取消收藏");
		}
		mCollectionBtn.setOnClickListener(moreOnClickListener);
		Button mShareBtn = (Button) layout.findViewById(R.id.share_btn);
		mShareBtn.setOnClickListener(moreOnClickListener);
		Button shareToFriendBtn = (Button) layout
				.findViewById(R.id.share_friends_btn);
		LinearLayout shareToFriendLayout = (LinearLayout) layout
				.findViewById(R.id.send_to_friends_layout);
		shareToFriendBtn.setOnClickListener(moreOnClickListener);
		shareToFriendLayout.setOnClickListener(moreOnClickListener);
		LinearLayout shareToGroupLayout = (LinearLayout) layout
				.findViewById(R.id.send_to_group_layout);
		shareToGroupLayout.setVisibility(View.GONE);
		Button reportBtn = (Button) layout.findViewById(R.id.report_btn);
		reportBtn.setOnClickListener(moreOnClickListener);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// Gravity BOTTOM anchors the sheet to the bottom of the window; the attributes are applied
		// before the content is set and shown.
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);

		// Touching outside the sheet or pressing back dismisses it.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);

		dlg.show();
	}

	View.OnClickListener moreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every menu action first needs a login; without a uid, LoginActivity starts and this
			// handler does not dismiss the sheet.
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				switch (v.getId()) {
				case R.id.collection_btn:
					dlg.dismiss();
					// collection receives the same dialog and dismisses it again before sending
					// the request.
					collection(dlg);
					break;
				
				case R.id.share_btn:
					dlg.dismiss();
					shareToAll();
					break;
				case R.id.share_friends_btn:
				case R.id.send_to_friends_layout:
					dlg.dismiss();
					shareToFriend();
					break;
				
				case R.id.report_btn:
					dlg.dismiss();
					Intent intent = new Intent();
					// The report screen gets type 8 with the shop id as the reported item.
					intent.putExtra("type", 8);
					intent.putExtra("reportId", shop.id);
					intent.setClass(mContext, UserReportActivity.class);
					mContext.startActivity(intent);
					break;
						
				default:
					break;
				}
			}
		}
	};

	/**
	 * 收藏
	 */
	protected void collection(Dialog dlg) {
		dlg.dismiss();
		collecteShop(shop.id);
	}

	/**
	 * 收藏商户数据
	 */
	private void collecteShop(String shopId) {
		// Like follow, the current iscollection is sent as the action: 0 collects the shop and 1
		// removes it.
		final String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("id", shopId);
			params.put("action", String.valueOf(shop.iscollection));
			showProgressDialog();
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					// Unlike the other requests in this class, a collect failure shows the error
					// message to the user.
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						String dt = t.getString("data");
						Log.e("json_data", String.valueOf(dt));
						// iscollection is flipped locally on success, and only un-collecting also
						// sends REFRESH_GOODS_COLLECTION. The refresh.iscollected broadcast
						// carries just the new flag, for example 1 after a successful collect.
						if (shop.iscollection == 0) {
							new XZToast(mContext, "收藏成功");
							shop.iscollection = 1;
						} else if (shop.iscollection == 1) {
							shop.iscollection = 0;
							new XZToast(mContext, "取消成功");
							sendBroadcast(new Intent(
									"com.eltador.intent.action.REFRESH_GOODS_COLLECTION"));
						}

						Intent intent = new Intent();
						intent.putExtra("isCollected", shop.iscollection);
						intent.setAction("com.eltador.intent.action.refresh.iscollected");
						sendBroadcast(intent);
					}
				}
			},
					"https://server.example/index.php" + GlobalInterface.COLLECT_SHOP,
					params);
		}
	}

	protected void shareToAll() {
		// Shares fixed app resource strings (title, link, text, download link), not this shop's
		// data; the trailing 0 and empty strings go to the inherited shareContent as given.
		shareContent(
				mContext.getResources().getString(R.string.share_title),
				mContext.getResources().getString(R.string.share_url),
				mContext.getResources().getString(R.string.share_content),
				mContext.getResources().getString(R.string.share_download_url),
				0, "", "", "");
	}

	protected void shareToFriend() {
		Intent sendFriendsIntent = new Intent();
		sendFriendsIntent.putExtra("isGiveOutGMoney", false);
		sendFriendsIntent.setClass(mContext, TargetActivitiy.class);
		// Request code 68 routes the picked friend back to onActivityResult.
		startActivityForResult(sendFriendsIntent, 68);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with a non-null "user" extra sends anything; cancelling the
		// picker does nothing.
		if (requestCode == 68) {// 分享给朋友
			if (resultCode == RESULT_OK) {
				if (null != data) {
					User user = (User) data.getSerializableExtra("user");
					if (user != null) {
						sendGoodsMsgToFriends(user);
					}
				}
			}
		}
	}

	private void sendGoodsMsgToFriends(User user) {
		// Reuses an existing chat session of type 100 with this user, or builds one in memory from
		// the user's name, head and uid so the message has a target.
		TCSession mSesssion = TCChatManager.getInstance().getSessionByID(user.uid,
				100);
		if (mSesssion == null) {
			mSesssion = new TCSession();
			mSesssion.setChatType(100);
			mSesssion.setSessionName(user.name);
			mSesssion.setSessionHead(user.head);
			mSesssion.setFromId(user.uid);
		}
		
		TCMessage message = new TCMessage();
		// A random UUID gives each message its own tag.
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		// Sender fields come from the stored login result; this path runs only after
		// moreOnClickListener's login check.
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSesssion.getChatType());
		message.setMessageType(MessageType.SHOP);
		message.setSendTime(System.currentTimeMillis());
		// The shop travels as the message's extension string from Shop.getInfo, typed as
		// MessageType.SHOP.
		message.setMessageExtendStr(Shop.getInfo(shop));
		// The message is not sent here: it and the session are broadcast under
		// ACTION_SEND_RECOMAND, and the success toast appears at once without waiting for
		// delivery.
		Intent intent = new Intent("com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg",message);
		intent.putExtra("session",mSesssion);
		sendBroadcast(intent);
		
		new XZToast(mContext, "发送成功");
	}
	
	/**
	 * 分享给一个好友
	 */
	private void sendGoodsToFriends(User user) {
		// Posts the shop as JSON to SEND_TO_FRIENDS with action 10, addressed to the single user
		// in uids, after the same login check as the other actions.
		final String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			String content = getJsonRequestParameter(shop);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uids", user.uid);
			params.put("uid", uid);
			params.put("content", content);
			params.put("action", "10");// 分享商品ACTION
			showProgressDialog();
			HttpRequest.getInstance(mContext).requestJSON(
					new CallBack<JSONObject>() {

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
					},
					"https://server.example/index.php" + GlobalInterface.SEND_TO_FRIENDS,
					params);
		}
	}

	/**
	 * 打包json数据
	 */
	private String getJsonRequestParameter(Shop shop) {
		// Returns null if fastjson serialization throws, so the "content" parameter can be null.
		String s = null;
		try {
			s = JSONObject.toJSON(shop).toString();
			Log.i("JsonData：", s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Pull-to-refresh always reloads the currently selected category.
		pullRrefresh(itemPosition, mode);
	}

	private void pullRrefresh(int itemPosition, int mode) {
		// With no categories, or an index past the end, there is nothing to load, so the refresh
		// spinner is stopped; posting defers onRefreshComplete to a later pass of the UI thread's
		// message loop.
		if (itemPosition >= catrgoryLists.size()) {
			mContainerView.post(new Runnable() {
				@Override
				public void run() {
					mContainerView.onRefreshComplete();
				}
			});
			return;
		}
		// Mode 1 reloads from scratch and mode 2 appends the next batch; any other mode starts no
		// request.
		if(mode == 1) {// 刷新 
			getShopGoodsList(shop.id,catrgoryLists.get(itemPosition).id, false);
		} else if(mode == 2){// 加载更多
			getShopGoodsList(shop.id,catrgoryLists.get(itemPosition).id, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one, so the first goods row arrives as position 1 and maps to
		// index 0; this assumes exactly one list row comes before the goods.
		GoodsListEntity goodsListEntity = shopGoodsLists.get(position - 1);
		String goodsIdString = goodsListEntity.id;
		Intent intent = new Intent();
		intent.putExtra("goodsId", goodsIdString);
		intent.putExtra("fromShop", true);
		intent.setClass(mContext, GoodsDetailActivity.class);
		// Opens the goods detail for the tapped item, flagged as coming from a shop, with request
		// code 64.
		startActivityForResult(intent, 64);
	}
}
