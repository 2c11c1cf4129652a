/*
 * Shows one order's details and lets the user act on it. setupViews binds the views, takes the
 * order id from the launching intent and calls getOrderDetailData. That method parses the response
 * into an OrderDetailEntity and hands it to initViewData, which fills the goods list adapter and
 * runs the two status switches for the progress header and the bottom action bar. Action buttons
 * and per-item buttons go through showSelectDiaglog to one of four server calls, which then reload
 * the detail, broadcast refresh intents or finish. A receiver registered for the activity's
 * lifetime reloads the detail whenever ACTION_REFRESH_ORDER_DETAIL arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.OrderDetailGoodsListAdapter;
import com.eltador.entity.OrderDetailEntity;
import com.eltador.entity.OrderDetailGoodsEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.DialogManager;
import com.eltador.widget.MeasureListView;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */

public class OrderDetailActivity extends IndexActivity {

	/**
	 * Outer container of the three-step progress header, and the middle step of that header;
	 * setOrderDetailTopStatus hides the middle step for statuses 4 and 5 and hides the container
	 * for status 6.
	 */
	private LinearLayout orderStatusLayout, senddingOrderLayout;
	
	/**
	 * Step marks of the progress header; each is switched between the complete and not-complete
	 * drawables according to the order status.
	 */
	private ImageView orderSubmitMarkImage, orderSenddingMarImage, orderCompleteImage;
	/**
	 * Connector lines between the header steps, coloured orange when the step they lead to is
	 * reached and gray otherwise.
	 */
	private View orderSubmitLine1, orderSubmitLine2, orderSeddingLine, orderCompleteLine;
	/**
	 * Text fields filled from OrderDetailEntity in initViewData; all are bound in initView, which
	 * must run before any data arrives.
	 */
	private TextView shopName, orderStatus, orderCode, orderCreateTime, 
							goodsPrice, transpotationPrice, reveivePerson, receiveAddress, sendTime,
							payMethod, payTime,transpotationMethod,
							userPhoneTv, shopPhone, orderMessageTv,transpotationTv, 
							getGoodsTime,goodsReturnTotalPriceTv,
							submitOrderTv, sendingOrderTv, completedOrderTv;
	/**
	 * Rows that are shown or hidden per order state; the five action rows also get this activity
	 * as click listener in initView.
	 */
	private LinearLayout cancleOrderLayout, backGoodsPriceLayout, 
							goPayLayout, confirmGetGoodsLayout, goComment, payMethodLayout, payTimeLayout,
							sendTimeLayout,
							bottomLayout,transpotationLayout,orderMessegeLayout,transportationMethodLayout,
							getGoodsTimeLayout ,goodsReturnTotalPriceLayout,
							submitOrderLayout, completedOrderLayout;

	/**
	 * Hosts the goods rows; its adapter is created once in updateGoodsList and reused on later
	 * reloads.
	 */
	private MeasureListView goodsListView;
	/**
	 * One list instance shared with the adapter; initViewData clears and refills it on every
	 * reload instead of replacing it, and the item listener and both counting helpers read
	 * positions from it.
	 */
	private List<OrderDetailGoodsEntity> goodsList = new ArrayList<OrderDetailGoodsEntity>();
	private OrderDetailGoodsListAdapter goodsListAdapter;
	
	/**
	 * Last parsed order; replaced on every successful load and left unchanged when parsing yields
	 * null.
	 */
	private OrderDetailEntity orderDetailEntity;
	
	/**
	 * Set only from the "orderId" intent extra; while it is empty no load is started, either at
	 * setup or from the refresh broadcast.
	 */
	private String orderId;
	
