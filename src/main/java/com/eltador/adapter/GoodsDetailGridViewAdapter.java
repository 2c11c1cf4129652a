/*
 * Binds liked goods to grid cells that show a square image, a name and a price, and reports image
 * taps to a ListViewItemListener along with the cell's position. The constructor computes the
 * image side once from the screen width. initView applies that side to each newly inflated cell,
 * and getView rebinds recycled cells through a ViewHolder tag. A null list becomes an empty one.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsDetailLikeEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

public class GoodsDetailGridViewAdapter extends XZBaseAdapter{
	private Context mContext;
	private ArrayList<GoodsDetailLikeEntity> like;
	private ListViewItemListener mListener;
	private int goodsImageWidth=0;
	public GoodsDetailGridViewAdapter(Context context, ArrayList<GoodsDetailLikeEntity> likes,ListViewItemListener mListener) {
		super(context);
		mContext=context;
		this.mListener=mListener;
		if(likes == null) {
		    like=new ArrayList<GoodsDetailLikeEntity>();
		}else{
		    like=likes;	
		}
		// Three equal columns after subtracting 30dp, e.g. a 1080-pixel screen with 30dp at 90
		// pixels gives (1080 - 90) / 3 = 330.
		goodsImageWidth= (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 30)) / 3;
	}

	@Override
	public int getCount() {
		return like.size();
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
		ViewHolder viewHolder;	
		if(convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.goods_detail_like_item, null);
			viewHolder=new ViewHolder();
			initView(viewHolder,convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		GoodsDetailLikeEntity goodsDetailLike = like.get(position);
		// Empty logo skips loading; a recycled row then shows no image.
		if(!TextUtils.isEmpty(goodsDetailLike.logo)){
			mImageLoader.loadImage(mContext, viewHolder.goodsImageView, goodsDetailLike.logo);
		}else{
			viewHolder.goodsImageView.setImageDrawable(null);
		}
		viewHolder.goodsNameTextView.setText(goodsDetailLike.name);
		// The raw normal_price is appended after a currency sign without any formatting.
		viewHolder.goodsPriceTextView.setText("￥"+goodsDetailLike.normal_price);
		// A new listener is set on every bind so a recycled cell reports its current position;
		// mListener is called without a null check, so the constructor must receive one.
		viewHolder.goodsImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mListener.onItemBtnClick(v, position);
            }
        });
		return convertView;
	}
	
	private void initView(ViewHolder viewHolder,View convertView){
		viewHolder.goodsImageView=(ImageView)convertView.findViewById(R.id.img_icon);
		viewHolder.goodsNameTextView=(TextView)convertView.findViewById(R.id.tv_title);
		viewHolder.goodsPriceTextView=(TextView)convertView.findViewById(R.id.tv_price);
		viewHolder.goodsBgLayout = (LinearLayout) convertView.findViewById(R.id.goods_bg_layout);
		
        // Width and height get the same computed value, so every image is a square one column
        // wide.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(goodsImageWidth,goodsImageWidth);
        viewHolder.goodsImageView.setLayoutParams(params);
	}
	class ViewHolder{
	    private LinearLayout goodsBgLayout;
		private ImageView goodsImageView;
		private TextView   goodsNameTextView,goodsPriceTextView;
	}

}
