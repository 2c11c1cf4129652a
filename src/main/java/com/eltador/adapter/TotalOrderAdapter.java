/*
 * Binds each order in the list to a row that shows its id, a status label, a price with an
 * optional G币 part, a strip of goods images and one action button whose text depends on the
 * status. getView inflates a row or reuses one with its ViewHolder. initViewData then fills the
 * row, and initGoodsImageLayout rebuilds the image strip. Taps are passed on rather than handled
 * here: the action button goes to AllOrderSatusDealListener with the position and the parsed
 * status, and the detail link goes to ListViewItemListener, so callers decide what each status
 * means.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.AllOrderListEntity;
import com.eltador.entity.ConfirOrderImageEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.AllOrderSatusDealListener;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

/**
 * 订单列表Adapter
 */
public class TotalOrderAdapter extends XZBaseAdapter {
	/**
	 * A null list from the constructor is replaced by an empty one, so getCount and getView never
	 * see null here.
	 */
	private ArrayList<AllOrderListEntity> allOrderList;
	private ListViewItemListener mListener;
	private AllOrderSatusDealListener  allOrderSatusDealListener;

	public TotalOrderAdapter(Context context,
			ArrayList<AllOrderListEntity> allOrderLists,
			AllOrderSatusDealListener  allOrderSatusDealListener,
			ListViewItemListener mListener) {
		super(context);
		if (allOrderLists == null) {
			allOrderList = new ArrayList<AllOrderListEntity>();
		} else {
			allOrderList = allOrderLists;
		}
		this.mListener = mListener;
		this.allOrderSatusDealListener = allOrderSatusDealListener;
	}

	@Override
	public int getCount() {
		return allOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so one is inflated, its child views
		// are looked up once in initView and the holder is stored as the tag; otherwise the tag
		// already holds the holder from that earlier inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.total_order_item, null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AllOrderListEntity allOrderListEntity = allOrderList.get(position);
		initViewData(allOrderListEntity, position, viewHolder);
		return convertView;
	}