	/**
	 * Action other screens can broadcast to make an open detail screen reload itself.
	 */
	public final static String ACTION_REFRESH_ORDER_DETAIL = "com.eltador.intent.action.ACTION_REFRESH_ORDER_DETAIL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup runs first; the layout is set before setupViews can look up any of the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Registered here and removed in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerRefreshBrocast();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so no refresh broadcast reaches a destroyed screen.
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	/**
	 * Registers the receiver through mContext with a filter holding only
	 * ACTION_REFRESH_ORDER_DETAIL.
	 */
	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_ORDER_DETAIL);
		mContext.registerReceiver(refreshBrocastReceiver,
				intentFilter);
	}

	/**
	 * Reloads the order from the server when the refresh action arrives; the action check repeats
	 * the filter, and an empty orderId makes the broadcast a no-op.
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();

					if (ACTION_REFRESH_ORDER_DETAIL
							.equals(action)) {
						if(!TextUtils.isEmpty(orderId)){
							getOrderDetailData(orderId);
						}
					}
				}
			};

	/**
	 * Order matters here: initView binds every view before getOrderDetailData can call
	 * initViewData on a response. Without an "orderId" extra nothing is loaded and the views keep
	 * their layout defaults.
	 */
	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.order_detail));
		initView();
		Intent intent = getIntent();
		if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("orderId"))){
			orderId = intent.getStringExtra("orderId");
		}
		if(!TextUtils.isEmpty(orderId)){
			getOrderDetailData(orderId);
		}
	}
	
	/**
	 * Sends uid and order id to the detail endpoint behind a progress dialog. checkIsLogin may
	 * open the login screen but does not stop the request, so an empty uid is still sent. On
	 * success the "data" member is parsed into OrderDetailEntity, stored and rendered; on error or
	 * failure the dialog is hidden and the screen keeps its previous content.
	 */
	private void getOrderDetailData(String orderId) {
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
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					OrderDetailEntity orderDetailEntitys = JSONObject
							.parseObject(t.getString("data"), OrderDetailEntity.class);
					orderDetailEntity = orderDetailEntitys;
					// A null parse result, for example when "data" is absent, leaves the previous
					// order on screen.
					if(orderDetailEntity != null){
						initViewData(orderDetailEntity);
					}
				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.GET_ORDER_DETAIL, parameters);
	}
	
	/**
	 * The first call builds the adapter around the shared goodsList, the item listener and the
	 * order. Later calls pass the new order and call notifyDataSetChanged instead of building a
	 * new one. setAdapter runs in both branches.
	 */
	private void updateGoodsList(OrderDetailEntity orderDetailEntity){
		if(goodsListAdapter == null){
			goodsListAdapter = new OrderDetailGoodsListAdapter(mContext, goodsList, orderDetailEntity, mItemListener);
		}else{
			goodsListAdapter.setOederDetailInfo(orderDetailEntity);
			goodsListAdapter.notifyDataSetChanged();
		}
		goodsListView.setAdapter(goodsListAdapter);
	}
	
	/**
	 * Counts goods rows whose status equals 2; an empty list gives 0. Example: item statuses 2, 1,
	 * 2 give 2, so for an order in status 4 the return step is drawn as reached.
	 */
	private int getReplayStatus(){
		int status = 0;
		if(goodsList != null && goodsList.size()>0){
			for(int i=0; i<goodsList.size(); i++){
				if(goodsList.get(i).status == 2){
					status++;
				}
			}
			return status;
		}else{
			return status;
		}
	}
	
	/**
	 * Counts goods rows whose extend value is at most 2; an empty list gives 0. Example: extend
	 * values 1 and 3 give 1, so an order in status 1 shows the refund row.
	 */
	private int getReturnGoodsStatus(){
		int returnNUm = 0;
		if(goodsList != null && goodsList.size()>0){
			for(int i=0; i<goodsList.size(); i++){
				if(goodsList.get(i).extend <=2){
					returnNUm++;
				}
			}
			return returnNUm;
		}else{
			return returnNUm;
		}
	}
	
	/**
	 * Renders one order into every view. Status and gold are parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException. Shop and address are dereferenced directly
	 * and must be present. The goods list is refilled before the status switches run, because the
	 * status 1 and status 4 branches count over it.
	 */
	protected void initViewData(OrderDetailEntity orderDetailEntity){
		shopName.setText(orderDetailEntity.shop.name);
		List<OrderDetailGoodsEntity> newGoodsLists = orderDetailEntity.getList();
		if(goodsList != null || goodsList.size()>0){
			goodsList.clear();
		}
		if(newGoodsLists != null){
			goodsList.addAll(newGoodsLists);
		}
		// Runs before setOrderDetailTopStatus so the adapter already shows the new rows when the
		// header is recoloured.
		updateGoodsList(orderDetailEntity);
		// A send time of zero or less hides its row; the same "greater than zero means present"
		// rule applies below to pay time and receipt time.
		if(orderDetailEntity.sendtime > 0){
			sendTimeLayout.setVisibility(View.VISIBLE);
			sendTime.setText(FeatureFunction.formatAllLongTimeToString(orderDetailEntity.sendtime));
		}else{
			sendTimeLayout.setVisibility(View.GONE);
		}
		shopPhone.setText(orderDetailEntity.shop.contact);
		int status = Integer.parseInt(orderDetailEntity.status);
		int isComment =  orderDetailEntity.iscomment;
		setOrderDetailTopStatus(status);
		setOrderDetailBottomStatus(status,isComment);
		// Only status 5 shows the refunded total. It is formatPrice of totalprice plus fareprice,
		// with the freight amount appended in brackets; a gold of "5" also inserts "+5" and the
		// coin unit before the bracket.
		if(status == 5){
			goodsReturnTotalPriceLayout.setVisibility(View.VISIBLE);
			if(Integer.parseInt(orderDetailEntity.gold)<=0){
				goodsReturnTotalPriceTv.setText(FeatureFunction.formatPrice(orderDetailEntity.totalprice+orderDetailEntity.fareprice)+"(运费"+orderDetailEntity.fareprice+"元)");
			}else{
				goodsReturnTotalPriceTv.setText(FeatureFunction.formatPrice(orderDetailEntity.totalprice+orderDetailEntity.fareprice)+"+"+orderDetailEntity.gold+"G币"+"(运费"+orderDetailEntity.fareprice+"元)");
			}
		}else{
			goodsReturnTotalPriceLayout.setVisibility(View.GONE);
		}
		orderCode.setText(orderDetailEntity.id);
		orderCreateTime.setText(FeatureFunction.formatAllLongTimeToString(orderDetailEntity.createtime));
		if(!TextUtils.isEmpty(orderDetailEntity.farename)){
			transportationMethodLayout.setVisibility(View.VISIBLE);
			transpotationMethod.setText(orderDetailEntity.farename);
		}else{
			transportationMethodLayout.setVisibility(View.GONE);
		}
		// Gold of zero or less shows only the formatted goods price. Otherwise the gold amount and
		// coin unit follow a plus sign, so gold "3" appends "+3" and the unit.
		if(Integer.parseInt(orderDetailEntity.gold)<=0){
			goodsPrice.setText(FeatureFunction.formatPrice(orderDetailEntity.totalprice));	
		}else{
			goodsPrice.setText(FeatureFunction.formatPrice(orderDetailEntity.totalprice)+"+"+orderDetailEntity.gold+"G币");
		}
		transpotationPrice.setText(orderDetailEntity.fareprice+"元");
		reveivePerson.setText(orderDetailEntity.address.name);
		receiveAddress.setText(orderDetailEntity.address.detail);
		userPhoneTv.setText(orderDetailEntity.address.phone);
		// An unpaid order hides both payment rows. A paid order picks a label from payment codes 0
		// to 5; any other code leaves the previous label text. The rows become visible only when
		// paytime is also greater than zero.
		if(orderDetailEntity.ispay == 0){
			payMethodLayout.setVisibility(View.GONE);
			payTimeLayout.setVisibility(View.GONE);
		}else{
			if(orderDetailEntity.payment == 0){
				payMethod.setText("未支付");
			}else if(orderDetailEntity.payment == 1){
				payMethod.setText("货到付款");
			}else if(orderDetailEntity.payment == 2){
				payMethod.setText("支付宝支付");
			}else if(orderDetailEntity.payment == 3){
				payMethod.setText("微信支付");
			}else if(orderDetailEntity.payment == 4){
				payMethod.setText("银联支付");
			}else if(orderDetailEntity.payment == 5){
				payMethod.setText("关爱钱包余额支付");
			}
			
			if(orderDetailEntity.paytime > 0){
				payMethodLayout.setVisibility(View.VISIBLE);
				payTimeLayout.setVisibility(View.VISIBLE);
				payTime.setText(FeatureFunction.formatAllLongTimeToString(orderDetailEntity.paytime));
			}else{
				payMethodLayout.setVisibility(View.GONE);
				payTimeLayout.setVisibility(View.GONE);
			}
			
		}
		// A receipt time of zero or less hides the receipt row, otherwise it is formatted like the
		// other times.
		if(orderDetailEntity.receipttime <= 0){
			getGoodsTimeLayout.setVisibility(View.GONE);
		}else{
			getGoodsTimeLayout.setVisibility(View.VISIBLE);
			getGoodsTime.setText(FeatureFunction.formatAllLongTimeToString(orderDetailEntity.receipttime));
		}
		// The buyer message and the shipment number rows each appear only when their text is
		// non-empty.
		if(!TextUtils.isEmpty(orderDetailEntity.message)){
			orderMessegeLayout.setVisibility(View.VISIBLE);
			orderMessageTv.setText(orderDetailEntity.message);
		}else{
			orderMessegeLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(orderDetailEntity.sendnumber)){
			transpotationLayout.setVisibility(View.VISIBLE);
			transpotationTv.setText(orderDetailEntity.sendnumber);
		}else{
			transpotationLayout.setVisibility(View.GONE);
		}
		
	}
	
	/*
	 * 商品列表项按钮监听
	 */
	ListViewItemListener mItemListener = new ListViewItemListener() {

		// Long clicks on item buttons are accepted and ignored.
		@Override
		public void onItemBtnLongClick(View v, int position) {

		}

		// The position indexes the shared goodsList. The goods image opens GoodsDetailActivity
		// with that item's id; the return button asks for confirmation in mode 4, carrying the
		// item id.
		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.order_detail_goodsImage:
				String goodsIdString = goodsList.get(position).id;
				Intent intent = new Intent();
				intent.putExtra("goodsId", goodsIdString);
				intent.setClass(mContext, GoodsDetailActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.apply_back_goods_btn:
				String goodsId = goodsList.get(position).id;
				showSelectDiaglog(v, getResources().getString(R.string.apply_back_order_by_send), "确认退货", goodsId, 4);
				break;
			}
		}
	};
	
	/**
	 * Requests a return for one goods item of the order. An empty uid skips the request silently,
	 * with no login prompt. On success it reloads this order and broadcasts refreshes for the
	 * order list and the user's balance; on error the error text is toasted.
	 */
	private void applyGiveBackGoods(String goodsId, final String orderId){
		String uid = Common.getUid(mContext);
		if(!TextUtils.isEmpty(uid)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("id", orderId);
			params.put("extend_id", goodsId);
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
						getOrderDetailData(orderId);
						sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO"));
					}
				}
			}, "https://shop.example/index.php" + GlobalInterface.APPLY_RETURN_GOODS, params);
		}
	}
	
	/**
	 * 设置结算，送货，交易完成状态
	 */
	private void setOrderDetailTopStatus(int statusCode) {
		switch (statusCode) {
		// Statuses 0 and 1 mark only the first step, with every connector gray.
		case 0://等待付款
		case 1://等待卖家发货
			orderStatusLayout.setVisibility(View.VISIBLE);
			senddingOrderLayout.setVisibility(View.VISIBLE);
			orderSubmitMarkImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderSenddingMarImage.setBackgroundResource(R.drawable.order_not_complete_mark);
			orderCompleteImage.setBackgroundResource(R.drawable.order_not_complete_mark);
			orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			orderSubmitLine2.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			orderSeddingLine.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			submitOrderTv.setText("提交订单");
			completedOrderTv.setText("交易完成");
			break;
		case 2://已发货
			orderStatusLayout.setVisibility(View.VISIBLE);
			senddingOrderLayout.setVisibility(View.VISIBLE);
			orderSubmitMarkImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderSenddingMarImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderCompleteImage.setBackgroundResource(R.drawable.order_not_complete_mark);
			orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderSubmitLine2.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderSeddingLine.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
			submitOrderTv.setText("提交订单");
			completedOrderTv.setText("交易完成");
			break;
		case 3://已完成
			orderStatusLayout.setVisibility(View.VISIBLE);
			senddingOrderLayout.setVisibility(View.VISIBLE);
			orderSubmitMarkImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderSenddingMarImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderCompleteImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderSubmitLine2.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderSeddingLine.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			submitOrderTv.setText("提交订单");
			completedOrderTv.setText("交易完成");
			break;
		// Only the views on the two-step path are set here; the middle line and mark are inside
		// the hidden layout.
		case 4://退货
			submitOrderTv.setText("退货申请");
			completedOrderTv.setText("退货完成");
			orderStatusLayout.setVisibility(View.VISIBLE);
			senddingOrderLayout.setVisibility(View.GONE);
			if(getReplayStatus()<1){
				orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
				orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.gray_line_color));
				orderCompleteImage.setBackgroundResource(R.drawable.order_not_complete_mark);
			}else{
				orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
				orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
				orderCompleteImage.setBackgroundResource(R.drawable.order_complete_mark);
			}
			orderSubmitMarkImage.setBackgroundResource(R.drawable.order_complete_mark);
			break;
		case 5://退款
			submitOrderTv.setText("退款申请");
			completedOrderTv.setText("退款成功");
			orderStatusLayout.setVisibility(View.VISIBLE);
			senddingOrderLayout.setVisibility(View.GONE);
			orderSubmitLine1.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderCompleteLine.setBackgroundColor(getResources().getColor(R.color.orange_line_color));
			orderCompleteImage.setBackgroundResource(R.drawable.order_complete_mark);
			orderSubmitMarkImage.setBackgroundResource(R.drawable.order_complete_mark);
			break;
		case 6:
			orderStatusLayout.setVisibility(View.GONE);
		default:
			break;
		}
	}

	/**
	 * 设置按钮
	 */
	private void setOrderDetailBottomStatus(int statusCode,int isComment) {
		switch (statusCode) {
		case 0: //未支付
			orderStatus.setText("等待付款");
			bottomLayout.setVisibility(View.VISIBLE);
			cancleOrderLayout.setVisibility(View.VISIBLE);
			goPayLayout.setVisibility(View.VISIBLE);
			backGoodsPriceLayout.setVisibility(View.GONE);
			confirmGetGoodsLayout.setVisibility(View.GONE);
			goComment.setVisibility(View.GONE);
			break;
		case 1://已支付
			orderStatus.setText("等待卖家发货");
			cancleOrderLayout.setVisibility(View.GONE);
			goPayLayout.setVisibility(View.GONE);
			confirmGetGoodsLayout.setVisibility(View.GONE);
			goComment.setVisibility(View.GONE);
			int returnStatus = getReturnGoodsStatus();
			if(returnStatus>0){
				bottomLayout.setVisibility(View.VISIBLE);
				backGoodsPriceLayout.setVisibility(View.VISIBLE);
			}else{
				bottomLayout.setVisibility(View.GONE);
				backGoodsPriceLayout.setVisibility(View.GONE);
			}
			break;
		case 2://已发货
			orderStatus.setText("已发货");
			bottomLayout.setVisibility(View.VISIBLE);
			cancleOrderLayout.setVisibility(View.GONE);
			goPayLayout.setVisibility(View.GONE);
			backGoodsPriceLayout.setVisibility(View.GONE);
			confirmGetGoodsLayout.setVisibility(View.VISIBLE);
			goComment.setVisibility(View.GONE);
			break;
		case 3://订单完成
			orderStatus.setText("完成");
			cancleOrderLayout.setVisibility(View.GONE);
			goPayLayout.setVisibility(View.GONE);
			backGoodsPriceLayout.setVisibility(View.GONE);
			confirmGetGoodsLayout.setVisibility(View.GONE);
			if(isComment == 1){
				goComment.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			}else{
				goComment.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		case 4://退货
			orderStatus.setText("退货");
			bottomLayout.setVisibility(View.GONE);
			break;
		case 5://退款完成
			orderStatus.setText("退款完成");
			bottomLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only starts LoginActivity when the uid is empty; it returns nothing, so callers carry on
	 * building their request either way.
	 */
	private void checkIsLogin(String uid){
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	/**
	 * Binds every view from the order_detail layout and wires the five action rows to onClick; it
	 * must run before any data is rendered. The list view is looked up last and used only by
	 * updateGoodsList.
	 */
	private void initView() {
		orderStatusLayout = (LinearLayout) findViewById(R.id.order_status_layout);
		orderSubmitMarkImage = (ImageView) findViewById(R.id.imageView_mark1);
		orderSenddingMarImage = (ImageView) findViewById(R.id.imageView_mark2);
		orderCompleteImage = (ImageView) findViewById(R.id.imageView_mark3);
		orderSubmitLine1 = findViewById(R.id.imageView_line1);
		orderSubmitLine2 = findViewById(R.id.imageView_line2);
		orderSeddingLine = findViewById(R.id.imageView_line3);
		orderCompleteLine = findViewById(R.id.imageView_line4);
		
		shopName = (TextView) findViewById(R.id.shop_name);
		sendTime =(TextView) findViewById(R.id.send_time);
		shopPhone = (TextView) findViewById(R.id.user_phone);
		orderStatus = (TextView) findViewById(R.id.order_status);
		orderCode = (TextView) findViewById(R.id.order_code);
		orderCreateTime = (TextView) findViewById(R.id.order_createTime);
		transpotationMethod = (TextView) findViewById(R.id.transportation_method);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		transpotationPrice = (TextView) findViewById(R.id.goods_transpotation_price);
		reveivePerson = (TextView) findViewById(R.id.receive_person);
		receiveAddress = (TextView) findViewById(R.id.receive_address);
		payMethod = (TextView) findViewById(R.id.pay_method);
		payTime = (TextView) findViewById(R.id.pay_time);

		cancleOrderLayout = (LinearLayout) findViewById(R.id.cancle_orderLayout);
		backGoodsPriceLayout = (LinearLayout) findViewById(R.id.back_goodsPrice_layout);
		goPayLayout = (LinearLayout) findViewById(R.id.go_pay_atOnce_layout);
		goComment = (LinearLayout) findViewById(R.id.go_comment_layout);
		confirmGetGoodsLayout = (LinearLayout) findViewById(R.id.confirm_get_goods_layout);
		payMethodLayout = (LinearLayout) findViewById(R.id.pay_method_layout);
		payTimeLayout = (LinearLayout) findViewById(R.id.pay_time_layout);
		sendTimeLayout = (LinearLayout) findViewById(R.id.send_time_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		orderMessegeLayout = (LinearLayout) findViewById(R.id.order_messege_layout);
		transpotationLayout = (LinearLayout) findViewById(R.id.transpotation_layout);
		orderMessageTv = (TextView) findViewById(R.id.order_messege_tv);
		userPhoneTv = (TextView) findViewById(R.id.receive_person_num);
		transpotationTv = (TextView) findViewById(R.id.transportation_num);
		getGoodsTimeLayout = (LinearLayout) findViewById(R.id.get_goods_time_layout);
		getGoodsTime = (TextView) findViewById(R.id.get_goods_time);
		goodsReturnTotalPriceLayout = (LinearLayout) findViewById(R.id.goods_return_total_layout);
		goodsReturnTotalPriceTv = (TextView) findViewById(R.id.goods_return_total_price);
		submitOrderLayout = (LinearLayout) findViewById(R.id.submit_order_layout);
		submitOrderTv = (TextView) findViewById(R.id.order_submit_order);
		senddingOrderLayout = (LinearLayout) findViewById(R.id.order_sendding_layout);
		sendingOrderTv = (TextView) findViewById(R.id.order_transpotatting);
		completedOrderLayout = (LinearLayout) findViewById(R.id.order_completed_layout);
		completedOrderTv = (TextView) findViewById(R.id.order_completed);
		transportationMethodLayout = (LinearLayout) findViewById(R.id.transportation_method_layout);
		
		// These five rows are the ones onClick dispatches on by id.
		cancleOrderLayout.setOnClickListener(this);
		backGoodsPriceLayout.setOnClickListener(this);
		goPayLayout.setOnClickListener(this);
		goComment.setOnClickListener(this);
		confirmGetGoodsLayout.setOnClickListener(this);
		
		goodsListView = (MeasureListView) findViewById(R.id.order_goods_list);
	}

	/**
	 * The base handler runs first, and then the view id chooses the action. Pay and comment open
	 * their screens with the order id as "orderCode". Cancel, refund and confirm receipt ask first
	 * through showSelectDiaglog in modes 1, 2 and 3, and the left title bar button finishes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_pay_atOnce_layout://去付款
			Intent payIntent = new Intent();
			payIntent.putExtra("orderCode", orderId);
			payIntent.setClass(mContext, PlaceOrderSuccessPayMethodActivity.class);
			startActivity(payIntent);
			break;
		case R.id.cancle_orderLayout://取消订单
			showSelectDiaglog(v, "确定要取消订单吗？", "确定", "", 1);
			break;
		case R.id.back_goodsPrice_layout://申请退款
			showSelectDiaglog(v, getResources().getString(R.string.apply_back_order_by_unsend), "确认退款", "", 2);
			break;
		case R.id.confirm_get_goods_layout://确认收货
			showSelectDiaglog(v, "确认收货吗？", "确定", "", 3);
			break;
		case R.id.go_comment_layout://去评价
			Intent commentIntent = new Intent();
			commentIntent.putExtra("orderCode", orderId);
			commentIntent.setClass(mContext, OrderCommentListActivity.class);
			mContext.startActivity(commentIntent);
			break;
		case R.id.leftlayout://返回
			finish();
			break;
		}
	}
	
	// mode: 1 取消订单, 2 申请退款, 3 确认收货, 4 申请退货
	private void showSelectDiaglog(final View v, String title, String okBtnString, final String goodsId, final int mode) {
		DialogManager.showSelectGiveFriendsAlertDialog(this, mContext, v, title,
				okBtnString, new DialogManager.selectGiveFriendsListener() {

					@Override
					public void selectFriend() {
						DialogManager.dismiss();
						if(mode == 1){
							cancleOrder(orderId);
						}else if(mode == 2){
							applyGiveBackMoney(v, orderId);
						}else if(mode == 3){
							sureReceiveGoods(orderId);
						}else if(mode == 4){
							applyGiveBackGoods(goodsId, orderId);
						}
					}
					
					@Override
					public void cancleSelect() {
						DialogManager.dismiss();
					}
				});
	}
	
	/**
	 * One-button notice. Its OK broadcasts order list and balance refreshes and finishes this
	 * screen, so after a refund the detail is not reloaded here.
	 */
	private void showSingleOKBtnDialog(final View v, String title,
			String okBtnString) {
		DialogManager.showSingleOkBtnAlertDialog(this, mContext, v, title,
				okBtnString, new DialogManager.singleBtnOkClickListener() {

					@Override
					public void okBtnClick() {
						sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO"));
						finish();
						DialogManager.dismiss();
					}
				});
	}
	
	/**
	 * Requests a refund of the whole order and skips silently when the uid is empty. On success it
	 * reads "msg" from the JSON string in "state" and shows it in the single-button dialog; a
	 * missing "state" would fail inside the parse.
	 */
	private void applyGiveBackMoney(final View view, final String orderId) {
		String uid = Common.getUid(mContext);
		if(!TextUtils.isEmpty(uid)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", orderId);
			params.put("uid", uid);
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
						String msg = JSON.parseObject(t.getString("state")).getString("msg");
						showSingleOKBtnDialog(view, msg, "确定");
					}
				}
			}, "https://shop.example/index.php" + GlobalInterface.APPLY_RETURN_MONEY, params);
		}
	}

	/**
	 * Confirms receipt for the order. On success it reloads this detail so the status 3 layout
	 * appears, and broadcasts only the order list refresh, not the balance refresh.
	 */
	private void sureReceiveGoods(final String orderId) {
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
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					getOrderDetailData(orderId);
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
				}
			}
		}, "https://shop.example/index.php" + GlobalInterface.SURE_RECEIVE_GOODS, parameters);
	}
	
	/**
	 * Cancels the order. On success it broadcasts both order list and balance refreshes and closes
	 * the screen without reloading; on error it toasts the message and stays open.
	 */
	private void cancleOrder(final String orderId) {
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
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO"));
					finish();
				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.CANCLE_ORDER, parameters);
	}
}
