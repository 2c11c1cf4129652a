/*
 * Binds supply posts to rows of the supply_list_view layout, showing the poster's name and avatar,
 * time since posting, title, address and distance text. getView inflates a row and stores its
 * child views in a ViewHolder tag, or reuses the holder from a recycled row, then fills it from
 * the entry at that position. The list is kept as given and getItem returns its element.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.XZBaseAdapter;

import java.util.Date;
import java.util.List;

public class SupplyAdapter extends  XZBaseAdapter{

	private List<SupplyEntity> mData;
	
	/**
	 * The list is stored without a null check, so it must be non-null before getCount is called.
	 */
	public SupplyAdapter(Context context,List<SupplyEntity> list) {
		super(context);
		mData = list;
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
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.supply_list_view, null);
			viewHoler.mIcon = (ImageView) convertView.findViewById(R.id.header);
			viewHoler.mUserNameTextView = (TextView) convertView.findViewById(R.id.user_name);
			viewHoler.mTimeTextView = (TextView) convertView.findViewById(R.id.time);
			viewHoler.mContentTextView = (TextView) convertView.findViewById(R.id.content);
			viewHoler.mAddrTextView = (TextView) convertView.findViewById(R.id.addr);
			viewHoler.mDistanceTextView = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		SupplyEntity entity = mData.get(position);
		// Entries whose id is 0 are not bound, leaving the row's views as they were.
		if (entity.id != 0) {
			viewHoler.mUserNameTextView.setText(entity.user.name);
			// createtime is in seconds; the long product gives milliseconds for the Date, which
			// FeatureFunction.calculaterReleasedTime formats against the context.
			viewHoler.mTimeTextView.setText(FeatureFunction.calculaterReleasedTime(mContext, new Date(entity.createtime*1000L)));
			viewHoler.mContentTextView.setText(entity.title);
			viewHoler.mAddrTextView.setText(entity.address);
			viewHoler.mDistanceTextView.setText("80m");
			// An empty head URL shows the default contact header instead of loading an image.
			if(!TextUtils.isEmpty(entity.user.head)){
				String url = entity.user.head;
				mImageLoader.loadImage(mContext, viewHoler.mIcon, url);
			} else {
				viewHoler.mIcon.setImageResource(R.drawable.contact_default_header);
			}
		}

		return convertView;
	}

	class ViewHolder{
		public ImageView mIcon;
		public TextView mUserNameTextView;
		public TextView mTimeTextView;
		public TextView mContentTextView;
		public TextView mAddrTextView;
		public TextView mDistanceTextView;
		@Override
		public int hashCode() {
			// The hash is the sum of the six views' hash codes, so every view field must be set
			// before it is called.
			return mIcon.hashCode() + mUserNameTextView.hashCode()
				+ mTimeTextView.hashCode() + mContentTextView.hashCode()
				+ mAddrTextView.hashCode() + mDistanceTextView.hashCode();
		}
	}
}
