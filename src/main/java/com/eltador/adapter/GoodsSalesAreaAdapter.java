/*
 * Binds sales-area entries to rows that show province, city and district in three text views,
 * reusing inflated rows through a ViewHolder tag. A null list is replaced by an empty one, so
 * getCount returns 0.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsSalesAreaEntity;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsSalesAreaAdapter extends XZBaseAdapter {
	private List<GoodsSalesAreaEntity> goodsSalesAreaList;

	public GoodsSalesAreaAdapter(Context context,
			List<GoodsSalesAreaEntity> goodsSalesAreaLists) {
		super(context);
		if (goodsSalesAreaLists == null) {
			goodsSalesAreaList = new ArrayList<GoodsSalesAreaEntity>();
		} else {
			goodsSalesAreaList = goodsSalesAreaLists;
		}
	}

	@Override
	public int getCount() {
		return goodsSalesAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entity at the position; a position outside the list throws from the list
		// lookup.
		return goodsSalesAreaList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflates with the context held by the base adapter and no parent view.
			convertView = View.inflate(mContext,
					R.layout.goods_sales_address_item, null);
			viewHolder.addressProviceTv = (TextView) convertView
					.findViewById(R.id.sales_address_province);
			viewHolder.addressCityTv = (TextView) convertView
					.findViewById(R.id.sales_address_city);
			viewHolder.addressDistricyTv = (TextView) convertView
					.findViewById(R.id.sales_address_district);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsSalesAreaEntity goodsSalesAreaEntity = goodsSalesAreaList
				.get(position);
		// A null entity skips binding entirely, so a recycled row keeps the previous entry's text.
		if (goodsSalesAreaEntity != null) {
			// Empty fields are cleared, so a recycled row does not keep text from an
			// earlier entity.
			if (!TextUtils.isEmpty(goodsSalesAreaEntity.province)) {
				viewHolder.addressProviceTv
						.setText(goodsSalesAreaEntity.province);
			} else {
				viewHolder.addressProviceTv.setText("");
			}
			if (!TextUtils.isEmpty(goodsSalesAreaEntity.city)) {
				viewHolder.addressCityTv.setText(goodsSalesAreaEntity.city);
			} else {
				viewHolder.addressCityTv.setText("");
			}
			if (!TextUtils.isEmpty(goodsSalesAreaEntity.district)) {
				viewHolder.addressDistricyTv
						.setText(goodsSalesAreaEntity.district);
			} else {
				viewHolder.addressDistricyTv.setText("");
			}

		}
		return convertView;
	}

	class ViewHolder {
		public TextView addressProviceTv, addressCityTv, addressDistricyTv;

	}
}
