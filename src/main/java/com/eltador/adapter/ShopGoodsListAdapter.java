/*
 * Binds goods entries to list rows that show an image, name, price, rating summary and commission.
 * getView inflates a row on first use and caches its views through initView, then fills them from
 * the entry at that position. A null list passed in is replaced by an empty one, so getCount then
 * returns 0.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsListEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsListAdapter extends XZBaseAdapter {
	private List<GoodsListEntity> shopGoodsLists;
	private ListViewItemListener mItemListener;

	public ShopGoodsListAdapter(Context context, List<GoodsListEntity> shopGoodsList, ListViewItemListener mItemListener) {
		super(context);
		this.shopGoodsLists = shopGoodsList == null ? new ArrayList<GoodsListEntity>() : shopGoodsList;
		this.mItemListener = mItemListener;
	}

	@Override
	public int getCount() {
		return shopGoodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Delegates to the base adapter rather than returning the entry held in shopGoodsLists.
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.shop_goods_list_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsListEntity goodsListEntity = shopGoodsLists.get(position);
		// A null entry leaves the reused row as it was. Otherwise the rating line is built like
		// this: okrate 98 and okcount 120 give 98%好评(120人).
		if (goodsListEntity != null) {
			/** 设置商品图片 */
			if(!TextUtils.isEmpty(goodsListEntity.logo)){
				// With an empty logo nothing is loaded, and the image view keeps whatever it
				// showed before.
				mImageLoader.loadImage(mContext, viewHolder.goodsImage, goodsListEntity.logo);
			}
			/** 设置商品名称 */
			viewHolder.goodsName.setText(goodsListEntity.name);
			/** 设置价格 */
			viewHolder.goodsPrice.setText(FeatureFunction.formatPrice(goodsListEntity.normal_price));
			/** 设置好评率和评论人数 */
			viewHolder.goodCommentNum.setText(new StringBuilder().append(goodsListEntity.okrate).append("%好评").append("(")
					.append(goodsListEntity.okcount).append("人)").toString());
			/** 社区经理获取的佣金 */
			if (goodsListEntity.percentage <= 0.00) {
				// A percentage of zero or less hides the commission text; otherwise it is shown in
				// parentheses, formatted by FeatureFunction.formatPrice.
				viewHolder.communityGetPrice.setVisibility(View.GONE);
			} else {
				viewHolder.communityGetPrice.setVisibility(View.VISIBLE);
				viewHolder.communityGetPrice.setText("(" + FeatureFunction.formatPrice(goodsListEntity.percentage) + ")");
			}
		}
		return convertView;
	}

	/**
	 * Must run before the holder is used, since getView writes to all five views it fills.
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.good_image);
		viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
		viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
		viewHolder.goodCommentNum = (TextView) convertView.findViewById(R.id.goods_commentNum);
		viewHolder.communityGetPrice = (TextView) convertView.findViewById(R.id.community_manager_get_price);
	}

	class ViewHolder {
		public ImageView goodsImage;
		public TextView goodsName;
		public TextView goodsPrice;
		public TextView goodCommentNum;
		private TextView communityGetPrice;
	}
}
