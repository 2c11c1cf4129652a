/*
 * Lists category entries with an image, a name and a tip text, keeping its own context and its own
 * XZImageLoader. The adapter itself is the single click listener for every row: getView stores the
 * row position as the tag of the goods layout, and onClick reads that tag back to open
 * GoodsListActivity with the matching entity and its id.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.activity.GoodsListActivity;
import com.eltador.entity.LoveShopChild;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;

public class DigitalAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private XZImageLoader mImageLoader;
	/**
	 * A null argument becomes an empty list, so getCount returns 0; otherwise the caller's list is
	 * used directly.
	 */
	private ArrayList<LoveShopChild> loveShopChilds;
	private int goodsImageWidth = 0;
	private int goodsImageHeight = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private int[] bannusRes = new int[] { R.drawable.friends_icon,
			R.drawable.friends_icon, R.drawable.friends_icon };

	public DigitalAdapter(Context context, int index,
			ArrayList<LoveShopChild> loveShopChild) {
		this.mContext = context;
		if (loveShopChild == null) {
			loveShopChilds = new ArrayList<LoveShopChild>();
		} else {
			this.loveShopChilds = loveShopChild;
		}
		mImageLoader = new XZImageLoader(mContext, 0);
		mWidth = FeatureFunction.px2dip(mContext, 165);
		mHeight = FeatureFunction.px2dip(mContext, 186);
		goodsImageWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction
				.dip2px(mContext, 100)) / 2;
	}

	@Override
	public int getCount() {
		return loveShopChilds.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.digital_view, null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LoveShopChild shopChilds = loveShopChilds.get(position);
		setDataToView(viewHolder, shopChilds, position);

		// The position tag is rewritten on every bind because the layout is recycled; onClick
		// depends on it to find the right entity.
		viewHolder.goodsLayout.setOnClickListener(this);
		viewHolder.goodsLayout.setTag(position);
		return convertView;
	}

	private void setDataToView(ViewHolder viewHolder, LoveShopChild childs,
			int position) {
		viewHolder.digitalGoodName.setText(childs.getName());
		// An empty logo skips loading, so the previous image of a recycled row stays in place.
		if (!TextUtils.isEmpty(childs.getLogo()))
			mImageLoader.loadImage(mContext, viewHolder.digitalGoodImage,
					childs.getLogo());
		String tip = childs.getTip();
		// The tip is set on every bind, even when it is null, so a recycled row never shows
		// another entry's tip.
		viewHolder.tipsTv.setText(tip);
	}

	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.digitalGoodImage = (ImageView) convertView
				.findViewById(R.id.digital_image);
		viewHolder.digitalGoodName = (TextView) convertView
				.findViewById(R.id.digital_content);
		viewHolder.goodsLayout = (LinearLayout) convertView
				.findViewById(R.id.goods_layout);
		viewHolder.tipsTv=(TextView) convertView. findViewById(R.id.tips);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(goodsImageWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
	}

	private class ViewHolder {
		private LinearLayout goodsLayout;
		private ImageView digitalGoodImage;
		private TextView digitalGoodName;
		private TextView tipsTv;
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in getView; parsing its string form gives back the
		// position, and a view without that tag would fail here.
		int position = Integer.parseInt(v.getTag().toString());
		LoveShopChild childs = loveShopChilds.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses the same "shopChilds" and "cateid" keys that DashBoardAdapter passes to
		// GoodsListActivity.
		bundle.putSerializable("shopChilds", childs);
		bundle.putString("cateid", childs.getId());
		intent.putExtras(bundle);
		intent.setClass(mContext, GoodsListActivity.class);
		mContext.startActivity(intent);
	}
}
