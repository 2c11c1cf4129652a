/*
 * Builds the goods-evaluation list screen and holds code that gets a one-shot location fix and
 * requests nearby shops for it. onCreateView inflates the layout once and reuses it after that.
 * setupViews hands mAdapter to the list. getLocationData starts a location client whose callback
 * either sends the user to pick a city or passes the coordinates to getNearlyShopData. That
 * request's response is only logged, and both of its callbacks hide the progress dialog that it
 * showed.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.GoodsEvaluationAdapter;
import com.eltador.entity.NearlyShopEntity;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评论
 */
public class GoodsEnaluationFragment extends BaseListFragment {

    /**
     * Set on the list view by initView, so the list shows whatever this field holds when
     * setupViews runs.
     */
    private GoodsEvaluationAdapter mAdapter;
    private ArrayList<NearlyShopEntity> nearlyShopLit;
    private View mView;

    private int mWidth = 0;
    private int mItemWidth = 0;
    private String mLocationCity;
    private LocationClient mLocationClient;
    private List<String> mMenuList = new ArrayList<String>();
    private Button mOpenShopBtn;
    /**
     * Stay at zero until a location fix arrives, then hold the last latitude and longitude
     * received.
     */
    double mLat = 0;
    double mLng = 0;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and kept. On later calls it is first detached from its old
        // parent, because Android does not let a view be added to a second parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_goods_evaluation,
                    container, false);

        }
        intent = new Intent();
        return mView;
    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        initView();
    }

    private void initView() {
        mListView.setAdapter(mAdapter);

    }

    private void getLocationData() {
        // The null check allows only one location request at a time. The callback clears the field
        // after stopping the client, so a later call can start a new request.
        if (mLocationClient == null) {
            mLocationClient = ToolUtil.getLocation(mContext,
                    new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // Without a fix, the city must be chosen by hand in
                            // SelectCityActivity.
                            if (bdLocation == null) {
                                Intent intent = new Intent();
                                intent.setClass(mContext,
                                        SelectCityActivity.class);
                                startActivity(intent);

                            } else {
                                mLat = bdLocation.getLatitude();
                                mLng = bdLocation.getLongitude();
                                mLocationCity = bdLocation.getCity();
                                String mLats = String.valueOf(mLat);
                                String mLngs = String.valueOf(mLng);

                                Log.e("LoveLift::", mLats + "----weidu:"
                                        + mLngs);
                                // The coordinates go out as decimal strings, so a latitude of 31.5
                                // is sent as "31.5".
                                getNearlyShopData(mLat + "",mLng+"");
                            }
                            // Stopping after the first callback makes each request a single fix
                            // rather than continuous tracking.
                            if (mLocationClient != null) {
                                mLocationClient.stop();
                                mLocationClient = null;
                            }
                        }
                    });
        }
    }
    
    
    /**
     * 请求附近门店地址
     */
    private void getNearlyShopData(String mlat,String mlng) {
        // Both onComplete and onError hide this dialog, so it closes whether the request succeeds
        // or fails.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        // Empty coordinate strings are left out of the request parameters instead of being sent
        // blank.
        if (!TextUtils.isEmpty(mlat)) {
            params.put("lat", mlat);
        }
        if (!TextUtils.isEmpty(mlng)) {
            params.put("lng", mlng);
        }
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                hideProgressDialog();
                String dt = t.toJSONString();
                Log.e("eltaDor::",dt);
                
            }

            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
            }

        }, "https://shop-server.example/index.php" + GlobalInterface.NEARLY_SHOP_LIST, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onRefreshStateChanged(int mode,
            PullToRefreshBase refreshView) {
    }

}
