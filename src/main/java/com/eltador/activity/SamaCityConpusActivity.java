/*
 * Shows a list of coupons in one of two modes, chosen once from the "ismycoupon" intent extra: the
 * signed-in user's own coupons, or shop coupons, optionally filtered by a "shopperId" extra.
 * setupViews fixes the mode, sets the title, requests the first page and binds the adapter. Later
 * fetches, from pull-to-refresh or from the broadcast receiver, clear or append to the mode's list
 * in place and then notify the adapter. Tapping a row's button claims a shop coupon directly, or
 * asks for confirmation and then marks one of the user's own coupons as used. The receiver is
 * registered in onCreate and unregistered in onDestroy.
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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.SameCityConpusAdapter;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.DialogManager;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Description:同城优惠券
 * </p>
 */
public class SamaCityConpusActivity extends BaseListActivity implements AdapterView.OnItemClickListener
{
    /**
     * When this action arrives, the receiver reloads the own-coupon list, but only while the
     * screen is in own-coupon mode.
     */
    public static final String ACTION_REFRESH_MY_CONPUS_LIST = "com.eltador.intent.action.refresh.myconpus.list";
    /**
     * Created lazily by getLocationData, and stopped and cleared after the first callback or in
     * onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Set once in setupViews; it picks the title, the endpoint, the list the adapter is bound to,
     * and how row clicks are handled.
     */
    private boolean isMyCoupon = false;
    private SameCityConpusAdapter sameCityConpusAdapter;
    private String shopperId;

    /**
     * Stays 0.0 until a location fix arrives; getLocationData saves these fields even when the fix
     * is null, so 0.0 can be stored as the current location.
     */
    private double mLat = 0.0; // 纬度
    private double mLng = 0.0; // 经度
    /**
     * The adapter is built around one of these list objects, and every fetch callback clears and
     * appends in place instead of reassigning the field.
     */
    private ArrayList<NearlyShopConpusEntity> shopConpusLists = new ArrayList<NearlyShopConpusEntity>();
    private ArrayList<NearlyShopConpusEntity> myConpusLists = new ArrayList<NearlyShopConpusEntity>();

    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Shop-coupon mode ignores the broadcast, because the refresh only concerns the user's
            // own coupons.
            if (ACTION_REFRESH_MY_CONPUS_LIST.equals(action) && isMyCoupon) {
                getMyConpusList(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.same_city_conpus);
        // Registered on mContext here and unregistered on the same context in onDestroy, so the
        // two calls must stay paired.
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_MY_CONPUS_LIST);
        mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        // The location client is stopped and released before the activity is torn down, so no
        // further location callbacks start requests.
        if (mLocationClient != null)
        {
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroy();
        if (refreshBrocastReceiver != null)
        {
            mContext.unregisterReceiver(refreshBrocastReceiver);
        }
    }

