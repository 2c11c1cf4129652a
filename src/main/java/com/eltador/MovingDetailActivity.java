/*
 * Shows one community post with its comment list, and lets the signed-in user vote on it, praise
 * it, collect it, share it, forward it, comment on it and reply to comments, or delete it when the
 * post's uid matches their own. setupViews reads the intent extras, binds the views in initView
 * and calls getCommunityDetail, whose response is stored in mMoving and drawn by showValue;
 * showValue then starts the browse-count, praiser-list and comment-list requests. Each action
 * builds a parameter map and posts it through the getData helper; on success it updates the views
 * in place and broadcasts refresh intents so other list screens can reload. The input mode
 * mIsReply (1 comment, 2 reply, 3 forward) is set by the buttons and read by both the send button
 * and the keyboard send action, so both paths send the same request. Most actions first check
 * Common.getUid and open LoginActivity when it is empty.
 */
package com.eltador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.adapter.MovingDetailAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.Browse;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MovingComment;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.SupplyEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吱圈动态详情页
 */
public class MovingDetailActivity extends EmojiBaseListActivity implements View.OnTouchListener {
    // 留言长度
    public static final int MESSAGE_CONTENT_LEN = 5000;
    // 吱圈动态详情对应的帖子数据
    private CommunityMoving mMoving;
    /**
     * Header inflated in initView and added to the list before its adapter is set; every author,
     * body, forward, vote and praiser view below is looked up inside it, not in the activity
     * layout.
     */
    private View mHeaderView;
    private ImageView mHeaderIcon;
    private ImageView mGenderIcon;
    private TextView mUserNameTextView;
    private TextView mAgeTextView;
    private TextView mTimeTextView;
    // 转发布局
    private LinearLayout mForwardLayout;
    // 图片，视频，音乐内容展示
    private LinearLayout mMainBodyLayout;
    // 喜欢
    public LinearLayout mSupportLayout;
    private ImageView mSupportIcon;
    // 不喜欢
    public LinearLayout mOpposeLayout;
    private ImageView mOpposeIcon;
    // 赞列表
    private TextView mPraiseUserTextView;
    private TextView mChildPraiseUserTextView;
    // 评论列表
    private List<MovingComment> mCommentList = new ArrayList<MovingComment>();
    // 评论适配器
    private MovingDetailAdapter mAdapter;
    // 点击的是回复,取回复对象的UserId
    private String mReplyUserId = "";
    // 点击的是回复,对象的Id
    private int mParentId;
    // 输入模式：1评论，2回复，3转发
    private int mIsReply;
    /**
     * Coordinates sent with a forward request; they start as empty strings and are filled either
     * from the saved location in setupViews or from the live fix in getLocation.
     */
    private String mLat = "";
    private String mLng = "";
    /**
     * Only the live fix in getLocation sets the address, so when a saved location is used this
     * stays empty and is sent empty by forwardDynamics.
     */
    private String mAddress = "";
    // 评论
    private LinearLayout mCommentBtn;
    // 点赞
    private LinearLayout mPraiseBtn;
    /**
     * Filled or outlined praise icon; showValue sets it from mMoving.ispraise and praiseMoving
     * sets it again from the action it just sent.
     */
    private ImageView mPraiseIcon;
    // 收藏
    private LinearLayout mCollectionBtn;
    /**
     * Collected or uncollected icon; showValue sets it from mMoving.iscollection and collection()
     * flips it after each successful request.
     */
    private ImageView mCollectionIcon;
    // 分享
    private LinearLayout mShareBtn;
    // 转发
    private LinearLayout mForwardBtn;
    // 底部按钮所有布局
    private LinearLayout mBtnLayout;
    // 评论菜单布局
    private LinearLayout mCommentMenuLayout;
    // 是否是评论
    private boolean isComment;
    // 是否是转发
    private boolean isForward = false;
    // 是否显示表情View
    protected boolean mIsShowEmojiView;
    // 表情按钮
    private Button mEmojiBtn;
    // 发送评论按钮
    private Button sendBtn;
    /**
     * Loader used for the author avatar, the grid thumbnails and the forwarded item's image.
     */
    private XZImageLoader mImageLoader;
    /**
     * Side length in pixels of one square cell in the three-column picture grid, computed once in
     * setupViews from the screen width.
     */
    private int mItemWidth;
    private String mUid;
    /**
     * Delete link in the header; showValue shows it only when the post's uid equals the current
     * user's uid.
     */
    private TextView mDelBtn;
    /**
     * Id of the post to load, taken from the "communityId" extra with a default of 0; it is sent
     * as "did" in the detail request.
     */
    private int communityId;
    /**
     * Non-null only while a location fix is pending; the first callback and onDestroy both stop it
     * and set it back to null.
     */
    private LocationClient mLocationClient;
    /**
     * Header sections made visible by showValue once the post has loaded.
     */
    private RelativeLayout movingDetailLayout;
    private LinearLayout browseLayout;
    private LinearLayout priaseLayout;
    /**
     * Callback passed to MovingDetailAdapter; only a reply button click is handled, and position
     * indexes mCommentList, which the adapter shares.
     */
    private ListViewItemListener mListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position) {

        }

        @Override
        public void onItemBtnClick(View v, int position) {
            switch (v.getId()) {
                // 点击的是回复，取回复的用户Id
                case R.id.reply:
                    // Switches input to reply mode; the send button and the keyboard send action
                    // both read mReplyUserId and mParentId for this mode.
                    mIsReply = 2;
                    mReplyUserId = mCommentList.get(position).uid;
                    mParentId = mCommentList.get(position).id;
                    // Swaps the bottom action bar for the input bar, the same swap the comment and
                    // forward buttons make.
                    mBtnLayout.setVisibility(View.GONE);
                    mCommentMenuLayout.setVisibility(View.VISIBLE);
                    // The hint names the comment's author so the user can see whom the reply goes
                    // to; user must be non-null for this comment.
                    String replayUserName = mCommentList.get(position).user.name;
                    mCommentEdit.setHint("回复" + replayUserName + ":");
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Keyboard send action; it runs the same branches as the send button so pressing send on the
     * keyboard and tapping the button post the same request.
     */
    private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Only handled while the input bar is showing; returning false otherwise lets the
                // editor apply its default action.
                if (mCommentMenuLayout.getVisibility() == View.VISIBLE) {
                    // Mode 1 comments on the post itself, passing the post author's uid as the
                    // target and 0 as the parent, so no parentid is sent.
                    if (mIsReply == 1 && mMoving != null) {
                        dynamicsAddcomment(mMoving.uid, 0);
                    } else if (mIsReply == 2) {
                        hideKeyboard();
                        // A parent id of 0 means no comment was chosen through the reply button,
                        // so no request is sent and a toast is shown instead.
                        if (!TextUtils.isEmpty(mReplyUserId) && mParentId != 0) {
                            dynamicsAddcomment(mReplyUserId, mParentId);
                        } else {
                            new XZToast(mContext, "主评论不存在!");
                        }
                    } else if (mIsReply == 3) {
                        forwardDynamics();
                    }
                    // Returning true marks the action as consumed, for every mode including an
                    // unset one.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    // 是否有收藏
    int collectionState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the content view; all view lookups and data loading happen in setupViews.
        setContentView(R.layout.moving_detail_view);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Title bar with the back icon and the detail title; a click on the left layout reaches
        // onClick and finishes the activity.
        setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.moving_detail));
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        // Opening with isComment or isForward keeps the input bar up instead of the action bar, in
        // showValue and in onTouch.
        isComment = getIntent().getBooleanExtra("isComment", false);
        isForward = getIntent().getBooleanExtra("isForward", false);
        mImageLoader = new XZImageLoader(mContext);
        communityId = getIntent().getIntExtra("communityId", 0);
        // 附件图片,一张图片的宽度
        mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 78)) / 3;
        mUid = Common.getUid(mContext);
        initView();
        // performClick runs onClick at once, so mIsReply is set and the input bar is shown before
        // the post data arrives; showValue then sets the mode again.
        if (isComment) {
            mCommentBtn.performClick();
        } else if (isForward) {
            mForwardBtn.performClick();
        }
        // false means a full render through showValue when the response arrives, not only a
        // praiser-list refresh.
        getCommunityDetail(false);
        // A saved location is reused; a live fix is requested only when none has been saved.
        MapInfo mapInfo = Common.getCurrentLocation(mContext);
        if(mapInfo != null){
            mLat = mapInfo.getLat();
            mLng = mapInfo.getLon(); 
        }
        if(mapInfo==null){
            getLocation();
        }
    }
    /**
     * Starts one location fix and keeps its client in mLocationClient; the null check stops a
     * second client from being created while one is pending.
     */
    private void getLocation() {
        if (mLocationClient == null) {
            // 获取定位
            mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // 停止链接
                    if (mLocationClient != null) {
                        mLocationClient.stop();
                        mLocationClient = null;
                        // Latitude and longitude are stored as strings because forwardDynamics
                        // sends them as string parameters.
                        mLat = String.valueOf(bdLocation.getLatitude());
                        mLng = String.valueOf(bdLocation.getLongitude());
                        mAddress = bdLocation.getAddrStr();

                        // The fix is saved so later screens and later visits can use it through
                        // Common.getCurrentLocation; the address is not part of the saved record.
                        MapInfo mapInfo = new MapInfo();
                        mapInfo.setLat(String.valueOf(mLat));
                        mapInfo.setLon(String.valueOf(mLng));
                        Common.saveCurrentLocation(mContext, mapInfo);
                    } else {
                        Log.e(TAG, "页面已经退出");
                    }
                }
            });

        }
    }
    /**
     * Binds the bottom bar, the input bar and the header views, and routes all of their clicks to
     * this activity's onClick.
     */
    private void initView() {
        mForwardBtn = (LinearLayout) findViewById(R.id.forward_btn);
        mPraiseBtn = (LinearLayout) findViewById(R.id.praise_btn);
        mCommentBtn = (LinearLayout) findViewById(R.id.comment_btn);
        mCollectionBtn = (LinearLayout) findViewById(R.id.collection_btn);
        mShareBtn = (LinearLayout) findViewById(R.id.share_btn);
        // All five bottom buttons share onClick, which switches on the view id.
        mForwardBtn.setOnClickListener(this);
        mPraiseBtn.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        mCollectionBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mPraiseIcon = (ImageView) findViewById(R.id.praice_icon);
        mCollectionIcon = (ImageView) findViewById(R.id.collection_icon);
        mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        mCommentMenuLayout = (LinearLayout) findViewById(R.id.comment_menu_layout);
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        // Focus and click on the edit box both close the emoji panel, so the panel and the soft
        // keyboard are not both open.
        mCommentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
        mCommentEdit.setOnClickListener(sendTextClickListener);
        // 表情图标
        mEmojiBtn = (Button) this.findViewById(R.id.emoji_btn);
        mEmojiBtn.setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        // 列表HeaderView
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.moving_detail_header, null);
        movingDetailLayout = (RelativeLayout) mHeaderView.findViewById(R.id.moving_detail_layout);
        browseLayout = (LinearLayout) mHeaderView.findViewById(R.id.browse_layout);
        priaseLayout = (LinearLayout) mHeaderView.findViewById(R.id.praise_layout);
        mDelBtn = (TextView) mHeaderView.findViewById(R.id.del);
        mDelBtn.setOnClickListener(this);
        mPraiseUserTextView = (TextView) mHeaderView.findViewById(R.id.praise_user);
        mChildPraiseUserTextView = (TextView) mHeaderView.findViewById(R.id.child_praise_user);
        mHeaderIcon = (ImageView) mHeaderView.findViewById(R.id.header);
        mHeaderIcon.setOnClickListener(this);
        mUserNameTextView = (TextView) mHeaderView.findViewById(R.id.user_name);
        mGenderIcon = (ImageView) mHeaderView.findViewById(R.id.gender_icon);
        mAgeTextView = (TextView) mHeaderView.findViewById(R.id.age);
        mTimeTextView = (TextView) mHeaderView.findViewById(R.id.time);
        mMainBodyLayout = (LinearLayout) mHeaderView.findViewById(R.id.main_body_layout);
        mForwardLayout = (LinearLayout) mHeaderView.findViewById(R.id.forward_layout);
        mSupportLayout = (LinearLayout) mHeaderView.findViewById(R.id.support_layout);
        mOpposeLayout = (LinearLayout) mHeaderView.findViewById(R.id.oppose_layout);
        mSupportIcon = (ImageView) mHeaderView.findViewById(R.id.support_icon);
        mOpposeIcon = (ImageView) mHeaderView.findViewById(R.id.oppose_icon);
        mSupportLayout.setOnClickListener(this);
        mOpposeLayout.setOnClickListener(this);
        // Touches on the list go to onTouch, which collapses or keeps the input bar depending on
        // how the screen was opened.
        mListView.setOnTouchListener(this);
        // Added before setAdapter, which older platform versions require for header views.
        mListView.addHeaderView(mHeaderView);
        mListView.setDivider(null);
        mListView.setHeaderDividersEnabled(false);
        // The adapter wraps the same mCommentList instance, so dynamicsCommentlist can clear and
        // add to that list and call notifyDataSetChanged; replacing the list object would leave
        // the adapter showing the old one.
        mAdapter = new MovingDetailAdapter(mCommentList, mContext, mListener);
        mListView.setAdapter(mAdapter);
    }
    /**
     * Fetches the post by communityId and stores it in mMoving. With isRefreshPrise false it draws
     * everything through showValue; with true, used after praising, it only reloads the praiser
     * names so the body is not rebuilt.
     */
    private void getCommunityDetail(final boolean isRefreshPrise){
        String uid = Common.getUid(mContext);
        Map<String, String> params = new HashMap<String, String>();
        // uid is optional here, so the post can be read by a signed-out user; the other requests
        // started from showValue open LoginActivity instead.
        if(!TextUtils.isEmpty(uid)){
            params.put("uid", uid);
        }
        params.put("did", String.valueOf(communityId));
        showProgressDialog();
        getData(new CallBack<JSONObject>(){

            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                // On a praise refresh the dialog is left for dynamicsPraiseUserlist, which shows
                // its own dialog and hides it when its own response arrives.
                if(!isRefreshPrise){
                    hideProgressDialog();
                }
                if(isSuccess){
                    CommunityMoving communityMoving = JSONObject.parseObject(t.getString("data"), CommunityMoving.class);
                    // A response that parses to null keeps any previously loaded mMoving, so the
                    // screen is redrawn from the old data.
                    if(communityMoving != null){
                        mMoving = communityMoving;
                    }
                    if(isRefreshPrise){
                        dynamicsPraiseUserlist();
                    }else{
                        showValue();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
            }}, "https://api.example/index.php" + GlobalInterface.DYNAMICSDETAIL, params);
    }
    /**
     * 初始化吱圈动态详情底部投票布局数据
     */
    private void initVoteLayoutData() {
        if (mMoving != null) {
            // 已投票
            if (mMoving.ishavevote == 1) {

                mSupportIcon.setImageResource(R.drawable.home_item_support_n);
                mOpposeIcon.setImageResource(R.drawable.home_item_oppose_n);
                // 未投票
            } else if (mMoving.ishavevote == 0) {
                mSupportIcon.setImageResource(R.drawable.home_item_gray_support);
                mOpposeIcon.setImageResource(R.drawable.home_item_gray_oppose);
            }
        }
    }

    /**
     * 刷新评论列表
     */
    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MovingDetailAdapter(mCommentList, mContext, mListener);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 设置值
     */
    private void showValue() {
        if (mMoving != null) {
            movingDetailLayout.setVisibility(View.VISIBLE);
            browseLayout.setVisibility(View.VISIBLE);
            priaseLayout.setVisibility(View.VISIBLE);
            // 如果是评论或者转发跳进来，隐藏底部按钮
            if (isComment || isForward) {
                mBtnLayout.setVisibility(View.GONE);
            } else {
                mBtnLayout.setVisibility(View.VISIBLE);
            }

            // 浏览次数+1
            browserCount();
            // 初始化底部投票布局数据
            initVoteLayoutData();
            dynamicsPraiseUserlist();
            dynamicsCommentlist(false);
            // Sets the mode again after the data loads; the performClick in setupViews has already
            // set the same value.
            if (isComment) {
                mCommentEdit.setHint("说点什么：");
                mIsReply = 1;
            }
            if (isForward) {
                mCommentEdit.setHint("说点什么：");
                mIsReply = 3;
            }
            // The forward button is offered only for type 0 posts.
            if (mMoving != null && mMoving.type == 0) {
                mForwardBtn.setVisibility(View.VISIBLE);
            } else {
                mForwardBtn.setVisibility(View.GONE);
            }
            // 点赞
            if (mMoving.ispraise == 1) {
                mPraiseIcon.setImageResource(R.drawable.big_praise_d);
            } else {
                mPraiseIcon.setImageResource(R.drawable.big_praise_n);
            }
            // 收藏
            if (mMoving.iscollection == 1) {
                mCollectionIcon.setImageResource(R.drawable.collection_d);
            } else {
                mCollectionIcon.setImageResource(R.drawable.collection_n);
            }
            // 设置删除按钮是否可见
            if (mMoving.uid.equals(Common.getUid(mContext))) {
                mDelBtn.setVisibility(View.VISIBLE);
            } else {
                mDelBtn.setVisibility(View.GONE);
            }
            // Shows the count from the detail response until browserCount's reply overwrites it.
            TextView broswerCount = (TextView) mHeaderView.findViewById(R.id.browse_count);
            broswerCount.setText("浏览" + mMoving.browseCount + "次");
            // 动态主体：文字、图片、投票
            if (mMoving.type == 0 || (mMoving.type == 1 && mMoving.rootid != 0)) {
                // 展示文本布局
                mMainBodyLayout.setVisibility(View.VISIBLE);
                // 如果吱圈动态有文字
                if (mMoving.content != null && !mMoving.content.equals("")) {
                    TextView tv = (TextView) mMainBodyLayout.findViewById(R.id.content);
                    tv.setVisibility(View.VISIBLE);
                    // The pattern matches emoji_ followed by up to three digits, which EmojiUtil
                    // turns into inline images.
                    tv.setText(EmojiUtil.getExpressionString(mContext, mMoving.content, "emoji_[\\d]{0,3}"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                if (mMoving.picList != null && mMoving.picList.size() > 0) {
                    LinearLayout picLayout = (LinearLayout) mMainBodyLayout.findViewById(R.id.content_type_layout);
                    // Rows from a previous render are removed first so a second showValue call
                    // does not add the pictures twice.
                    if (picLayout.getChildCount() > 0) {
                        picLayout.removeAllViews();
                    }
                    picLayout.setVisibility(View.VISIBLE);
                    int rows = 0;
                    // Ceiling division into rows of three: 7 pictures gives 7 / 3 + 1 = 3 rows,
                    // while 6 pictures gives exactly 2.
                    if (mMoving.picList.size() % 3 == 0) {
                        rows = mMoving.picList.size() / 3;
                    } else {
                        rows = mMoving.picList.size() / 3 + 1;

                    }
                    int padding = FeatureFunction.dip2px(mContext, 2);
                    for (int i = 0; i < rows; i++) {
                        LinearLayout layout = new LinearLayout(mContext);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        for (int j = 0; j < 3; j++) {
                            // Index into picList for this cell; with 7 pictures the third row only
                            // fills j = 0 (pos 6), and cells with pos 7 and 8 are skipped.
                            int pos = i * 3 + j;
                            if (pos < mMoving.picList.size()) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.picture_item, null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                                        mItemWidth);
                                view.setLayoutParams(params);
                                view.setPadding(padding, padding, padding, padding);
                                // Long presses are consumed so they do nothing.
                                view.setOnLongClickListener(new View.OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View v) {
                                        return true;
                                    }
                                });
                                view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Chosen by file suffix: .mp4 opens the system video
                                        // viewer, .mp3 the system audio viewer, and anything else
                                        // opens ShowMultiImageActivity with the whole list and
                                        // this index.
                                        String itemSmallUrl = mMoving.picList.get(pos).smallUrl;
                                        if (!TextUtils.isEmpty(itemSmallUrl) && itemSmallUrl.endsWith(".mp4")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("oneshot", 0);
                                            intent.putExtra("configchange", 0);
                                            intent.setDataAndType(Uri.parse(itemSmallUrl), "video/*");
                                            mContext.startActivity(intent);
                                        } else if (!TextUtils.isEmpty(itemSmallUrl) && itemSmallUrl.endsWith(".mp3")) {
                                            Intent it = new Intent(Intent.ACTION_VIEW);
                                            it.setDataAndType(Uri.parse(itemSmallUrl), "audio/*");
                                            mContext.startActivity(it);
                                        } else {
                                            Intent intent = new Intent(mContext, ShowMultiImageActivity.class);
                                            // The list is passed as Serializable, so its element
                                            // type must be serializable for the extra to be put
                                            // into the intent.
                                            intent.putExtra("picList", (Serializable) mMoving.picList);
                                            intent.putExtra("hide", 1);
                                            intent.putExtra("pos", pos);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                                ImageView imageView = (ImageView) view.findViewById(R.id.pic);
                                Button btn = (Button) view.findViewById(R.id.video_icon);
                                String smallUrl = mMoving.picList.get(pos).smallUrl;
                                // Thumbnails follow the same suffix rule as the click: video shows
                                // a placeholder with the play button, audio shows the music icon,
                                // pictures are loaded from smallUrl and an empty URL shows the
                                // placeholder.
                                if (!TextUtils.isEmpty(smallUrl)) {
                                    if (smallUrl.endsWith(".mp4")) {
                                        imageView.setImageResource(R.drawable.normal);
                                        btn.setVisibility(View.VISIBLE);
                                    } else if (smallUrl.endsWith(".mp3")) {
                                        btn.setVisibility(View.GONE);
                                        imageView.setImageResource(R.drawable.selector_home_item_music);
                                    } else {
                                        btn.setVisibility(View.GONE);
                                        mImageLoader.loadImage(mContext, imageView, smallUrl);
                                    }

                                } else {
                                    imageView.setImageResource(R.drawable.normal);
                                    btn.setVisibility(View.GONE);
                                }
                                layout.addView(view);
                            }
                        }
                        picLayout.addView(layout);
                    }

                } else {
                    mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                }
                // 投票布局
                if (mMoving.isvote != 0) {
                    mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.VISIBLE);
                    mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                    mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                    mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);

                } else {
                    mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                    mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                    mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                    mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
                }
            } else if (mMoving.type == 2) {
                mMainBodyLayout.setVisibility(View.VISIBLE);
                // 如果吱圈动态有内容
                if (mMoving.content != null && !mMoving.content.equals("")) {
                    TextView tv = (TextView) mMainBodyLayout.findViewById(R.id.content);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(EmojiUtil.getExpressionString(mContext, mMoving.content, "emoji_[\\d]{0,3}"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
            } else if (mMoving.type == 3) {
                mMainBodyLayout.setVisibility(View.VISIBLE);
                TextView goodscomment = (TextView) mMainBodyLayout.findViewById(R.id.content);
                goodscomment.setVisibility(View.VISIBLE);
                goodscomment.setText(EmojiUtil.getExpressionString(mContext, mMoving.content, "emoji_[\\d]{0,3}"));
                mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
            } else if (mMoving.type == 4) {
                mMainBodyLayout.setVisibility(View.VISIBLE);
                mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
                TextView goodsName = (TextView) mMainBodyLayout.findViewById(R.id.goods_name);
                goodsName.setText(mMoving.content);
                mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
            } else if (mMoving.type == 5) {
                mMainBodyLayout.setVisibility(View.VISIBLE);
                // 如果吱圈动态有内容
                if (mMoving.content != null && !mMoving.content.equals("")) {
                    TextView tv = (TextView) mMainBodyLayout.findViewById(R.id.content);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(EmojiUtil.getExpressionString(mContext, mMoving.content, "emoji_[\\d]{0,3}"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
            }
            // 6代表红包
            else if (mMoving.type == 6) {
                // Type 6 shows the red packet layout and hides the text, picture, vote, activity
                // and goods layouts.
                mMainBodyLayout.setVisibility(View.VISIBLE);
                mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.VISIBLE);
                RelativeLayout redbg = (RelativeLayout) mMainBodyLayout.findViewById(R.id.red_layout);
                redbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
            } else {
                // 隐藏主帖子布局
                mMainBodyLayout.setVisibility(View.GONE);
            }
            // 转发
            if (mMoving.other != null) {
                // 如果转发的是动态
                if (mMoving.type == 1) {

                    // Type 1 forwards another post, parsed as CommunityMoving.
                    CommunityMoving communityEntity = JSONObject.parseObject(mMoving.other.toString(),
                            CommunityMoving.class);
                    // 如果其他位置置空了，隐藏布局
                    if (communityEntity.content == null && communityEntity.picList == null) {
                        // When both text and pictures are null the forwarded item is treated as
                        // removed and its layout is hidden.
                        mForwardLayout.setVisibility(View.GONE);
                    }
                    // 其他位置不为空，展示布局
                    else {
                        mForwardLayout.setVisibility(View.VISIBLE);
                        LinearLayout picLayout = (LinearLayout) mForwardLayout.findViewById(R.id.content_type_layout);
                        picLayout.setVisibility(View.GONE);
                        if (communityEntity != null) {
                            TextView tv = (TextView) mForwardLayout.findViewById(R.id.content);
                            tv.setVisibility(View.VISIBLE);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (!TextUtils.isEmpty(communityEntity.content)) {
                                tv.setText(EmojiUtil.getExpressionString(mContext, communityEntity.content,
                                        "emoji_[\\d]{0,3}"));
                            }
                            ImageView zhuanfaImageView = (ImageView) mForwardLayout.findViewById(R.id.zhuanfa_imageView);
                            zhuanfaImageView.setVisibility(View.VISIBLE);
                            if (communityEntity.picList != null && communityEntity.picList.size() > 0) {
                                // The thumbnail is the first picture when there is one, otherwise
                                // the author's avatar; with neither, the image view keeps what it
                                // had.
                                mImageLoader.loadImage(mContext, zhuanfaImageView, communityEntity.picList.get(0).smallUrl);
                            } else if (communityEntity.user != null && !TextUtils.isEmpty(communityEntity.user.head)) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, communityEntity.user.head);
                            }
                            // Opens another detail screen for the forwarded post; only communityId
                            // decides what that screen loads, since setupViews reads no "moving"
                            // extra.
                            mForwardLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    CommunityMoving communityEntity = JSONObject.parseObject(
                                            mMoving.other.toString(), CommunityMoving.class);
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MovingDetailActivity.class);
                                    intent.putExtra("moving", communityEntity);
                                    intent.putExtra("communityId", communityEntity.id);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            mForwardLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // 如果转发的是活动
                else if (mMoving.type == 2) {
                    // Type 2 forwards an activity, which uses picture rather than picList for its
                    // images.
                    ActivityEntity activityEntity = JSONObject.parseObject(mMoving.other.toString(),
                            ActivityEntity.class);
                    // 如果其他位置的转发置空,隐藏布局
                    if (activityEntity.content == null && activityEntity.picture == null) {
                        mForwardLayout.setVisibility(View.GONE);
                    }
                    // 其他位置不为空，展示布局
                    else {
                        mForwardLayout.setVisibility(View.VISIBLE);
                        LinearLayout picLayout = (LinearLayout) mForwardLayout.findViewById(R.id.content_type_layout);
                        picLayout.setVisibility(View.GONE);
                        if (activityEntity != null) {
                            TextView tv = (TextView) mForwardLayout.findViewById(R.id.content);
                            tv.setVisibility(View.VISIBLE);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (!TextUtils.isEmpty(activityEntity.content)) {
                                tv.setText(EmojiUtil.getExpressionString(mContext, activityEntity.content,
                                        "emoji_[\\d]{0,3}"));
                            }
                            ImageView zhuanfaImageView = (ImageView) mForwardLayout.findViewById(R.id.zhuanfa_imageView);
                            zhuanfaImageView.setVisibility(View.VISIBLE);
                            if (activityEntity.picture != null && activityEntity.picture.size() > 0) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, activityEntity.picture.get(0).smallUrl);

                            } else if (activityEntity.user != null && !TextUtils.isEmpty(activityEntity.user.head)) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, activityEntity.user.head);
                            }
                            mForwardLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The activity is parsed again from mMoving.other at click
                                    // time, so the id reflects the current post data.
                                    ActivityEntity activity = JSONObject.parseObject(mMoving.other.toString(),
                                            ActivityEntity.class);
                                    // 跳转活动详情
                                    Intent activityDetailIntent = new Intent();
                                    activityDetailIntent.setClass(mContext, ActivityFirstDetailActivity.class);
                                    activityDetailIntent.putExtra("activityId", activity.id);
                                    startActivity(activityDetailIntent);

                                }
                            });
                        } else {
                            mForwardLayout.setVisibility(View.GONE);
                        }

                    }
                }
                // 如果是商品
                else if (mMoving.type == 3) {
                    // Type 3 forwards goods, shown with its description text and logo image.
                    GoodsDetailEntity goodsEntity = JSONObject
                            .parseObject(mMoving.other.toString(), GoodsDetailEntity.class);
                    // 如果其他位置的转发置空,隐藏布局
                    if (goodsEntity.description == null && TextUtils.isEmpty(goodsEntity.logo)) {
                        mForwardLayout.setVisibility(View.GONE);
                    }
                    // 其他位置不为空，展示布局
                    else {
                        mForwardLayout.setVisibility(View.VISIBLE);
                        LinearLayout picLayout = (LinearLayout) mForwardLayout.findViewById(R.id.content_type_layout);
                        picLayout.setVisibility(View.GONE);
                        if (goodsEntity != null) {
                            TextView tv = (TextView) mForwardLayout.findViewById(R.id.content);
                            tv.setVisibility(View.VISIBLE);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (!TextUtils.isEmpty(goodsEntity.description)) {
                                tv.setText(EmojiUtil.getExpressionString(mContext, goodsEntity.description,
                                        "emoji_[\\d]{0,3}"));
                            }
                            ImageView zhuanfaImageView = (ImageView) mForwardLayout.findViewById(R.id.zhuanfa_imageView);
                            TextView zhuanfaRewardMark = (TextView) mForwardLayout.findViewById(R.id.reward_mark);
                            zhuanfaImageView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(goodsEntity.logo)) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, goodsEntity.logo);
                            }
                            // The reward mark is hidden for 0 and shown for 1; other values leave
                            // it as it was.
                            if (goodsEntity.isreward == 0) {
                                zhuanfaRewardMark.setVisibility(View.GONE);
                            } else if (goodsEntity.isreward == 1) {
                                zhuanfaRewardMark.setVisibility(View.VISIBLE);
                            }

                            mForwardLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    GoodsDetailEntity goodsListEntity = JSONObject.parseObject(
                                            mMoving.other.toString(), GoodsDetailEntity.class);
                                    // The goods detail screen receives the id as a string.
                                    String goodsIdString = String.valueOf(goodsListEntity.id);
                                    Intent goodsIntent = new Intent();
                                    goodsIntent.putExtra("goodsId", goodsIdString);
                                    goodsIntent.setClass(mContext, GoodsDetailActivity.class);
                                    startActivity(goodsIntent);
                                }
                            });

                        } else {
                            mForwardLayout.setVisibility(View.GONE);
                        }

                    }
                }
                // 转发的是微摊位
                else if (mMoving.type == 4) {

                }
                // 转发的是供求
                else if (mMoving.type == 5) {
                    // Type 5 forwards a supply item; its detail screen needs both the id and the
                    // supply type.
                    SupplyEntity supplyEntity = JSONObject.parseObject(mMoving.other.toString(), SupplyEntity.class);
                    // 如果转发的其他位置置空，隐藏布局
                    if (supplyEntity.content == null && supplyEntity.picList == null) {
                        mForwardLayout.setVisibility(View.GONE);
                    }
                    // 其他位置不为空，展示布局
                    else {
                        mForwardLayout.setVisibility(View.VISIBLE);
                        LinearLayout picLayout = (LinearLayout) mForwardLayout.findViewById(R.id.content_type_layout);
                        picLayout.setVisibility(View.GONE);
                        if (supplyEntity != null) {
                            TextView tv = (TextView) mForwardLayout.findViewById(R.id.content);
                            tv.setVisibility(View.VISIBLE);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (!TextUtils.isEmpty(supplyEntity.content)) {
                                tv.setText(EmojiUtil.getExpressionString(mContext, supplyEntity.content,
                                        "emoji_[\\d]{0,3}"));
                            }
                            ImageView zhuanfaImageView = (ImageView) mForwardLayout.findViewById(R.id.zhuanfa_imageView);
                            zhuanfaImageView.setVisibility(View.VISIBLE);
                            if (supplyEntity.picList != null && supplyEntity.picList.size() > 0) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, supplyEntity.picList.get(0).smallUrl);
                            } else if (supplyEntity.user != null && !TextUtils.isEmpty(supplyEntity.user.head)) {
                                mImageLoader.loadImage(mContext, zhuanfaImageView, supplyEntity.user.head);
                            }
                            mForwardLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent supplyIntent = new Intent();
                                    supplyIntent.setClass(mContext, SupplyDetailActivity.class);
                                    SupplyEntity supplyEntity = JSONObject.parseObject(mMoving.other.toString(),
                                            SupplyEntity.class);
                                    supplyIntent.putExtra("supplyId", supplyEntity.id);
                                    supplyIntent.putExtra("type", supplyEntity.type);
                                    startActivity(supplyIntent);

                                }
                            });

                        } else {
                            mForwardLayout.setVisibility(View.GONE);
                        }

                    }
                } else if (mMoving.type == 6) {

                } else {
                    // Any type without a case above hides the forwarded layout; types 4 and 6
                    // leave it as it was.
                    mForwardLayout.setVisibility(View.GONE);
                }
            } else {
                // A post with no other object never shows the forwarded layout.
                mForwardLayout.setVisibility(View.GONE);
            }
            // 吱圈发帖人
            if (mMoving.user != null) {
                // A missing avatar URL falls back to the default header drawable.
                if (!TextUtils.isEmpty(mMoving.user.head)) {
                    mImageLoader.loadImage(mContext, mHeaderIcon, mMoving.user.head);
                } else {
                    mHeaderIcon.setImageResource(R.drawable.contact_default_header);
                }

                mUserNameTextView.setText(mMoving.user.name);
                // The birthday is formatted as yyyy/MM/dd and turned into an age, shown with the 岁
                // suffix.
                mAgeTextView.setText(FeatureFunction.dateToAge(FeatureFunction.formartTime(mMoving.user.birthday,
                        "yyyy/MM/dd"))
                        + "岁");
                // 计算时间和距离
                String time = FeatureFunction.calculaterReleasedTime(mContext, new Date(mMoving.createtime * 1000L));
                // The distance is appended after a bar only when the server sent one.
                if (!TextUtils.isEmpty(mMoving.distance)) {
                    time += " | " + FeatureFunction.convertDistance(mMoving.distance);
                }
                mTimeTextView.setText(time);
                // 性别
                if (!TextUtils.isEmpty(mMoving.user.gender)) {
                    // 女 shows the female icon and every other non-empty value shows the male icon;
                    // an empty gender leaves the icon unchanged.
                    if (mMoving.user.gender.equals("女")) {
                        mGenderIcon.setImageResource(R.drawable.female);
                    } else if (mMoving.user.gender.equals("男")) {
                        mGenderIcon.setImageResource(R.drawable.male);
                    } else {
                        mGenderIcon.setImageResource(R.drawable.male);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 删除动态
            case R.id.del:
                delDynamics();
                break;
            case R.id.header:
                // Opening the author's profile needs a signed-in user; otherwise the login screen
                // opens.
                if (mMoving != null) {
                    String uid = Common.getUid(mContext);
                    if (TextUtils.isEmpty(uid)) {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(mContext, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent userIntent = new Intent();
                        userIntent.setClass(mContext, UserInfoActivity.class);
                        userIntent.putExtra("fuid", mMoving.uid);
                        userIntent.putExtra("user", mMoving.user);
                        startActivity(userIntent);
                    }
                }
                break;
            // 切换表情View
            case R.id.emoji_btn:
                // The flag tracks whether the emoji panel is open; every path that closes the
                // panel also sets the flag false so this toggle stays in step.
                if (mIsShowEmojiView) {
                    mIsShowEmojiView = false;
                    hideEmojiGridView();

                } else {
                    mIsShowEmojiView = true;
                    showEmojiGridView();

                }
                break;
            // 发送评论
            case R.id.send_btn:
                // Same branches as the keyboard send action: mode 1 comments on the post, mode 2
                // replies to the chosen comment, mode 3 forwards; when no mode is set the tap does
                // nothing.
                if (mIsReply == 1 && mMoving != null) {
                    dynamicsAddcomment(mMoving.uid, 0);
                } else if (mIsReply == 2) {
                    hideKeyboard();
                    if (!TextUtils.isEmpty(mReplyUserId) && mParentId != 0) {
                        dynamicsAddcomment(mReplyUserId, mParentId);
                    } else {
                        new XZToast(mContext, "主评论不存在!");
                    }
                } else if (mIsReply == 3) {
                    hideKeyboard();
                    forwardDynamics();
                }
                break;
            // 点击收藏
            case R.id.collection_btn:
                collection();
                break;
            // 转发
            case R.id.forward_btn:
                // Forward mode reuses the comment input bar; the typed text becomes the forward's
                // content.
                mIsReply = 3;
                mBtnLayout.setVisibility(View.GONE);
                mCommentMenuLayout.setVisibility(View.VISIBLE);
                // The focus calls run only when the screen was opened for forwarding.
                if (isForward) {
                    mCommentEdit.findFocus();
                    mCommentEdit.setFocusable(true);
                    mCommentEdit.setFocusableInTouchMode(true);
                }
                mCommentEdit.setHint("说点什么：");
                break;
            // 点击分享
            case R.id.share_btn:
                shareAll();
                break;
            // 点击支持
            case R.id.support_layout:
                dynamicsVote(1);
                break;
            case R.id.oppose_layout:
                dynamicsVote(2);
                break;
            // 点击点赞
            case R.id.praise_btn:
                praiseMoving();
                break;
            // 点击评论
            case R.id.comment_btn:
                // Comment mode targets the post itself; the reply target fields are ignored in
                // this mode.
                mIsReply = 1;
                mBtnLayout.setVisibility(View.GONE);
                mCommentMenuLayout.setVisibility(View.VISIBLE);
                if (isComment) {
                    mCommentEdit.findFocus();
                    mCommentEdit.setFocusable(true);
                    mCommentEdit.setFocusableInTouchMode(true);
                }
                mCommentEdit.setHint("说点什么：");
                break;
            case R.id.leftlayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        super.onRefreshStateChanged(mode, refreshView);
        if (mode == 1) {
            dynamicsCommentlist(false);
        } else if (mode == 2) {
            dynamicsCommentlist(true);
        }
    }
    
    /**
     * Opens the login screen; dynamicsVote uses it when the user is not signed in.
     */
    public void jumpLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }
    /**
     * 投票
     * 
     * @param team
     *            1代表赞同，2代表反对
     */
    private void dynamicsVote(int team) {
        // 确认登录状态
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            jumpLogin();
        } else {
            // 获取数据
            int did = mMoving.id;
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
                        // The response data holds the new oppose and support totals; ishavevote is
                        // set to 1 so initVoteLayoutData switches to the voted icons.
                        JSONObject obj = t.getJSONObject("data");
                        int oppose = obj.getIntValue("oppose");
                        int support = obj.getIntValue("support");
                        mMoving.ishavevote = 1;
                        mMoving.vote.oppose = oppose;
                        mMoving.vote.support = support;
                        initVoteLayoutData();
                        // Both list screens are told to reload so their copies of the post show
                        // the new vote.
                        sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                        sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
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
     * 分享
     */
    private void shareAll() {
        if (mMoving != null) {
            shareContent(mContext.getResources().getString(R.string.share_title), mContext.getResources()
                    .getString(R.string.share_url), mContext.getResources().getString(R.string.share_content), mContext
                    .getResources().getString(R.string.share_download_url), 0, "", "", "");
        }
    }

    /**
     * 吱圈浏览次数
     */
    private void browserCount() {
        if (mMoving != null && !mMoving.equals("")) {
            int did = mMoving.id;
            if (did == 0) {
                return;
            }
            showProgressDialog();
            // 获取数据
            Map<String, String> paramter = new HashMap<String, String>();
            paramter.put("did", String.valueOf(did));
            String uid = Common.getUid(mContext);
            if (!TextUtils.isEmpty(uid)) {
                paramter.put("uid", uid);
            }
            getData(new CallBack<JSONObject>() {

                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                }

                @Override
                public void onComplete(boolean isSuccess, JSONObject t) {
                    hideProgressDialog();
                    if (isSuccess) {
                        Browse browse = JSONObject.parseObject(t.getString("data"), Browse.class);
                        TextView broswerCount = (TextView) mHeaderView.findViewById(R.id.browse_count);
                        // browse must be non-null here; the count replaces the one showValue set
                        // from the detail response.
                        broswerCount.setText("浏览" + browse.browseCount + "次");
                        // The broadcast carries both the new count and the post so other screens
                        // can update that one item.
                        Intent intent = new Intent("com.eltador.intent.action.refresh.browse.count");
                        intent.putExtra("browse", browse);
                        intent.putExtra("moving", mMoving);
                        sendBroadcast(intent);
                    }
                }
            }, "https://api.example/index.php" + GlobalInterface.DYNAMICSBROWSE, paramter);
        }
    }

    /**
     * 动态点赞用户列表
     */
    private void dynamicsPraiseUserlist() {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {

            if (mMoving != null && !mMoving.equals("")) {
                int did = mMoving.id;
                if (did == 0) {
                    return;
                }
                showProgressDialog();
                // 获取数据
                Map<String, String> paramter = new HashMap<String, String>();
                paramter.put("did", String.valueOf(did));
                if (!TextUtils.isEmpty(uid)) {
                    paramter.put("uid", uid);
                }
                getData(new CallBack<JSONObject>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        hideProgressDialog();
                        if (isSuccess) {
                            List<User> praiseList = JSONObject.parseArray(t.getString("data"), User.class);
                            // An empty list returns early and leaves the text views as they were,
                            // so names from an earlier load stay on screen.
                            if (praiseList == null || praiseList.size() <= 0) {
                                return;
                            }
                            String userName = "";
                            // Names are joined with commas and no comma after the last one; for
                            // example three users give "a,b,c".
                            for (int i = 0; i < praiseList.size(); i++) {
                                if (i != praiseList.size() - 1) {
                                    userName += praiseList.get(i).name + ",";
                                } else {
                                    userName += praiseList.get(i).name;
                                }
                            }
                            if (!TextUtils.isEmpty(userName)) {
                                try {
                                    // Long lists are split after 19 characters:
                                    // "abcdefgh,ijklmnop,qrst" (22 chars) puts
                                    // "abcdefgh,ijklmnop,q" in the first view and "rst" in the
                                    // second. Shorter lists leave the second view unchanged.
                                    if (userName.length() >= 20) {
                                        mPraiseUserTextView.setText(userName.subSequence(0, 19));
                                        mChildPraiseUserTextView.setText(userName.substring(19));
                                    } else {
                                        mPraiseUserTextView.setText(userName);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.DYNAMICSPRAISEUSERLIST, paramter);
            }
        }
    }

    /**
     * 删除动态
     */
    private void delDynamics() {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (mMoving != null && !mMoving.equals("")) {
                int did = mMoving.id;
                if (did == 0) {
                    return;
                }
                showProgressDialog();
                // 获取数据
                Map<String, String> paramter = new HashMap<String, String>();
                paramter.put("did", String.valueOf(did));
                if (!TextUtils.isEmpty(uid)) {
                    paramter.put("uid", uid);
                }
                getData(new CallBack<JSONObject>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        hideProgressDialog();
                        if (isSuccess) {
                            new XZToast(mContext, "删除成功");
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
                            finish();
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.DELETEDYNAMICS, paramter);
            }

        }
    }
    /**
     * 动态评论列表
     * @param isLoadMore 是否加载更多
     */
    private void dynamicsCommentlist(boolean isLoadMore) {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (mMoving != null && !mMoving.equals("")) {
                int did = mMoving.id;
                if (did == 0) {
                    return;
                }
                showProgressDialog();
                // 获取数据
                Map<String, String> paramter = new HashMap<String, String>();
                paramter.put("did", String.valueOf(did));
                if (!TextUtils.isEmpty(uid)) {
                    paramter.put("uid", uid);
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
                            List<MovingComment> tempList = JSONObject.parseArray(t.getString("data"), MovingComment.class);
                            // A first-page load replaces the list and a load-more appends to it;
                            // for example 10 shown comments plus a load-more of 10 gives 20, while
                            // a refresh returning 10 gives 10.
                            if (!isLoadMore && mCommentList != null && mCommentList.size() > 0) {
                                mCommentList.clear();
                            }
                            // A null parse result still clears the list on a first-page load, so
                            // the list ends up empty.
                            if (tempList != null) {
                                mCommentList.addAll(tempList);
                            }
                            // The list is changed in place and then the adapter is notified, which
                            // keeps the shared list instance the adapter was built with.
                            updateListView();
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.DYNAMICSCOMMENTLIST, paramter);
            }
        }
    }

    /**
     * 点赞
     */
    private void praiseMoving() {
        if (mMoving != null) {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                int did = mMoving.id;
                int action = 0;
                if (mMoving.ispraise == 1) {
                    action = 1;
                } else if (mMoving.ispraise == 0) {
                    action = 0;
                }
                List<ParamsKey> params = new ArrayList<ParamsKey>();
                params.add(new ParamsKey(true, "uid", uid));
                params.add(new ParamsKey(true, "did", String.valueOf(did)));
                params.add(new ParamsKey(true, "action", String.valueOf(action)));
                // Copied into a final local so the anonymous callback can read it.
                final int actionState = action;
                getData(new CallBack<JSONObject>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        hideProgressDialog();
                        if (isSuccess) {
                            // The praise response returns a Browse object, which updates the view
                            // count and is broadcast the same way as in browserCount.
                            Browse browse = JSONObject.parseObject(t.getString("data"), Browse.class);
                            if (actionState == 0) {
                                mPraiseIcon.setImageResource(R.drawable.big_praise_d);
                            } else if (actionState == 1) {
                                mPraiseIcon.setImageResource(R.drawable.big_praise_n);
                            }
                            // The refetch is needed because ispraise is not changed locally;
                            // without it the next tap would send the same action again.
                            getCommunityDetail(true);
                            TextView broswerCount = (TextView) mHeaderView.findViewById(R.id.browse_count);
                            broswerCount.setText("浏览" + browse.browseCount + "次");
                            Intent intent = new Intent("com.eltador.intent.action.refresh.browse.count");
                            intent.putExtra("browse", browse);
                            intent.putExtra("moving", mMoving);
                            sendBroadcast(intent);
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.DYNAMICSPRAISE, FeatureFunction.spellParams(params));
            }

        }
    }

    /**
     * 收藏动态
     */
    private void collection() {
        if (mMoving != null) {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                int action = 0;
                int did = mMoving.id;
                if (mMoving.iscollection == 0) {
                    action = 0;
                } else if (mMoving.iscollection == 1) {
                    action = 1;
                }
                final int actionState = action;
                List<ParamsKey> params = new ArrayList<ParamsKey>();
                params.add(new ParamsKey(true, "uid", uid));
                params.add(new ParamsKey(true, "did", String.valueOf(did)));
                params.add(new ParamsKey(true, "action", String.valueOf(action)));
                getData(new CallBack<JSONObject>() {

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {

                        hideProgressDialog();
                        if (isSuccess) {
                            // For example, iscollection 0 sends action 0, which fills the icon and
                            // stores 1, so the next tap sends action 1.
                            if (actionState == 0) {
                                // 没有进行过收藏的状态
                                mCollectionIcon.setImageResource(R.drawable.collection_d);
                                collectionState = 1;
                            } else if (actionState == 1) {
                                mCollectionIcon.setImageResource(R.drawable.collection_n);
                                collectionState = 0;
                            }
                            // Writing the state back is what makes the next tap send the opposite
                            // action, since the post is not fetched again here.
                            mMoving.iscollection = collectionState;
                            Log.e("collection_string", t.toString());
                            Browse browse = JSONObject.parseObject(t.getString("data"), Browse.class);
                            TextView broswerCount = (TextView) mHeaderView.findViewById(R.id.browse_count);
                            broswerCount.setText("浏览" + browse.browseCount + "次");
                            Intent intent = new Intent("com.eltador.intent.action.refresh.browse.count");
                            intent.putExtra("browse", browse);
                            intent.putExtra("moving", mMoving);
                            sendBroadcast(intent);
                            // Besides the browse count and the two post lists, a collection change
                            // also tells the collection screen to refresh.
                            sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_GOODS_COLLECTION"));
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                        hideProgressDialog();

                    }
                }, "https://api.example/index.php" + GlobalInterface.DYNAMICSCOLLECTION, FeatureFunction.spellParams(params));
            }

        }
    }

    /**
     * 评论
     * 
     * @param fuid
     *            要回复主评论的UserId
     * @param parentid
     *            主评论Id
     */
    private void dynamicsAddcomment(String fuid, int parentid) {
        if (mMoving != null) {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                String str = mCommentEdit.getText().toString();
                // Rejects text that is blank after trimming and removing carriage returns, tabs,
                // newlines and form feeds, and text longer than MESSAGE_CONTENT_LEN; for example "
                // \n " becomes empty and a 5001-character text is too long, and both show the same
                // toast.
                if (str == null || str.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "")
                        .replaceAll("\f", "").equals("") || str.length() > MESSAGE_CONTENT_LEN) {
                    new XZToast(mContext, "请输入评论内容");
                    return;
                }
                // The edit box is cleared before the request is sent; the text is kept in str for
                // the parameters.
                mCommentEdit.setText("");
                showProgressDialog();
                Map<String, String> parmaters = new HashMap<String, String>();
                parmaters.put("uid", uid);
                parmaters.put("content", str);
                parmaters.put("did", mMoving.id + "");
                parmaters.put("fuid", fuid);
                // parentid is sent only for replies, so a top-level comment has no parentid
                // parameter.
                if (parentid != 0) {
                    parmaters.put("parentid", parentid + "");
                }
                getData(new CallBack<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete(boolean isSuccess, JSONObject t) {
                        hideProgressDialog();
                        if (isSuccess) {
                            // On success the first page of comments is reloaded so the new comment
                            // appears.
                            dynamicsCommentlist(false);
                            mIsShowEmojiView = false;
                            hideEmojiGridView();
                            Log.e("评论-string", t.toString());
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.DYNAMICSADDCOMMENT, parmaters);
            }
        }
    }

    /**
     * 转发
     */
    private void forwardDynamics() {
        if (mMoving == null) {
            new XZToast(mContext, "动态不存在");
        } else {
            String uid = Common.getUid(mContext);
            if (TextUtils.isEmpty(uid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                CommunityEntity entity = Common.getCommunity(mContext);
                // The city id is required by the forward request, so without a chosen city nothing
                // is sent.
                if (entity == null || entity.city == null) {
                    new XZToast(mContext, "请选择城市");
                    return;
                }
                String str = mCommentEdit.getText().toString();
                if (str != null && str.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "")
                        .replaceAll("\f", "") != "") {
                    // Text longer than MESSAGE_CONTENT_LEN is rejected; an empty remark still goes
                    // through and is sent as empty content.
                    if (str.length() > MESSAGE_CONTENT_LEN) {
                        new XZToast(mContext, "请输入评论内容");
                        return;
                    }
                }
                mCommentEdit.setText("");
                // uid 用户id，lat，lng，cityid 城市id，content 后续跟上的评论（算是一个备注信息），did 需要转发动态id，address
                int id = entity.city.id;
                // The network check comes after the edit box has been cleared.
                if (!Common.getNetWorkState()) {
                    new XZToast(mContext, "网络异常请检查您的网络");
                    return;
                }
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("uid", uid);
                // These may still be empty strings when no location has been found yet.
                parameters.put("lat", mLat);
                parameters.put("lng", mLng);
                parameters.put("address", mAddress);
                parameters.put("content", str);
                parameters.put("did", String.valueOf(mMoving.id));
                parameters.put("cityid", String.valueOf(id));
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
                            new XZToast(mContext, "转发成功");
                            // Only the main list is told to reload after a forward.
                            sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
                            mIsShowEmojiView = false;
                            hideEmojiGridView();
                        }
                    }
                }, "https://api.example/index.php" + GlobalInterface.FORWARDDAYNAMICS, parameters);
            }
        }
    }

    /**
     * 评论编辑框文本获取焦点监听，此时隐藏表情View
     */
    private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mIsShowEmojiView = false;
                hideEmojiGridView();
            }
        }
    };
    /**
     * 评论Edit监听，此时隐藏表情View
     */
    private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsShowEmojiView = false;
            hideEmojiGridView();
        }

    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏评论
            if (!isComment && !isForward) {
                mBtnLayout.setVisibility(View.VISIBLE);
                mCommentMenuLayout.setVisibility(View.GONE);
                // The draft text is cleared but mIsReply keeps its value; the comment and forward
                // buttons set the mode again when the bar is reopened.
                mCommentEdit.setText("");
                hideEmojiGridView();
                mIsShowEmojiView = false;
                hideKeyboard();
            } else {
                mBtnLayout.setVisibility(View.GONE);
                mCommentMenuLayout.setVisibility(View.VISIBLE);
                mCommentEdit.setHint("说点什么：");
                hideKeyboard();
            }

        }
        // Returns the activity's own onTouchEvent result for the same event.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLocationClient != null){
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

}
