/*
 * Shows cities grouped under first-letter headers, reusing rows through a ViewHolder. A header is
 * shown only on the first row of each run of equal firstName values, so the list must be sorted by
 * firstName for each letter to appear once. Taps on a city name are passed to the
 * ListViewItemListener with the row's position.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.CityEntity;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

/**
 * 
 *       
 *          首字母adapter
 *       
 */
public class CityAdapter extends XZBaseAdapter {

	private List<CityEntity> mData = null;
	private ListViewItemListener mOnItemClickListener;

	public CityAdapter(Context context, List<CityEntity> data, ListViewItemListener listener) {
		super(context);
		mData = data;
		mOnItemClickListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.city_item, null);
			viewHoler.mFirstNameTextView = (TextView) convertView.findViewById(R.id.first_name);
			viewHoler.mCityNameTextView = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}

		// The header shows whenever firstName differs from the previous row's value. For firstName
		// values A, A, B, row 0 shows A, row 1 hides its header and row 2 shows B. Row 0 compares
		// against "", so it shows its header unless its own firstName is empty.
		String preTime = "";
		String time = mData.get(position).firstName;
		if (position > 0) {
			preTime = mData.get(position - 1).firstName;
		}

		if (preTime.equals(time)) {
			// The text is cleared and the view set to GONE, so a recycled row that once showed a
			// header collapses.
			viewHoler.mFirstNameTextView.setText("");
			viewHoler.mFirstNameTextView.setVisibility(View.GONE);
		} else {
			viewHoler.mFirstNameTextView.setVisibility(View.VISIBLE);
			viewHoler.mFirstNameTextView.setText(time);
		}

		viewHoler.mCityNameTextView.setText(mData.get(position).name);
		// A new listener is attached on every bind so it captures this call's position, not the
		// position the recycled row first had.
		viewHoler.mCityNameTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView mFirstNameTextView;
		public TextView mCityNameTextView;

		@Override
		public int hashCode() {
			// Combines the hash codes of both cached views.
			return mFirstNameTextView.hashCode() + mCityNameTextView.hashCode();
		}
	}
}
