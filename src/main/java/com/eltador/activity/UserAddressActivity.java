/*
 * Shows the signed-in user's delivery addresses and lets the user pick, edit or delete them. It
 * has two modes, set from the launching intent. In normal mode, tapping an address returns it to
 * the caller and closes this screen. In merge mode, a tap only marks the address, and the "确定"
 * button sends it to the server either as a new merged order or as a join of an existing group
 * (拼团). That request is then followed by a buy-at-once request that opens the confirm-order
 * screen. One shared list backs the adapter, and the `selected` id is written into each entity to
 * decide which row is chosen.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.UserddressAdapter;
import com.eltador.entity.ConfirmOrderEntity;
import com.eltador.entity.GoodsMergeDistanceEntity;
import com.eltador.entity.MergeOrderActionEntity;
import com.eltador.entity.MergeOrderEntity;
import com.eltador.entity.UserAdressEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户地址列表
 *
 */
public class UserAddressActivity extends BaseListActivity {

    /**
     * Broadcast action that makes an open instance reload its list from the server; the receiver
     * below listens for this string.
     */
    public static final String ACTION_REFRESH_ADDRESS_LIST = "com.eltador.intent.action.refresh.address.list";

    /**
     * Shared with the adapter, which keeps this same reference, so every reload clears and refills
     * it in place instead of assigning a new list.
     */
    private List<UserAdressEntity> userAddressLists = new ArrayList<UserAdressEntity>();
    /**
     * Created lazily by updateListView on the first successful load; it is null before then.
     */
    private UserddressAdapter addressAdapter;
    /**
     * Id of the chosen address. Starts as "" and may become null from the intent extra; every
     * reader checks it with TextUtils.isEmpty, which accepts both.
     */
    private String selected = "";

    //是否是合并订单
    private boolean isMerge = false;
    /**
     * Goods id, count and extend come from the intent and are forwarded unchanged to the merge,
     * join and buy-at-once requests.
     */
    private String goodsId;
    private String count;
    private String extend;

