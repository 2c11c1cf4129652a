/*
 * Shows the order-confirmation screen. It loads an order quote from the cart settlement endpoint,
 * from a buy-now endpoint, or from an entity passed in the launching Intent. It lists each shop's
 * items with a shipping option and shows the delivery address and the running total. initViewData
 * turns a quote into screen state by picking each shop's first fare option and adding the fares to
 * the entity's price; the fare dialog later edits those choices in place on confirmOrderList.
 * Picking an address in UserAddressActivity (request code 61), or receiving
 * ACTION_REFRESH_ADDRESS, requests the quote again. Submitting packs each shop's fare choice into
 * JSON and posts a cart order or a buy-now order, depending on isShopCart, then opens the
 * pay-method screen and sends refresh broadcasts.
 */
package com.eltador.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.ConfirmAdapter;
import com.eltador.entity.ComfirmPayEntity;
import com.eltador.entity.ConfirOrderListEntity;
import com.eltador.entity.ConfirmOrderEntity;
import com.eltador.entity.OrderCommentFeeEntity;
import com.eltador.entity.OrderFareListEntity;
import com.eltador.entity.UserAdressEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MMAlert;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页面
 * 
 */
public class ConfirmOrderActivity extends BaseListActivity
{
    /**
     * 配送费用
     */
    private TextView transpotationCount, orderTotalPrice;
    /**
     * List header that holds the address block, its arrow and the buyer's message field; it is
     * removed from the list when a quote has no items.
     */
    private View headerView;
    private TextView userName, userPhone, detailAddress;
    private LinearLayout bottomLayout, createAddressLayout, addressVisiableLayout;
    private EditText writeMessageEdt;
    private ConfirmAdapter confirmAdapter;
    /**
     * Broadcast action that makes this screen request the settlement quote again with no address
     * id; the receiver below listens for it while it is registered.
     */
    public final static String ACTION_REFRESH_ADDRESS = "com.eltador.intent.action.refresh.shop_car.list.address";

    /**
     * Latest quote. initViewData and the fare dialog read its price and gold for the total, so it
     * must be set before initViewData runs.
     */
    private ConfirmOrderEntity mConfirOrderEntity;
    /**
     * One entry per shop in the quote, shared with ConfirmAdapter. It is cleared and refilled in
     * place rather than replaced, so the adapter keeps working on the same list object.
     */
    private ArrayList<ConfirOrderListEntity> confirmOrderList = new ArrayList<ConfirOrderListEntity>();
    /**
     * Address used for submit; submit is refused with a toast while this or its id is null.
     */
    private UserAdressEntity addressEntity;
    /**
     * Id of the address last shown, passed to the address picker as the "selected" extra; it keeps
     * its earlier value when addressEntity has no id.
     */
    private String selected = "";

