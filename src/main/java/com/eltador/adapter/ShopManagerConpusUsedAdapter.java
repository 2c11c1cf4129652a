/*
 * Lists used coupons in rows of the shop_conpus_used_list_item layout, showing title with price,
 * use time, card number and the name of the user who used the coupon. getView reuses the cached
 * ViewHolder of a recycled row, binds the entry at that position through setViewData, and attaches
 * a click listener on the image that reports the row position to the ListViewItemListener given to
 * the constructor. Image and row sizes are computed once in the constructor and applied to each
 * newly inflated row in initView.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

/**
 * 商家优惠券详情中的已使用的优惠券
 * 为每条数据做适配
 *
 */
public class ShopManagerConpusUsedAdapter extends XZBaseAdapter {
	/**
	 * 已使用优惠券列表数据
	 */
    private ArrayList<NearlyShopConpusEntity> shopConpusLists ;
    private int imageWidth,imageHeight; 
    private ListViewItemListener mListener;

	public ShopManagerConpusUsedAdapter(Context context,ArrayList<NearlyShopConpusEntity> shopConpusList,ListViewItemListener mListener) {
		super(context);
		if(shopConpusList==null){
			shopConpusLists=new ArrayList<NearlyShopConpusEntity>();
		}else{
			this.shopConpusLists = shopConpusList;
		}
		this.mListener=mListener;
    	// A third of the screen width less 20 pixels, with a height of two thirds of that: a
    	// 1080-pixel screen gives 340 by 226, the height truncated from 226.67.
    	imageWidth=ScreenUtils.getScreenWidth(mContext)/3-20;
    	imageHeight=imageWidth*2/3;
	}
	
	@Override
	public int getCount() {
		return shopConpusLists.size();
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
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.shop_conpus_used_list_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		NearlyShopConpusEntity nearlyShopConpus=	shopConpusLists.get(position);
		setViewData( nearlyShopConpus, viewHolder);
		// A fresh listener is set on every bind so the captured position matches the entry now
		// shown, even on a recycled row; the listener passed to the constructor must be non-null
		// or a click throws.
		viewHolder.conpusImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
				
			}
		});
		return convertView;
	}
	/**
	 * 为每个优惠列表的条赋值，对应对应控件
	 * @param nearlyShopConpus
	 * @param viewHolder
	 */
	private void setViewData( NearlyShopConpusEntity nearlyShopConpus,ViewHolder viewHolder) {
		if(nearlyShopConpus!=null){
			if(!TextUtils.isEmpty(nearlyShopConpus.image)){
				mImageLoader.loadImage(mContext, viewHolder.conpusImageView, nearlyShopConpus.imagelarge);
			}
			// Parsed as in the coupon list: a non-numeric type throws, 0 ends the name with 元, 1
			// with 折, and any other value leaves the name text unchanged.
			if(Integer.parseInt(nearlyShopConpus.type) == 0){//优化类型   0 代金卷 1 折扣卷
				viewHolder.conpusNameTextView.setText(new StringBuilder().append(nearlyShopConpus.title)
						.append(nearlyShopConpus.price).append("元").toString());
			}else if(Integer.parseInt(nearlyShopConpus.type) == 1){
				viewHolder.conpusNameTextView.setText(new StringBuilder().append(nearlyShopConpus.title)
						.append(nearlyShopConpus.price).append("折").toString());
			}
			// usetime is formatted by FeatureFunction.formatAllLongTimeToString; the entry's user
			// must be non-null for the name line below.
			viewHolder.conpusUsedTimeTextView.setText(FeatureFunction.formatAllLongTimeToString(nearlyShopConpus.usetime));
			viewHolder.conpusNumTextView.setText(nearlyShopConpus.cardnumber);
			viewHolder.conpusUsedUserNameTextView.setText(nearlyShopConpus.user.name);		
		}
	}
	/**
	 * 初始化控件
	 * @param viewHolder
	 * @param convertView
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.conpusImageView=(ImageView) convertView.findViewById(R.id.conpus_used_image);
		viewHolder.conpusNameTextView=(TextView) convertView.findViewById(R.id.shop_conpus_name);
		viewHolder.conpusUsedTimeTextView=(TextView) convertView.findViewById(R.id.shop_conpus_use_time);
		viewHolder.conpusNumTextView=(TextView) convertView.findViewById(R.id.shop_conpus_num);
		viewHolder.conpusUsedUserNameTextView=(TextView) convertView.findViewById(R.id.shop_conpus_UserNameTV);
		viewHolder.rightLayout=(LinearLayout) convertView.findViewById(R.id.right_layout);
		// The image gets the computed size and the right-hand layout fills the width at the same
		// height, so both columns of a row line up.
		LinearLayout.LayoutParams logoParams=new LinearLayout.LayoutParams(imageWidth,imageHeight);
		LinearLayout.LayoutParams rightParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,imageHeight);
		viewHolder.conpusImageView.setLayoutParams(logoParams);
		viewHolder.rightLayout.setLayoutParams(rightParams);
		
	}
	
	/**
	 * 每条数据的容器存储类
	 *
	 */
	class ViewHolder{
		private ImageView conpusImageView;//优惠列表图片
		private TextView conpusNameTextView;//优惠名称
		private TextView conpusNumTextView;//券码
		private TextView conpusUsedTimeTextView;//使用时间
		private TextView conpusUsedUserNameTextView;//使用用户
		private LinearLayout rightLayout;
	}

}
