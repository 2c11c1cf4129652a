/*
 * Supplies category tabs for a horizontal scroll view, one text item per ShopDetailCategoryItem.
 * The two-argument constructor fixes one item width so that up to four tabs share the screen
 * width. getView gives each new view that width and writes the category name into it.
 */
package com.eltador.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.global.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailHorizontalScrollViewAdapter extends HorizontalScrollViewAdapter {
	private List<ShopDetailCategoryItem> mDatas;
	private LayoutInflater mInflater;
	private int mItemWidth = 0;

	/**
	 * Leaves the list and inflater unset; getCount and getView depend on the two-argument
	 * constructor to set them.
	 */
	public ShopDetailHorizontalScrollViewAdapter(Context context) {
		super(context);
	}

	public ShopDetailHorizontalScrollViewAdapter(Context context, List<ShopDetailCategoryItem> mData) {
		super(context);
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so the size checks below always have a list to read.
		mDatas = mData == null ? new ArrayList<ShopDetailCategoryItem>() : mData;
		// 最多同时显示4项，不足时平分屏幕宽度
		if (mDatas.size() > 0 && mDatas.size() <= 4) {
			// With a 1080px screen and 3 items, each item is 1080/3 = 360px; an empty list matches
			// neither branch and leaves the width at 0.
			mItemWidth = ScreenUtils.getScreenWidth(mContext) / mDatas.size();
		} else if (mDatas.size() > 4) {
			// Past four items the width stays at a quarter of the screen, so with 6 items on a
			// 1080px screen each is 270px and the rest are reached by scrolling.
			mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_detail_item, parent, false);
			viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.shop_bg_lv);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name_tv);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
			convertView.setTag(viewHolder);
			// The selected background and green text go only to position 0, and only when its view
			// is first inflated.
			if (position == 0) {
				viewHolder.itemLayout.setBackgroundResource(R.drawable.artical_selected_bg);
				viewHolder.itemName.setTextColor(Color.parseColor("#1e902b"));
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mDatas != null) {
			viewHolder.itemName.setText(mDatas.get(position).name);
		}
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout itemLayout;
		public TextView itemName;

	}

}
