/*
 * Grid adapter that shows one text cell per payment item name, in list order.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

/**
 * 支付页面的缴费项目格子：每格一个项目名称
 */
public class PaymentAdapter extends XZBaseAdapter {
	private List<String> mData;

	public PaymentAdapter(Context context, List<String> data) {
		super(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the cell the grid's layout
			// params; the grid adds the cell itself.
			convertView = mInflater.inflate(R.layout.payment_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name_tv)).setText(mData.get(position));
		return convertView;
	}
}
