/*
 * Lists shop entries, each row showing a logo, name, address, distance, an area text and a
 * checkbox, and keeps one selected position. getView checks the box only on the row at
 * mSelectedPos. It forwards checkbox clicks, with the row position, to the ListViewItemListener. A
 * click does not change the selection by itself; only setSelectedPos does, and that call then
 * redraws the list.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

/**
 * 代收店铺选择列表适配器
 */

public class SelectReplaceReceiveAdapter extends XZBaseAdapter {

	private ListViewItemListener mItemListener;
	/**
	 * Held by reference; never null after construction.
	 */
	private ArrayList<NearlyOpenShopEntity> replaceLists;
	/**
	 * Defaults to 0, so the first row shows as checked until setSelectedPos is called.
	 */
	private int mSelectedPos;

	public SelectReplaceReceiveAdapter(Context context, ListViewItemListener mItemListener, ArrayList<NearlyOpenShopEntity> replaceList) {
		super(context);
		this.mItemListener = mItemListener;
		if (replaceList == null) {
			replaceLists = new ArrayList<NearlyOpenShopEntity>();
		} else {
			this.replaceLists = replaceList;
		}
	}

	@Override
	public int getCount() {
		return replaceLists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.select_replace_receive_item, null);
			viewHoler.mShopIcon = (ImageView) convertView.findViewById(R.id.icon);
			viewHoler.mShopNameTextView = (TextView) convertView.findViewById(R.id.shop_name);
			viewHoler.mShopAddressTextView = (TextView) convertView.findViewById(R.id.shop_desc);
			viewHoler.mDistanceTextView = (TextView) convertView.findViewById(R.id.distance);
			viewHoler.mShopNameRelaceArea = (TextView) convertView.findViewById(R.id.replace_area);
			viewHoler.selectCheckBox = (CheckBox) convertView.findViewById(R.id.replace_checkBox);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Both states are set because a recycled row may still carry the previous row's check.
		if (mSelectedPos == position) {
			viewHoler.selectCheckBox.setChecked(true);
		} else {
			viewHoler.selectCheckBox.setChecked(false);
		}
		// The click forwards only the row position; the listener decides what the selection
		// becomes.
		viewHoler.selectCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemListener.onItemBtnClick(v, position);
			}
		});

		final NearlyOpenShopEntity entity = replaceLists.get(position);
		initData(viewHoler, entity);
		return convertView;
	}

	private void initData(ViewHolder viewHoler, NearlyOpenShopEntity entity) {
		// The logo loads only when a URL is present.
		if (!TextUtils.isEmpty(entity.logo)) {
			mImageLoader.loadImage(mContext, viewHoler.mShopIcon, entity.logo);
		}
		viewHoler.mShopNameTextView.setText(entity.name);
		viewHoler.mShopAddressTextView.setText(entity.address);
		viewHoler.mDistanceTextView.setText(entity.distance);
		viewHoler.mShopNameRelaceArea.setText(entity.replaceAdreess);
	}

	class ViewHolder {
		public ImageView mShopIcon;
		public TextView mShopNameTextView;
		public TextView mShopAddressTextView;
		public TextView mDistanceTextView;
		public TextView mShopNameRelaceArea;
		public CheckBox selectCheckBox;

		@Override
		public int hashCode() {
			return mShopIcon.hashCode() + mShopNameTextView.hashCode() + mShopAddressTextView.hashCode() + mDistanceTextView.hashCode() + mShopNameRelaceArea.hashCode() + selectCheckBox.hashCode();
		}
	}

	public void setSelectedPos(int position) {
		// Storing the position and calling notifyDataSetChanged rebinds the visible rows, so only
		// the row at that position shows as checked.
		mSelectedPos = position;
		notifyDataSetChanged();
	}

}
