/*
 * Lists goods in free_shipping_item rows with an image, a name and a formatted price. The adapter
 * holds its own inflater and image loader rather than inheriting them. Rows are recycled through a
 * ViewHolder in the view tag, and initView fills the holder once, when the row is inflated.
 */
package com.eltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsListEntity;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;

public class FreeShippingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * The caller's list is kept by reference; a null argument is replaced by an empty list.
	 */
	private ArrayList<GoodsListEntity> goodsLits;
	protected XZImageLoader mImageLoader;

	public FreeShippingAdapter(Context context,ArrayList<GoodsListEntity> goodsLit) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
         if(goodsLit == null){
        	 this.goodsLits = new ArrayList<GoodsListEntity>();
         }else{
        	 this.goodsLits = goodsLit;
         }
		mImageLoader = new XZImageLoader(mContext, 0);
	}

	@Override
	public int getCount() {
		return goodsLits.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GoodsListEntity, so a caller that wants the entity
		// must index its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		private ImageView goodsImageView;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView goodsconmmet;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.free_shipping_item, null);
			initView(viewHolder,convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsListEntity goodListEntity = goodsLits.get(position);
		// Goods without a logo show no image in the recycled view.
		if(!TextUtils.isEmpty(goodListEntity.logo)){
			mImageLoader.loadImage(mContext, viewHolder.goodsImageView, goodListEntity.logo);
		}else{
			viewHolder.goodsImageView.setImageDrawable(null);
		}
		viewHolder.goodsName.setText(goodListEntity.name);
		// normal_price goes through FeatureFunction.formatPrice before it is displayed.
		viewHolder.goodsPrice.setText(FeatureFunction.formatPrice(goodListEntity.normal_price));
		return convertView;
	}
	
	/**
	 * Looks up the four child views once for each inflated row and stores them in the holder.
	 */
	private void initView(ViewHolder viewHolder,View convertView) {
		viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.free_good_image);
		viewHolder.goodsName = (TextView) convertView.findViewById(R.id.free_goods_name);
		viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.free_goods_price);
		viewHolder.goodsconmmet = (TextView) convertView.findViewById(R.id.free_goods_comment);
	}

}