    /**
     * Buy-now parameters from the launching Intent. Each stays null when its extra is absent, and
     * they are only sent on the buy-now path.
     */
    private String goodsId, count, extend, actionid;
    /**
     * isShopCart picks the cart endpoints over the buy-now ones; isMerge hides the header arrow
     * and makes header taps do nothing.
     */
    private boolean isShopCart = false, isMerge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order);
        // Paired with the unregister in onDestroy.
        registerRefreshBrocast();
    }

    private void registerRefreshBrocast()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_ADDRESS);
        // Registered on mContext, so the unregister in onDestroy must use the same context.
        mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (refreshBrocastReceiver != null)
        {
            mContext.unregisterReceiver(refreshBrocastReceiver);
        }
    }

    BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the refresh-address action triggers a reload; other actions are ignored.
            String action = intent.getAction();
            if (ACTION_REFRESH_ADDRESS.equals(action))
            {
                // No addressid parameter is sent, and initViewData then resets every shop's fare
                // choice to its first option.
                getConfirOrderData("");
            }
        }
    };

    @Override
    public void setupViews()
    {
        super.setupViews();
        Intent intent = getIntent();
        if (intent != null)
        {
            // Both flags default to false when absent, which gives the buy-now path with a
            // tappable header.
            isShopCart = intent.getBooleanExtra("isShopCart", false);
            isMerge = intent.getBooleanExtra("isMerge", false);
            // Only applied on the non-cart path; on the cart path the server quote replaces it.
            if (intent.getSerializableExtra("confirOrderEntity") != null)
            {
                mConfirOrderEntity = (ConfirmOrderEntity) intent.getSerializableExtra("confirOrderEntity");
            }
            if (intent.getStringExtra("goodsId") != null)
            {
                goodsId = intent.getStringExtra("goodsId");
            }
            if (intent.getStringExtra("count") != null)
            {
                count = intent.getStringExtra("count");
            }
            if (intent.getStringExtra("extend") != null)
            {
                extend = intent.getStringExtra("extend");
            }
            if (intent.getStringExtra("actionid") != null)
            {
                actionid = intent.getStringExtra("actionid");
            }
        }
        // Back icon on the left, no right icon, and the confirm-order title.
        setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.confirm_order));
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        orderTotalPrice = (TextView) findViewById(R.id.confirm_order_total_price);
        transpotationCount = (TextView) findViewById(R.id.transpotation_count);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Taps on the submit bar go to onClick below.
        findViewById(R.id.submmit_order_layout).setOnClickListener(this);

        // Pull-to-refresh is off; the list is filled only from quote responses.
        mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
        headerView = View.inflate(mContext, R.layout.confirm_order_header, null);
        createAddressLayout = (LinearLayout) headerView.findViewById(R.id.address_create_layout);
        addressVisiableLayout = (LinearLayout) headerView.findViewById(R.id.address_visiable_layout);
        // Both address blocks start hidden until initViewData or an address result decides which
        // one shows.
        createAddressLayout.setVisibility(View.GONE);
        addressVisiableLayout.setVisibility(View.GONE);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        userPhone = (TextView) headerView.findViewById(R.id.user_phone);
        detailAddress = (TextView) headerView.findViewById(R.id.user_adress);
        ImageView arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        writeMessageEdt = (EditText) headerView.findViewById(R.id.order_liuyanEdt);
        // When merged, the arrow is hidden to match the header click handler, which then opens
        // nothing.
        if (isMerge)
        {
            arrowImage.setVisibility(View.GONE);
        }
        else
        {
            arrowImage.setVisibility(View.VISIBLE);
        }
        // The header is added before updateListView first sets the adapter, which older ListView
        // versions require.
        mListView.addHeaderView(headerView);
        updateListView();
        headerView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Remember the current address so the picker can mark it.
                if (addressEntity != null && addressEntity.id != null)
                {
                    selected = addressEntity.id;
                }
                if (!isMerge)
                {
                    Intent adressIntent = new Intent();
                    // The extra is left out when no address has been shown yet.
                    if (!TextUtils.isEmpty(selected))
                    {
                        adressIntent.putExtra("selected", selected);
                    }
                    adressIntent.setClass(mContext, UserAddressActivity.class);
                    // Request code 61 must match the case in onActivityResult that reloads the
                    // quote with the picked address.
                    startActivityForResult(adressIntent, 61);
                }
            }
        });
        // Cart orders always fetch a fresh quote. Buy-now uses the entity the caller passed in;
        // without one the screen stays empty.
        if (isShopCart)
        {
            getConfirOrderData("");
        }
        else
        {
            if (mConfirOrderEntity != null)
            {
                initViewData(mConfirOrderEntity);
            }
        }

    }

    /**
     * Applies a quote to the screen. With items, the header and bottom bar show; with none, the
     * header is removed and the bar hidden. Items are copied into confirmOrderList, each shop
     * defaults to its first fare option, and fares are added to mConfirOrderEntity.price. Example:
     * price 100 and first fares of 5 and 0 give a fare total of 5, the text "105.0元" and a visible
     * fare line. With gold 20 the text becomes "105.0元+20G币".
     */
    private void initViewData(ConfirmOrderEntity confirmOrderEntity)
    {
        ArrayList<ConfirOrderListEntity> orderList = confirmOrderEntity.getList();
        if (orderList != null && orderList.size() > 0)
        {
            headerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        else if (orderList == null || orderList.size() == 0)
        {
            // Checked so that a second empty quote does not try to remove a header that is already
            // gone.
            if (mListView.getHeaderViewsCount() > 0)
            {
                mListView.removeHeaderView(headerView);
            }
            bottomLayout.setVisibility(View.GONE);
        }
        if (orderList != null)
        {
            // Runs only when the quote carries a list; a quote with no list leaves the previous
            // items in place.
            confirmOrderList.clear();
            confirmOrderList.addAll(orderList);
            updateListView();
        }
        if (confirmOrderList.size() > 0)
        {
            for (int i = 0; i < confirmOrderList.size(); i++)
            {
                // 给每个item选择运费

                ArrayList<OrderFareListEntity> farelist = confirmOrderList.get(i).farelist;
                if (farelist != null && farelist.size() > 0)
                {
                    // Default to the shop's first fare option, labelled as name(fee); this
                    // overwrites any choice made earlier in the fare dialog. Shops with no fares
                    // keep the feePrice they were parsed with.
                    String selectItemNeme = farelist.get(0).name + "(" + FeatureFunction.formatPrice(farelist.get(0)
                            .fee)
                            + ")";
                    confirmOrderList.get(i).selectFareMethod = selectItemNeme;
                    confirmOrderList.get(i).feePrice = farelist.get(0).fee;
                    confirmOrderList.get(i).selectFareId = farelist.get(0).id;
                }
            }
        }

        // Adds up feePrice for every shop, including shops without a fare list.
        double fareFee = 0;
        for (int j = 0; j < confirmOrderList.size(); j++)
        {
            fareFee += confirmOrderList.get(j).feePrice;
        }

        // Reads the field, not the parameter; every caller sets mConfirOrderEntity to the same
        // entity first.
        double totalPrice = mConfirOrderEntity.price + fareFee;

        if (mConfirOrderEntity.gold > 0)
        {
            // The total is joined as a raw double here, while the fare line goes through
            // formatPrice.
            orderTotalPrice.setText(totalPrice + "元" + "+" + mConfirOrderEntity.gold + "G币");
        }
        else
        {
            orderTotalPrice.setText(totalPrice + "元");
        }

        // The fare line is shown only for a positive fare total.
        if (fareFee > 0)
        {
            transpotationCount.setVisibility(View.VISIBLE);
            transpotationCount.setText(" 运费" + FeatureFunction.formatPrice(fareFee) + "元");
        }
        else
        {
            transpotationCount.setVisibility(View.GONE);
        }

        addressEntity = confirmOrderEntity.address;
        // A null id means no address is known, so the create-address prompt shows instead of the
        // address details.
        if (addressEntity.id == null)
        {
            addressVisiableLayout.setVisibility(View.GONE);
            createAddressLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            addressVisiableLayout.setVisibility(View.VISIBLE);
            createAddressLayout.setVisibility(View.GONE);
            userName.setText(addressEntity.name);
            userPhone.setText(addressEntity.phone);
            detailAddress.setText(addressEntity.detail);
        }
    }

    /**
     * Requests the buy-now quote again, used after a new address is picked. Without a stored uid
     * it only opens LoginActivity and sends nothing. Otherwise it posts the goods id, count and
     * extend, plus addressid when non-empty, and passes the returned data to initViewData.
     */
    private void goPayAtOnce(String goodsId, String count, String extend, String addressid)
    {
        String uid = Common.getUid(mContext);
        if (TextUtils.isEmpty(uid))
        {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
        else
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("id", goodsId);
            params.put("count", count);
            params.put("extend", extend);
            // addressid is sent only when an address was picked.
            if (!TextUtils.isEmpty(addressid))
            {
                params.put("addressid", addressid);
            }
            // The progress dialog is hidden in both the error and the completion callback.
            showProgressDialog();
            HttpRequest.getInstance(this).requestJSON(new CallBack<JSONObject>()
            {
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
                        // "data" holds the quote JSON, which fastjson maps onto
                        // ConfirmOrderEntity.
                        String dt = t.getString("data");
                        Log.e("json_data", String.valueOf(dt));
                        ConfirmOrderEntity confirOrderEntity = JSONObject.parseObject(t.getString("data"),
                                ConfirmOrderEntity.class);
                        mConfirOrderEntity = confirOrderEntity;
                        if (mConfirOrderEntity != null)
                        {
                            initViewData(mConfirOrderEntity);
                        }
                    }
                }

            }, "https://shop.example/index.php" + GlobalInterface.GO_BUY_AT_ONCE, params);
        }
    }

    /**
     * Requests the cart settlement quote for the current user, adding addressid only when
     * non-empty, then stores and applies a non-null parsed quote. checkIsLogin only opens the
     * login screen, so the request is still sent with whatever uid holds.
     */
    private void getConfirOrderData(String addressid)
    {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        // An empty or null id sends no addressid parameter at all.
        if (!TextUtils.isEmpty(addressid))
        {
            parameters.put("addressid", addressid);
        }
        showProgressDialog();
        getData(new CallBack<JSONObject>()
        {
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
                    ConfirmOrderEntity confirOrderEntity = JSONObject.parseObject(t.getString("data"),
                            ConfirmOrderEntity.class);
                    // The stored quote is replaced only when parsing yields an entity.
                    if (confirOrderEntity != null)
                    {
                        mConfirOrderEntity = confirOrderEntity;
                        initViewData(confirOrderEntity);
                    }
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.USER_SETTLEMENT, parameters);
    }

    /**
     * Opens LoginActivity when no uid is stored; it does not stop the caller.
     */
    private void checkIsLogin(String uid)
    {
        if (TextUtils.isEmpty(uid))
        {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * Creates the adapter once over confirmOrderList and afterwards only notifies it. This works
     * because the list object is never replaced.
     */
    private void updateListView()
    {
        if (confirmAdapter != null)
        {
            confirmAdapter.notifyDataSetChanged();
        }
        else
        {
            confirmAdapter = new ConfirmAdapter(mContext, mClickListener, confirmOrderList);
            mListView.setAdapter(confirmAdapter);
        }
    }

    /**
     * Handles taps on buttons inside list rows. The shipping-method row opens the fare dialog for
     * that shop and the invoice row opens InvoiceMessageActivity; long clicks do nothing.
     */
    ListViewItemListener mClickListener = new ListViewItemListener()
    {
        @Override
        public void onItemBtnLongClick(View v, int position)
        {

        }

        @Override
        public void onItemBtnClick(View v, int position)
        {
            switch (v.getId())
            {
            case R.id.select_distribute_method_layout:
                // position is used directly as an index into confirmOrderList.
                showSelectTranspotationDialog(position);
                break;
            case R.id.bill_msg_layout:
                Intent intents = new Intent();
                intents.setClass(mContext, InvoiceMessageActivity.class);
                startActivity(intents);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Labels for the current fare dialog, rebuilt each time it opens, in the same name(fee) form
     * as the default choice.
     */
    String[] transpotationItem = null;

    /**
     * Lets the user pick a shipping option for one shop. It returns without a dialog when the shop
     * has no fare list, and an empty fare list shows nothing.
     */
    private void showSelectTranspotationDialog(final int position)
    {
        // 没有运费价目记录信息时直接返回
        if (confirmOrderList == null || confirmOrderList.get(position).getFarelist() == null
                || confirmOrderList.get(position).getFarelist() == null)
        {
            return;
        }
        final ArrayList<OrderFareListEntity> fareList = confirmOrderList.get(position).getFarelist();
        // One label per fare option, in fare-list order, so the dialog index maps straight back to
        // fareList.
        transpotationItem = new String[fareList.size()];
        if (fareList.size() > 0)
        {

            for (int i = 0; i < fareList.size(); i++)
            {
                transpotationItem[i] = fareList.get(i).name + "(" + FeatureFunction.formatPrice(fareList.get(i)
                        .fee) + ")";
            }
            MMAlert.showAlert(mContext, null, transpotationItem, null, new MMAlert.OnAlertSelectId()
            {

                @Override
                public void onClick(int whichButton)
                {
                    double fareFee = 0;
                    // Only indices inside fareList are applied; any other value leaves the choice
                    // and the totals unchanged.
                    if (whichButton <= fareList.size() - 1)
                    {
                        String selectItemNeme = fareList.get(whichButton).name + "("
                                + FeatureFunction.formatPrice(fareList.get(whichButton).fee) + ")";
                        // 选择对应的运费并更新UI
                        confirmOrderList.get(position).selectFareMethod = selectItemNeme;
                        confirmOrderList.get(position).selectFareId = fareList.get(whichButton).id;
                        confirmOrderList.get(position).feePrice = fareList.get(whichButton).fee;
                        updateListView();
                        // The fare total is rebuilt from every shop's feePrice rather than
                        // adjusted by the difference, so it always matches the list.
                        for (int i = 0; i < confirmOrderList.size(); i++)
                        {
                            fareFee += confirmOrderList.get(i).feePrice;
                        }

                        double totalPrice = mConfirOrderEntity.price + fareFee;
                        // 重新更新一下总价
                        if (mConfirOrderEntity.gold > 0)
                        {
                            // Example: price 100 with fares of 8 and 5 after the pick gives
                            // formatPrice(113.0) followed by "+20G" when gold is 20.
                            orderTotalPrice.setText(FeatureFunction.formatPrice(totalPrice) + "+"
                                    + mConfirOrderEntity.gold + "G");
                        }
                        else
                        {
                            orderTotalPrice.setText(FeatureFunction.formatPrice(totalPrice));
                        }
                        if (fareFee > 0)
                        {
                            transpotationCount.setVisibility(View.VISIBLE);
                            transpotationCount.setText(" 运费" + FeatureFunction.formatPrice(fareFee));
                        }
                        else
                        {
                            transpotationCount.setVisibility(View.GONE);
                        }

                    }
                }

            });
        }
    }

    /**
     * The submit bar checks the address and submits; the title bar's left layout closes the
     * screen.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.submmit_order_layout:
            checkAddressIsSelect();
            break;
        case R.id.leftlayout:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 去提交订单之前，首先判断地址有没有选择
     */
    private void checkAddressIsSelect()
    {
        String writeMessage = writeMessageEdt.getText().toString().trim();
        // One fee entry per shop, in list order, keyed by the shop's id.
        List<OrderCommentFeeEntity> feeEntityList = new ArrayList<OrderCommentFeeEntity>();

        if (confirmOrderList != null && confirmOrderList.size() > 0)
        {
            for (int i = 0; i < confirmOrderList.size(); i++)
            {
                OrderCommentFeeEntity feeEntity = new OrderCommentFeeEntity();
                feeEntity.shopid = confirmOrderList.get(i).id;
                // Shops without fare options send fareid 0 and farefee "0". Others send the chosen
                // id and String.valueOf(feePrice), for example "5.0" for 5.
                if (confirmOrderList.get(i).getFarelist() == null || confirmOrderList.get(i).getFarelist().size() <= 0)
                {
                    feeEntity.fareid = 0;
                    feeEntity.farefee = "0";
                }
                else
                {
                    feeEntity.fareid = confirmOrderList.get(i).selectFareId;
                    feeEntity.farefee = String.valueOf(confirmOrderList.get(i).feePrice);
                }
                feeEntityList.add(feeEntity);
            }
        }
        // May be null if serialization throws; it is still passed on as the fare parameter.
        String feeJsonString = getJsonRequestParameter(feeEntityList);

        // Submission waits until an address with an id exists. The fee JSON is built first either
        // way.
        if (addressEntity != null && addressEntity.id != null)
        {
            if (isShopCart)
            {
                submitShopCartOrder(writeMessage, addressEntity.id, feeJsonString);
            }
            else
            {
                submitGoBuyAtOnceOrder(writeMessage, goodsId, count, extend, actionid, addressEntity.id, feeJsonString);
            }
        }
        else
        {
            new XZToast(mContext, "请选择收货地址");
        }
    }

    /**
     * Serializes the fee list with fastjson into a JSON array string; if that throws, it prints
     * the trace and returns null.
     */
    private String getJsonRequestParameter(List<OrderCommentFeeEntity> feeEntity)
    {
        String s = null;
        try
        {
            s = JSONObject.toJSON(feeEntity).toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Places a buy-now order. It sends the goods id, count, extend and actionid from the launching
     * Intent, together with the address id, the trimmed message and the fare JSON.
     */
    private void submitGoBuyAtOnceOrder(String writeMessage, String goodsId, String count, String extend,
            String actionid, String addressid, String feeJsonString)
    {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        parameters.put("id", goodsId);
        parameters.put("message", writeMessage);
        parameters.put("count", count);
        parameters.put("extend", extend);
        parameters.put("actionid", actionid);
        parameters.put("addressid", addressid);
        // The per-shop fare choices travel as one JSON string parameter.
        parameters.put("fare", feeJsonString);

        showProgressDialog();

        getData(new CallBack<JSONObject>()
        {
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
                    // "state" is itself a JSON string, and its msg is handed to the pay screen.
                    String msg = JSON.parseObject(t.getString("state")).getString("msg");
                    ComfirmPayEntity comfirmPayEntity = JSONObject.parseObject(t.getString("data"),
                            ComfirmPayEntity.class);
                    if (comfirmPayEntity != null)
                    {
                        // The created order's id becomes the orderCode extra for
                        // PlaceOrderSuccessPayMethodActivity.
                        String orderCode = comfirmPayEntity.order.id;
                        Intent payIntent = new Intent();
                        payIntent.putExtra("orderCode", orderCode);
                        payIntent.putExtra("msg", msg);
                        payIntent.setClass(mContext, PlaceOrderSuccessPayMethodActivity.class);
                        startActivity(payIntent);
                    }
                    // Finishes even when no pay entity was parsed, then sends cart and order-list
                    // refresh actions and a finish action to any listening screens.
                    finish();
                    sendBroadcast(new Intent("com.eltador.intent.action.refresh.shopcart"));
                    sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
                    sendBroadcast(new Intent("com.eltador.intent.action.ACTION_FINISH_ACTIVITY"));
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.GO_BUY_AT_ONCE_SUBMIT, parameters);
    }

    /**
     * Places the cart order. Unlike buy-now, no goods id, count or actionid is sent: only the uid,
     * address id, message and fare JSON.
     */
    private void submitShopCartOrder(String writeMessage, String id, String feeJsonString)
    {
        String uid = Common.getUid(mContext);
        checkIsLogin(uid);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        parameters.put("addressid", id);
        parameters.put("message", writeMessage);
        parameters.put("fare", feeJsonString);

        showProgressDialog();

        getData(new CallBack<JSONObject>()
        {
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
                    String msg = JSON.parseObject(t.getString("state")).getString("msg");
                    ComfirmPayEntity comfirmPayEntity = JSONObject.parseObject(t.getString("data"),
                            ComfirmPayEntity.class);
                    if (comfirmPayEntity != null)
                    {
                        String orderCode = comfirmPayEntity.order.id;
                        Intent payIntent = new Intent();
                        payIntent.putExtra("orderCode", orderCode);
                        payIntent.putExtra("msg", msg);
                        payIntent.setClass(mContext, PlaceOrderSuccessPayMethodActivity.class);
                        startActivity(payIntent);
                    }
                    // Four actions go out, including the cart-count refresh, before the screen
                    // finishes.
                    sendBroadcast(new Intent("com.eltador.intent.action.refresh.shop_car.list"));
                    sendBroadcast(new Intent("com.eltador.intent.action.refresh.shopcart"));
                    sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_SHOP_CART_NUM"));
                    sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
                    finish();
                }
            }
        }, "https://shop.example/index.php" + GlobalInterface.SUBMIT_ORDER, parameters);
    }

    /**
     * Handles the address picker result for request 61. When isReplaceAddress is false and a
     * userAdress with an id comes back, the header shows it at once and the quote is requested
     * again for that address, which resets every shop's fare to its first option. Any other result
     * leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case 61:
            // A cancelled pick or a missing result Intent changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                Bundle bundle = data.getExtras();
                boolean isReplaceAddress = bundle.getBoolean("isReplaceAddress");
                if (!isReplaceAddress)
                {
                    UserAdressEntity userAdressEntity = (UserAdressEntity) bundle.getSerializable("userAdress");
                    if (userAdressEntity != null && userAdressEntity.id != null)
                    {
                        addressVisiableLayout.setVisibility(View.VISIBLE);
                        createAddressLayout.setVisibility(View.GONE);
                        userName.setText(userAdressEntity.name);
                        userPhone.setText(userAdressEntity.phone);
                        detailAddress.setText(userAdressEntity.detail);
                        addressEntity = userAdressEntity;
                        if (isShopCart)
                        {
                            getConfirOrderData(userAdressEntity.id);
                        }
                        else
                        {
                            goPayAtOnce(goodsId, count, extend, userAdressEntity.id);
                        }

                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Nothing to do, since pull-to-refresh is disabled in setupViews.
     */
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView)
    {

    }

}
