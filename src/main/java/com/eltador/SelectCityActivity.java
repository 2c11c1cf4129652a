/*
 * Lists the cities returned by the server in a pull-to-refresh list, with an extra header row for
 * the city found by device location. The user picks a city by tapping a list row, or by tapping
 * the header when the located name matches a fetched city. Either way the chosen CityEntity goes
 * back to the caller as the "city" extra with RESULT_OK, and the activity finishes. After each
 * successful list load it starts a one-shot location request whose callback fills the header and
 * saves the coordinates. Taps on the header search mCityList as it stands at tap time.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.CityAdapter;
import com.eltador.entity.CityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.SildingFinishLayout;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseListActivity {
    /**
     * Shared with CityAdapter and cleared and refilled in place, so the adapter keeps seeing the
     * same list object; the header's tap handler also searches it by name.
     */
    private List<CityEntity> mCityList = new ArrayList<>();
    private CityAdapter mAdapter;
    private View mHeaderView;
    /**
     * Non-null only while a location request is pending; the callback stops it and sets it to null
     * so a later load can start a new one.
     */
    LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleContent(R.drawable.back_btn, 0, "选择城市");
        mLeftLayout.setOnClickListener(this);
        mTitleLayout.setBackgroundResource(R.color.top_title_color);
        // Swiping the layout away finishes the activity, the same as the back button.
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                SelectCityActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(mSildingFinishLayout);
        mListView.setDivider(null);
        mContainerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header reuses the city row layout; its location_addr part stays hidden until a
        // location callback arrives.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
        mListView.addHeaderView(mHeaderView);
        mHeaderView.findViewById(R.id.location_addr).setVisibility(View.GONE);
        // The first load passes false because there is no pull indicator to close yet.
        getCityListData(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
        }
    }

    /**
     * isRefreshing decides whether the pull indicator is closed after success; on error only the
     * dialog is hidden, so the list and any pull indicator are left as they were.
     */
    private void getCityListData(final boolean isRefreshing) {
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
                    String arrayStr = t.getString("data");
                    List<CityEntity> tempList = JSONArray.parseArray(arrayStr, CityEntity.class);
                    // Clearing first means a reply whose array is missing or empty gives an empty
                    // list rather than the previous cities.
                    mCityList.clear();
                    if (tempList != null && tempList.size() != 0) {
                        mCityList.addAll(tempList);
                    }
                    // The list is filled before the location request starts, but the header's tap
                    // handler reads mCityList at tap time anyway.
                    getLocationData();
                    updateListView();
                    if (isRefreshing) {
                        mContainerView.onRefreshComplete();
                    }
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.CITYLIST, null);
    }

    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        // Only mode 1 reloads the list; other modes do nothing.
        if (mode == 1) {
            getCityListData(true);
        }
    }

    private void updateListView() {
        // The adapter is created on the first load only; later loads just notify it, since it
        // holds the same mCityList.
        if (mAdapter == null) {
            mAdapter = new CityAdapter(mContext, mCityList, onItemClickListener);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void getLocationData() {
        // The null check keeps a second client from starting while one request is still pending.
        if (mLocationClient == null) {
            mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A null result still shows the location_addr row but sets no city name or tap
                    // handler.
                    if (bdLocation != null) {
                        mHeaderView.findViewById(R.id.location_addr).setVisibility(View.VISIBLE);
                        double mLat = bdLocation.getLatitude();
                        double mLng = bdLocation.getLongitude();
                        ((TextView) mHeaderView.findViewById(R.id.first_name)).setText("定位城市");
                        MapInfo mapInfo = new MapInfo();
                        mapInfo.setLat(String.valueOf(mLat));
                        mapInfo.setLon(String.valueOf(mLng));
                        // Coordinates are stored as strings for other screens to read through
                        // Common.
                        Common.saveCurrentLocation(mContext, mapInfo);
                        final TextView cityName = (TextView) mHeaderView.findViewById(R.id.city_name);
                        final String locationCityName = bdLocation.getCity();
                        cityName.setText(locationCityName);
                        cityName.setBackgroundColor(Color.parseColor("#ffffff"));
                        cityName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CityEntity entity = null;
                                if (mCityList != null && mCityList.size() > 0) {
                                    for (int i = 0; i < mCityList.size(); i++) {
                                        // Exact string match, so the located name must equal a
                                        // fetched entry's name character for character; the first
                                        // match wins, and no match shows a toast instead of
                                        // returning.
                                        if (mCityList.get(i).name.equals(locationCityName)) {
                                            entity = mCityList.get(i);
                                            break;
                                        }
                                    }
                                }
                                if (entity != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("city", entity);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    new XZToast(mContext, "当前城市还未开通");
                                }
                            }
                        });
                    } else {
                        mHeaderView.findViewById(R.id.location_addr).setVisibility(View.VISIBLE);
                    }
                    // 只定位一次，拿到结果后停止定位
                    if (mLocationClient != null) {
                        mLocationClient.stop();
                        // Setting it to null lets the next successful load's getLocationData
                        // create a fresh client.
                        mLocationClient = null;
                    }

                }
            });
        }
    }

    /**
     * Given to CityAdapter; position indexes mCityList directly, and long clicks are ignored.
     */
    ListViewItemListener onItemClickListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position) {

        }

        @Override
        public void onItemBtnClick(View v, int position) {
            Intent intent = new Intent();
            // Same "city" key as the header path, so the caller reads both choices the same way.
            intent.putExtra("city", mCityList.get(position));
            setResult(RESULT_OK, intent);
            Log.e("城市名称", mCityList.get(position).name);
            finish();
        }
    };

}
