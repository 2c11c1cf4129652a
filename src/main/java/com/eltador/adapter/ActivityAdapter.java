/*
 * Binds a list of ActivityEntity records to list rows, inflating each row once and caching its
 * views in a ViewHolder kept in the row's tag. getCount and getItem read directly from the list
 * given to the constructor. getView fills the cached views from the entity at that position: its
 * first picture, title, optional sign-up deadline, start and end times, address and join count.
 * The list is held by reference, so later calls see changes the caller makes to it.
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
import com.eltador.entity.ActivityEntity;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

/**
 * 
 *       
 *         活动列表
 *       
 */
public class ActivityAdapter extends XZBaseAdapter {

	/**
	 * Stored without a null check, so getCount and getView need a non-null list from the
	 * constructor.
	 */
	private List<ActivityEntity> mData = null;

	public ActivityAdapter(Context context, List<ActivityEntity> data) {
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
		// The id is the position itself, so an id moves with its row when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		// A row is inflated and its views looked up only when no recycled row is offered;
		// otherwise getTag returns the holder that was attached at inflation.
		if(convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_list_item, null);
			viewHoler.mIcon = (ImageView) convertView.findViewById(R.id.goods_icon);
			viewHoler.mActivityNameTextView = (TextView) convertView.findViewById(R.id.goods_name);
			viewHoler.mActivityCloseTimeTextView = (TextView) convertView.findViewById(R.id.end_time);
			viewHoler.mActivityStartTimeTextView = (TextView) convertView.findViewById(R.id.start_time);
			viewHoler.mActivityEndTimeTextView = (TextView) convertView.findViewById(R.id.activity_end_time);
			viewHoler.mActivityAddrTextView = (TextView) convertView.findViewById(R.id.addr);
			viewHoler.mJoinCountTextView = (TextView) convertView.findViewById(R.id.join_count);
			viewHoler.mDetailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
			// The background does not depend on the item, so it is set once per inflated row
			// rather than on every bind.
			viewHoler.mDetailLayout.setBackgroundResource(R.drawable.home_child_menu_bg);
			
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder)convertView.getTag();
		}
		
		final ActivityEntity item = mData.get(position);
		// Only the first picture's smallUrl is used. A null or empty picture list, or an empty
		// URL, sets the placeholder, which also replaces any image left on a recycled row.
		if(item.picture != null && item.picture.size() > 0){
			String picUrl = item.picture.get(0).smallUrl;
			if(!TextUtils.isEmpty(picUrl)) {
				mImageLoader.loadImage(mContext, viewHoler.mIcon, picUrl);
			} else {
				viewHoler.mIcon.setImageResource(R.drawable.goods_noraml);
			}
		}else{
			viewHoler.mIcon.setImageResource(R.drawable.goods_noraml);
		}
		viewHoler.mActivityNameTextView.setText(item.title);
		// A closedate of zero or less hides the deadline line. The other branch sets VISIBLE again
		// because a recycled row may have been hidden for an earlier item.
		if(item.closedate > 0) {
			viewHoler.mActivityCloseTimeTextView.setVisibility(View.VISIBLE);
			viewHoler.mActivityCloseTimeTextView.setText("报名截止：" + FeatureFunction.formatLongTimeToString(item.closedate));
		} else {
			viewHoler.mActivityCloseTimeTextView.setVisibility(View.GONE);
		}
		viewHoler.mActivityStartTimeTextView.setText("开始时间：" + FeatureFunction.formatLongTimeToString(item.start));
		viewHoler.mActivityEndTimeTextView.setText("结束时间：" + FeatureFunction.formatLongTimeToString(item.end));
		viewHoler.mActivityAddrTextView.setText(item.address);
		// A count of 12 shows as "12人已参加".
		viewHoler.mJoinCountTextView.setText(item.count + "人已参加");

		return convertView;
	}

	/**
	 * Holds the row's view references so that binding a row skips findViewById.
	 */
	class ViewHolder {
		private ImageView mIcon;
		private TextView mActivityNameTextView;
		private TextView mActivityCloseTimeTextView;
		private TextView mActivityStartTimeTextView;
		private TextView mActivityEndTimeTextView;
		private TextView mActivityAddrTextView;
		private TextView mJoinCountTextView;
		private LinearLayout mDetailLayout;
		
		@Override
		public int hashCode() {
			// Sums the hash codes of all eight cached views, so every lookup made at inflation
			// must have found its view.
			return mIcon.hashCode() + mActivityNameTextView.hashCode() + 
					mActivityCloseTimeTextView.hashCode() + mActivityStartTimeTextView.hashCode() + 
					mActivityAddrTextView.hashCode() + mJoinCountTextView.hashCode() + mDetailLayout.hashCode() +
					mActivityEndTimeTextView.hashCode();
		}
	}
}
