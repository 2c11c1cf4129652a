/*
 * Lets the user pick one person from a sorted contact list and returns that person to the calling
 * screen. The intent extra "type" chooses the source: 1 loads the user's friends from the LISTS
 * endpoint, and any other value loads the GROUPINVITEUSERLIST members for "groupid". Both loaders
 * follow the same path: results accumulate in mUserList and are copied into mList. On a first
 * load, updateListView fills the sort letters, sorts by pinyin and builds a new
 * InviteJoinGroupAdapter over mList. The side bar jumps to a letter's first row, a row tap records
 * the chosen user, and the OK button returns that user under "inviteUser" with RESULT_OK.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.adapter.InviteJoinGroupAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.CharacterParser;
import com.eltador.sortlist.PinyinComparator;
import com.eltador.sortlist.SideBar;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitePersonJoinGroupActivity  extends BaseListActivity implements AdapterView.OnItemClickListener {
    private SideBar sideBar;
    private TextView dialog;
    private InviteJoinGroupAdapter joinGroupAdapter;
    /**
     * Set only when is_sign_chat is 1, taken from the first entry of the "users" extra.
     */
    private User mOldUser;
    private List<User> mOriginalList = new ArrayList<User>();
    /**
     * Holds every user loaded across pages. mList is rebuilt from it after each response and is
     * the list the adapter shows.
     */
    private List<User> mUserList = new ArrayList<User>();
    private List<User> mList = new ArrayList<User>();
    /**
     * The single current choice. It stays null until a row is tapped, and while it is null
     * inviteJoinGroup returns no result.
     */
    private User inviteSelectUser;
    private XZImageLoader mImageLoader;
    /**
     * 1 means the friends list and any other value the group member list; it is read once in
     * setupViews and reused by pull-to-refresh.
     */
    private int mType = 0;
    private String mGroupId;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private int mIsSignChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = new XZImageLoader(mContext);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        setContentView(R.layout.invite_join_group_tab);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        mType = getIntent().getIntExtra("type", 0);
        mGroupId = getIntent().getStringExtra("groupid");
        if (mType == 1) {
            setRightTextTitleContent(R.drawable.back_btn, "", mContext.getResources().getString(R.string.select_contact));
        } else {
            setRightTextTitleContent(R.drawable.back_btn, "", mContext.getResources().getString(R.string.add_person));
        }
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // There is no adapter before the first successful load, so letter touches are
                // ignored until then.
                if (joinGroupAdapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = joinGroupAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mOriginalList = (List<User>) getIntent().getSerializableExtra("users");
        mIsSignChat = getIntent().getIntExtra("is_sign_chat", 0);
        // With is_sign_chat set to 1, the "users" extra must be present and non-empty, since its
        // first element is read.
        if (mIsSignChat == 1) {
            mOldUser = mOriginalList.get(0);
        }
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(this);
        mListView.setItemsCanFocus(true);
        mListView.setDivider(null);
        mListView.setSelector(mContext.getResources().getDrawable(R.drawable.transparent_selector));
        // Both loaders start with isLoadMore false, so the first response replaces any data and
        // builds the adapter.
        if (mType == 1) {
            getFriendsUserList(false);
        } else {
            getUserList(false);
        }
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            case R.id.ok_btn://确定邀请
                inviteJoinGroup();
                break;

            default:
                break;
        }
    }

    /**邀请好友加入群组
     *
     */
    private void inviteJoinGroup() {
        if (inviteSelectUser == null) {
            new XZToast(mContext, "请选择邀请的好友");
        } else {
            Intent intent = new Intent();
            // User must be Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra("inviteUser", inviteSelectUser);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getFriendsUserList(final boolean isLoadMore) {
        String uid = Common.getUid(mContext);
        // With no stored uid, nothing is requested and no progress dialog is shown.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> paramters = new HashMap<String, String>();
        // The friends request sends action 0 and the uid; the group request sends groupid and uid
        // instead.
        paramters.put("action", String.valueOf(0));
        paramters.put("uid", uid);
        showProgressDialog();
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                // A failed request only hides the dialog, and the lists and adapter stay as they
                // were.
                hideProgressDialog();
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject result) {
                hideProgressDialog();
                if (isSuccess) {
                    // A fresh load drops earlier pages; a load-more keeps them and appends the new
                    // ones.
                    if (!isLoadMore) {
                        if (mUserList != null) {
                            mUserList.clear();
                        }
                        if (mList != null) {
                            mList.clear();
                        }
                    }
                    // Friends come under data.list, while the group loader reads its array
                    // straight from data.
                    List<User> tempUserList = JSONArray.parseArray(result.getJSONObject("data").getString("list"), User.class);
                    if (tempUserList != null && tempUserList.size() > 0) {
                        mUserList.addAll(tempUserList);
                    }
                    if (mUserList != null) {
                        // mList is refilled from mUserList, which holds every page loaded so far.
                        mList.clear();
                        mList.addAll(mUserList);
                    }
                    // Only a fresh load goes through updateListView, which adds sort letters and
                    // sorts. Appended pages are shown through the existing adapter in the order
                    // they arrived.
                    if (isLoadMore) {
                        if (joinGroupAdapter != null) {
                            joinGroupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        updateListView(true);
                    }
                }
            }
        }, "https://app.example/index.php" + GlobalInterface.LISTS, paramters);
    }

    private void getUserList(final boolean isLoadMore) {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> paramters = new HashMap<String, String>();
        paramters.put("groupid", mGroupId);
        paramters.put("uid", uid);
        showProgressDialog();
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject result) {
                hideProgressDialog();
                if (isSuccess) {
                    if (!isLoadMore) {
                        if (mUserList != null) {
                            mUserList.clear();
                        }
                        if (mList != null) {
                            mList.clear();
                        }
                    }
                    // Here data itself is the user array; an empty or missing array leaves
                    // mUserList as it was after the clearing above.
                    List<User> tempUserList = JSONArray.parseArray(result.getString("data"), User.class);
                    if (tempUserList != null && tempUserList.size() > 0) {
                        mUserList.addAll(tempUserList);
                    }
                    if (mUserList != null) {
                        mList.clear();
                        mList.addAll(mUserList);
                    }
                    if (isLoadMore) {
                        if (joinGroupAdapter != null) {
                            joinGroupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        updateListView(true);
                    }
                }
            }
        }, "https://app.example/index.php" + GlobalInterface.GROUPINVITEUSERLIST, paramters);
    }

    /**更新好友列表
     *
     * @param isFirst
     */
    private void updateListView(boolean isFirst) {
        // Both lists are sorted with the same comparator, so they hold the users in the same
        // order.
        if (isFirst) {
            filledData(mList);
            filledData(mUserList);
            // 根据a-z进行排序源数据
            Collections.sort(mList, pinyinComparator);
            Collections.sort(mUserList, pinyinComparator);
        }
        // A new adapter is made on each fresh load, over mList, so the positions used in
        // onItemClick index the list the adapter was given.
        joinGroupAdapter = new InviteJoinGroupAdapter(mContext,mList);
        mListView.setAdapter(joinGroupAdapter);
    }

    /**
     * 为列表数据填充排序字母
     *
     * @param list
     */
    private void filledData(List<User> list) {
        for (int i = 0; i < list.size(); i++) {
            String name;
            // Uses name when nameType is 1 and the remark otherwise, and falls back to name when
            // the remark is null or empty.
            if (list.get(i).nameType == 1) {
                name = list.get(i).name;
            } else {
                name = list.get(i).remark;
            }
            if (name == null || name.equals("")) {
                name = list.get(i).name;
            }
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(name);
            // The pinyin must be non-empty, since substring(0, 1) throws on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                list.get(i).sort = sortString.toUpperCase();
                list.get(i).sortName = sortString.toUpperCase();
            } else {
                list.get(i).sortName = "#";
                list.get(i).sort = "#";
            }
        }
    }

    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        // Mode 1 reloads from the first page, mode 2 appends the next page, and other modes do
        // nothing.
        if (mode == 1) {
            // Pull-to-refresh reloads the same source the list was opened with.
            if (mType == 1) {
                getFriendsUserList(false);
            } else {
                getUserList(false);
            }
        } else if (mode == 2) {
            if (mType == 1) {
                getFriendsUserList(true);
            } else {
                getUserList(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is taken by the list header, so rows are shifted by one; a tap on the header
        // gives -1, which the check below skips.
        int i = position - 1;
        if (i >= 0 && i < mList.size()) {
            // inviteSelectUser replaces any earlier pick, so only the last tapped user is
            // returned.
            joinGroupAdapter.setSelectIndex(i);
            joinGroupAdapter.notifyDataSetChanged();
            inviteSelectUser = mList.get(i);
        }
    }

}
