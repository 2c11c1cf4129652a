/*
 * Shows the details of one nearby shop. The shop id comes from the launching intent, and the page
 * fetches the details from the server using that id, the last stored device coordinates and the
 * signed-in user's uid. setupViews binds the views and starts getShopDetailData, whose callback
 * parses the response into shopDetail and passes it to initViewData; initViewData then switches
 * the layout between the unclaimed and claimed states. Click handlers read shopDetail to dial,
 * show the map, chat, claim the shop, or join or leave membership. A successful join or leave
 * fetches the details again, as does a refresh broadcast. Several paths send a user with no stored
 * uid to the login screen instead.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.eltador.ChatUserActivity;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.UserInfoActivity;
import com.eltador.WatchLocationActivity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.ShopDetailEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.HashMap;
import java.util.Map;

public class NearlyShopDetailActivity extends IndexActivity implements View.OnClickListener {
    private LinearLayout callLayout, chatLayout, vipLayout;
    private XZImageLoader mImageLoader;
    /**
     * Banner height in pixels, set in setupViews to two thirds of the screen width; for example, a
     * 1080-pixel-wide screen gives 720.
     */
    private int imageHeight;
    /**
     * Shop id from the intent extra "id"; every later refetch (after a join, a leave or a
     * broadcast) reuses it.
     */
    private String nearlyShopId, mLocationCity;
    private LocationClient mLocationClient;
    private ImageView shopImageView;
    private TextView shopName, shopCategory, shopOpenTime, shopConpusDetail, shopAdress, shopDescription;
    private TextView addIntoVip, vipNumTv, notCliamTv;
    /**
     * These start empty and stay empty when no stored location exists, which keeps setupViews from
     * fetching anything.
     */
    private String mLat="", mLng="";
    /**
     * Copied from the entity on each bind: 1 shows the claim-in-progress texts and 0 shows the
     * claimable texts.
     */
    private int claiming = 0;
    private LinearLayout hasClaimedLayout, botttomBarLayout;
    Button shopOwnerBtn;
    TextView cliamTv;
    private ImageView vipMarkImageView;
    /**
     * Set from the entity's member flag in initViewData; any non-numeric value makes parseInt
     * throw there.
     */
    private int isVipMember;
    private RelativeLayout nearlyShopDetailLayout;
    private LinearLayout shopConpusLayout, shopDescribLayout, bottomCallLayout, bottomContentLayout;
    /**
     * Any broadcast with this action makes the page fetch and rebind the details while the
     * receiver is registered.
     */
    public static final String ACTION_REFRESH_NEARLY_SHOP_DETAIL = "com.eltador.intent.action.refresh.nearlyshop.detail";
    /**
     * Latest parsed server response, replaced on every successful fetch. The click handlers read
     * it, so they rely on a fetch having completed.
     */
    private ShopDetailEntity shopDetail;
    private static final String IS_VIP_MEMBER = "1",NOT_VIP_MEMNER="0";
    private LinearLayout shopTipsLayout;
    /**
     * Screen width in pixels from ScreenUtils, used as the banner width.
     */
    private int screemWidth;
    /**
     * Set to true once refreshBrocastReceiver has been registered.
     */
    private boolean mIsRegisterReceiver = false;
    /**
     * Shop owner taken from shopDetail when chat is pressed; it fills in a new chat session when
     * none exists.
     */
    private User mUser;
    LinearLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearly_shop_detail);
        // The receiver registered here is paired with the unregisterReceiver call in onDestroy.
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_NEARLY_SHOP_DETAIL);
        mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
        mIsRegisterReceiver = true;
    }

    @Override
    public void setupViews() {
        screemWidth = ScreenUtils.getScreenWidth(mContext);
        imageHeight = screemWidth * 2 / 3;
        // A null result leaves mLat and mLng as empty strings, so the guard below skips binding
        // and fetching.
        MapInfo mapInfo = Common.getCurrentLocation(mContext);
        if(mapInfo != null){
            mLat = mapInfo.getLat();
            mLng = mapInfo.getLon();
        }
        mImageLoader = new XZImageLoader(mContext, 0);
        nearlyShopId = getIntent().getStringExtra("id");
        // The views are bound and the fetch starts only when the shop id and the longitude are
        // non-empty. initTitle must run before the fetch because initViewData toggles shopOwnerBtn
        // and cliamTv, which initTitle binds.
        if(!TextUtils.isEmpty(nearlyShopId) && !TextUtils.isEmpty(mLng) && !TextUtils.isEmpty(mLng)) {
            initTitle();
            initView();
            getShopDetailData("" + mLat, "" + mLng, nearlyShopId);
        }
    }

    private void initView() {
        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        vipLayout = (LinearLayout) findViewById(R.id.vip_layout);
        botttomBarLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        callLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        shopConpusLayout = (LinearLayout) findViewById(R.id.shop_conpus_detail_layout);
        shopConpusLayout.setOnClickListener(this);
        // Each of the three bottom buttons gets one third of the screen width minus the value
        // px2dip gives for 2. Integer division drops any remainder, so the three buttons fit on
        // one row.
        int screemWidth = ScreenUtils.getScreenWidth(this);
        int width = (screemWidth - FeatureFunction.px2dip(this, 2)) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        callLayout.setLayoutParams(params);
        chatLayout.setLayoutParams(params);
        vipLayout.setLayoutParams(params);

        shopImageView = (ImageView) findViewById(R.id.shop_image);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopCategory = (TextView) findViewById(R.id.shop_category);
        shopOpenTime = (TextView) findViewById(R.id.shop_bessenus_timeTv);
        shopConpusDetail = (TextView) findViewById(R.id.shop_conpusTv);
        shopAdress = (TextView) findViewById(R.id.shop_location_Tv);
        shopDescription = (TextView) findViewById(R.id.shop_descrip);
        addIntoVip = (TextView) findViewById(R.id.add_into_vip);
        vipNumTv = (TextView) findViewById(R.id.vip_Num);
        notCliamTv = (TextView) findViewById(R.id.vip_claim_Tv);
        vipMarkImageView = (ImageView) findViewById(R.id.vip_mark_image);
        // Root of the detail content; initViewData makes it visible only once a detail entity has
        // arrived.
        nearlyShopDetailLayout = (RelativeLayout) findViewById(R.id.nearly_shop_detail_layout);
        shopTipsLayout = (LinearLayout) findViewById(R.id.shop_tips_layout);
        bottomCallLayout = (LinearLayout) findViewById(R.id.bottom_call_layout);
        bottomContentLayout = (LinearLayout) findViewById(R.id.bottom_content_layout);
        hasClaimedLayout = (LinearLayout) findViewById(R.id.has_claimed_layout);
        shopDescribLayout = (LinearLayout) findViewById(R.id.shop_des_layout);
        shopDescribLayout.setOnClickListener(this);
        bottomCallLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is initialised when the activity is created, so this check passes whenever the
        // activity was created normally.
        if (refreshBrocastReceiver != null) {
            unregisterReceiver(refreshBrocastReceiver);
        }
    }

    /**
     * With no stored uid this opens the login screen and sends no request; an empty id sends
     * nothing at all. The parameters shadow the fields of the same names, so the values passed in
     * are the ones used.
     */
    private void getShopDetailData(String mLat, String mLng, String id) {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        }else{
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(id)) {
                params.put("uid", uid);
                params.put("lat", mLat);
                params.put("lng", mLng);
                params.put("id", id);
                // The dialog is hidden in both the error callback and the completion callback,
                // whichever runs.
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
                            // Only the "data" field of the response is parsed. If it parses to
                            // null, initViewData leaves the views unchanged.
                            ShopDetailEntity shopDetails = JSONObject.parseObject(t.getString("data"), ShopDetailEntity.class);
                            shopDetail = shopDetails;
                            initViewData(shopDetail);
                        }
                    }
                }, "https://shop-api.example/index.php" + GlobalInterface.SHOP_DETAIL, params);
            }
        }
    }

    /**
     * Fills every view from the entity and chooses between the unclaimed and claimed layouts. The
     * same method serves the first load and every refresh, so each branch sets visibility both
     * ways.
     */
    private void initViewData(ShopDetailEntity shopDetail) {
        if (shopDetail != null) {
            nearlyShopDetailLayout.setVisibility(View.VISIBLE);
            // The banner is sized to screen width by two thirds of that width, matching
            // imageHeight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screemWidth, imageHeight);
            shopImageView.setLayoutParams(params);
            if (!TextUtils.isEmpty(shopDetail.getLogo())) {
                mImageLoader.loadImage(mContext, shopImageView, shopDetail.logolarge);
            }
            // parseInt throws NumberFormatException on a null or non-numeric ismember or isjoin
            // value.
            isVipMember = Integer.parseInt(shopDetail.getIsmember());
            int isJion = Integer.parseInt(shopDetail.isjoin);
            // An isjoin of 0 means not a member: it shows the care icon and the join label. An
            // isjoin of 1 shows the star and the leave label. Any other value leaves both views as
            // they were, and the same flag decides what the vip button does in onClick.
            if (isJion == 0) {
                vipMarkImageView.setImageResource(R.drawable.shop_detail_care);
                addIntoVip.setText("加会员");
            } else if (isJion == 1) {
                vipMarkImageView.setImageResource(R.drawable.shop_detail_vip_star);
                addIntoVip.setText("取会员");
            }
            shopName.setText(shopDetail.getName());
            shopCategory.setText(shopDetail.getCategoryName());
            shopOpenTime.setText(shopDetail.getShophours());
            shopAdress.setText(shopDetail.getAddress());
            shopDescription.setText(shopDetail.getDescription());
            // A coupon flag of 0 hides the coupon row; any other value shows it and makes it
            // clickable to the coupon list.
            if (shopDetail.iscoupons == 0) {
                shopConpusLayout.setVisibility(View.GONE);
            } else {
                shopConpusLayout.setVisibility(View.VISIBLE);
            }

            // The call/chat/vip bar is hidden when the owner uid is empty or "0", when the entity
            // has no owner user, or when the owner is the signed-in user.
            if (TextUtils.isEmpty(shopDetail.getUid()) || shopDetail.getUid().equals("0") || shopDetail.getUser() == null || shopDetail.getUid().equals(Common.getUid(mContext))) {
                botttomBarLayout.setVisibility(View.GONE);
            } else {
                botttomBarLayout.setVisibility(View.VISIBLE);
            }
            // An empty owner uid counts as 0. Otherwise it must be numeric, because parseInt
            // throws on a non-numeric value.
            int uid = TextUtils.isEmpty(shopDetail.getUid()) ? 0 : Integer.parseInt(shopDetail.getUid());
            claiming=shopDetail.getClaiming();
            // An owner uid of 0 means the shop has not been claimed yet
            if (uid == 0) {
                // Unclaimed layout: the member count and owner button are hidden, the claim prompt
                // and claim button are shown, and the single bottom call bar replaces the bottom
                // content.
                vipNumTv.setVisibility(View.GONE);
                notCliamTv.setVisibility(View.VISIBLE);
                cliamTv.setVisibility(View.VISIBLE);
                shopOwnerBtn.setVisibility(View.GONE);
                hasClaimedLayout.setVisibility(View.GONE);
                shopDescribLayout.setVisibility(View.GONE);
                bottomCallLayout.setVisibility(View.VISIBLE);
                bottomContentLayout.setVisibility(View.GONE);
                // While a claim is in progress, the claim button is not clickable. With claiming
                // at 0 it becomes clickable and gets this activity as its listener. Any other
                // value leaves the texts and clickability unchanged.
                if (claiming == 1) {
                    shopTipsLayout.setVisibility(View.GONE);
                    notCliamTv.setText("店铺认领中");
                    cliamTv.setText("认领中");
                    cliamTv.setClickable(false);
                } else if (claiming == 0) {
                    shopTipsLayout.setVisibility(View.VISIBLE);
                    notCliamTv.setText("该店铺还未认领");
                    cliamTv.setText("认领");
                    cliamTv.setClickable(true);
                    cliamTv.setOnClickListener(this);
                }
            } else {
                // Claimed layout: the member count shows as a label followed by membercount, and
                // the owner button and description row appear in place of the claim views.
                vipNumTv.setVisibility(View.VISIBLE);
                vipNumTv.setText("会员" + shopDetail.membercount);
                notCliamTv.setVisibility(View.GONE);
                cliamTv.setVisibility(View.GONE);
                shopOwnerBtn.setVisibility(View.VISIBLE);
                hasClaimedLayout.setVisibility(View.VISIBLE);
                shopDescribLayout.setVisibility(View.VISIBLE);
                shopTipsLayout.setVisibility(View.GONE);
                bottomCallLayout.setVisibility(View.GONE);
                bottomContentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads shopDetail, so a click before the first successful fetch has no detail
        // data to use.
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.call_layout:
                // ACTION_CALL dials at once rather than opening the dialer, which on Android
                // requires the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + shopDetail.getContact()));
                startActivity(callIntent);
                break;
            case R.id.location_layout:
                Intent locationIntent = new Intent();
                locationIntent.setClass(mContext, WatchLocationActivity.class);
                // Passes the shop's own coordinates, not the device's, to the map screen.
                locationIntent.putExtra("lng", shopDetail.lng);
                locationIntent.putExtra("lat", shopDetail.lat);
                startActivity(locationIntent);
                break;
            case R.id.shop_owmer_btn:
                String uid = Common.getUid(mContext);
                if (TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    // Passes the owner's uid and user object so the profile screen can show them.
                    intent.putExtra("fuid", shopDetail.getUid());
                    intent.putExtra("user", shopDetail.getUser());
                    intent.setClass(mContext, UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.claim_tv:
                String uids = Common.getUid(mContext);
                if (TextUtils.isEmpty(uids)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    String shopId = shopDetail.getId();

                    Intent intent = new Intent();
                    // Passes both the page's shop id and the id from the parsed entity.
                    intent.putExtra("id", nearlyShopId);
                    intent.putExtra("shopId", shopId);
                    intent.setClass(this, ClaimShopActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shop_conpus_detail_layout:
                Intent conpusIntent = new Intent();
                conpusIntent.putExtra("shopperId", shopDetail.id);
                conpusIntent.setClass(mContext, SamaCityConpusActivity.class);
                startActivity(conpusIntent);
                break;
            case R.id.shop_des_layout:
                Intent shopIntroduceIntent = new Intent();
                shopIntroduceIntent.putExtra("title", "店铺详情");
                // putExtra accepts this object only because ShopDetailEntity is Serializable or
                // Parcelable.
                shopIntroduceIntent.putExtra("shopDetail", shopDetail);
                shopIntroduceIntent.setClass(mContext, ShopIntroduceActivity.class);
                startActivity(shopIntroduceIntent);
                break;
            case R.id.bottom_call_layout:
                Intent bottomCallIntent = new Intent(Intent.ACTION_CALL);
                bottomCallIntent.setData(Uri.parse("tel:" + shopDetail.getContact()));
                startActivity(bottomCallIntent);
                break;
            case R.id.vip_layout:
                // Uses the same isjoin flag that set the vip label: 0 joins and 1 leaves; other
                // values do nothing.
                int isJoin = Integer.parseInt(shopDetail.isjoin);
                if (isJoin == 0) {
                    addVip();
                } else if (isJoin == 1) {
                    cancleVip();
                }
                break;
            case R.id.chat_layout:
                String mUid = Common.getUid(mContext);
                if (TextUtils.isEmpty(mUid)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }else {
                    mUser = shopDetail.getUser();
                    // Uses the same owner checks as the bottom-bar rule, and shows a toast instead
                    // of opening chat when the owner is missing.
                    if(TextUtils.isEmpty(shopDetail.getUid()) || shopDetail.getUid().equals("0") || mUser == null){
                        new XZToast(mContext, "用户不存在");
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatUserActivity.class);
                        // An existing session with the owner's uid and chat type 100 is reused.
                        // Otherwise a new one is built from the owner's name, head, uid and follow
                        // flag, the last stored as a string in the extend map.
                        TCSession session = TCChatManager.getInstance().getSessionByID(shopDetail.getUid(), 100);
                        if (session == null) {
                            session = new TCSession();
                            session.setChatType(100);
                            session.setSessionName(mUser.name);
                            session.setSessionHead(mUser.head);
                            session.setFromId(mUser.uid);
                            HashMap<String, String> extendMap = new HashMap<>();
                            extendMap.put("isfollow", String.valueOf(mUser.isfollow));
                            session.setExtendMap(extendMap);
                        }
                        intent.putExtra("session", session);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Sends the signed-in uid and the shop id to leave membership. On success the dialog stays up
     * and getShopDetailData refetches, showing and hiding its own dialog, so the label flips to
     * join. Failure hides the dialog, and a network error also toasts the error message.
     */
    private void cancleVip() {
        String id = shopDetail.getId();
        if (!TextUtils.isEmpty(id)) {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("id", id);
                showProgressDialog();
                getData(new CallBack<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                        new XZToast(mContext, error.errorMsg);
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        if (!isSuccess) {
                            hideProgressDialog();
                        } else {
                            getShopDetailData("" + mLat, "" + mLng, nearlyShopId);
                        }
                    }
                }, "https://shop-api.example/index.php" + GlobalInterface.CANCLE_VIP, params);
            }
        }
    }

    /**
     * Mirror of cancleVip for joining: same parameters, the same login redirect and the same
     * refetch on success.
     */
    private void addVip() {
        String id = shopDetail.getId();
        if (!TextUtils.isEmpty(id)) {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("id", id);
                showProgressDialog();
                getData(new CallBack<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                        new XZToast(mContext, error.errorMsg);
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        if (!isSuccess) {
                            hideProgressDialog();
                        } else {
                            getShopDetailData("" + mLat, "" + mLng, nearlyShopId);
                        }
                    }
                }, "https://shop-api.example/index.php" + GlobalInterface.ADD_INTO_VIP, params);
            }
        }
    }

    /**
     * Binds the header back button, owner button and claim button; the claim button gets its
     * listener only later, in initViewData, when the shop is claimable.
     */
    private void initTitle() {
        findViewById(R.id.left_layout_btn).setOnClickListener(this);
        shopOwnerBtn = (Button) findViewById(R.id.shop_owmer_btn);
        cliamTv = (TextView) findViewById(R.id.claim_tv);
        rightLayout = (LinearLayout)findViewById(R.id.right_click_layout);
        shopOwnerBtn.setOnClickListener(this);
    }

    /**
     * Refetches with the stored coordinates and shop id whenever the refresh action arrives, so
     * other screens can update this page without restarting it.
     */
    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_REFRESH_NEARLY_SHOP_DETAIL.equals(action)) {
                getShopDetailData("" + mLat, "" + mLng, nearlyShopId);
            }
        }
    };


}