    @Override
    public void setupViews()
    {
        super.setupViews();
        Intent intent = getIntent();
        // A missing extra defaults to false, which means shop-coupon mode; shopperId may be null,
        // and getManagerConpusList then omits the id parameter.
        isMyCoupon = intent.getBooleanExtra("ismycoupon", false);
        shopperId = intent.getStringExtra("shopperId");

        if (isMyCoupon) // 我的优惠券
        {
            setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.my_conpus));
        } else
        // 同城优惠券
        {
            setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.same_city_conpus_title));
        }

        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        mListView.setOnItemClickListener(this);
        if (isMyCoupon)
        {
            getMyConpusList(false);
        } else
        {
            getManagerConpusList(false);
        }

        // Runs before any response arrives, so the adapter is bound to the still-empty list; later
        // calls only notify it.
        updateListView();
    }

    /**
     * 
     * <p>
     * Description:获取我的优惠券
     * </p>
     * void
     */
    private void getMyConpusList(boolean isLoadMore)
    {
        // Without a uid the login screen opens, no request is sent and the list is left as it is.
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid))
        {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            showProgressDialog();
            // isLoadMore is passed to getListData and is also captured by the callback, where it
            // decides whether the list is cleared before new items are appended.
            getListData(isLoadMore, new CallBack<JSONObject>() {
                @Override
                public void onError(VolleyError error)
                {
                    hideProgressDialog();
                }

                @Override
                public void onComplete(boolean isSuccess, JSONObject t)
                {
                    hideProgressDialog();

                    if (isSuccess)
                    {
                        String dt = t.getString("data");
                        Log.e("json_data", String.valueOf(dt));
                        List<NearlyShopConpusEntity> myConpusList = JSONObject.parseArray(t.getString("data"), NearlyShopConpusEntity.class);
                        // On a refresh with 10 items loaded and 5 returned, the list ends at 5; on
                        // a load-more it ends at 15. The clear happens before the null check, so a
                        // refresh whose data does not parse leaves the list empty.
                        if (!isLoadMore && myConpusLists != null && myConpusLists.size() > 0)
                        {
                            myConpusLists.clear();
                        }

                        if (myConpusList != null)
                        {
                            myConpusLists.addAll(myConpusList);
                        }

                        updateListView();
                    }
                }
            }, "https://coupons.example/index.php" + GlobalInterface.MY_CONPUNS_LISTS, params);
        }
    }

    /**
     * 
     * <p>
     * Description:获取同城优惠券
     * </p>
     * void
     */

    private void getManagerConpusList(boolean isLoadMore)
    {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent only when a shopperId was supplied, and "action" is always sent as "1".
        if (!TextUtils.isEmpty(shopperId))
            params.put("id", shopperId);
        params.put("action", String.valueOf(1));
        showProgressDialog();
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error)
            {
                hideProgressDialog();
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject t)
            {
                hideProgressDialog();

                if (isSuccess)
                {
                    String str = t.getString("data");
                    Log.e("json_data", String.valueOf(str));
                    // The result is appended to shopConpusLists, the same list the location-based
                    // fetch fills.
                    List<NearlyShopConpusEntity> shopConpusList = JSONObject.parseArray(t.getString("data"), NearlyShopConpusEntity.class);
                    if (!isLoadMore && shopConpusLists != null && shopConpusLists.size() > 0)
                    {
                        shopConpusLists.clear();
                    }

                    if (shopConpusList != null)
                    {
                        shopConpusLists.addAll(shopConpusList);
                    }
                    updateListView();
                }
            }
        }, "https://coupons.example/index.php" + GlobalInterface.NEARSHOP_CONPUNS_LISTS, params);
    }

    /**
     * 
     * <p>
     * Description:按经纬度获取附近商户优惠券
     * </p>
     * 
     * @param lat
     * @param lng
     * @param isLoadMore
     * @param isGetLocation
     *            定位回调中调用时不再显示进度框
     */
    private void getShopConpusList(String lat, String lng, boolean isLoadMore, boolean isGetLocation)
    {
        // The method returns silently when either coordinate is empty, so the isEmpty checks below
        // always pass.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng))
        {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lat))
        {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lng))
        {
            params.put("lng", lng);
        }

        // When called from the location callback, getLocationData has already shown a progress
        // dialog, so a second one is not opened; the response still hides it.
        if (!isGetLocation)
        {
            showProgressDialog();
        }
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error)
            {
                hideProgressDialog();
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject t)
            {
                hideProgressDialog();

                if (isSuccess)
                {
                    String str = t.getString("data");
                    Log.e("json_data", String.valueOf(str));
                    List<NearlyShopConpusEntity> shopConpusList = JSONObject.parseArray(t.getString("data"), NearlyShopConpusEntity.class);
                    if (!isLoadMore && shopConpusLists != null && shopConpusLists.size() > 0)
                    {
                        shopConpusLists.clear();
                    }

                    if (shopConpusList != null)
                    {
                        shopConpusLists.addAll(shopConpusList);
                    }
                    updateListView();
                }
            }
        }, "https://coupons.example/index.php" + GlobalInterface.NEARSHOP_CONPUNS_LISTS, params);

    }

    /**
     * 
     * <p>
     * Description:获取位置数据
     * </p>
     * void
     */
    private void getLocationData(boolean isGetLocation)
    {
        // The client is created only when none exists, so a repeated call while a fix is pending
        // does not start a second lookup.
        showProgressDialog();
        if (mLocationClient == null)
        {
            mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location)
                {
                    // With no fix, the dialog is hidden and the city picker opens instead of a
                    // coupon request; the code below still saves the last stored coordinates.
                    if (location == null)
                    {
                        hideProgressDialog();
                        Intent intent = new Intent();
                        intent.setClass(mContext, SelectCityActivity.class);
                        startActivity(intent);
                    } else
                    {
                        mLat = location.getLatitude();
                        mLng = location.getLongitude();
                        String mLats = String.valueOf(mLat);
                        String mLngs = String.valueOf(mLng);
                        Log.e("LoveLift::", mLats + "----weidu:" + mLngs);

                        // 获取商户信息列表
                        getShopConpusList(mLat + "", mLng + "", false, isGetLocation);
                    }

                    // Stopping and clearing the client after the first callback makes each lookup
                    // one-shot, and it lets a later getLocationData call create a new client.
                    if (mLocationClient != null)
                    {
                        mLocationClient.stop();
                        mLocationClient = null;
                    }
                    MapInfo mapInfo = new MapInfo();
                    mapInfo.setLat(String.valueOf(mLat));
                    mapInfo.setLon(String.valueOf(mLng));

                    Common.saveCurrentLocation(mContext, mapInfo);

                }
            });

        }

    }

    /**
     * 
     * <p>
     * Description:更新ListView
     * </p>
     * void
     */
    private void updateListView()
    {
        // The first call creates the adapter around the list for the current mode; every later
        // call only notifies it. Because the mode never changes after setupViews, the adapter
        // stays on that one list.
        if (sameCityConpusAdapter != null)
        {
            sameCityConpusAdapter.notifyDataSetChanged();
        } else
        {

            if (isMyCoupon)
            {
                sameCityConpusAdapter = new SameCityConpusAdapter(mContext, isMyCoupon, myConpusLists, mListener);
            } else
            {
                sameCityConpusAdapter = new SameCityConpusAdapter(mContext, isMyCoupon, shopConpusLists, mListener);
            }
            mListView.setAdapter(sameCityConpusAdapter);

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.leftlayout:// 返回
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * The position from a row button is used directly as the list index, without the header offset
     * that onItemClick subtracts.
     */
    ListViewItemListener mListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position)
        {

        }

        @Override
        public void onItemBtnClick(View v, int position)
        {
            // An own coupon is used only after the confirmation dialog, while a shop coupon is
            // claimed immediately; either way, an entry with an empty id does nothing.
            if (isMyCoupon) // 我的优惠券
            {
                NearlyShopConpusEntity nearlyShopConpusEntity = myConpusLists.get(position);
                if (!TextUtils.isEmpty(nearlyShopConpusEntity.id))
                    showSelectDiaglog(v, "确定使用吗？", position, nearlyShopConpusEntity.id);
            } else
            // 同城优惠券
            {
                NearlyShopConpusEntity nearlyShopConpusEntity = shopConpusLists.get(position);
                if (!TextUtils.isEmpty(nearlyShopConpusEntity.id))
                    getConpus(nearlyShopConpusEntity.id);
            }

        }
    };

    /**
     * In this dialog, the selectFriend callback acts as the confirm button: it dismisses the
     * dialog and uses the coupon. cancleSelect only dismisses it.
     */
    private void showSelectDiaglog(View v, String str, final int position, final String id)
    {
        DialogManager.showSelectGiveFriendsAlertDialog(SamaCityConpusActivity.this, mContext, v, str, "", new DialogManager.selectGiveFriendsListener() {

            @Override
            public void selectFriend()
            {
                DialogManager.dismiss();
                useConpus(id, position);
            }

            @Override
            public void cancleSelect()
            {
                DialogManager.dismiss();
            }
        });
    }

    /**
     * The position is captured when the dialog opens, and after a successful request the entry at
     * that index in myConpusLists is marked used.
     */
    private void useConpus(String id, final int position)
    {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid))
        {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("couponsid", id);
            showProgressDialog();
            getData(new CallBack<JSONObject>() {
                @Override
                public void onError(VolleyError error)
                {
                    hideProgressDialog();
                    new XZToast(mContext, error.errorMsg);
                }

                @Override
                public void onComplete(boolean isSuccess, JSONObject t)
                {
                    hideProgressDialog();
                    // The coupon is marked used only when the request succeeded with a response.
                    if (!isSuccess || t == null)
                    {
                        return;
                    }
                    t.getString("data");
                    // The row is updated locally by setting isuse to "1", instead of refetching
                    // the list.
                    myConpusLists.get(position).isuse = "1";
                    updateListView();
                    // This is a different action from ACTION_REFRESH_MY_CONPUS_LIST, so this
                    // screen's own receiver does not react to it.
                    mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_CONPUS_NUM"));
                }
            }, "https://coupons.example/index.php" + GlobalInterface.USE_CONOUS, params);
        }
    }

    /**
     * Claims a shop coupon for the signed-in user; on success it reloads the own-coupon list from
     * the start.
     */
    private void getConpus(String conpusId)
    {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid))
        {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        } else
        {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(uid))
            {
                params.put("uid", uid);
            }

            if (!TextUtils.isEmpty(conpusId))
            {
                params.put("couponsid", conpusId);
            }

            showProgressDialog();
            getData(new CallBack<JSONObject>() {
                @Override
                public void onError(VolleyError error)
                {
                    hideProgressDialog();
                    new XZToast(mContext, error.errorMsg);
                }

                @Override
                public void onComplete(boolean isSuccess, JSONObject t)
                {
                    hideProgressDialog();
                    if (isSuccess)
                    {
                        Log.i("dtr", t.toJSONString());
                        // In shop mode, the adapter is bound to shopConpusLists, so this reload
                        // refills myConpusLists without changing the rows on screen.
                        getMyConpusList(false);
                    }
                }
            }, "https://coupons.example/index.php" + GlobalInterface.GET_CONOUS, params);
        }

    }

    /**
     * Opens the detail screen with the tapped coupon under the key "myConpus" or "shopConpus",
     * chosen by mode, plus the mode flag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isMyCoupon", isMyCoupon);
        // 列表带下拉刷新头部，位置需减一
        if (isMyCoupon)
        {
            // The pull-to-refresh header occupies list position 0, so the first data row arrives
            // as position 1 and maps to index 0.
            NearlyShopConpusEntity nearlyShopConpus = myConpusLists.get((position - 1));
            mBundle.putSerializable("myConpus", nearlyShopConpus);
        } else
        {
            NearlyShopConpusEntity nearlyShopConpus = shopConpusLists.get((position - 1));
            mBundle.putSerializable("shopConpus", nearlyShopConpus);
        }

        intent.putExtras(mBundle);
        intent.setClass(SamaCityConpusActivity.this, SameCityConpusDetailsActivity.class);
        startActivity(intent);

    }

    /**
     * Mode 1 reloads from the start and mode 2 appends the next page; any other mode is ignored.
     * Shop mode refreshes through getManagerConpusList, not the location-based request.
     */
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView)
    {
        if (isMyCoupon)
        {
            if (mode == 1)
            {
                getMyConpusList(false);
            } else if (mode == 2)
            {
                getMyConpusList(true);
            }
        } else
        {
            if (mode == 1)
            {
                getManagerConpusList(false);
            } else if (mode == 2)
            {
                getManagerConpusList(true);
            }

        }
    }

}
