/*
 * Drives a product detail screen: it fetches one goods record for a goods id plus the user's
 * latitude and longitude, then fills banner pages, price tiers, size tags, comments, suggested
 * goods and three web tabs from it. The coordinates come either from a cached location or from a
 * single location reading. Every later reload (refresh broadcasts, a size change) replaces
 * goodsDetailEntity only when the response carries a non-empty id. The selected price tier, kept
 * in checkedPriceIndex, is sent as the extend value for buy-now, cart and joint-order requests.
 * Follow, collect, forward and share actions all require a stored uid and share one progress
 * dialog.
 */
package com.eltador.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.LoginActivity;
import com.eltador.MyGroupListActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.TargetActivitiy;
import com.eltador.adapter.GoodsDetailCommentAdapter;
import com.eltador.adapter.GoodsDetailGridViewAdapter;
import com.eltador.adapter.HistoryAdapter;
import com.eltador.entity.BrandContent;
import com.eltador.entity.ConfirmOrderEntity;
import com.eltador.entity.GoodsCommentEntity;
import com.eltador.entity.GoodsConmmentEntity;
import com.eltador.entity.GoodsDetailBrandsEntity;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.GoodsDetailLikeEntity;
import com.eltador.entity.GoodsDetailPindanEntity;
import com.eltador.entity.GoodsPrice;
import com.eltador.entity.Group;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.Picture;
import com.eltador.entity.SendGoodsToFriendsEntity;
import com.eltador.entity.Shop;
import com.eltador.entity.ShopCartNumEntity;
import com.eltador.entity.User;
import com.eltador.fragment.GoodsDetailBannerItemFragment;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.CircleImageView;
import com.eltador.widget.MeasureListView;
import com.eltador.widget.MotionScrollView;
import com.eltador.widget.MylistCustomGridView;
import com.eltador.widget.NumPickerText;
import com.eltador.widget.ProgressWebView;
import com.eltador.widget.ScrollViewContainer;
import com.eltador.widget.Tag;
import com.eltador.widget.TagListView;
import com.eltador.widget.TagView;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends EmojiBaseFragmentActivity implements View.OnClickListener, MotionScrollView.OnScrollListener,ScrollViewContainer.OnScrollViewTouched{
	
	/**
	 * Broadcast actions handled by refreshBrocastReceiver; registerBrocast adds all three to its
	 * filter, plus a shop-car list action that is written out literally there.
	 */
	public static final String ACTION_REFRESH_SHOP_CAR_COUNT = "com.eltador.intent.action.refresh.shopcart";
	public static final String ACTION_REFRESH_IS_FOLLOW = "com.eltador.intent.action.refresh.isfollow";
	public static final String ACTION_REFRESH_IS_COLLECTED = "com.eltador.intent.action.refresh.iscollected";
	private MenuDrawer historyMenuDrawer;
	private HistoryAdapter historyAdapter;
	private GoodsDetailGridViewAdapter likeAdapter;
	private ViewPager topViewPager;
	private MyPagerAdapter myViewPagerAdapter;
	/**
	 * Filled in place by initViewData and shown through commentAdapter, which holds this same
	 * list, so it must be cleared and refilled rather than replaced.
	 */
	private ArrayList<GoodsCommentEntity> commentList = new ArrayList<GoodsCommentEntity>();
	/**
	 * Banner images; MyPagerAdapter reads this list directly for its count and pages, so after it
	 * is mutated initPager must run to notify the adapter.
	 */
	private ArrayList<Picture> gallery = new ArrayList<Picture>();
	/**
	 * Suggested goods shown in the grid; likeAdapter and mLikeGridViewClickListener both index
	 * into this list by position.
	 */
	private ArrayList<GoodsDetailLikeEntity> like = new ArrayList<GoodsDetailLikeEntity>();
	private RelativeLayout topViewPagerLayout;
	private GoodsDetailCommentAdapter commentAdapter;
	private TextView goodsRewardMark,currentPageIndex,totalPageNum,goodsName,goodsDescrib,goodsHashSellNum,goodsCount,sellerShopName,
	followTextView,goodsGoodCommment,goodsTotalComment;
	private CircleImageView sellerImageView;
	private MeasureListView commentListView;
	private LinearLayout followLayout,freeTranspotationLayout;
	/**
	 * Computed once in onResume as six sevenths of the screen width; zero means it has not been
	 * computed yet.
	 */
	private int menuSize;
	private RelativeLayout goodsSellerLayout,goodsCommentLayout,goodsSalesAreaLayout;
	private ScrollView topScrollView;
	private LinearLayout salesAreaLayout;
	private ImageView salesAreaArrow;
	private XZImageLoader mImageLoader;
	private TextView goodsStantardName,goodsStantardNum;
	private LinearLayout callLayout, shopCartLayout;
	private String shopId;
	private Shop shop;
	private GoodsDetailEntity goodsDetailEntity;
	private ProgressWebView goodsDetailWebView,goodsStandardWebView,goodsSalesServiceWebView;
	private Button sendBtn;
	protected boolean mIsShowEmojiView;
	private Button mEmojiBtn;
	private RelativeLayout emojiLayout;
	private LinearLayout goShopAtOnceLayout, addShopCartLayout, topLayout, bottomLayout, addLayout, bottomViewLayout,mCommentMenuLayout,joinMergeOrderLayout;
	private MotionScrollView bottomScrollView;
	/**
	 * Parallel to bottomTv: index 0 is the description tab, 1 the standard tab and 2 the
	 * package/after-sale tab, matching the selected value that switchBottomTv takes.
	 */
	private int[]ids = {R.id.goods_description,R.id.goods_standard,R.id.goods_Package_after_sale};
	private TextView[] bottomTv = new TextView[3];
	/**
	 * Scroll offset past which onScroll moves addLayout into topLayout; read from
	 * bottomViewLayout's bottom edge whenever the window gains focus.
	 */
	private int goodsStandardLayoutTop;
	private TextView shopCarGoodsNum;
	private LinearLayout mergePriceLayout,specailPriceLayout,normalPriceLayout,vipPriceLayout,qiangxianPriceLayout,discountDesLayout,mergeDiscountDesLayout;
	private TextView normalPriceTv,vipPriceTv,vipGTv,specailPriceTv,specailGTv,mergeGTv,mergePriceTv,specialOverTime,mergeOverTime,mergeGiveMoney,mergeCanBuyNum,mergeCanMergeNum,specialGoodsTotalNum,qiangxianPriceTv,qiangxianGTv,qiangxianGoodsTotalNum,qiangxianLimitNum,qiangxianStatus,discountDesTv,discountDesContent,mergeDiscountDesTv,mergeDiscountDesContent;
	private CheckBox normalCheckBox,vipCheckBox,specailCheckBox,qiangxianCheckBox,mergeCheckBox;
	/**
	 * Order matters: the list position of each checkbox equals the position argument of
	 * switchCheckBox (0 normal, 1 vip, 2 special, 3 qiangxian, 4 merge).
	 */
	private List<CheckBox> topCheckList = new ArrayList<CheckBox>();
	/**
	 * Price tier as sent to the server: switchCheckBox stores position + 1, so values 1 to 5 map
	 * to the five checkboxes and compare against QIANGGOU, QIANGGOU_OLDER, MERGE and MERGE_OLDER.
	 */
	private int checkedPriceIndex = 1 ;
	/**
	 * Cached from the last initViewData so that switchCheckBox can decide whether the sales-area
	 * row applies without re-reading the entity.
	 */
	private double special_price,pindan_price;
	/**
	 * Both flags hold 0 or 1 as sent by the server; isCollection is also sent as the collect
	 * request's action, and isReward turns to 0 once a reward record is accepted.
	 */
	private int isCollection = 0,isReward = 0;
	private Button decreaseBtn,increaseBtn;
	private EditText goodsNumTv;
	private TextView shopCountTv;
	private String goodsId = null;
	private NumPickerText numPickerText;
	private ArrayList<GoodsDetailBrandsEntity> goodsBrandLists = new ArrayList<GoodsDetailBrandsEntity>();
	private GoodsDetailBrandAdapter brandAdapter;
	private boolean isNearlyMerge,isSpecialPrice;
	private MeasureListView goodsBrandsListView;
	private MylistCustomGridView gridView;
	private View brandLine,commentLine;
	/**
	 * Scratch list reused for every brand row by setColorTagList; it is cleared for each row, so
	 * each row must hand it to setTags before the next row is built.
	 */
	private ArrayList<Tag> brandTags = new ArrayList<Tag>();
	/**
	 * Collects every TagListView inflated by the brand adapter; entries are added only when a new
	 * row view is inflated, not when one is recycled.
	 */
	private List<TagListView> tagListView = new ArrayList<TagListView>();
	private List<String> tagSelectIdList = new ArrayList<String>();
	/**
	 * Comma-joined selected size values; rebuilt in each tag click handler and then sent as the
	 * "string" parameter of getGoodsByBrand.
	 */
	private StringBuffer brandBuffer = new StringBuffer();
	/**
	 * Maps a brand row's name to the tags its TagListView returned, so a click in one row can read
	 * the checked tags of every other row.
	 */
	private Map<String, ArrayList<Tag>> goodsBrandMap = new HashMap<String, ArrayList<Tag>>();
	/**
	 * Set when the screen was opened from a shop page; the seller row then returns the shop to the
	 * caller instead of opening a new shop screen.
	 */
	private boolean fromShop = false;
	/**
	 * A follow broadcast carries a serializable "shop" whose isfollow (1 or 0) sets the follow
	 * label; both shop-car actions reload the detail with the dialog shown; a collected broadcast
	 * copies its isCollected extra (default 0) into the loaded entity's shop.
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_REFRESH_IS_FOLLOW.equals(action)){
				shop = (Shop) intent.getSerializableExtra("shop");
				if(shop.isfollow == 1){
					followTextView.setText("取消关注");
				}else if(shop.isfollow == 0){
					followTextView.setText("+ 关注");
				}
			}else if("com.eltador.intent.action.refresh.shop_car.list".equals(action)){
				getGoodsDetailData(String.valueOf(mLat),String.valueOf(mLng),goodsId,true);
			}else if(ACTION_REFRESH_SHOP_CAR_COUNT.equals(action)){
				getGoodsDetailData(String.valueOf(mLat),String.valueOf(mLng),goodsId,true);
			}else if(ACTION_REFRESH_IS_COLLECTED.equals(action)){
				int shopIsCollected = intent.getIntExtra("isCollected", 0);
				goodsDetailEntity.shop.iscollection = shopIsCollected;
			}
		}	
	};
	/**
	 * Mirrors the picker's number into goodsNumTv; order quantities themselves are read from
	 * numPickerText.getNum, not from this text.
	 */
	NumPickerText.OnClickListen onClickListen = new NumPickerText.OnClickListen() {
		
		@Override
		public void onClick(View v, String number, String type) {
			Log.e("number:", number);
			goodsNumTv.setText(number);
		}
	};
	private LinearLayout bottomTabMenu;
	// opens the comment list of this goods
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent commentIntent = new Intent();
		    commentIntent.putExtra("goodsId", goodsDetailEntity.id);
		    commentIntent.setClass(GoodsDetailActivity.this, GoodsCommentActivity.class);
		    startActivity(commentIntent);
		}
	};
	/**
	 * The "more" sheet; rebuilt on each showMoreDialog call and dismissed by moreOnClickListener
	 * and its cancel button.
	 */
	private Dialog dlg;
	
	/**
	 * Non-null only while a location request is pending; the listener and onDestroy both stop it
	 * and reset it to null.
	 */
	private LocationClient mLocationClient;
	/**
	 * Coordinates sent with detail and forward requests; they stay empty strings until a cached
	 * location or a location reading fills them.
	 */
	String mLat = "",mLng = "";
	private LinearLayout normalBottomLayout;
	private ScrollViewContainer scrollViewContainer;
	/**
	 * The single progress dialog shared by every request; showProgressDialog hides any previous
	 * one before creating a new one.
	 */
	XZProgressDialog mProgressDialog = null;
	
	/**
	 * Reads the goods id and flags from the intent, binds views, then loads data: with a cached
	 * location the detail is fetched at once, otherwise getLocationData fetches it after the
	 * location arrives. initView must run before initPager, which uses topViewPager.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.good_detail);
		mImageLoader = new XZImageLoader(this, R.drawable.login_icon);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		fromShop = intent.getBooleanExtra("fromShop", false);
		isNearlyMerge = intent.getBooleanExtra("isNearlyMerge", false);
		isSpecialPrice = intent.getBooleanExtra("isSpecialPrice", false);
		
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if(mapInfo != null){
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		// initPager runs here with an empty gallery, so the pager starts with zero pages until
		// initViewData fills the list and calls it again.
		initView();
		initPager();
		// Without a cached location the fetch is deferred to the location listener; with one,
		// nothing is requested when goodsId is missing or empty.
		if(mapInfo == null){
			getLocationData();
		}else{
			if(!TextUtils.isEmpty(goodsId)){
				getGoodsDetailData(String.valueOf(mLat),String.valueOf(mLng),goodsId,true);
			}
		}
		// Registered once per onCreate and unregistered in onDestroy.
		registerBrocast();
	}

	/**
	 * Subscribes refreshBrocastReceiver to the four refresh actions; the receiver must be
	 * unregistered in onDestroy to match this call.
	 */
	private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltador.intent.action.refresh.shop_car.list");
		intentFilter.addAction(ACTION_REFRESH_SHOP_CAR_COUNT);
		intentFilter.addAction(ACTION_REFRESH_IS_FOLLOW);
		intentFilter.addAction(ACTION_REFRESH_IS_COLLECTED);
		registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	private void initMenu() {
		historyMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,Position.END);
		historyMenuDrawer.setMenuView(R.layout.menudrawer_history);
		historyMenuDrawer.setMenuSize(260);
		historyMenuDrawer.setContentView(R.layout.good_detail);
		historyMenuDrawer.setDropShadowEnabled(false);
	}

	/**
	 * Looks up every view, wires click listeners to this activity and sets up the comment/forward
	 * input row; it only binds views, and all data arrives later through initViewData.
	 */
	private void initView() {
		topViewPager = (ViewPager) findViewById(R.id.fragment_view_pager);	
		goodsRewardMark = (TextView) findViewById(R.id.goods_detail_reward_mark);
		currentPageIndex = (TextView) findViewById(R.id.page_index);
		totalPageNum = (TextView) findViewById(R.id.image_total_num);
		goodsName = (TextView) findViewById(R.id.goods_name_des);
		goodsDescrib = (TextView) findViewById(R.id.goods_describ);
		goodsHashSellNum = (TextView) findViewById(R.id.goods_sales_num);
		goodsCount = (TextView) findViewById(R.id.goods_stock_num);
		sellerShopName = (TextView) findViewById(R.id.seller_shopName);
		followTextView = (TextView) findViewById(R.id.follow_tv);
		goodsGoodCommment = (TextView) findViewById(R.id.goods_good_comment_num);
		goodsTotalComment = (TextView) findViewById(R.id.goods_comment_totalNum);
		salesAreaLayout = (LinearLayout) findViewById(R.id.goods_sale_area_view_layout);
		salesAreaArrow = (ImageView) findViewById(R.id.sales_area_arrow);
		goodsSalesAreaLayout = (RelativeLayout) findViewById(R.id.goods_sale_area_layout);
		goodsSalesAreaLayout.setOnClickListener(this);
		
		goodsSellerLayout = (RelativeLayout) findViewById(R.id.goods_seller_layout);
		goodsSellerLayout.setOnClickListener(this);
		goodsCommentLayout = (RelativeLayout) findViewById(R.id.goods_comment_layout);
		goodsCommentLayout.setOnClickListener(this);
		
		callLayout = (LinearLayout) findViewById(R.id.call_layout);
		callLayout.setOnClickListener(this);
		shopCartLayout = (LinearLayout) findViewById(R.id.shop_car_layout);
		shopCartLayout.setOnClickListener(this);
		goShopAtOnceLayout = (LinearLayout) findViewById(R.id.go_pay_atOnce_layout);
		goShopAtOnceLayout.setOnClickListener(this);
		addShopCartLayout = (LinearLayout) findViewById(R.id.add_shop_layout);
		addShopCartLayout.setOnClickListener(this);
		joinMergeOrderLayout = (LinearLayout) findViewById(R.id.join_order_merge_layout);
		joinMergeOrderLayout.setOnClickListener(this);
		bottomTabMenu = (LinearLayout) findViewById(R.id.bottom_menu);
		findViewById(R.id.go_pay_atOnce_layout).setOnClickListener(this);
		findViewById(R.id.call_layout).setOnClickListener(this);
		findViewById(R.id.shop_car_layout).setOnClickListener(this);
		sellerImageView = (CircleImageView) findViewById(R.id.seller_smallImage);
		topScrollView = (ScrollView) findViewById(R.id.top_scrollView);
		followLayout = (LinearLayout) findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(this);
		freeTranspotationLayout = (LinearLayout) findViewById(R.id.free_transpotation_layout);
		goodsBrandsListView = (MeasureListView) findViewById(R.id.goods_brands_list);
		gridView = (MylistCustomGridView) findViewById(R.id.favorite_gridView);
		brandLine = findViewById(R.id.brand_line);
		commentLine = findViewById(R.id.comment_list_line);
		commentListView = (MeasureListView) findViewById(R.id.goods_comment_list);
		// Creates commentAdapter over the still-empty commentList so later refreshes only need
		// notifyDataSetChanged; this also hides the comment divider.
		refreshCommentListView();
		findViewById(R.id.left_layout_btn).setOnClickListener(this);
		findViewById(R.id.look_more_image).setOnClickListener(this);
		goodsDetailWebView = (ProgressWebView) findViewById(R.id.goods_detail_webView);
		goodsStandardWebView = (ProgressWebView) findViewById(R.id.goods_standard_webView);
		goodsSalesServiceWebView = (ProgressWebView) findViewById(R.id.goods_detailsales_service_webView);
		// Binds the three bottom tabs; each one's click goes to onClick, which maps the view id
		// back to an index for switchBottomTv.
		for(int i = 0; i < ids.length; i++){
			bottomTv[i] = (TextView) findViewById(ids[i]);
			bottomTv[i].setOnClickListener(this);
		}
		normalPriceLayout = (LinearLayout) findViewById(R.id.goods_normal_price_layout);
		normalCheckBox = (CheckBox) findViewById(R.id.normal_price_checkBox);
		normalPriceTv = (TextView) findViewById(R.id.goods_normal_price);
		normalCheckBox.setOnClickListener(this);
		normalPriceLayout.setOnClickListener(this);
		
		vipPriceLayout = (LinearLayout) findViewById(R.id.goods_vip_price_layout);
		vipCheckBox = (CheckBox) findViewById(R.id.goods_vip_checkBox);
		vipPriceTv = (TextView) findViewById(R.id.goods_vip_price);
		vipGTv = (TextView) findViewById(R.id.goods_vip_give_G);
		vipCheckBox.setOnClickListener(this);
		vipPriceLayout.setOnClickListener(this);
		
		specailPriceLayout = (LinearLayout) findViewById(R.id.goods_special_layout);
		specailCheckBox = (CheckBox) findViewById(R.id.goods_special_checkBox);
		specailPriceTv = (TextView) findViewById(R.id.goods_special_price);
		specailGTv = (TextView) findViewById(R.id.goods_special_give_G);
		specialGoodsTotalNum = (TextView) findViewById(R.id.goods_total_numTv);
		specialOverTime = (TextView) findViewById(R.id.special_over_time);
		specailCheckBox.setOnClickListener(this);
		specailPriceLayout.setOnClickListener(this);
		
		qiangxianPriceLayout  = (LinearLayout) findViewById(R.id.goods_qiangxian_layout);
		qiangxianCheckBox = (CheckBox) findViewById(R.id.goods_qiangxian_checkBox);
		qiangxianPriceTv = (TextView) findViewById(R.id.goods_qiangxian_price);
		qiangxianGTv = (TextView) findViewById(R.id.goods_qiangxian_give_G);
		qiangxianGoodsTotalNum = (TextView) findViewById(R.id.goods_qiangxian_total_numTv);
		qiangxianLimitNum = (TextView) findViewById(R.id.qiangxian_linit_num);
		qiangxianStatus = (TextView) findViewById(R.id.goods_qiangxian_status);
		qiangxianCheckBox.setOnClickListener(this);
		qiangxianPriceLayout.setOnClickListener(this);
		
		mergePriceLayout = (LinearLayout) findViewById(R.id.goods_merge_layout);
		mergeCheckBox = (CheckBox) findViewById(R.id.goods_merge_checkBox);
		mergePriceTv = (TextView) findViewById(R.id.goods_merge_price);
		mergeGTv = (TextView) findViewById(R.id.goods_merge_give_G);
		mergeCanMergeNum = (TextView) findViewById(R.id.goods_merge_total_num);
		mergeCanBuyNum = (TextView) findViewById(R.id.goods_merge_total_numTv);
		mergeOverTime = (TextView) findViewById(R.id.merge_over_time);
		mergeGiveMoney = (TextView) findViewById(R.id.goods_merge_give_money);
		mergeCheckBox.setOnClickListener(this);
		mergePriceLayout.setOnClickListener(this);
		
		discountDesLayout = (LinearLayout) findViewById(R.id.goods_discount_description_layout);
		discountDesTv = (TextView) findViewById(R.id.goods_discount_description);
		discountDesContent = (TextView) findViewById(R.id.goods_discount_description_content);
		mergeDiscountDesLayout = (LinearLayout) findViewById(R.id.goods_merge_discount_description_layout);
		mergeDiscountDesTv = (TextView) findViewById(R.id.goods_merge_discount_description);
		mergeDiscountDesContent = (TextView) findViewById(R.id.goods_merge_discount_description_content);
		// Cleared before adding so the list holds exactly the five checkboxes in position order
		// even if initView runs again.
		topCheckList.clear();
		topCheckList.add(normalCheckBox);
		topCheckList.add(vipCheckBox);
		topCheckList.add(specailCheckBox);
		topCheckList.add(qiangxianCheckBox);
		topCheckList.add(mergeCheckBox);
		decreaseBtn = (Button) findViewById(R.id.decreass_btn);
		increaseBtn = (Button) findViewById(R.id.increass_btn);
		goodsNumTv = (EditText) findViewById(R.id.goods_numEdt);
		shopCountTv = (TextView) findViewById(R.id.shop_countTv);
		numPickerText = (NumPickerText) findViewById(R.id.num_pickerLayout);
		numPickerText.setClickListen(onClickListen);
		shopCarGoodsNum = (TextView) findViewById(R.id.shop_car_num);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_content_layout);
		addLayout = (LinearLayout) findViewById(R.id.bottom_add_layout);
		bottomViewLayout = (LinearLayout) findViewById(R.id.bottom_view_layout);
		bottomScrollView = (MotionScrollView) findViewById(R.id.bootom_ScrollView);
		// Scroll events drive onScroll, which moves the quantity/add row between the two
		// containers.
		bottomScrollView.setOnScrollListener(this);
		normalBottomLayout = (LinearLayout) findViewById(R.id.normal_bottom_layout);
	    mCommentMenuLayout = (LinearLayout) findViewById(R.id.comment_menu_layout);
	    scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollView_container);
	    // Touches on the container reach onScrollViewTouched, which collapses the forward input
	    // back to the normal bottom bar.
	    scrollViewContainer.setOnScrollViewTouched(this);
	    mContentEdit = (EditText) findViewById(R.id.comment_edit);
	    mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
	    mContentEdit.setOnClickListener(sendTextClickListener);
	    mEmojiBtn = (Button) findViewById(R.id.emoji_btn);
	    emojiLayout = (RelativeLayout) findViewById(R.id.emotionlayout);
	    mEmojiBtn.setOnClickListener(this);
	    sendBtn = (Button) findViewById(R.id.send_btn);
	    sendBtn.setOnClickListener(this);
	    showEmojiView();
	}

	 /**
	  * Focusing or tapping the comment box closes the emoji grid and clears mIsShowEmojiView, so
	  * the emoji button's next tap opens the grid again.
	  */
	 private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}
		}
		    
	 };
	 
	 private View.OnClickListener sendTextClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}
			 
	 };
	
	/**
	 * Stops any pending location request before the activity goes away, then unregisters the
	 * refresh receiver registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
		if(refreshBrocastReceiver != null){
			unregisterReceiver(refreshBrocastReceiver);
		}
	}

	/**
	 * Rebuilds the whole screen from one goods record. Lists are cleared and refilled, price rows
	 * are shown or hidden by their prices, and when isLocation is true the default price tier and
	 * the cart badge are also set. isLocation is true for loads started in onCreate or by a
	 * refresh broadcast, and false after a location reading or a size change, so those keep the
	 * user's chosen tier.
	 */
	private void initViewData(GoodsDetailEntity goodsDetailEntity,boolean isLocation) {
		// A null record or one with an empty id leaves the screen as it was, including the hidden
		// container on first load.
		if(goodsDetailEntity == null)return;
		if(TextUtils.isEmpty(goodsDetailEntity.id))return;
		scrollViewContainer.setVisibility(View.VISIBLE);
		bottomTabMenu.setVisibility(View.VISIBLE);
		isCollection = goodsDetailEntity.iscollection;
		isReward = goodsDetailEntity.isreward;
		if(isReward == 0){
			goodsRewardMark.setVisibility(View.GONE);
		}else if(isReward == 1){
			goodsRewardMark.setVisibility(View.VISIBLE);
		}
		int isfreeship = goodsDetailEntity.isfreeship;
		if(isfreeship == 0){
			freeTranspotationLayout.setVisibility(View.GONE);
		}else if(isfreeship == 1){
			freeTranspotationLayout.setVisibility(View.VISIBLE);
		}
		// Each list is cleared before refilling so that repeated loads do not duplicate comments,
		// images, sizes or suggestions.
		if(goodsBrandLists.size() > 0){
			goodsBrandLists.clear();
		}
		if(goodsBrandMap.size() > 0){
			goodsBrandMap.clear();
		}
		if(like.size() > 0){
			like.clear();
		}
		if(gallery.size() > 0){
			gallery.clear();
		}
		if(commentList.size() > 0){
			commentList.clear();
		}
		// Price rows are updated only when the record has a price block; without one, every price
		// row keeps its previous state.
		GoodsPrice goodsPrice = goodsDetailEntity.price;
		if(goodsPrice != null){
			double normal_price = goodsPrice.normal_price;
			double member_price = goodsPrice.member_price;
			String gold = goodsPrice.gold;
			String specialQiangxian_G = goodsPrice.special_first_gold;
			double specialQiangxian_price = goodsPrice.special_first_price;
			String special_gold = goodsPrice.special_gold;
			special_price = goodsPrice.special_price;
			String pindan_gold = goodsPrice.pindan_gold;
			pindan_price = goodsPrice.pindan_price;
			normalPriceTv.setText(FeatureFunction.formatPrice(normal_price));
			// A tier whose price is zero or negative is treated as not offered and its row is
			// hidden.
			if(member_price <= 0){
				vipPriceLayout.setVisibility(View.GONE);
			}else{
				vipPriceLayout.setVisibility(View.VISIBLE);
				vipPriceTv.setText(FeatureFunction.formatPrice(member_price));
				vipGTv.setText("+" + gold + "G币");
			}
			
			// Without a special price the qiangxian and discount rows are hidden too, since both
			// hang off the special offer.
			if(special_price <= 0){
				specailPriceLayout.setVisibility(View.GONE);
				discountDesLayout.setVisibility(View.GONE);
				qiangxianPriceLayout.setVisibility(View.GONE);
			}else{
				specailPriceLayout.setVisibility(View.VISIBLE);
				specailPriceTv.setText(FeatureFunction.formatPrice(special_price));
				specailGTv.setText("+" + special_gold + "G币");
				GoodsDetailPindanEntity specialEntity = goodsDetailEntity.special_info;
				if(specialEntity != null ){
					specialGoodsTotalNum.setText(specialEntity.total + "件");
					specialOverTime.setText("于" + FeatureFunction.getChatTime(specialEntity.endtime) + "结束");
					if(!TextUtils.isEmpty(specialEntity.content)){
						discountDesLayout.setVisibility(View.VISIBLE);
						discountDesTv.setVisibility(View.VISIBLE);
						discountDesContent.setVisibility(View.VISIBLE);
						discountDesTv.setText("促销说明");
						discountDesContent.setText(specialEntity.content);
					}else{
						discountDesLayout.setVisibility(View.GONE);
						discountDesTv.setVisibility(View.GONE);
						discountDesContent.setVisibility(View.GONE);
					}
				}
				
				// The qiangxian row reads its counts and limit from special_info, the same object
				// the special row uses.
				if(specialQiangxian_price <= 0){
					qiangxianPriceLayout.setVisibility(View.GONE);
				}else{
					qiangxianPriceLayout.setVisibility(View.VISIBLE);
					GoodsDetailPindanEntity specialQiangxianEntity = goodsDetailEntity.special_info;
					qiangxianPriceTv.setText(FeatureFunction.formatPrice(specialQiangxian_price));
					qiangxianGTv.setText("+" + specialQiangxian_G + "G币");
					if(specialQiangxianEntity != null){
						qiangxianGoodsTotalNum.setText(specialQiangxianEntity.firstcount + "件");
						String endTime = FeatureFunction.getChatTime(specialQiangxianEntity.endtime);
						endTime.substring(endTime.length() - 6, endTime.length());
						qiangxianLimitNum.setText("每人限抢" + specialQiangxianEntity.firstlimit + "件");
					}
				}
			}
			// The merge row shows remaining stock, the items per joint order, the per-person
			// limit, the end time and the per-item return from the price block.
			if(pindan_price <= 0){
				mergePriceLayout.setVisibility(View.GONE);
				mergeDiscountDesLayout.setVisibility(View.GONE);
			}else{
				mergePriceLayout.setVisibility(View.VISIBLE);
				GoodsDetailPindanEntity pindanEntity = goodsDetailEntity.pindan_info;
				mergePriceTv.setText(FeatureFunction.formatPrice(pindan_price));
				mergeGTv.setText("+" + pindan_gold + "G币");
				if(pindanEntity != null){
					mergeCanMergeNum.setText("本次活动剩余" + pindanEntity.total + "件/每单拼" + pindanEntity.percount + "件");
					mergeCanBuyNum.setText("每人限购" + pindanEntity.limitcount + "件");
					mergeOverTime.setText("本次活动于" + FeatureFunction.getChatTime(pindanEntity.endtime) + "结束");
					mergeGiveMoney.setText("每件返" + goodsPrice.returnprice + "元");
					if(!TextUtils.isEmpty(pindanEntity.content)){
						mergeDiscountDesLayout.setVisibility(View.VISIBLE);
						mergeDiscountDesTv.setVisibility(View.VISIBLE);
						mergeDiscountDesContent.setVisibility(View.VISIBLE);
						mergeDiscountDesTv.setText("促销说明");
						mergeDiscountDesContent.setText(pindanEntity.content);
					}else{
						mergeDiscountDesLayout.setVisibility(View.GONE);
						mergeDiscountDesTv.setVisibility(View.GONE);
						mergeDiscountDesContent.setVisibility(View.GONE);
					}
				}
			}
			
			// Chooses the default tier. With special 0 and pindan 0 the tier is vip when
			// member_price is positive, otherwise normal. Example: special 0, pindan 12.5 gives
			// the merge tier (position 4, checkedPriceIndex 5) with the normal row hidden.
			if(special_price <= 0 && pindan_price <= 0){
				normalPriceLayout.setVisibility(View.VISIBLE);
				if(isLocation)
				switchCheckBox(member_price > 0 ? 1 : 0);
			}else{
				// Pindan takes precedence over special when both are positive.
				if(pindan_price > 0){
					normalPriceLayout.setVisibility(View.GONE);
					vipPriceLayout.setVisibility(View.VISIBLE);
					if(isLocation)
					switchCheckBox(4);
				}else if(special_price > 0){
					normalPriceLayout.setVisibility(View.VISIBLE);
					vipPriceLayout.setVisibility(View.GONE);
					if(isLocation)
					switchCheckBox(2);
				}
			}
		}
		
		// For special, qiangxian or merge tiers the sales-area row follows special_area or
		// pindan_area; for the other tiers it follows free_area.
		if(checkedPriceIndex == QIANGGOU || checkedPriceIndex == QIANGGOU_OLDER || checkedPriceIndex == MERGE){
			if(goodsDetailEntity.special_area == 1 || goodsDetailEntity.pindan_area == 1){
				goodsSalesAreaLayout.setVisibility(View.VISIBLE);
			}else{
				goodsSalesAreaLayout.setVisibility(View.GONE);
			}
		}else{
			if(goodsDetailEntity.free_area == 1){
				goodsSalesAreaLayout.setVisibility(View.VISIBLE);
			}else{
				goodsSalesAreaLayout.setVisibility(View.GONE);
			}
		}
		// The comment block is read without a null check, so the record must carry one.
		GoodsConmmentEntity goodsConmmentEntity = goodsDetailEntity.comment;
		ArrayList<GoodsCommentEntity> goodsCommentList = goodsConmmentEntity.getList();
		if(goodsCommentList != null){
			commentList.addAll(goodsCommentList);
			refreshCommentListView(); 
		}
		// The cart badge is taken from the record only on loads where isLocation is true; cart
		// updates otherwise arrive through addGoodsToShopCar.
		if(isLocation)
		shopCarGoodsNum.setText(goodsDetailEntity.cartcount);
		// getSize is read for its size before its null check below, so the record is expected to
		// carry a size list.
		ArrayList<GoodsDetailBrandsEntity> brandList = goodsDetailEntity.getSize();
		if(brandList.size() > 0){
			brandLine.setVisibility(View.VISIBLE);
		}else{
			brandLine.setVisibility(View.GONE);
		}
		if(brandList != null){
			goodsBrandLists.addAll(brandList);
		}
		// Seeds brandBuffer from each size group's current selection; refreshBrandListView then
		// redraws the rows from goodsBrandLists.
		initBrandStringBuffer(goodsBrandLists);
		refreshBrandListView(brandList);
		// Example: three images show "1" and "/3"; initPager then notifies the adapter of the new
		// count.
		ArrayList<Picture> gallerys = goodsDetailEntity.getGallery();
		if(gallerys != null){
			gallery.addAll(gallerys);
			if(gallery != null && gallery.size() > 0){
				totalPageNum.setText("/" + gallery.size());
				currentPageIndex.setText("1");
			}
			initPager();
		}
		// Suggestions are appended and the grid adapter is created on first use or notified
		// afterwards.
		ArrayList<GoodsDetailLikeEntity> likeList = goodsDetailEntity.getLike();
		if(likeList != null){
			like.addAll(likeList);
			refreshLikeGridView();
		}
		goodsName.setText(goodsDetailEntity.name);
		goodsDescrib.setText(goodsDetailEntity.description);
		goodsHashSellNum.setText("已售" +  goodsDetailEntity.salescount + "件");
		goodsNumTv.setText("1");
		// Zero or negative stock hides the quantity picker and shows the out-of-stock label, which
		// onClick also checks before adding to the cart.
		if(goodsDetailEntity.count <= 0){
			goodsCount.setText("库存不足");
			numPickerText.setVisibility(View.GONE);
			shopCountTv.setVisibility(View.GONE);
		}else{
			numPickerText.setVisibility(View.VISIBLE);
			shopCountTv.setVisibility(View.VISIBLE);
			numPickerText.setMaxnum(goodsDetailEntity.count);
			goodsCount.setText("库存： " + goodsDetailEntity.count + "件");
		}
		// isfollow 0 shows the follow label and 1 shows the unfollow label; other values leave the
		// label unchanged.
		if(goodsDetailEntity.shop.isfollow == 0){
			followTextView.setText("+ 关注");
		}else if(goodsDetailEntity.shop.isfollow == 1){
			followTextView.setText("取消关注");
		}
		if(!TextUtils.isEmpty(goodsDetailEntity.shop.logo)){
			mImageLoader.loadImage(this, sellerImageView, goodsDetailEntity.shop.logo);
		}
		sellerShopName.setText(goodsDetailEntity.shop.name);
		shopId = goodsDetailEntity.shop.id;
		shop = goodsDetailEntity.shop;
		// okrate arrives as a fraction string and is scaled to a percentage, e.g. "0.5" becomes
		// "50.0%"; a non-numeric value would make parseFloat throw.
		goodsGoodCommment.setText(Float.parseFloat(goodsDetailEntity.comment.okrate) * 100 + "%好评度");
		goodsTotalComment.setText("评论（" + goodsDetailEntity.comment.totalcount + "人评论" + goodsDetailEntity.comment.friendcount + "个好友评论)");
		// All three web tabs load at once and switchBottomTv(0) shows the description tab first.
		if(goodsDetailEntity.detail != null){
			goodsDetailWebView.loadUrl(goodsDetailEntity.detail.description);
			goodsStandardWebView.loadUrl(goodsDetailEntity.detail.parameters);
			goodsSalesServiceWebView.loadUrl(goodsDetailEntity.detail.sale_service);
			switchBottomTv(0);
		}
	}

	/**
	 * Joins each size group's selected value with commas and appends the result to brandBuffer,
	 * e.g. selections "Red" and "L" give "Red,L".
	 */
	private void initBrandStringBuffer(
			ArrayList<GoodsDetailBrandsEntity> goodsBrandLists) {
		if(goodsBrandLists != null && goodsBrandLists.size() > 0){
			for(int i = 0; i < goodsBrandLists.size(); i++){
				GoodsDetailBrandsEntity brandEntity = goodsBrandLists.get(i);
				String selected = brandEntity.selected;
				if(i == goodsBrandLists.size() - 1){
					brandBuffer.append(selected);
				}else{
					brandBuffer.append(selected + ",");
				}	
			}
		}
	}

	/**
	 * Selects one price tier: the matching checkbox is checked and the others cleared,
	 * checkedPriceIndex becomes position + 1, and the buy buttons and sales-area row are set for
	 * that tier. Example: position 4 checks the merge box, stores 5 (MERGE) and shows only the
	 * join-merge button.
	 */
	private void switchCheckBox(int position) {
		checkedPriceIndex = position + 1;
		for(int i = 0; i < topCheckList.size(); i++){
			if(position == i){
				topCheckList.get(i).setChecked(true);
			}else{
				topCheckList.get(i).setChecked(false);
			}
		}
		// Positions 4 and 5 are joint-order tiers; only join-merge is offered. Position 5 has no
		// checkbox in topCheckList, so every box is cleared.
		if(position == 4 || position == 5){
			goShopAtOnceLayout.setVisibility(View.GONE);
			addShopCartLayout.setVisibility(View.GONE);
			joinMergeOrderLayout.setVisibility(View.VISIBLE);
			if(special_price > 0 || pindan_price > 0){
				goodsSalesAreaLayout.setVisibility(View.VISIBLE);
			}else{
				goodsSalesAreaLayout.setVisibility(View.GONE);
			}
		}else if(position == 2 || position == 3){
			// Special and qiangxian tiers allow buying now but not adding to the cart.
			goShopAtOnceLayout.setVisibility(View.VISIBLE);
			addShopCartLayout.setVisibility(View.GONE);
			joinMergeOrderLayout.setVisibility(View.GONE);
			if(special_price > 0 || pindan_price > 0){
				goodsSalesAreaLayout.setVisibility(View.VISIBLE);
			}else{
				goodsSalesAreaLayout.setVisibility(View.GONE);
			}
		}else{
			// Normal and vip tiers offer both buy-now and add-to-cart.
			goShopAtOnceLayout.setVisibility(View.VISIBLE);
			addShopCartLayout.setVisibility(View.VISIBLE);
			joinMergeOrderLayout.setVisibility(View.GONE);
			if(special_price > 0 || pindan_price > 0){
				goodsSalesAreaLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps addLayout pinned: past goodsStandardLayoutTop it moves into topLayout, and back above
	 * it into bottomLayout.
	 */
	@Override
	public void onScroll(int scrollY) {
		if(scrollY > goodsStandardLayoutTop){
			// The parent check avoids re-adding a view that already has a parent, which Android
			// rejects with an exception.
			if(addLayout.getParent() != topLayout){
				bottomLayout.removeView(addLayout);
				topLayout.addView(addLayout);
			}
		}else{
			if(addLayout.getParent() != bottomLayout){
				topLayout.removeView(addLayout);
				bottomLayout.addView(addLayout);
			}
		}
	}
	
	/**
	 * Layout positions are final only once the window has focus, so the threshold used by onScroll
	 * is measured here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			goodsStandardLayoutTop = bottomViewLayout.getBottom();
		}
	}

	/**
	 * Creates the comment adapter on first call and only notifies it afterwards; the divider shows
	 * only when comments exist.
	 */
	private void refreshCommentListView() {
		if(commentAdapter == null){
			commentAdapter = new GoodsDetailCommentAdapter(this, commentList);
			commentListView.setAdapter(commentAdapter);
		}else{
			commentAdapter.notifyDataSetChanged();
		}
		if(commentList != null && commentList.size() > 0){
			commentLine.setVisibility(View.VISIBLE);
		}else{
			commentLine.setVisibility(View.GONE);
		}
		commentListView.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * Creates the suggestion adapter on the first call, wired to mLikeGridViewClickListener; later
	 * calls only notify it.
	 */
	private void refreshLikeGridView(){
		if(likeAdapter == null){
			likeAdapter = new GoodsDetailGridViewAdapter(this, like,mLikeGridViewClickListener);
			gridView.setAdapter(likeAdapter);
		}else{
			likeAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The brand adapter reads goodsBrandLists directly, so the argument is not needed; notifying
	 * it redraws every size row.
	 */
	private void refreshBrandListView(ArrayList<GoodsDetailBrandsEntity> goodsBrandList) {
		if(brandAdapter == null){
			brandAdapter = new GoodsDetailBrandAdapter(this) ;
			goodsBrandsListView.setAdapter(brandAdapter);
		}else{
			brandAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tapping a suggested item's image replaces this screen with a new detail screen for that
	 * goods id.
	 */
	ListViewItemListener mLikeGridViewClickListener = new ListViewItemListener(){

		@Override
		public void onItemBtnClick(View v, int position) {
			switch(v.getId()){
			case R.id.img_icon:
				GoodsDetailLikeEntity goodsDetailLikeEntity = like.get(position);
				String goodsId = goodsDetailLikeEntity.id;
				isNearlyMerge = false;
				// finish only schedules this activity's removal, so starting the next detail
				// screen right after still runs.
				finish();
				Intent likeIntent = new Intent();
				likeIntent.putExtra("goodsId", goodsId);
				likeIntent.setClass(mContext, GoodsDetailActivity.class);
				startActivity(likeIntent);
				break;
			}
		}

		@Override
		public void onItemBtnLongClick(View v, int position) {
			
		}
		
	};

	/**
	 * Shows the dialog and requests one location reading. A null result hides the dialog and opens
	 * city selection; a valid one stores the coordinates and fetches the detail. The client is
	 * stopped after the first callback either way.
	 */
	private void getLocationData() {
		// The dialog stays up through the following detail request, which is made with isLoadding
		// false so it does not open a second one.
		showProgressDialog();
		if (mLocationClient == null){
			mLocationClient = ToolUtil.getLocation(this, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if(bdLocation == null){
						hideProgressDialog();
						Intent intent = new Intent();
						intent.setClass(GoodsDetailActivity.this, SelectCityActivity.class);
						startActivity(intent);
					}else{
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
						Log.e("LoveLift::", mLat + "----weidu:" + mLng);
						// With no goods id there is nothing to fetch, so only the dialog is
						// closed.
						if(!TextUtils.isEmpty(goodsId)){
							getGoodsDetailData(String.valueOf(mLat),String.valueOf(mLng),goodsId,false);
						}else{
							hideProgressDialog();
						}
					}
					// Stopping after the first result makes this a single reading rather than
					// continuous updates.
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
				}
			});
		}
	}
	
	/**
	 * Posts uid (when logged in), id, lat and lng. A success whose data parses to a record with a
	 * non-empty id becomes goodsDetailEntity and is drawn with isLoadding as initViewData's
	 * isLocation flag. Errors and empty records keep the previous record, and the dialog is closed
	 * in every path.
	 */
	private void getGoodsDetailData(String mLat,String mLng,String goodsId,final boolean isLoadding){
		String uid = Common.getUid(this);
		Map<String, String> params = new HashMap<String, String>();
		// Guests can view goods, so uid is sent only when one is stored.
		if(!TextUtils.isEmpty(uid)){
			params.put("uid", uid);
		}
		params.put("id", goodsId);
		params.put("lat", mLat);
		params.put("lng", mLng);
		// The dialog is opened here only for loads that ask for it; location-driven loads already
		// have one open.
		if(isLoadding)showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					new XZToast(GoodsDetailActivity.this, error.errorMsg);
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					if (isSuccess) {
						String dataString = t.getString("data");
						Log.i("eltador", dataString);
						GoodsDetailEntity mGoodsDetail = JSONObject.parseObject(t.getString("data"), GoodsDetailEntity.class);
						// An empty or id-less response leaves the previous record on screen.
						if(mGoodsDetail != null && !TextUtils.isEmpty(mGoodsDetail.id)){
							goodsDetailEntity = mGoodsDetail;
							initViewData(goodsDetailEntity,isLoadding);
						}
					}
					hideProgressDialog();
				}
		},"https://shop.example/index.php" + GlobalInterface.LOVE_LIFE_GOODS_DETAIL, params);
	}
	
	// values of checkedPriceIndex
	static final int QIANGGOU = 3;
	/**
	 * 4 is the qiangxian checkbox (position 3) and 6 is switchCheckBox position 5, which has no
	 * checkbox.
	 */
	static final int QIANGGOU_OLDER = 4;
	static final int MERGE = 5;
	static final int MERGE_OLDER = 6;
	
	/**
	 * Builds one banner fragment per gallery entry; being a state pager adapter, it can destroy
	 * off-screen fragments and rebuild them through getItem.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter{  
        
        public MyPagerAdapter(FragmentManager fm) {  
            super(fm);  
        }
  
		@Override  
        public Fragment getItem(int position) {
        	// Each fragment gets the whole gallery list in its arguments plus its own image URL
        	// and position.
        	GoodsDetailBannerItemFragment fragment = new GoodsDetailBannerItemFragment();
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("gallery", gallery);
		    fragment.setImageRes(gallery.get(position).originUrl);
		    fragment.setArguments(bundle);
		    fragment.setPositon(position);
		    return fragment;
        }
  
        @Override  
        public int getCount() {
            // Reads the shared gallery list, so the pager's page count changes only after
            // notifyDataSetChanged.
            return gallery.size();
        }
    }
	
	/**
	 * Creates the pager adapter once and notifies it on later calls, then re-attaches it and a
	 * listener that keeps the "current page" label one-based (page 0 shows "1").
	 */
	private void initPager() {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		if(myViewPagerAdapter == null){
			myViewPagerAdapter = new MyPagerAdapter(mFragmentManager);
		}else{
			myViewPagerAdapter.notifyDataSetChanged();
		}
		topViewPager.setAdapter(myViewPagerAdapter);
		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPageIndex.setText(String.valueOf(position + 1));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initListView(){
		ListView listView = (ListView) findViewById(R.id.listView1);
		historyAdapter = new HistoryAdapter(this);
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				historyMenuDrawer.toggleMenu();
			}
	
		});
	}
	
	private void initGoodsStandardView(){
		
	}
	
	/**
	 * Computes menuSize once, e.g. a 1080-pixel-wide screen gives 1080 / 7 = 154 and 154 * 6 =
	 * 924.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(menuSize == 0){
			int screemWidth = ScreenUtils.getScreenWidth(this);
			menuSize = screemWidth / 7 * 6;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Single click handler for the screen. Most cases read goodsDetailEntity, so they assume a
	 * detail has loaded. Buy, cart and joint-order cases check stock and per-tier limits before
	 * calling the request methods.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the emoji grid; mIsShowEmojiView records which state the grid is in.
		case R.id.emoji_btn:
			if(mIsShowEmojiView){
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}else{
				mIsShowEmojiView = true;
				showEmojiGridView();
			}
			break;
		// Forwards the goods with the text typed in the comment box.
		case R.id.send_btn:
			hideKeyboard();
			sendGoods(goodsDetailEntity.id);
			break;
		case R.id.left_layout_btn:
			finish();
			break;
		case R.id.look_more_image:
			showMoreDialog();
			break;
		// Opens the sales-area list for the current goods id.
		case R.id.goods_sale_area_layout:
			Intent salesAreaIntent = new Intent();
			salesAreaIntent.setClass(mContext, LimitSalesAreaActivity.class);
			salesAreaIntent.putExtra("goodsId", goodsDetailEntity.id);
			startActivity(salesAreaIntent);
			break;
		case R.id.goods_seller_layout:
			Intent shopIntent = new Intent();
			shopIntent.putExtra("shop", shop);
			// When opened from a shop, the shop goes back to the caller with result code 64 and
			// this screen closes.
			if(fromShop){
				setResult(64, shopIntent);
				finish();
			}else{
				shopIntent.setClass(this, ShopDetailActivity.class);
				startActivity(shopIntent);
			}
			break;
		// Sends the current follow state as the action, so the server toggles it and followShop
		// flips the label on success.
		case R.id.follow_layout:
			followShop(shopId,shop.isfollow);
			break;
		case R.id.goods_comment_layout:
			Intent commentIntent = new Intent();
			commentIntent.putExtra("goodsId", goodsDetailEntity.id);
			commentIntent.setClass(this, GoodsCommentActivity.class);
			startActivity(commentIntent);
			break;
		// Each tab scrolls the lower scroll view back to the top before switching which web view
		// is shown.
		case R.id.goods_description:
			bottomScrollView.scrollTo(0, 0);
			switchBottomTv(0);
			break;
		case R.id.goods_standard:
			bottomScrollView.scrollTo(0, 0);
			switchBottomTv(1);
			break;
		case R.id.goods_Package_after_sale:
			bottomScrollView.scrollTo(0, 0);
			switchBottomTv(2);
			break;
		// An empty contact number does nothing; callNumber also drops anything that
		// isFeatureFunction.isMobileNum rejects.
		case R.id.call_layout:
			if(TextUtils.isEmpty(goodsDetailEntity.shop.contact))return;
			callNumber(goodsDetailEntity.shop.contact);
			break;
		// The cart screen requires login; guests are sent to the login screen instead.
		case R.id.shop_car_layout:
			String uid = Common.getUid(this);
			if(TextUtils.isEmpty(uid)){
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
				return;
			}
			Intent shopCarIntent = new Intent();
			shopCarIntent.setClass(this, MyShopCarActivity.class);
			startActivity(shopCarIntent);
			break;
		// Buy now: reject zero stock, then check the picker count against the tier's limit, then
		// send the count with the tier as extend.
		case R.id.go_pay_atOnce_layout:
			int goodsCount = goodsDetailEntity.count;
			if(goodsCount <= 0){
				new XZToast(mContext, "很抱歉，库存不足");
				return;
			}
			// extend carries the tier number, e.g. "3" for the special tier.
			String extend = String.valueOf(checkedPriceIndex);
			String count = String.valueOf(numPickerText.getNum());
			// For the special tier the count may not exceed special_info.total; total must be a
			// numeric string or parseInt throws.
			if(checkedPriceIndex == QIANGGOU){
				int specialCount = Integer.parseInt(goodsDetailEntity.special_info.total);
				if(specialCount < numPickerText.getNum()){
					new XZToast(mContext, "购买数量超过可购买总数");
					return;
				}
			}else if(checkedPriceIndex == QIANGGOU_OLDER){
				// For qiangxian the cap is the smaller of total and firstcount, e.g. total "20"
				// and firstcount "5" give 5, so a count of 6 is refused.
				int specialQCount = Integer.parseInt(goodsDetailEntity.special_info.total);
				int specialQiangCount = Integer.parseInt(goodsDetailEntity.special_info.firstcount);
				int minSpecailCount = getMinNum(specialQCount, specialQiangCount);
				if(minSpecailCount < numPickerText.getNum()){
					new XZToast(mContext, "购买数量超过可购买总数");
					return;
				}
			}
			goPayAtOnce(goodsDetailEntity.id,count,extend);
			break;
		// The cart add requires positive stock and that the stock label is not the out-of-stock
		// text, which a failed size lookup sets without changing the record.
		case R.id.add_shop_layout:
			int totalCount = goodsDetailEntity.count;
			if(totalCount > 0 && !this.goodsCount.getText().equals("库存不足")){
				checkAddCar();
			}else{
				new XZToast(mContext, "很抱歉，库存不足");
			}
			break;
		// Joint order: reject zero stock, enforce the per-person limit for the merge tier, require
		// login, then start the server-side check for a non-empty pindan id.
		case R.id.join_order_merge_layout:
			int goodsToCount = goodsDetailEntity.count;
			if(goodsToCount <= 0){
				new XZToast(mContext, "很抱歉，库存不足");
				return;
			}
			// Example: limitcount "2" and a picker count of 3 shows the limit message and stops.
			if(checkedPriceIndex == MERGE){
				int pindanLimitCount = Integer.parseInt(goodsDetailEntity.pindan_info.limitcount);
				if(pindanLimitCount < numPickerText.getNum()){
					new XZToast(mContext, "购买数量超过拼单每人限购数量");
					return;
				}
			}
			// uid was declared in the shop-car case; Java switch cases share one scope, so it is
			// reassigned here.
			uid = Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
			}else{
				// Without pindan info or a pindan id nothing happens after login.
				GoodsDetailPindanEntity pindanInfo = goodsDetailEntity.pindan_info;
				if(pindanInfo != null){
					String pindanId = pindanInfo.id;
					if(!TextUtils.isEmpty(pindanId)){
						checkUserMerge(pindanId,goodsDetailEntity.id,pindanInfo.totalpindan);
					}
				}
			}
			break;
		// Both the row and its checkbox select the same tier.
		case R.id.goods_normal_price_layout:
		case R.id.normal_price_checkBox:
			switchCheckBox(0);
			break;
		case R.id.goods_vip_price_layout:
		case R.id.goods_vip_checkBox:
			switchCheckBox(1);
			break;
		case R.id.goods_special_layout:
		case R.id.goods_special_checkBox:
			switchCheckBox(2);
			break;
		case R.id.goods_qiangxian_layout:
		case R.id.goods_qiangxian_checkBox:
			switchCheckBox(3);
			break;
		case R.id.goods_merge_layout:
		case R.id.goods_merge_checkBox:
			switchCheckBox(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server whether the user may join this joint order with the picked count. On success
	 * it re-checks the tier limits with the picker's current value and opens the nearby
	 * joint-order screen with the goods id, count, tier, total joint count and distance detail.
	 */
	private void checkUserMerge(String pindanId, String goodsId,int pindanTotalCount) {
		String uid = Common.getUid(mContext);
		String count = String.valueOf(numPickerText.getNum());
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("proid", pindanId);
		params.put("id", goodsId);
		params.put("count", count);
		// The dialog closes before any result is handled, so later toasts are not covered.
		showProgressDialog();
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String extend = String.valueOf(checkedPriceIndex);
					String counts = String.valueOf(numPickerText.getNum());
					// The limits are checked again because the picker can change while the request
					// is in flight.
					if(checkedPriceIndex == MERGE){
						int count = Integer.parseInt(goodsDetailEntity.pindan_info.limitcount);
						if(count < numPickerText.getNum()){
							new XZToast(mContext, "购买数量超过可购买总数");
							return;
						}
					}else if(checkedPriceIndex == MERGE_OLDER){
						// MERGE_OLDER caps the count at the smaller of limitcount and firstcount;
						// both must be numeric strings.
						int pindanLimitCount = Integer.parseInt(goodsDetailEntity.pindan_info.limitcount);
						int pindanQiangCount = Integer.parseInt(goodsDetailEntity.pindan_info.firstcount);
						int minPindanCount = getMinNum(pindanLimitCount, pindanQiangCount);
						if(minPindanCount < numPickerText.getNum()){
							new XZToast(mContext, "购买数量超过可购买总数");
							return;
						}
					}
					// Count and tier are read when the response arrives, not when the request was
					// sent.
					Intent mergeIntent = new Intent();
					mergeIntent.putExtra("mergeGoodsId", goodsDetailEntity.id);
					mergeIntent.putExtra("count", counts);
					mergeIntent.putExtra("extend", extend);
					mergeIntent.putExtra("pindanTotalcount", pindanTotalCount);
					mergeIntent.putExtra("mergeDistanceDetail", goodsDetailEntity.pindan_distance);
					mergeIntent.setClass(mContext, SeeNearlyJointOrderActivity.class);
					startActivity(mergeIntent);
				}
			}
		},"https://shop.example/index.php" + GlobalInterface.CHECK_USER_MERGE, params);
	}

	/**
	 * Returns the smaller argument, or the second one on a tie; e.g. (10, 3) gives 3.
	 */
	private int getMinNum(int firstNum,int secondNum){
		int minCount = 0;
		if(firstNum < secondNum){
			minCount = firstNum;
		}else{
			minCount = secondNum;
		}
		return minCount;
	}
	
	/**
	 * Guests go to login. Otherwise the server prepares an order for this goods, count and tier,
	 * and a parsed ConfirmOrderEntity opens the confirm screen carrying the same three values.
	 * Errors only close the dialog.
	 */
	private void goPayAtOnce(String goodsId,String count,String extend){
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", goodsId);
		params.put("count", count);
		params.put("extend", extend);
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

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
						ConfirmOrderEntity confirOrderEntity = JSONObject.parseObject(t.getString("data"), ConfirmOrderEntity.class);
						// A response without data parses to null and leaves the user on this
						// screen.
						if(confirOrderEntity != null){
							Intent goPayAtOnceIntent = new Intent();
							goPayAtOnceIntent.putExtra("isShopCart", false);
							goPayAtOnceIntent.putExtra("goodsId", goodsId);
							goPayAtOnceIntent.putExtra("count", count);
							goPayAtOnceIntent.putExtra("extend", extend);
							goPayAtOnceIntent.putExtra("confirOrderEntity", confirOrderEntity);
							goPayAtOnceIntent.setClass(GoodsDetailActivity.this,ConfirmOrderActivity.class);
							startActivity(goPayAtOnceIntent);
						}
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.GO_BUY_AT_ONCE, params);
	}
	
	/**
	 * Dials only numbers that pass FeatureFunction.isMobileNum.
	 */
	private void callNumber(String phone) {
		if(!FeatureFunction.isMobileNum(phone))return;
		ToolUtil.callPhone(mContext, phone);
	}

	/**
	 * Sends the current follow state as action; on success 0 becomes followed and 1 becomes not
	 * followed, e.g. isfollow 0 sends "0" and then stores 1 with the unfollow label.
	 */
	private void followShop(String shopId, final int action) {
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", shopId);
		// The server receives the state before the toggle, not the desired state.
		params.put("action", String.valueOf(action));
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						String dt = t.getString("data");
						Log.e("json_data", String.valueOf(dt));
						// Values other than 0 and 1 leave both shop.isfollow and the label
						// unchanged.
						if(action == 0){
							shop.isfollow = 1;
							followTextView.setText("取消关注");
						}else if(action == 1){
							shop.isfollow = 0;
							followTextView.setText("+ 关注");
						}
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.FOLLOW_SHOP, params);
	}
	
	/**
	 * Adds the picked count at the current tier to the cart. On success it toasts, updates the
	 * badge from the returned cart count and broadcasts a cart-count refresh for other screens.
	 */
	private void addGoodsToCar(){
		String extend = String.valueOf(checkedPriceIndex);
		String count = String.valueOf(numPickerText.getNum());
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("count", count);
		// The goods id is omitted when empty rather than sent blank.
		if(!TextUtils.isEmpty(goodsDetailEntity.id)){
			params.put("id", goodsDetailEntity.id);
		}
		params.put("extend", extend);
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(GoodsDetailActivity.this, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						new XZToast(GoodsDetailActivity.this, "添加购物车成功");
						// The badge changes only when the response parses to a cart entity with a
						// non-empty count.
						ShopCartNumEntity cartNumEntity = JSONObject.parseObject(t.getString("data"), ShopCartNumEntity.class);
						if(cartNumEntity != null){
							addGoodsToShopCar(cartNumEntity);
						}
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_SHOP_CART_NUM"));
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.ADD_TO_SHOP_CART, params);
	}
	
	/**
	 * Always returns true after starting the add request.
	 */
	private boolean checkAddCar(){
		addGoodsToCar();
		return true;
	}

	private void addGoodsToShopCar(ShopCartNumEntity cartNumEntity) {
		if(!TextUtils.isEmpty(cartNumEntity.cartcount)){
			shopCarGoodsNum.setText(String.valueOf(cartNumEntity.cartcount));
		}
	}

	private void dealIncrease(Button btn,EditText goodsNumTv){
		btn.setEnabled(true);
		btn.setClickable(true);
		int num = getNum(goodsNumTv);
		++num;
		goodsNumTv.setText(new StringBuilder(String.valueOf(num)).toString());
	}
	
	private void dealDecrease(Button btn,EditText goodsNum){
		int num = getNum(goodsNum);
		if(num == 1){
			btn.setEnabled(false);
			btn.setClickable(false);
		}else{
			--num;
			goodsNum.setText(new StringBuilder(String.valueOf(num)).toString());
			if(num == 1){
				btn.setEnabled(false);
				btn.setClickable(false);
			}
		}
	}
	
	private int getNum(EditText tv){
		String num = tv.getText().toString().trim();
		return Integer.parseInt(num);
	}
	
	/**
	 * Colours the selected tab red and the others gray, and shows the matching web view; a value
	 * outside 0 to 2 recolours every tab gray and leaves the web views as they are.
	 */
	private void switchBottomTv(int selected){
		for(int i = 0; i < ids.length; i++){
			if(i == selected){
				bottomTv[i].setTextColor(getResources().getColor(R.color.red));
			}else{
				bottomTv[i].setTextColor(getResources().getColor(R.color.more_deep_gray));
			}
		}
		if(selected == 0){
			goodsDetailWebView.setVisibility(View.VISIBLE);
			goodsStandardWebView.setVisibility(View.GONE);
			goodsSalesServiceWebView.setVisibility(View.GONE);
		}else if(selected == 1){
			goodsDetailWebView.setVisibility(View.GONE);
			goodsStandardWebView.setVisibility(View.VISIBLE);
			goodsSalesServiceWebView.setVisibility(View.GONE);
		}else if(selected == 2){
			goodsDetailWebView.setVisibility(View.GONE);
			goodsStandardWebView.setVisibility(View.GONE);
			goodsSalesServiceWebView.setVisibility(View.VISIBLE);
		}
	}
	
	private void switchSalesAreaLayout(){
		if(salesAreaLayout.getVisibility() == View.VISIBLE){
			salesAreaLayout.setVisibility(View.GONE);
			salesAreaArrow.setImageResource(R.drawable.arrow_horizatial);
		}else if(salesAreaLayout.getVisibility() == View.GONE){
			salesAreaLayout.setVisibility(View.VISIBLE);
			salesAreaArrow.setImageResource(R.drawable.arrow_down);
		}
	}
	
	/**
	 * Builds a bottom-anchored action sheet each time. The collect label and the three reward
	 * marks reflect isCollection and isReward at the moment it opens, and every action goes
	 * through moreOnClickListener.
	 */
	private void showMoreDialog(){
	    dlg = new Dialog(this, R.style.MMThem_DataSheet);
	    LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater"); 
	    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.goods_detail_dialog, null);
	    // A minimum width far beyond any screen width makes the sheet span the whole window width.
	    layout.setMinimumWidth(10000);
	    Button cancelBtn = (Button) layout.findViewById(R.id.goods_detail_cancelbtn);
	    cancelBtn.setText(getResources().getString(R.string.cancel));
	    Button collectioBtn = (Button) layout.findViewById(R.id.collection_btn);
	    // The label reads "collect" for 0 and "uncollect" for 1, matching the action collecteGoods
	    // will send.
	    if(isCollection == 0){
	    	collectioBtn.setText("收藏");
	    }else if(isCollection == 1){
	    	collectioBtn.setText("取消收藏");
	    }
	    Button mForwardBtn = (Button) layout.findViewById(R.id.forward_btn);
	    LinearLayout mForwardLayout = (LinearLayout) layout.findViewById(R.id.forward_layout);
	    TextView zhuanfaRewardMark = (TextView) layout.findViewById(R.id.zhuamfa_reward_mark);
	    // Reward marks on forward, friends and group appear only while the goods still offers a
	    // reward.
	    if(isReward == 0){
	    	zhuanfaRewardMark.setVisibility(View.GONE);
	    }else if(isReward == 1){
	    	zhuanfaRewardMark.setVisibility(View.VISIBLE);
	    }
	    mForwardBtn.setOnClickListener(moreOnClickListener);
	    mForwardLayout.setOnClickListener(moreOnClickListener);
	    collectioBtn.setOnClickListener(moreOnClickListener);
	    Button mShareBtn = (Button) layout.findViewById(R.id.share_btn);
	    mShareBtn.setOnClickListener(moreOnClickListener);
	    Button shareToFriendBtn = (Button) layout.findViewById(R.id.share_friends_btn);
	    LinearLayout shareToFriendLayout = (LinearLayout) layout.findViewById(R.id.send_to_friends_layout);
	    shareToFriendBtn.setOnClickListener(moreOnClickListener);
	    shareToFriendLayout.setOnClickListener(moreOnClickListener);
	    TextView sendFriendsRewardMark = (TextView) layout.findViewById(R.id.send_to_friends_reward_mark);
	    if(isReward == 0){
	    	sendFriendsRewardMark.setVisibility(View.GONE);
	    }else if(isReward == 1){
	    	sendFriendsRewardMark.setVisibility(View.VISIBLE);
	    }
	    Button shareToGroupBtn = (Button) layout.findViewById(R.id.share_group_btn);
	    LinearLayout shareToGroupLayout = (LinearLayout) layout.findViewById(R.id.send_to_group_layout);
	    shareToGroupBtn.setOnClickListener(moreOnClickListener);
	    shareToGroupLayout.setOnClickListener(moreOnClickListener);
	    TextView sendGroupRewardMark = (TextView) layout.findViewById(R.id.send_to_group_reward_mark);
	    if(isReward == 0){
	    	sendGroupRewardMark.setVisibility(View.GONE);
	    }else if(isReward == 1){
	    	sendGroupRewardMark.setVisibility(View.VISIBLE);
	    }
	    Button reportBtn = (Button) layout.findViewById(R.id.report_btn);
	    reportBtn.setOnClickListener(moreOnClickListener);
	    cancelBtn.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        dlg.dismiss();
	      }
	    });
	    // Window gravity BOTTOM with the offsets applied through onWindowAttributesChanged keeps
	    // the sheet at the bottom edge.
	    android.view.WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
	    lp.x = 0;
	    lp.y = -1000;
	    lp.gravity = Gravity.BOTTOM;
	    dlg.onWindowAttributesChanged(lp);
	    // Tapping outside or pressing back closes the sheet.
	    dlg.setCanceledOnTouchOutside(true);
	    dlg.setCancelable(true);
	    dlg.setContentView(layout);
	    dlg.show();
	}

	/**
	 * Every sheet action requires login first; guests go to login and the sheet stays open.
	 */
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String uid = Common.getUid(GoodsDetailActivity.this);
			if(TextUtils.isEmpty(uid)){
				Intent loginIntent = new Intent();
				loginIntent.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				return ;
			}
			switch (v.getId()) {
			case R.id.forward_btn:
			case R.id.forward_layout:
				dlg.dismiss();
				forwardTo();
				break;
			// collection dismisses the sheet itself before starting the request.
			case R.id.collection_btn:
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
			case R.id.share_group_btn:
			case R.id.send_to_group_layout:
				dlg.dismiss();
				shareToGroup();
				break;
			// The report screen gets type 7 and the goods id as reportId.
			case R.id.report_btn:
				Intent reportIntent = new Intent();
				reportIntent.putExtra("type", 7);
				reportIntent.putExtra("reportId", goodsDetailEntity.id);
				reportIntent.setClass(mContext, UserReportActivity.class);
				mContext.startActivity(reportIntent);
				dlg.dismiss();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Swaps the bottom bar for the comment input; send_btn then posts the text through sendGoods,
	 * and a touch on the scroll container swaps it back.
	 */
	protected void forwardTo() {
		normalBottomLayout.setVisibility(View.GONE);
		mCommentMenuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the sheet passed in, then toggles the collected state of the current goods.
	 */
	protected void collection(Dialog dlg) {
		dlg.dismiss();
		collecteGoods(goodsDetailEntity.id);
	}
	
	/**
	 * Sends isCollection as the action and flips it on success, so the sheet's next label matches;
	 * a collection-refresh broadcast follows for other screens.
	 */
	private void collecteGoods(String goodsId){
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", goodsId);
		// The current state, not the wanted state, is sent: 0 means collect now and 1 means
		// uncollect.
		params.put("action", String.valueOf(isCollection));
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(GoodsDetailActivity.this, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if(isCollection== 0){
							new XZToast(mContext, "收藏成功");
							isCollection = 1;
						}else if(isCollection == 1){
							isCollection = 0;
							new XZToast(mContext, "取消成功");
						}
						sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_GOODS_COLLECTION"));
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.COLLECT_GOODS, params);
	}
	
	protected void shareToAll() {
		// 分享到所有
		if(goodsDetailEntity != null){
			// Shares fixed title, link, text and download link from string resources; the goods
			// record is only checked for presence.
			shareContent(mContext.getResources().getString(R.string.share_title), mContext.getResources().getString(R.string.share_url), mContext.getResources().getString(R.string.share_content), mContext.getResources().getString(R.string.share_download_url),0,"","","");
		}
	}
	
	/**
	 * Opens group selection for a result under request code 77, which onActivityResult passes on
	 * to sendGoodsMsgToGroup.
	 */
	private void shareToGroup(){
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("isSelectSend", true);
		intent.putExtra("title", "选择群组");
		intent.setClass(mContext, MyGroupListActivity.class);
		startActivityForResult(intent, 77);
	}
	
	/**
	 * Opens contact selection for a result under request code 67, which onActivityResult passes on
	 * to sendGoodsMsgToFriends.
	 */
	protected void shareToFriend() {
		// 发送给好友
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("isGiveOutGMoney",false);
		intent.setClass(mContext, TargetActivitiy.class);
		startActivityForResult(intent, 67);
	}
	
	/**
	 * Routes the picked user (code 67) or group (code 77) to the matching send method; cancelled
	 * results or missing extras are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 67 && resultCode == RESULT_OK){
			if(data != null){
				User user = (User) data.getSerializableExtra("user");
				if(user != null){
					sendGoodsMsgToFriends(user);
				}
			}
		}else if(requestCode == 77 && resultCode == RESULT_OK){
			if(data != null){
				Group selectGroup = (Group) data.getSerializableExtra("selectGroup");
				if(selectGroup != null){
					sendGoodsMsgToGroup(selectGroup);
				}
			}
		}
	}
	
	/**
	 * Builds a goods-type chat message to the chosen group and broadcasts it with its session for
	 * another component to send. When the goods carries a reward, the reward record is then
	 * requested with send type 2.
	 */
	private void sendGoodsMsgToGroup(Group  selectGroup){
		// Chat type 200 is used for group sessions here; an existing session is reused and a new
		// one is built from the group's id, name and logo only when none exists.
		TCSession mSession = TCChatManager.getInstance().getSessionByID(selectGroup.getGroupID(), 200);
		if(mSession == null){
			mSession = new TCSession();
			mSession.setChatType(200);
			mSession.setFromId(selectGroup.getGroupID());
			mSession.setSessionName(selectGroup.getGroupName());
			mSession.setSessionHead(selectGroup.getGroupLogoSmall());
		}
		TCMessage message = new TCMessage();
		// A random UUID gives each message its own tag.
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSession.getFromId());
		message.setToName(mSession.getSessionName());
		message.setToHead(mSession.getSessionHead());
		message.setFromId(Common.getLoginResult(this).uid);
		message.setFromName(Common.getLoginResult(this).name);
		message.setFromHead(Common.getLoginResult(this).head);
		message.setChatType(mSession.getChatType());
		message.setMessageType(MessageType.GOODS);
		message.setSendTime(System.currentTimeMillis());
		
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = goodsDetailEntity.id;
		sendEntity.name = goodsDetailEntity.name;
		sendEntity.logo = goodsDetailEntity.logo;
		sendEntity.checkedPriceIndex = checkedPriceIndex;
		sendEntity.isreward = isReward;
		
		// The goods id, name, logo, selected tier and reward flag travel in the message's extend
		// string.
		message.setMessageExtendStr(SendGoodsToFriendsEntity.getInfo(sendEntity));
		
		// This only broadcasts the message; success is toasted at once without waiting for any
		// send result.
		Intent intent = new Intent("com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSession);
		sendBroadcast(intent);
		// No progress dialog is open here, so fowardGoodsRemark's hide calls do nothing.
		if(isReward == 1){
			fowardGoodsRemark(2);
		}else{
			new XZToast(mContext, "发送成功");
		}
	}
	
	/**
	 * Same as the group path but for one user: chat type 100, the session built from the user's
	 * id, name and head, and reward send type 1.
	 */
	private void sendGoodsMsgToFriends(User user){
		TCSession mSesssion = TCChatManager.getInstance().getSessionByID(user.uid, 100);
		if(mSesssion == null){
			mSesssion = new TCSession();
			mSesssion.setChatType(100);
			mSesssion.setSessionName(user.name);
			mSesssion.setSessionHead(user.head);
			mSesssion.setFromId(user.uid);
		}
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		message.setFromId(Common.getLoginResult(this).uid);
		message.setFromName(Common.getLoginResult(this).name);
		message.setFromHead(Common.getLoginResult(this).head);
		message.setChatType(mSesssion.getChatType());
		message.setMessageType(MessageType.GOODS);
		message.setSendTime(System.currentTimeMillis());
		
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = goodsDetailEntity.id;
		sendEntity.name = goodsDetailEntity.name;
		sendEntity.logo = goodsDetailEntity.logo;
		sendEntity.checkedPriceIndex = checkedPriceIndex;
		sendEntity.isreward = isReward;
		
		message.setMessageExtendStr(SendGoodsToFriendsEntity.getInfo(sendEntity));
		
		Intent intent = new Intent("com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSesssion);
		sendBroadcast(intent);
		if(isReward == 1){
			fowardGoodsRemark(1);
		}else{
			new XZToast(mContext, "发送成功");
		}
	}
	
	private void sendGoodsToFriends(User user){
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		SendGoodsToFriendsEntity goodsEntity = new SendGoodsToFriendsEntity();
		goodsEntity.id = goodsDetailEntity.id;
		goodsEntity.name = goodsDetailEntity.name;
		goodsEntity.logo = goodsDetailEntity.logo;
		String content = getJsonRequestParameter(goodsEntity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", user.uid);
		params.put("uid", uid);
		params.put("content", content);
		params.put("action", "9");
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						new XZToast(GoodsDetailActivity.this, "发送成功");
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.SEND_TO_FRIENDS, params);
	}
	
	// 显示ProgressDialog
	protected void showProgressDialog() {
		// Opens the shared dialog with an empty message.
		showProgressDialog("");
	}
	
	// 显示ProgressDialog
	protected void showProgressDialog(String msg) {
		// 首先消失Loading
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(this, msg);
		// Not cancelable, so only a request callback or another show call closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	// 消失progressDialog
	protected void hideProgressDialog() {
		// A dialog that exists but is not showing is left in place, so the reference is cleared
		// only for a shown dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
			mProgressDialog = null;
		}
	}
	
	/**
	 * Fills brandTags for one size row: tag ids are list indexes, and the tag whose title equals
	 * that row's selected value is checked and made the view's current tag.
	 */
	private void setColorTagList(TagListView tagListView,ArrayList<BrandContent> brandChildList,int position){
		brandTags.clear();
		GoodsDetailBrandsEntity goodsDetailBrand = goodsBrandLists.get(position);
		for (int i = 0; i < brandChildList.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setTitle(brandChildList.get(i).content);
			tag.setBackgroundResId(R.drawable.color_selector_btn);
				// Titles are compared exactly, so a selected value differing in case or spacing
				// leaves every tag unchecked.
				if (tag.getTitle().equals(goodsDetailBrand.selected)) {
					int selectTagId = tag.getId();
					tagListView.setCurrentTagId(selectTagId);
					tag.setChecked(true);
				} else {
					tag.setChecked(false);
					tag.getId();
				}
			brandTags.add(tag);
		}
	}
	
	/**
	 * Asks the server for the goods variant matching the size string. An empty result shows the
	 * out-of-stock toast and label but keeps the current record; a valid one replaces it and
	 * redraws with isLocation false, so the chosen tier and cart badge stay.
	 */
	private void getGoodsByBrand(String brands){
		Map<String, String> paramater = new HashMap<String, String>();
		if(!TextUtils.isEmpty(goodsDetailEntity.id)){
			paramater.put("id", goodsDetailEntity.id);
		}
		// An empty size string is left out of the request.
		if(!TextUtils.isEmpty(brands)){
			paramater.put("string", brands);
		}
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						isNearlyMerge = false;
						String dataString = t.getString("data");
						Log.i("eltador", dataString);
						GoodsDetailEntity mGoodsDetailEntity = JSONObject.parseObject(t.getString("data"), GoodsDetailEntity.class);
						
						// The label set here is what the add-to-cart check compares against, so
						// the cart stays blocked even though the record's stock is unchanged.
						if(mGoodsDetailEntity == null || TextUtils.isEmpty(mGoodsDetailEntity.id)){
							new XZToast(mContext, "库存不足");
							goodsCount.setText("库存不足");
						}else{
							if(mGoodsDetailEntity != null && !TextUtils.isEmpty(mGoodsDetailEntity.id)){
								goodsDetailEntity = mGoodsDetailEntity;
							}
							initViewData(goodsDetailEntity,false);
						}
						
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.GET_GOODS_DETAIL_BY_SIZE, paramater);
	}
	
	/**
	 * Draws one row per size group with a name and a tag list, records each row's tags in
	 * goodsBrandMap and, on a tag click, rebuilds the size string and requests the matching
	 * variant.
	 */
	class GoodsDetailBrandAdapter extends XZBaseAdapter{
		/**
		 * One holder field is shared across calls; getView reassigns it on every call before use.
		 */
		ViewHolder viewHolder = null;
		public GoodsDetailBrandAdapter(Context context) {
			super(context);		

		}
		
		@Override
		public int getCount() {
			
			return goodsBrandLists.size();
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public Object getItem(int position) {
			
			return goodsBrandLists.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view recycling: a new row is inflated and tagged with its holder, a
			// recycled one reuses it.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.goods_brand_item, null);
				viewHolder.goodsBrandName = (TextView) convertView.findViewById(R.id.goods_brandName);
				viewHolder.tagListView = (TagListView) convertView.findViewById(R.id.goods_brand_tagview);
				// Only newly inflated rows are added, so recycled rows do not add duplicates.
				tagListView.add(viewHolder.tagListView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			ArrayList<BrandContent> brandChildList = goodsBrandLists.get(position).getList();
			
			viewHolder.goodsBrandName.setText(goodsBrandLists.get(position).name);
			// Rows without a child list keep whatever tags the recycled view last showed and get
			// no goodsBrandMap entry.
			if(brandChildList != null){
				setColorTagList(viewHolder.tagListView, brandChildList,position);
				viewHolder.tagListView.setTags(brandTags);
				ArrayList<Tag> tagList = viewHolder.tagListView.getTags();
				goodsBrandMap.put(goodsBrandLists.get(position).name, tagList);
			}
			// A new listener is set on every bind, replacing the previous row's listener on a
			// recycled view.
			viewHolder.tagListView.setOnTagCheckedListener(new TagListView.OnTagClickListener() {
				
				@Override
				public void onTagClick(TagView view, Tag t) {
					// The buffer is emptied so the size string reflects only the current checked
					// tags.
					if(brandBuffer.length() > 0){
						brandBuffer.delete(0, brandBuffer.length());
					}
					String selectTagName = t.getTitle();
					for(int i = 0; i < goodsBrandMap.size() ;i++){
						for(int z = 0;z < goodsBrandLists.size(); z++){
							ArrayList<Tag> tagList = goodsBrandMap.get(goodsBrandLists.get(z).name);
							for(int j = 0; j < tagList.size(); j++){
								if(!tagList.get(j).equals(selectTagName)){
									Tag tags = tagList.get(j);
									String otherSelectName = tags.getTitle();
									if(tags.isChecked() && !brandBuffer.toString().contains(otherSelectName)){
										if(z == goodsBrandMap.size() - 1){
											brandBuffer.append(otherSelectName);
										}else{
											brandBuffer.append(otherSelectName + ",");
										}
									}
								}
							}
						}
					}
					// The rebuilt string goes straight to the server; the checked tags themselves
					// are refreshed when initViewData redraws the rows.
					String brString = brandBuffer.toString();
					getGoodsByBrand(brString);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			private TextView goodsBrandName;
			private TagListView tagListView;
		}
		
	}

	/**
	 * Any press on the scroll container restores the normal bottom bar, clears the comment text
	 * and hides both the emoji grid and the keyboard.
	 */
	@Override
	public void onScrollViewTouched(View view, MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN){
			normalBottomLayout.setVisibility(View.VISIBLE);
			mCommentMenuLayout.setVisibility(View.GONE);
			mContentEdit.setText("");
			hideEmojiGridView();
			mIsShowEmojiView = false;
			hideKeyboard();
		}
	}
	
	/**
	 * Requires login, then posts the typed text with the goods id and coordinates as a forward. On
	 * success the normal bar returns and, for rewarded goods, the reward record is requested with
	 * send type 0.
	 */
	protected void sendGoods(String goodsId) {
		String uid = Common.getUid(this);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		String str = mContentEdit.getText().toString();
		if(str == null || str.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "").replaceAll("\f", "") == "" || str.length() <= 5000){
			mContentEdit.setText("");
		}else{
			new XZToast(mContext, "请输入评论内容");
			return;
		}
		// str was read before the box was cleared, so the typed text is still sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", goodsId);
		params.put("content", str);
		params.put("lat", String.valueOf(mLat));
		params.put("lng", String.valueOf(mLng));
		showProgressDialog();
		HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(GoodsDetailActivity.this, error.errorMsg);
					normalBottomLayout.setVisibility(View.VISIBLE);
					mCommentMenuLayout.setVisibility(View.GONE);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					// For a successful rewarded forward the dialog stays open and
					// fowardGoodsRemark closes it when its own request ends.
					if(isReward == 0 || !isSuccess){
						hideProgressDialog();
					}
					if (isSuccess) {
						String dt = t.getString("data");
						Log.e("json_data", String.valueOf(dt));
						normalBottomLayout.setVisibility(View.VISIBLE);
						mCommentMenuLayout.setVisibility(View.GONE);
						// isReward 1 hands off to the reward request; otherwise the forward is
						// confirmed here.
						if(isReward == 1){
							fowardGoodsRemark(0);
						}else{
							new XZToast(GoodsDetailActivity.this, "转发成功");
						}
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.GOODS_FORWARD, params);
	}

	/**
	 * Records that this user earned the goods' reward. sendType picks the toast: 0 for a forward,
	 * 1 or 2 for a friend or group send. On success the reward is marked as used and two
	 * list-refresh broadcasts go out. It opens no dialog of its own, only closing the caller's.
	 */
	private void fowardGoodsRemark(final int sendType) {
		String uid = Common.getUid(mContext);
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", goodsDetailEntity.id);
		params.put("rewardid", goodsDetailEntity.rewardid);
		// The reward id comes from the loaded goods record.
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if(sendType == 0){
							new XZToast(GoodsDetailActivity.this, "转发成功,奖金已存入钱包");
						}else if(sendType == 1 || sendType == 2){
							new XZToast(GoodsDetailActivity.this, "发送成功,奖金已存入钱包");
						}
						// After one reward, isReward 0 hides the mark and later sends skip the
						// reward request.
						isReward = 0;
						goodsRewardMark.setVisibility(View.GONE);
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_GOODS_LIST"));
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_FREE_SHPPING_LIST"));
					}
				}
		},"https://shop.example/index.php" + GlobalInterface.GOODS_FOWARD_REWARD_RECORD, params);
	}
	
	/**
	 * Serializes the entity with fastjson; any exception is logged and null is returned.
	 */
	private String getJsonRequestParameter(
			SendGoodsToFriendsEntity goodsList) {
		String s = null;
		try {
			s = JSONObject.toJSON(goodsList).toString();
			Log.i("JsonData：", s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

}
