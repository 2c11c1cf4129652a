/*
 * Lists brand names in brand_item rows. Each row holds two TextViews with the same text, a normal
 * one and a pressed one, and only one is visible at a time. While isInitView is true every row
 * shows the normal view; once it is set to false, the row at brandSelectPosition shows the pressed
 * view. Both setters call notifyDataSetChanged so the list redraws immediately.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsBrandsEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsBrandsAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsBrandsEntity> goodsBrandsList;
	/**
	 * Defaults to 0, so calling setInitView(false) without setSelectedPos makes the first row
	 * appear selected.
	 */
	private int brandSelectPosition;
	private boolean isInitView = true;

	public GoodsBrandsAdapter(Context context, List<GoodsBrandsEntity> brandLists) {
		mContext = context;
		if(brandLists == null){
			this.goodsBrandsList = new ArrayList<GoodsBrandsEntity>();
		}else{
			this.goodsBrandsList = brandLists;
		}
		
	}

	@Override
	public int getCount() {
		return goodsBrandsList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.brand_item, null);
			viewHolder.brandName = (TextView) convertView
					.findViewById(R.id.brand_name);
			viewHolder.brandNamePress = (TextView) convertView
					.findViewById(R.id.brand_name_press);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsBrandsEntity goodsBrand = goodsBrandsList.get(position);
		viewHolder.brandName.setText(goodsBrand.brand);
		viewHolder.brandNamePress.setText(goodsBrand.brand);
		// Every branch sets visibility on both views, so recycled rows never keep the highlight
		// from another position.
		if (isInitView()) {
			viewHolder.brandName.setVisibility(View.VISIBLE);
			viewHolder.brandNamePress.setVisibility(View.GONE);
		} else {
			if (brandSelectPosition == position) {
				viewHolder.brandName.setVisibility(View.GONE);
				viewHolder.brandNamePress.setVisibility(View.VISIBLE);
			} else {
				viewHolder.brandName.setVisibility(View.VISIBLE);
				viewHolder.brandNamePress.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * For example, setSelectedPos(3) after setInitView(false) highlights row 3, and the redraw
	 * returns the previously selected row to the normal view.
	 */
	public void setSelectedPos(int position){
		brandSelectPosition = position;
		this.notifyDataSetChanged();
	}

	public boolean isInitView() {
		return isInitView;
	}

	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView brandName;
		private TextView brandNamePress;
	}
}
