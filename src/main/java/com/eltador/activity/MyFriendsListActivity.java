/*
 * Shows the signed-in user's friend list and lets each row follow or unfollow that friend.
 * setupViews loads the first page through getListData, and onRefreshStateChanged reloads or
 * appends on pull-to-refresh. Results collect in mUserList, which updateListView binds once to a
 * FansAdapter. A row's follow button posts to the follow endpoint and flips isfollow locally,
 * while tapping a row opens UserInfoActivity and records selectPosition. A receiver registered in
 * onCreate and unregistered in onDestroy writes follow changes that are broadcast back to the row
 * at selectPosition.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.UserInfoActivity;
import com.eltador.adapter.FansAdapter;
import com.eltador.entity.MyFriendsList;
import com.eltador.entity.NearlyUserSearchEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的好友列表
 */
public class MyFriendsListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    /**
     * 刷新好友列表的广播的事件
     */
    public static final String ACTION_REFRESH_FRIENDS_LIST = "com.eltador.intent.action.ACTION_REFRESH_FRIENDS_LIST";
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter built in updateListView keeps showing current data.
     */
    private List<User> mUserList = new ArrayList<User>();
    private FansAdapter mAdapter;
    private NearlyUserSearchEntity nearlyUserSearchEntity;
    /**
     * Data index of the row last opened in onItemClick, already shifted down by one; the refresh
     * receiver writes the broadcast follow state to this row.
     */
    private int selectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_view);
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_FRIENDS_LIST);
        mContext.registerReceiver(searchBrocastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate, because Android throws
        // IllegalArgumentException when asked to unregister a receiver that is not registered.
        mContext.unregisterReceiver(searchBrocastReceiver);
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleContent(R.drawable.back_btn, 0, "我的好友");
        mTitleLayout.setBackgroundColor(mContext.getResources()
                .getColor(R.color.top_title_color));
        mListView.setOnItemClickListener(this);
        // Initial load with isLoadMore false, so any existing rows are replaced rather than
        // appended to.
        getUserList(false);
    }

    /**
     * 判断是否登进
     *
     * @param uid
     */
    private void checkIsLogin(String uid) {
        // Only starts the login screen; it returns nothing, so it cannot stop whatever the caller
        // does next.
        if (TextUtils.isEmpty(uid)) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * 加载用户列表
     *
     * @param isLoadMore
     */
    private void getUserList(boolean isLoadMore) {
        String uid = Common.getUid(mContext);
        // With no stored uid, no request is sent and the list stays as it is.
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> paramters = new HashMap<String, String>();
            paramters.put("action", "0");
            paramters.put("uid", uid);
            // Both callbacks hide this dialog, so it closes whether the request fails or
            // completes.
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
                        // A refresh empties the list before adding the new page, while a load-more
                        // keeps the existing rows and appends: 10 rows plus a 10-row page gives
                        // 20.
                        if (!isLoadMore && mUserList != null
                                && mUserList.size() > 0) {
                            mUserList.clear();
                        }

                        // The data field is parsed as a single MyFriendsList whose getList holds
                        // the users; a null result or an empty list adds nothing.
                        MyFriendsList myFriendsEntity = JSONArray.parseObject(
                                t.getString("data"), MyFriendsList.class);

                        if (myFriendsEntity != null) {
                            List<User> tempList = myFriendsEntity.getList();
                            if (tempList != null && tempList.size() > 0) {
                                mUserList.addAll(tempList);
                            }
                        }

                        // Runs even when nothing was added, so a refresh that returns no friends
                        // leaves an empty list on screen.
                        updateListView();
                    }
                }
            }, "https://server.example/index.php" + GlobalInterface.LISTS, paramters);
        }
    }

    /**
     * The adapter is created once, over mUserList, on the first successful load; later calls only
     * notify it, because that same list object is changed in place.
     */
    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new FansAdapter(mContext, mUserList, mListener, 0);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 关注好友或取消关注
     *
     * @param fuid
     * @param action
     */
    private void applyFriends(final String fuid, final int action) {
        String uid = Common.getUid(mContext);
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("uid", uid);
            parameters.put("fuid", fuid);
            // Action 0 follows fuid and 1 unfollows; onItemBtnClick chooses the value from the
            // row's current isfollow.
            parameters.put("action", String.valueOf(action));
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
                        Log.e("applyFriends", t.toString());
                        // Only the first row whose uid equals fuid is updated: action 0 sets
                        // isfollow to 1 and action 1 sets it to 0, so the button flips without a
                        // reload.
                        if (action == 0) { // 将状态设置为已关注
                            if (mUserList != null && mUserList.size() > 0) {
                                for (int i = 0; i < mUserList.size(); i++) {
                                    if (mUserList.get(i).uid.equals(fuid)) {
                                        mUserList.get(i).isfollow = 1;
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (action == 1) { // 将状态设置为未关注
                            if (mUserList != null && mUserList.size() > 0) {
                                for (int i = 0; i < mUserList.size(); i++) {
                                    if (mUserList.get(i).uid.equals(fuid)) {
                                        mUserList.get(i).isfollow = 0;
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Sent after every successful request, whether or not a matching row was
                        // found, so receivers of this action can refresh their follow state.
                        sendBroadcast(new Intent(
                                "com.eltador.intent.action.ACTION_REFRESH_USER_FRIENDS_FOLLOW"));

                    }
                }
            }, "https://server.example/index.php" + GlobalInterface.FOLLOW, parameters);
        }
    }

    @Override
    protected void onRefreshStateChanged(int mode,
                                         @SuppressWarnings("rawtypes") PullToRefreshBase refreshView) {
        // Mode 1 reloads from the first page and mode 2 appends the next page; any other mode does
        // nothing.
        if (mode == 1) {
            getUserList(false);
        } else if (mode == 2) {
            getUserList(true);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The left title layout carries the back button set up in setupViews.
            case R.id.leftlayout:
                finish();
                break;
        }
    }

    /**
     * Passed to FansAdapter in updateListView; position here is used directly as an index into
     * mUserList, with no shift.
     */
    private ListViewItemListener mListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position) {
        }

        @Override
        public void onItemBtnClick(View v, int position) {
            switch (v.getId()) {
                case R.id.focus_btn: // 关注
                    Log.e("关注-activity", "true");
                    // A row already followed (isfollow 1) sends action 1 to unfollow; any other
                    // value sends action 0 to follow.
                    if (1 == mUserList.get(position).isfollow) {
                        applyFriends(mUserList.get(position).uid, 1);
                    } else {
                        applyFriends(mUserList.get(position).uid, 0);
                    }
                    break;
            }
        }
    };

    /**
     * 刷新好友列表关注状态的广播
     */
    BroadcastReceiver searchBrocastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the isFollow extra, defaulting to 0, to the row at selectPosition, which is
            // the row last opened through onItemClick.
            if (ACTION_REFRESH_FRIENDS_LIST.equals(intent.getAction())) {
                if (intent != null) {
                    int isFollow = intent.getIntExtra("isFollow", 0);
                    // With an empty list there is no row to update, so the broadcast is ignored.
                    if (mUserList.size() > 0) {
                        User mUser = mUserList.get(selectPosition);
                        mUser.isfollow = isFollow;
                        updateListView();
                    }
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        String uid = Common.getUid(mContext);
        // Without a stored uid, the tap opens the login screen instead of the profile.
        if (TextUtils.isEmpty(uid)) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // The list view's position is shifted down by one before indexing: a tap reported as
            // position 3 opens mUserList item 2, and that index is kept for the refresh receiver.
            selectPosition = arg2 - 1;
            Intent userInfoIntent = new Intent();
            userInfoIntent.setClass(mContext, UserInfoActivity.class);
            userInfoIntent.putExtra("fuid", mUserList.get(selectPosition).uid);
            // Sends both the uid and the whole User; this putExtra overload accepts the User only
            // as a Serializable or Parcelable.
            userInfoIntent.putExtra("user", mUserList.get(selectPosition));
            startActivity(userInfoIntent);
        }
    }
}
