/*
 * Lists the user's orders under a row of seven status tabs and sends each order on to payment,
 * receipt confirmation, comments or its detail page. setupViews builds the tab items, binds them
 * to the horizontal scroll view and loads tab "0". Choosing a tab stores its index in action and
 * reloads. Every fetch goes through getMyTotalOrderList, which fills allOrderList for the
 * TotalOrderAdapter that updateListView creates once. Confirming receipt posts to the server and
 * then reloads the current tab. A refresh broadcast, registered in onCreate and unregistered in
 * onDestroy, resets the view to the first tab and reloads it.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.TotalOrderAdapter;
import com.eltador.adapter.TotalOrderHorizatalScrollViewAdapter;
import com.eltador.entity.AllOrderListEntity;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.AllOrderSatusDealListener;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.DialogManager;
import com.eltador.widget.MyHorizontalScrollView;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的全部訂單
 */
public class MyTotalOrderActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    /**
     * 刷新订单列表的广播
     */
    public static final String ACTION_REFRESH_ORDER_LIST = "com.eltador.intent.action.refresh.order.list";
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the single
     * adapter instance stays bound to current data.
     */
    private ArrayList<AllOrderListEntity> allOrderList = new ArrayList<AllOrderListEntity>();
    /**
     * Index of the selected tab as a string, sent as the action parameter; it starts at "0" and is
     * reused by pull-to-refresh, the refresh broadcast and the reload after confirming receipt.
     */
    private String action = "0";
    private LinearLayout shopCatrgoryLayout;
    private TotalOrderAdapter totalOrderAdapter;
    private MyHorizontalScrollView horizontalScrollView;
    private TotalOrderHorizatalScrollViewAdapter totalItemAdapter;
    private List<ShopDetailCategoryItem> mItemDatas = new ArrayList<ShopDetailCategoryItem>();
    /**
     * Tab labels in display order; each label's array index becomes its item id and so the action
     * value sent for that tab, for example 待收货 sends "3".
     */
    private String[] item_name = {"全部", "待付款", "待发货", "待收货", "待评价", "退货", "退款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_total_order);
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_ORDER_LIST);
        mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is assigned when the activity is constructed, so it is non-null here;
        // unregistering pairs with the registration in onCreate.
        if (refreshBrocastReceiver != null) {
            mContext.unregisterReceiver(refreshBrocastReceiver);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.my_total_order));
        mTitleLayout.setBackgroundColor(mContext.getResources()
                .getColor(R.color.top_title_color));
        // Tab data must exist before initScrollViewView, which hands totalItemAdapter to the
        // scroll view.
        initTopItemData();
        initScrollViewView();
        getMyTotalOrderList(action, false);
        // setOverScrollMode exists from API level 9, which is why the version is checked.
        if (Build.VERSION.SDK_INT >= 9) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mListView.setOnItemClickListener(this);
    }

    /**
     * 初始化顶部item 数据
     */
    private void initTopItemData() {
        // Clearing first lets this run again without doubling the seven tabs.
        if (mItemDatas.size() > 0) mItemDatas.clear();
        for (int i = 0; i < item_name.length; i++) {
            ShopDetailCategoryItem shopDetailCategoryItem = new ShopDetailCategoryItem();
            shopDetailCategoryItem.id = String.valueOf(i);
            shopDetailCategoryItem.name = String.valueOf(item_name[i]);
            mItemDatas.add(shopDetailCategoryItem);
        }
        totalItemAdapter = new TotalOrderHorizatalScrollViewAdapter(mContext, mItemDatas);
    }

    /**
     * 初始化HorizontalScrollView
     */
    private void initScrollViewView() {
        horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.shop_detail_scrollView);
        shopCatrgoryLayout = (LinearLayout) findViewById(R.id.shop_detail_categoryLayout);
        //添加点击事件的监听
        horizontalScrollView.setOnItemClickListener(onItemClickListener);
        // initDatas builds the tab views from the adapter; the refresh receiver repeats this call
        // to reset the tabs.
        horizontalScrollView.initDatas(totalItemAdapter);
    }

    /**
     * 获取我的全部訂單数据
     *
     * @param action
     * @param isLoadMore
     */
    private void getMyTotalOrderList(String action, boolean isLoadMore) {
        String uid = Common.getUid(mContext);
        // checkIsLogin only opens the login screen, so the request below is still sent with
        // whatever uid getUid returned.
        checkIsLogin(uid);

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        parameters.put("action", action);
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
                    // A fresh load replaces the shown orders, while a load-more appends the parsed
                    // page to them.
                    if (!isLoadMore && allOrderList != null && allOrderList.size() > 0) {
                        allOrderList.clear();
                    }

                    String dt = t.getString("data");
                    Log.e("json_data", String.valueOf(dt));
                    // The data field is parsed as a JSON array of orders; a null result adds
                    // nothing, and the list view is refreshed either way.
                    ArrayList<AllOrderListEntity> allOrderLists = (ArrayList<AllOrderListEntity>) JSONArray.parseArray(t.getString("data"), AllOrderListEntity.class);

                    if (allOrderLists != null) {
                        allOrderList.addAll(allOrderLists);
                    }
                    updateListView();
                }
            }
        }, "https://server.example/index.php" + GlobalInterface.ALL_ORDER_LIST, parameters);
    }

    /**
     * Created once, with both the status listener and the button listener; later calls only notify
     * it, because allOrderList is changed in place.
     */
    private void updateListView() {
        if (totalOrderAdapter != null) {
            totalOrderAdapter.notifyDataSetChanged();
        } else {
            totalOrderAdapter = new TotalOrderAdapter(mContext, allOrderList, allOrderSatusDealListener, mListener);
            mListView.setAdapter(totalOrderAdapter);
        }
    }

    /**
     * 显示确定收货弹窗
     *
     * @param v
     * @param title
     * @param okBtnString
     */
    private void showSelectDiaglog(View v, String title, String okBtnString, final String orderId) {
        // The dialog's confirm callback, selectFriend, closes the dialog and confirms receipt of
        // orderId; the cancel callback only closes it.
        DialogManager.showSelectGiveFriendsAlertDialog(MyTotalOrderActivity.this, mContext, v, title, okBtnString,
                new DialogManager.selectGiveFriendsListener() {

                    @Override
                    public void selectFriend() {
                        DialogManager.dismiss();
                        sureReceiveGoods(orderId);
                    }

                    @Override
                    public void cancleSelect() {
                        // 取消确认收货
                        DialogManager.dismiss();

                    }
                });
    }

    /**
     * 确认收货
     */
    private void sureReceiveGoods(String orderId) {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        parameters.put("id", orderId);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {

            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
                // Shows the error's errorMsg in a toast, whereas a failed list fetch only hides
                // the dialog.
                new XZToast(mContext, error.errorMsg);
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                hideProgressDialog();
                if (isSuccess) {
                    String dt = t.getString("data");
                    Log.e("json_data", String.valueOf(dt));
                    // The list is emptied and redrawn first, so old rows are not shown while the
                    // current tab is fetched again.
                    if (allOrderList != null && allOrderList.size() > 0) {
                        allOrderList.clear();
                        updateListView();
                    }
                    getMyTotalOrderList(action, false);
                }
            }
        }, "https://server.example/index.php" + GlobalInterface.SURE_RECEIVE_GOODS, parameters);
    }


    @Override
    protected void onRefreshStateChanged(int mode,
                                         @SuppressWarnings("rawtypes") PullToRefreshBase refreshView) {
        // Mode 1 reloads the current tab from its first page and mode 2 appends the next page; any
        // other mode does nothing.
        if (mode == 1) {
            getMyTotalOrderList(action, false);
        } else if (mode == 2) {
            getMyTotalOrderList(action, true);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                // Broadcasts this action so any screen listening for it can update before this one
                // closes.
                sendBroadcast(new Intent(
                        "com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO"));
                finish();
                break;
        }
    }

    /**
     * 判断是否登陆
     *
     * @param uid
     */
    private void checkIsLogin(String uid) {
        // Only starts LoginActivity; it cannot stop the caller, which goes on to send its request.
        if (TextUtils.isEmpty(uid)) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * 刷新订单列表广播
     */
    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local action holds the intent's action and hides the field of the same name,
            // which is why the field is reached through MyTotalOrderActivity.this below.
            String action = intent.getAction();
            if (ACTION_REFRESH_ORDER_LIST.equals(action)) {
                // Scrolls the tabs back to the start and rebuilds them, then resets action to "0"
                // so both this load and later refreshes use the first tab.
                horizontalScrollView.scrollTo(0, 0);
                horizontalScrollView.initDatas(totalItemAdapter);
                MyTotalOrderActivity.this.action = "0";
                getMyTotalOrderList(MyTotalOrderActivity.this.action, false);
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before indexing allOrderList: a tap at
        // position 2 opens order 1.
        String orderId = allOrderList.get(position - 1).id;
        Intent orderDetailIntent = new Intent();
        orderDetailIntent.putExtra("orderId", orderId);
        orderDetailIntent.setClass(mContext, OrderDetailActivity.class);
        mContext.startActivity(orderDetailIntent);
    }

    MyHorizontalScrollView.OnItemClickListener onItemClickListener = new MyHorizontalScrollView.OnItemClickListener() {
        @Override
        public void onClick(View view, int pos) {
            // Highlights the tapped tab, then scrolls to pos times the tab width: tab 3 with
            // 120-pixel tabs scrolls to x 360.
            LinearLayout itemBgLayout = (LinearLayout) view.findViewById(R.id.shop_bg_lv);
            TextView itemName = (TextView) view.findViewById(R.id.item_name_tv);
            itemBgLayout.setBackgroundResource(R.drawable.artical_selected_bg);
            itemName.setTextColor(Color.parseColor("#1e902b"));
            horizontalScrollView.scrollTo(view.getWidth() * pos, 0);

            ShopDetailCategoryItem shopDetailCategoryItem = mItemDatas.get(pos);
            // Emptying the list first shows a blank list while the newly chosen tab loads.
            if (allOrderList != null && allOrderList.size() > 0) {
                allOrderList.clear();
                updateListView();
            }
            // Storing the tab id in action makes pull-to-refresh and the reload after a receipt
            // query this tab.
            action = shopDetailCategoryItem.id;
            getMyTotalOrderList(shopDetailCategoryItem.id, false);
        }
    };

    ListViewItemListener mListener = new ListViewItemListener() {

        @Override
        public void onItemBtnLongClick(View v, int position) {

        }

        @Override
        public void onItemBtnClick(View v, int position) {
            switch (v.getId()) {
                case R.id.see_order_detail: // 查看订单详情
                    // Here position indexes allOrderList directly, with no shift.
                    String orderId = allOrderList.get(position).id;
                    Intent orderDetailIntent = new Intent();
                    orderDetailIntent.putExtra("orderId", orderId);
                    orderDetailIntent.setClass(mContext, OrderDetailActivity.class);
                    mContext.startActivity(orderDetailIntent);
                    break;
            }
        }
    };

    /**
     * 立即支付，确认收货，我的评价
     */
    AllOrderSatusDealListener allOrderSatusDealListener = new AllOrderSatusDealListener() {
        @Override
        public void dealStatus(int position, int status, View v) {
            // The order's id is what is passed on as orderCode.
            AllOrderListEntity allOrderListEntity = allOrderList.get(position);
            String orderCode = allOrderListEntity.id;
            // Status 0 opens payment method selection, 2 asks the user to confirm receipt, and 3
            // and 7 open the comment list; any other status does nothing.
            switch (status) {
                case 0:  //跳转到支付方式选择
                    Intent payIntent = new Intent();
                    payIntent.putExtra("orderCode", orderCode);
                    payIntent.setClass(mContext, PlaceOrderSuccessPayMethodActivity.class);
                    startActivity(payIntent);
                    break;
                case 2:
                    showSelectDiaglog(v, "确认收货吗？", "确定", orderCode);
                    break;
                case 3:
                case 7:  // 待评价
                    Intent commentIntent = new Intent();
                    commentIntent.putExtra("orderCode", orderCode);
                    commentIntent.setClass(mContext, OrderCommentListActivity.class);
                    mContext.startActivity(commentIntent);
                    break;
            }
        }
    };
}