    //合并的位置信息
    private UserAdressEntity mergeAddress;
    /**
     * Passed through to the create/edit page only when the intent supplied it.
     */
    private GoodsMergeDistanceEntity mergeDistanceDetail;
    /**
     * Picks the join request over the new-merge request; both paths also need isMerge to be true.
     */
    private boolean isAddJoin = false;
    /**
     * Gives its id as "proid" in the join request, which runs only when this is non-null.
     */
    private MergeOrderEntity addMergeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adress);
        // Registered here and unregistered in onDestroy, so reload broadcasts are handled for the
        // whole life of the activity.
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_ADDRESS_LIST);
        // Registered on mContext, not on the activity, so the unregister in onDestroy must use the
        // same mContext.
        mContext.registerReceiver(refreshBrocastReceiver,intentFilter);
    }

    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; a matching one repeats the full list request, progress
            // dialog included.
            if (ACTION_REFRESH_ADDRESS_LIST.equals(action)) {
                getUserAddressList();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set when the object is built, so this check passes whenever onDestroy runs
        // after onCreate has registered it.
        if (refreshBrocastReceiver != null) {
            mContext.unregisterReceiver(refreshBrocastReceiver);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        // Each extra keeps its field default when absent: getBooleanExtra falls back to false,
        // getStringExtra and getSerializableExtra give null.
        if (intent != null) {
            selected = intent.getStringExtra("selected");
            isMerge = intent.getBooleanExtra("isMerge", false);
            isAddJoin = intent.getBooleanExtra("isAddJoin", false);
            goodsId = intent.getStringExtra("mergeGoodsId");
            count = getIntent().getStringExtra("count");
            extend = getIntent().getStringExtra("extend");
            mergeDistanceDetail = (GoodsMergeDistanceEntity) getIntent().getSerializableExtra("mergeDistanceDetail");
            addMergeEntity = (MergeOrderEntity) getIntent().getSerializableExtra("addMergeEntity");
        }
        // Only merge mode shows and listens to the right title button, because only that mode
        // needs an explicit confirm; in normal mode a row tap finishes the screen at once.
        if (isMerge) {
            //合并订单，显示确定按钮
            setRightTextTitleContent(R.drawable.back_btn, "确定", mContext.getResources().getString(R.string.adress_title));
            mRightLayout.setVisibility(View.VISIBLE);
            mRightLayout.setOnClickListener(this);
        } else {
            setRightTextTitleContent(R.drawable.back_btn, "", mContext.getResources().getString(R.string.adress_title));
            mRightLayout.setVisibility(View.GONE);
        }
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        findViewById(R.id.create_address_btn).setOnClickListener(this);
        // Pull-to-refresh is off, so reloads happen only here, on the refresh broadcast, and after
        // a delete.
        mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Runs after the extras are read, because the load callback applies `selected` to the
        // rows.
        getUserAddressList();
    }

    /**
     * 获取用户地址列表
     */
    private void getUserAddressList() {
        // An empty uid opens the login screen; the request below is still built and sent with that
        // uid.
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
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
                    // The "data" field is parsed as an address array; fastjson gives null for a
                    // null or empty string, and the null check below then leaves the list empty.
                    List<UserAdressEntity> userAddressLists = JSONArray.parseArray(t.getString("data"), UserAdressEntity.class);
                    // The old rows are cleared before the new ones are added, so the adapter's
                    // shared list holds only the latest server result.
                    if (UserAddressActivity.this.userAddressLists.size() > 0) {
                        UserAddressActivity.this.userAddressLists.clear();
                    }
                    if (userAddressLists != null) {
                        UserAddressActivity.this.userAddressLists.addAll(userAddressLists);
                    }
                    // Writes the chosen id into every entity. An entity counts as chosen when its
                    // own id equals that value, so with ids "3" and "7" and selected "7", only the
                    // second row matches.
                    if (!TextUtils.isEmpty(selected)) {
                        for (int i = 0; i < UserAddressActivity.this.userAddressLists.size(); i++) {
                            UserAddressActivity.this.userAddressLists.get(i).setSelected(selected);
                        }
                    }
                    // The adapter is created or refreshed only on success; onError just hides the
                    // dialog and leaves the old rows on screen.
                    updateListView();
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.USER_ADDRESS_LIST, parameters);
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress(String id) {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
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
                    String dt = t.getString("data");
                    Log.e("json_data", String.valueOf(dt));
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.DELETE_ADDRESS, parameters);
    }

    /**
     * Opens LoginActivity when the uid is empty; it returns nothing, so the caller goes on with
     * its request either way.
     */
    private void checkIsLogin(String uid) {
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in setupViews.
     */
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_address_btn:
                goToCreateOrEditAddressPage(false, null);
                break;
            case R.id.leftlayout:
                this.finish();
                break;
            case R.id.rightlayout:
                // Recomputes mergeAddress from the entity flags before the checks below, so it
                // reflects the latest tap or reload.
                getSelectAddress();
                // Both failures give the same "请选择地址" toast: no entity marked as chosen, or an
                // empty list.
                if (mergeAddress == null) {
                    new XZToast(mContext, "请选择地址");
                } else if(userAddressLists.size()<=0){
                    new XZToast(mContext, "请选择地址");
                }else {
                    //合并订单，提交数据
                    if (!isAddJoin && isMerge) {
                        // New merge when not joining. When isMerge is false nothing is sent,
                        // though the right button is hidden in that mode anyway.
                        submitMergeOrder();
                    } else if (isAddJoin && isMerge) {
                        //拼团加入，提交数据
                        submitAddMergeOrder();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拼团 加入
     */
    private void submitAddMergeOrder() {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        // Skipped without any message when either object is null; the caller has already checked
        // mergeAddress.
        if(mergeAddress!=null&&addMergeEntity!=null) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("uid", uid);
            parameters.put("lat", String.valueOf(mergeAddress.lat));
            parameters.put("lng", String.valueOf(mergeAddress.lng));
            parameters.put("id", goodsId);
            parameters.put("detail", mergeAddress.detail);
            parameters.put("name", mergeAddress.name);
            parameters.put("phone", mergeAddress.phone);
            parameters.put("extend", extend);
            parameters.put("count", count);
            // Same fields as submitMergeOrder, plus the id of the group being joined.
            parameters.put("proid", addMergeEntity.id);//拼团ID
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
                        // Reads the server's "data" object. The flow continues only when it has a
                        // non-empty actionid, which then goes to the buy-at-once request.
                        MergeOrderActionEntity mergeOrderActionEntity = JSONObject.parseObject(t.getString("data"), MergeOrderActionEntity.class);
                        if (mergeOrderActionEntity != null) {
                            if (!TextUtils.isEmpty(mergeOrderActionEntity.actionid)) {
                                //生成合并订单号，执行支付
                                goPayAtOnce(goodsId, count, extend, mergeOrderActionEntity.actionid);
                            }
                        }
                    }

                }
            }, "https://shop.example/index.php" + GlobalInterface.ADD_MERGE_ORDER, parameters);
        }
    }

    /**
     * 合并订单，提交数据
     */
    private void submitMergeOrder() {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        // The address coordinates and contact fields all come from the entity picked in merge
        // mode.
        if (mergeAddress != null) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("uid", uid);
            parameters.put("lat", String.valueOf(mergeAddress.lat));
            parameters.put("lng",String.valueOf(mergeAddress.lng));
            parameters.put("id", goodsId);
            parameters.put("detail", mergeAddress.detail);
            parameters.put("name", mergeAddress.name);
            parameters.put("phone", mergeAddress.phone);
            parameters.put("extend", extend);
            parameters.put("count", count);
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
                        // Success without an actionid, or with unparsable data, only hides the
                        // dialog and leaves the user on this screen.
                        MergeOrderActionEntity mergeOrderActionEntity = JSONObject.parseObject(t.getString("data"), MergeOrderActionEntity.class);
                        if (mergeOrderActionEntity != null) {
                            if (!TextUtils.isEmpty(mergeOrderActionEntity.actionid)) {
                                //生成合并订单号，执行支付
                                goPayAtOnce(goodsId, count, extend, mergeOrderActionEntity.actionid);
                            }
                        }
                    }

                }
            }, "https://shop.example/index.php" + GlobalInterface.GIVE_OUT_MERGE_ORDER, parameters);
        }
    }

    /**
     * 执行提交订单流程，成功后跳转确认订单页
     */
    private void goPayAtOnce(String goodsId, String count, String extend, String actionid) {
        // Second step after a merge or join: it turns the actionid into a confirmable order for
        // the same goods, count and extend.
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("id", goodsId);
        params.put("count", count);
        params.put("extend", extend);
        params.put("actionid", actionid);
        // Needs mergeAddress to be non-null; both callers only get here after it was checked.
        params.put("addressid", mergeAddress.id);
        showProgressDialog();
        // Sent straight through the shared HttpRequest instance instead of the base class getData
        // that the other requests use.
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
                    if (confirOrderEntity != null) {
                        Intent goPayAtOnceIntent = new Intent();
                        goPayAtOnceIntent.putExtra("isShopCart", false);
                        goPayAtOnceIntent.putExtra("isMerge", true);
                        goPayAtOnceIntent.putExtra("goodsId", goodsId);
                        goPayAtOnceIntent.putExtra("count", count);
                        goPayAtOnceIntent.putExtra("extend", extend);
                        // The next screen receives the actionid from the parsed confirm-order
                        // response, not the one sent in this request.
                        goPayAtOnceIntent.putExtra("actionid", confirOrderEntity.actionid);
                        goPayAtOnceIntent.putExtra("confirOrderEntity", confirOrderEntity);
                        goPayAtOnceIntent.setClass(mContext, ConfirmOrderActivity.class);
                        startActivity(goPayAtOnceIntent);
                        // Closes this list, so returning from the confirm-order screen skips it.
                        finish();
                    }
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.GO_BUY_AT_ONCE, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 62 is the only one handled. A RESULT_OK from it returns RESULT_OK here
            // with "isReplaceAddress" set to true and closes this screen.
            case 62:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("isReplaceAddress",true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Passed false with null to create and true with an entity to edit. The merge extras are
     * forwarded so the next page knows the mode.
     */
    private void goToCreateOrEditAddressPage(boolean isEditAddress, UserAdressEntity userAdress) {
        Intent intent = new Intent();
        intent.putExtra("isEditAddress", isEditAddress);
        if (userAdress != null) {
            intent.putExtra("userAdress", userAdress);
        }
        intent.putExtra("isMerge",isMerge);
        intent.putExtra("isAddJoin",isAddJoin);
        if(mergeDistanceDetail!=null) {
            intent.putExtra("mergeDistanceDetail", mergeDistanceDetail);
        }
        intent.putExtra("mergeGoodsId",goodsId);
        // addMergeEntity is sent under the key "addMergeDistanceDetail" even when it is null.
        intent.putExtra("addMergeDistanceDetail",addMergeEntity);

        intent.setClass(mContext, AdressCreateOrEditActivity.class);
        // Started without a request code, so no result comes back; this list picks up changes
        // through the refresh broadcast.
        startActivity(intent);
    }

    /**
     * The adapter calls this for row buttons and reports the tapped view and its row position.
     */
    ListViewItemListener mItemListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position) {
        }

        @Override
        public void onItemBtnClick(View v, int position) {
            switch (v.getId()) {
                case R.id.address_layout:
                    // Every case reads the row from the shared list by position, so the position
                    // must match the list as the adapter last showed it.
                    UserAdressEntity userAdressEntity = userAddressLists.get(position);
                    // Each entity gets the tapped id as its selected value, which leaves only the
                    // tapped entity with id equal to selected; getSelectAddress relies on that.
                    for (int i = 0; i < userAddressLists.size(); i++) {
                        userAddressLists.get(i).setSelected(userAdressEntity.id);
                        if (i == position) {
                            //将点击的地址设为选中状态
                            userAdressEntity.setSelected(userAddressLists.get(position).id);
                            // The adapter is refreshed inside the loop only on the tapped index,
                            // so it runs once per tap.
                            selected = userAdressEntity.id;
                            updateListView();
                        }
                    }
                    // Merge mode keeps the address for the confirm button. Normal mode returns it
                    // with RESULT_OK under "userAdress" and closes this screen.
                    if (isMerge) {
                        //如果合并订单
                        mergeAddress = userAdressEntity;
                    } else {
                        //其他情况直接返回地址
                        Intent addressIntent = new Intent();
                        addressIntent.putExtra("userAdress", userAdressEntity);
                        setResult(RESULT_OK, addressIntent);
                        finish();
                    }
                    break;
                case R.id.deletebtn:
                    //删除
                    UserAdressEntity userDeleteAddress = userAddressLists.get(position);
                    // Only the id goes to the server; the local list changes when the reply with
                    // the remaining addresses arrives.
                    String addressId = userDeleteAddress.id;
                    deleteUserAdress(addressId, position);
                    break;
                case R.id.address_edt_image:
                    //编辑
                    UserAdressEntity userAdress = userAddressLists.get(position);
                    // Opens the same create page in edit mode with the tapped entity attached.
                    goToCreateOrEditAddressPage(true, userAdress);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新ListView
     */
    private void updateListView() {
        // Later calls only notify the adapter, which is enough because it shares userAddressLists.
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        } else {
            addressAdapter = new UserddressAdapter(mContext, mItemListener, userAddressLists);
            mListView.setAdapter(addressAdapter);
        }
        // The highlight is pushed to the adapter only when an id is known; an empty `selected`
        // leaves its previous value.
        if (!TextUtils.isEmpty(selected)) {
            addressAdapter.setSelectId(selected);
        }
    }

    /**
     * 查询选中的地址
     */
    private void getSelectAddress() {
        // Stays null when no entity's selected value equals its own id, which clears mergeAddress
        // in merge mode.
        UserAdressEntity userAdressEntity = null;
        for (int i = 0; i < userAddressLists.size(); i++) {
            // If several rows match, the loop keeps the last one.
            if (userAddressLists.get(i).id.equals(userAddressLists.get(i).selected)) {
                //返回地址数据
                userAdressEntity = userAddressLists.get(i);
            }
        }
        // Outside merge mode the result is dropped, since those taps return the address directly.
        if (isMerge) {
            //如果合并订单
            mergeAddress = userAdressEntity;
        }
    }

    /**
     * 删除地址，若删除的是选中的地址则改选第一条
     *
     * @param addressId 要删除的地址ID
     * @param position  地址在列表中的位置
     */
    private void deleteUserAdress(String addressId, final int position) {
        // The reply "data" is the address list left after the delete, and it replaces the local
        // rows.
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        parameters.put("id", addressId);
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
                    String dt = t.getString("data");
                    Log.e("json_data", String.valueOf(dt));
                    List<UserAdressEntity> userAddressLists = JSONArray.parseArray(t.getString("data"), UserAdressEntity.class);
                    // The deleted row is compared with `selected` before the old list is cleared,
                    // because position indexes the old list.
                    if (!TextUtils.isEmpty(selected)) {
                        if (selected.equals(UserAddressActivity.this.userAddressLists.get(position).id)) {
                            //删除的如果是当前选中的地址，选中第一条,重新设置数据源
                            if (UserAddressActivity.this.userAddressLists.size() > 0) {
                                UserAddressActivity.this.userAddressLists.clear();
                            }
                            if (userAddressLists != null) {
                                UserAddressActivity.this.userAddressLists.addAll(userAddressLists);
                            }
                            // If the chosen address was deleted, the first remaining one becomes
                            // chosen. When none remain, `selected` keeps the deleted id.
                            if (UserAddressActivity.this.userAddressLists.size() > 0) {
                                selected = UserAddressActivity.this.userAddressLists.get(0).id;
                                addressAdapter.setSelectId(UserAddressActivity.this.userAddressLists.get(0).id);
                            }
                        } else {
                            if (UserAddressActivity.this.userAddressLists.size() > 0) {
                                UserAddressActivity.this.userAddressLists.clear();
                            }
                            if (userAddressLists != null) {
                                UserAddressActivity.this.userAddressLists.addAll(userAddressLists);
                            }
                            // Any other deleted row keeps the current choice, which is re-applied
                            // to the adapter after the refill.
                            addressAdapter.setSelectId(selected);
                        }
                    } else {
                        //还没选中
                        if (UserAddressActivity.this.userAddressLists.size() > 0) {
                            UserAddressActivity.this.userAddressLists.clear();
                        }
                        if (userAddressLists != null) {
                            UserAddressActivity.this.userAddressLists.addAll(userAddressLists);
                        }
                    }
                    // Writes `selected` into each new entity, so getSelectAddress and the confirm
                    // button see the current choice.
                    if (!TextUtils.isEmpty(selected)) {
                        for (int i = 0; i < UserAddressActivity.this.userAddressLists.size(); i++) {
                            UserAddressActivity.this.userAddressLists.get(i).setSelected(selected);
                        }
                    }
                    // Refreshes the shared rows and re-applies the highlight after the refill.
                    updateListView();
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.DELETE_ADDRESS, parameters);
    }

}
