/*
 * Lists coupons from shops near the user, lets the user grab a coupon, and opens a coupon's
 * details when its row is tapped. setupViews starts from the location saved by Common, or else
 * gets a one-shot fix, saves it, and loads the list from it. Every load fills the single shared
 * shopConpusLists, which updateListView binds to the adapter. A receiver registered in
 * onCreateView and unregistered in onDestroyView either reloads the list or refreshes the stored
 * coordinates. Grabbing a coupon needs a saved uid; if there is none, the login screen opens.
 * After a successful grab, the list reloads from the start.
 */
package com.eltador.fragment;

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
import com.eltador.activity.SameCityConpusDetailsActivity;
import com.eltador.adapter.SameCityConpusAdapter;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同配助手界面
 * 
 * @Description:附近的店铺的优惠劵数据列表
 */
public class GrabConpusFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Created on the first successful load by updateListView; later loads only notify it of
     * changes.
     */
    private SameCityConpusAdapter sameCityConpusAdapter;
    private View mView;
    /**
     * Empty until a location is known. getShopConpusList makes no request while either value is
     * empty.
     */
    private String mLat = "";
    private String mLng = "";
    /**
     * Backs both the adapter and the click handlers. A refresh clears and refills it in place, and
     * load-more appends to it.
     */
    private ArrayList<NearlyShopConpusEntity> shopConpusLists = new ArrayList<NearlyShopConpusEntity>();
    private LocationClient mLocationClient;
    /**
     * The action names this fragment's receiver listens for. The first reloads the list, and the
     * second only re-reads the saved location.
     */
    public static final String ACTION_REFRESH_GRAB_CONPUS_LIST = "com.eltador.intent.action.refresh.grabconpus.list";
    public static final String ACTION_REFRESH_LOCATION = "com.eltador.intent.action.ACTION_REFRESH_LOCATION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and reused. It is detached from any old parent first, because
        // a view cannot be added to a second parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.grab_conpus, container, false);

        }
        // This registration runs on every onCreateView and is undone in onDestroyView, so each
        // view lifecycle has exactly one registered receiver.
        registerRefreshBrocast();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made in onCreateView. Without it, a second registration would
        // follow when the view is recreated.
        mContext.unregisterReceiver(refreshBrocastReceiver);
        super.onDestroyView();
    }

    /**
     * 注册fragment上的监听广播
     */
    private void registerRefreshBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_GRAB_CONPUS_LIST);
        intentFilter.addAction(ACTION_REFRESH_LOCATION);
        mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
    }

    /**
     * 刷新fragment的广播
     */
    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_REFRESH_GRAB_CONPUS_LIST.equals(action)) {
                // Reloads the first page using the coordinates already held, without a new
                // location fix.
                getShopConpusList(mLat + "", mLng + "", false, false);
            } else if (ACTION_REFRESH_LOCATION.equals(action)) {
                // Only updates the coordinates. The list is not reloaded until a later refresh.
                MapInfo mapInfo = Common.getCurrentLocation(mContext);
                if (mapInfo != null) {
                    mLat = mapInfo.getLat();
                    mLng = mapInfo.getLon();
                }
            }
        }
    };

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // A saved location is preferred, so a new fix is requested only when Common has none.
        MapInfo mapInfo = Common.getCurrentLocation(mContext);
        if (mapInfo != null) {
            mLat = mapInfo.getLat();
            mLng = mapInfo.getLon();
        }
        if (mapInfo == null) {
            // Passes true because getLocationData shows the progress dialog itself, which keeps
            // the list request from opening a second one.
            getLocationData(true);
        } else {
            getShopConpusList(mLat, mLng, false, false);
        }
        mListView.setOnItemClickListener(this);
    }

    /**
     * 获取定位数据
     */
    private void getLocationData(final boolean isGetLocation) {

        // Closed either on a null fix or by the list request's callbacks.
        showProgressDialog();
        if (mLocationClient == null) {
            mLocationClient = ToolUtil.getLocation(mContext,
                    new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // A null fix hides the dialog and sends the user to pick a city by
                            // hand.
                            if (bdLocation == null) {
                                hideProgressDialog();
                                Intent intent = new Intent();
                                intent.setClass(mContext,
                                        SelectCityActivity.class);
                                startActivity(intent);

                            } else {
                                mLat = String.valueOf(bdLocation.getLatitude());
                                mLng = String.valueOf(bdLocation.getLongitude());
                                String mLats = String.valueOf(mLat);
                                String mLngs = String.valueOf(mLng);

                                Log.e("LoveLift::", mLats + "----weidu:"
                                        + mLngs);
                                getShopConpusList(mLat + "", mLng + "", false,
                                        isGetLocation);
                            }
                            if (mLocationClient != null) {
                                mLocationClient.stop();
                                mLocationClient = null;
                            }
                            // The location is saved after every callback. On a null fix, whatever
                            // coordinates were already held are saved.
                            MapInfo mapInfo = new MapInfo();
                            mapInfo.setLat(String.valueOf(mLat));
                            mapInfo.setLon(String.valueOf(mLng));
                            Common.saveCurrentLocation(mContext, mapInfo);
                        }
                    });
        }
    }

    /**
     * 获取同城助手的列表
     */
    private void getShopConpusList(String mlat, String mlng,
            final boolean isLoadMore, final boolean isGetLocation) {
        // Both coordinates are required; if either is empty, the method returns with no request
        // and no dialog.
        if (!TextUtils.isEmpty(mlat) && !TextUtils.isEmpty(mlng)) {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(mlat)) {
                params.put("lat", mlat);
            }
            if (!TextUtils.isEmpty(mlng)) {
                params.put("lng", mlng);
            }
            params.put("action", String.valueOf(0));
            // When isGetLocation is true, the caller has already shown a dialog or wants a silent
            // reload, as after a grab.
            if (!isGetLocation) {
                showProgressDialog();
            }
            getListData(isLoadMore, new CallBack<JSONObject>() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                }

                @SuppressWarnings("static-access")
                @Override
                public void onComplete(boolean isSuccess, JSONObject t) {
                    hideProgressDialog();
                    if (isSuccess) {
                        String str = t.getString("data");
                        Log.e("json_data", str);
                        // The response's data field is parsed into entities. A null result leaves
                        // the current rows as they are.
                        List<NearlyShopConpusEntity> shopConpusList = JSONObject
                                .parseArray(t.getString("data"),
                                        NearlyShopConpusEntity.class);
                        // A fresh load replaces the rows and a load-more appends to them. With 10
                        // rows shown and 10 returned, load-more gives 20 rows and a refresh gives
                        // 10.
                        if (!isLoadMore && (shopConpusLists != null)
                                && (shopConpusLists.size() > 0)) {
                            shopConpusLists.clear();
                        }
                        if (shopConpusList != null) {
                            shopConpusLists.addAll(shopConpusList);
                        }
                        updateListView();
                    }
                }
            }, "https://shop-server.example/index.php" + GlobalInterface.NEARSHOP_CONPUNS_LISTS,
                    params);
        }
    }

    /**
     * Creates and attaches the adapter the first time it runs, and only notifies it on later runs.
     */
    private void updateListView() {
        if (sameCityConpusAdapter != null) {
            sameCityConpusAdapter.notifyDataSetChanged();
        } else {
            sameCityConpusAdapter = new SameCityConpusAdapter(mContext, false,
                    shopConpusLists, mListener);
            mListView.setAdapter(sameCityConpusAdapter);
        }
    }

    /**
     * 优惠劵操作比较戏要判断用户是否登录过了
     */
    ListViewItemListener mListener = new ListViewItemListener() {
        @Override
        public void onItemBtnLongClick(View v, int position) {

        }

        @Override
        public void onItemBtnClick(View v, int position) {
            // The button's position is used directly as the list index. onItemClick, by contrast,
            // subtracts one.
            NearlyShopConpusEntity nearlyShopConpusEntity = shopConpusLists
                    .get(position);
            // 抢券
            if (!TextUtils.isEmpty(nearlyShopConpusEntity.id)) {
                getConpus(nearlyShopConpusEntity.id);
            }
        }
    };

    /**
     * 抢优惠
     */
    private void getConpus(String conpusId) {
        String uid = Common.getUid(mContext);
        // Without a uid, no request is sent and the login screen opens instead.
        if (TextUtils.isEmpty(uid)) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Parameters with empty values are left out of the request.
            if (!TextUtils.isEmpty(uid)) {
                params.put("uid", uid);
            }
            if (!TextUtils.isEmpty(conpusId)) {
                params.put("couponsid", conpusId);
            }
            showProgressDialog();
            getData(new CallBack<JSONObject>() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    // Shows the request's error message to the user as a toast.
                    new XZToast(mContext, error.errorMsg);
                }

                @Override
                public void onComplete(boolean isSuccess, JSONObject t) {
                    hideProgressDialog();
                    if (isSuccess) {
                        Log.i("dtr", t.toJSONString());
                        // Reloads the first page with isGetLocation set to true, so no second
                        // dialog opens after the grab's dialog has closed.
                        getShopConpusList(mLat + "", mLng + "", false, true);
                    }
                }
            }, "https://shop-server.example/index.php" + GlobalInterface.GET_CONOUS, params);
        }
    }

    /**
     * 刷新操作和加载
     */
    @Override
    protected void onRefreshStateChanged(int mode,
            PullToRefreshBase refreshView) {
        // Mode 1 reloads from the start and mode 2 appends the next load. Any other mode is
        // ignored.
        if (mode == 1) {
            getShopConpusList(mLat + "", mLng + "", false, false);
        } else if (mode == 2) {
            getShopConpusList(mLat + "", mLng + "", true, false);
        }
    }

    /**
     * item点击事项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // Marks the details screen as opened from this nearby-coupon list rather than from the
        // user's own coupons.
        mBundle.putBoolean("isMyCoupon",false);//表示是点击同城助手进去传递false不是数据过来
        // Row positions here run one ahead of the list index, so tapped position 1 opens
        // shopConpusLists entry 0.
        NearlyShopConpusEntity nearlyShopConpus = shopConpusLists
                .get(position - 1);
        mBundle.putSerializable("shopConpus", nearlyShopConpus);
        intent.putExtras(mBundle);
        intent.setClass(mContext, SameCityConpusDetailsActivity.class);
        startActivity(intent);
    }

}