	private void initViewData(AllOrderListEntity allOrderListEntity,
			final int position, ViewHolder viewHolder) {
		// A null entry leaves a reused row showing whatever it was last bound to.
		if (allOrderListEntity != null) {
			Integer.parseInt(allOrderListEntity.ispay);

			// status arrives as a string, so a null or non-numeric value throws
			// NumberFormatException here; it is final so the button listener below captures the
			// value from this bind.
			final int status = Integer.parseInt(allOrderListEntity.status);
			int iscomment = allOrderListEntity.iscomment;
			allOrderListEntity.getList();
			initGoodsImageLayout(viewHolder.goodsImageLayout, position, allOrderListEntity,viewHolder);
			
			viewHolder.orderNum.setText(allOrderListEntity.id);
			// 订单状态：0待付款，1待发货，2已发货，3已完成，4退货，5退款
			switch (status) {
			case 0:
				viewHolder.orderState.setText("等待付款");
				viewHolder.payAgainBtn.setVisibility(View.VISIBLE);
				viewHolder.payAgainBtn.setText("去支付");
				break;
			case 1:
				viewHolder.orderState.setText("等待发货");
				viewHolder.payAgainBtn.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.orderState.setText("已发货");
				viewHolder.payAgainBtn.setVisibility(View.VISIBLE);
				viewHolder.payAgainBtn.setText("确认收货");
				break;
			case 3:
				viewHolder.orderState.setText("完成");
				// A finished order offers the review button only when iscomment is exactly 1; any
				// other value hides it.
				if (iscomment == 1) {
					viewHolder.payAgainBtn.setVisibility(View.VISIBLE);
					viewHolder.payAgainBtn.setText("去评价");
				} else {
					viewHolder.payAgainBtn.setVisibility(View.GONE);
				}
				break;
			case 4:
				viewHolder.orderState.setText("退货");
				viewHolder.payAgainBtn.setVisibility(View.GONE);

				break;
			case 5:
				viewHolder.orderState.setText("退款");
				viewHolder.payAgainBtn.setVisibility(View.GONE);
				break;
			default:
				viewHolder.payAgainBtn.setVisibility(View.GONE);
				break;
			}

			// With gold 0 or below only the formatted payprice is shown; with gold 30 the text is
			// the formatted payprice followed by "+30G币".
			if (allOrderListEntity.gold <= 0) {
				viewHolder.orderPrice.setText(FeatureFunction.formatPrice(allOrderListEntity.payprice));
			} else {
				viewHolder.orderPrice.setText(FeatureFunction
						.formatPrice(allOrderListEntity.payprice)
						+ "+"
						+ allOrderListEntity.gold + "G币");
			}
			// The listener is replaced on every bind, so the position and status it reports belong
			// to the order currently shown in this row; the status listener is not null-checked
			// and must be supplied.
			viewHolder.payAgainBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					allOrderSatusDealListener.dealStatus(position,status,v);
				}
			});

			viewHolder.seeOrderDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});
			viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	private void initGoodsImageLayout(LinearLayout shopImageLayout,
			int position,
			AllOrderListEntity allOrderListEntity,
			ViewHolder viewHolder) {
		// The layout may belong to a reused row, so it is cleared first; otherwise the previous
		// order's images would remain and the new ones would be appended after them.
		shopImageLayout.removeAllViews();
		ArrayList<ConfirOrderImageEntity> imageList = allOrderListEntity.getList();
		// A null or empty image list hides both the image background and its top line, and a
		// non-empty one shows them again, since a reused row may have either state.
		if (imageList != null && imageList.size() > 0) {
			viewHolder.goodsImageBgLayout.setVisibility(View.VISIBLE);
			viewHolder.goodsImageTopLine.setVisibility(View.VISIBLE);
			for (int i = 0; i < imageList.size(); i++) {
				ConfirOrderImageEntity  confirOrderImageEntity = imageList.get(i);
				// Each image gets its own inflated item view, added at index i so the strip keeps
				// the list's order.
				View view = View.inflate(mContext, R.layout.write_order_goods_image,null);
				ImageView goodsImage = (ImageView)view.findViewById(R.id.goods_image);
				mImageLoader.loadImage(mContext, goodsImage, confirOrderImageEntity.logo);
				shopImageLayout.addView(view,i);
			}
		} else {
			viewHolder.goodsImageBgLayout.setVisibility(View.GONE);
			viewHolder.goodsImageTopLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once per inflated row; later binds reuse these references through the holder kept in
	 * the view's tag.
	 */
	private void initView(ViewHolder viewHolder,View convertView) {
		viewHolder.orderNum = (TextView) convertView.findViewById(R.id.order_real_num);
		viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
		viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_real_price);

		viewHolder.seeOrderDetail = (TextView) convertView.findViewById(R.id.see_order_detail);
		viewHolder.payAgainBtn = (Button) convertView.findViewById(R.id.total_go_pay_again_btn);

		viewHolder.goodsImageLayout = (LinearLayout) convertView.findViewById(R.id.goods_image_layout);
		viewHolder.topLayout = (RelativeLayout)convertView.findViewById(R.id.order_list_top_layout);
		viewHolder.goodsImageBgLayout = (RelativeLayout)convertView.findViewById(R.id.goods_imagebg_Layout);
		viewHolder.horizatalScrollView = (HorizontalScrollView)convertView.findViewById(R.id.scrollview);
		viewHolder.goodsImageTopLine = convertView.findViewById(R.id.goods_image_top_line);
	}

	/**
	 * Holds the child views of one inflated row so rebinding does not repeat the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView orderNum;
		private TextView orderState;
		private TextView orderPrice;
		private TextView seeOrderDetail;
		private Button payAgainBtn;
		private LinearLayout goodsImageLayout;
		private RelativeLayout topLayout;
		private RelativeLayout goodsImageBgLayout;
		private HorizontalScrollView horizatalScrollView;
		private View goodsImageTopLine;
	}
}
