/*
 * Shows the goods of one order, each row with image, name, quantity, price, attributes and return
 * information. The return button's text, style and click handler come from the order-level payment
 * and returnability flags combined with each item's extend and status codes. A separate refunded
 * block shows the refunded amount and time for items whose return is finished. Clicks on the
 * return button and on the goods image both go to the same ListViewItemListener with the row
 * position, so the listener must tell them apart by the view it receives.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.OrderDetailEntity;
import com.eltador.entity.OrderDetailGoodsEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodsListAdapter extends XZBaseAdapter {
	/**
	 * Goods rows to display; never null once the constructor has run.
	 */
	private List<OrderDetailGoodsEntity>	orderShopList;
	/**
	 * Order-level data (isreturn, ispay) read on every bind; it may be null, and then all return
	 * logic is skipped.
	 */
	private OrderDetailEntity				orderDetailEntity;
	/**
	 * Receives both return-button clicks and goods-image clicks.
	 */
	private ListViewItemListener			mItemListener;

	/**
	 * 订单详情商品适配器
	 */
	public OrderDetailGoodsListAdapter(Context context,
			List<OrderDetailGoodsEntity> orderShopLists, OrderDetailEntity orderDetailEntity,
			ListViewItemListener listener) {
		super(context);
		// A null list is replaced by an empty list, so getCount returns 0 instead of failing.
		if (orderShopLists == null) 
		{
			orderShopList = new ArrayList<OrderDetailGoodsEntity>();
		} else 
		{
			orderShopList = orderShopLists;
		}
		this.orderDetailEntity = orderDetailEntity;
		mItemListener = listener;
	}
	
	/**
	 * Replaces the order data used by the next bind and does not redraw the list itself.
	 */
	public void setOederDetailInfo(OrderDetailEntity orderDetailEntitys){
		orderDetailEntity = orderDetailEntitys;
	}

	@Override
	public int getCount() {
		return orderShopList.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.order_goods_list_item,
					null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderDetailGoodsEntity goodsInfo = orderShopList.get(position);
		// A null goods entry skips all field binding, and only the image click listener below is
		// attached.
		if (goodsInfo != null) {
			// 商品资料
			if (!TextUtils.isEmpty(goodsInfo.logo)) {
				mImageLoader.loadImage(mContext, viewHolder.goodsImage,
						goodsInfo.logo);
			}

			viewHolder.goodsName.setText(goodsInfo.name);// 商品名称
			// Quantity is shown as the count followed by "件", for example 3 becomes "3件".
			viewHolder.goodsNum.setText(goodsInfo.buycount + "件");
			// 商品价格
			if (goodsInfo.gold <= 0) {
				viewHolder.goodsPrice.setText(FeatureFunction
						.formatPrice(goodsInfo.goods_price));
			} else {
				viewHolder.goodsPrice
						.setText(FeatureFunction
								.formatPrice(goodsInfo.goods_price) + "+"
								+ goodsInfo.gold + "G币");
			}
			viewHolder.goodsBrand.setText(goodsInfo.goods_attr);// 品牌
			if(null != orderDetailEntity){
				// 扩展状态
				int extend = goodsInfo.extend;
				int goodsStatus = goodsInfo.status;
				// 判断订单详情是否可以退货
				int isReturn = orderDetailEntity.isreturn;
				// 订单支付状态
				int isPay = orderDetailEntity.ispay;
				// 订单状态
				if (isPay == 0) {
					// 未支付 隐藏退货按钮
					viewHolder.applyBackGoodsBtn.setVisibility(View.GONE);
				} else if (isPay == 1) {
					// 已支付
					if (extend != 1 && extend != 2) {
						viewHolder.applyBackGoodsBtn.setVisibility(View.GONE);
					} else { 
						// Clears any handler left on a recycled button, so the status labels below
						// cannot be clicked.
						viewHolder.applyBackGoodsBtn.setOnClickListener(null);
						if (isReturn == 1) {
							if (goodsStatus == 1) {
								viewHolder.applyBackGoodsBtn.setVisibility(View.VISIBLE);
								// Background 0 removes the yellow button drawable, so the status
								// reads as plain orange text.
								viewHolder.applyBackGoodsBtn.setBackgroundResource(0);
								viewHolder.applyBackGoodsBtn.setText("退货中");
								viewHolder.applyBackGoodsBtn.setTextColor(mContext.getResources().getColor(R.color.orange_text_color));
							} else if(goodsStatus == 2){
								viewHolder.applyBackGoodsBtn.setVisibility(View.VISIBLE);
								viewHolder.applyBackGoodsBtn.setBackgroundResource(0);
								viewHolder.applyBackGoodsBtn.setText("完成");
								viewHolder.applyBackGoodsBtn.setTextColor(mContext.getResources().getColor(R.color.orange_text_color));
							} else {
								// 显示按钮
								viewHolder.applyBackGoodsBtn
										.setVisibility(View.VISIBLE);
								viewHolder.applyBackGoodsBtn.setText("申请退货");
								viewHolder.applyBackGoodsBtn.setTextColor(mContext.getResources().getColor(R.color.white));
								viewHolder.applyBackGoodsBtn.setBackgroundResource(R.drawable.yellow_btn);
								// The click listener is set only in this branch. A recycled button
								// that now shows a status text has its earlier listener cleared
								// above.
								viewHolder.applyBackGoodsBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 点击按钮
										mItemListener.onItemBtnClick(v, position);
									}
								});
							}
						} else if (isReturn == 0) {
							if (goodsStatus == 1) {
								viewHolder.applyBackGoodsBtn.setVisibility(View.VISIBLE);
								viewHolder.applyBackGoodsBtn.setBackgroundResource(0);
								viewHolder.applyBackGoodsBtn.setText("退货中");
								viewHolder.applyBackGoodsBtn.setTextColor(mContext.getResources().getColor(R.color.orange_text_color));
							} else if(goodsStatus == 2){
								viewHolder.applyBackGoodsBtn.setVisibility(View.VISIBLE);
								viewHolder.applyBackGoodsBtn.setBackgroundResource(0);
								viewHolder.applyBackGoodsBtn.setText("完成");
								viewHolder.applyBackGoodsBtn.setTextColor(mContext.getResources().getColor(R.color.orange_text_color));
							} else {
								viewHolder.applyBackGoodsBtn
										.setVisibility(View.GONE);
							}
						}
					}
				}
				//判断是否已退货
				if(extend == 1 || extend == 2){
					if(goodsStatus == 2){
						if((goodsInfo.returntime <= 0)){
							viewHolder.hasBackPriceLayout.setVisibility(View.GONE);
							viewHolder.hasBackTimeLayout.setVisibility(View.GONE);
						}else{
							viewHolder.hasBackPriceLayout.setVisibility(View.VISIBLE);
							viewHolder.hasBackTimeLayout.setVisibility(View.VISIBLE);
							if(goodsInfo.gold <= 0){
								// The refund is the whole line total. For example, price 12.5 with
								// buycount 2 is formatted from 25.0.
								viewHolder.hasBackPriceTv.setText(FeatureFunction.formatPrice(goodsInfo.goods_price * goodsInfo.buycount));
							}else{
								// Gold is multiplied by quantity too. For example, gold 5 with
								// buycount 3 adds "+15G币".
								viewHolder.hasBackPriceTv.setText(FeatureFunction.formatPrice(goodsInfo.goods_price * goodsInfo.buycount) + "+"+(goodsInfo.gold * goodsInfo.buycount)+"G币");
							}
							viewHolder.hasBackTimeTv.setText(FeatureFunction.formatAllLongTimeToString(goodsInfo.returntime));
						}
					}else{
						viewHolder.hasBackPriceLayout.setVisibility(View.GONE);
						viewHolder.hasBackTimeLayout.setVisibility(View.GONE);
					}
				}else{
					viewHolder.hasBackPriceLayout.setVisibility(View.GONE);
					viewHolder.hasBackTimeLayout.setVisibility(View.GONE);
				}
			}
		}
		//点击查看商品信息
		viewHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击按钮
				mItemListener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	// 初始化组件
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.order_detail_goodsImage);
		viewHolder.goodsName = (TextView) convertView .findViewById(R.id.goods_name);
		viewHolder.goodsNum = (TextView) convertView .findViewById(R.id.goods_numTv);
		viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
		viewHolder.goodsBrand = (TextView) convertView.findViewById(R.id.goods_stands);
		viewHolder.applyBackGoodsBtn = (Button) convertView.findViewById(R.id.apply_back_goods_btn);
		viewHolder.hasBackPriceLayout = (LinearLayout) convertView.findViewById(R.id.has_back_priceLayout);
		viewHolder.hasBackPriceTv = (TextView) convertView.findViewById(R.id.has_back_goods_price);
		viewHolder.hasBackTimeLayout = (LinearLayout) convertView.findViewById(R.id.back_goods_timeLayout);
		viewHolder.hasBackTimeTv = (TextView) convertView.findViewById(R.id.has_back_time);
	}

	/***
	 * 类ViewHolder
	 * */
	class ViewHolder {
		private ImageView	goodsImage;
		private TextView	goodsName; 						// 商品名称
		private TextView	goodsNum; 						// 商品数量
		private TextView	goodsPrice;						 // 商品价格
		private TextView	goodsBrand;						 // 商品品牌
		private LinearLayout	hasBackPriceLayout;			//已退货金额布局
		private TextView	hasBackPriceTv;				//已退货金额
		private LinearLayout hasBackTimeLayout;			//已退货时间布局
		private TextView	hasBackTimeTv;				//已退货时间
		private Button		applyBackGoodsBtn;			// 申请退货按钮

	}

}
