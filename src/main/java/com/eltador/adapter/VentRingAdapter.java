/*
 * Binds a list of Vent items to list-view rows and reuses inflated rows through a ViewHolder
 * stored in each row's tag. Each row shows an optional background image, the content text, the
 * city, a praise icon chosen by the item's ispraise flag, and the praise and comment counts.
 * Clicks on the "more" and praise sub-layouts go to the listener given at construction, together
 * with the row position. mInflater, mImageLoader and mContext are inherited from XZBaseAdapter.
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
import com.eltador.entity.Vent;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class VentRingAdapter extends XZBaseAdapter {

	/**
	 * The caller's list is stored as given, not copied. It must not be null, because getCount
	 * calls size() on it.
	 */
	private List<Vent> mDataList;
	private ListViewItemListener mListener;

	public VentRingAdapter(Context context, List<Vent> entityList, ListViewItemListener invoker) {
		super(context);
		this.mDataList = entityList;
		this.mListener = invoker;
	}

	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once. A recycled row gets its
		// cached holder back from the tag, so findViewById is not repeated on every scroll.
		ViewHolder viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vent_ring_list_item, null);
			viewHoler.mImageBg = (ImageView) convertView.findViewById(R.id.img_bg);
			viewHoler.mContentTextView = (TextView) convertView.findViewById(R.id.content);
			viewHoler.mCollectionIcon = (ImageView) convertView.findViewById(R.id.collection_icon);
			viewHoler.mAddrTextView = (TextView) convertView.findViewById(R.id.addr);
			viewHoler.mPraiseIcon = (ImageView) convertView.findViewById(R.id.praise_icon);
			viewHoler.mPriaseCount = (TextView) convertView.findViewById(R.id.praise_count);
			viewHoler.mCommentCount = (TextView) convertView.findViewById(R.id.comment_count);
			viewHoler.mMoreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
			viewHoler.mPraiseLayout = (LinearLayout) convertView.findViewById(R.id.praise_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}

		Vent item = this.mDataList.get(position);

		// Visibility is set on both branches because a recycled row keeps the state of the item it
		// showed before. Without the GONE branch, a row with no background would show another
		// item's image.
		if (!TextUtils.isEmpty(item.background)) {
			viewHoler.mImageBg.setVisibility(View.VISIBLE);
			mImageLoader.loadImage(mContext, viewHoler.mImageBg, item.background);
		} else {
			viewHoler.mImageBg.setVisibility(View.GONE);
		}

		viewHoler.mContentTextView.setText(item.content);
		viewHoler.mAddrTextView.setText(item.city);

		// Only the value 1 selects the "_d" praise drawable. Any other value, such as 0 or 2,
		// selects "_n".
		if (item.ispraise == 1) {
			viewHoler.mPraiseIcon.setImageResource(R.drawable.home_item_prise_d);
		} else {
			viewHoler.mPraiseIcon.setImageResource(R.drawable.home_item_prise_n);
		}

		// Appending "" turns the counts into strings. setText(int) would treat a number as a
		// string resource id.
		viewHoler.mPriaseCount.setText(item.praiseCount + "");
		viewHoler.mCommentCount.setText(item.commentCount + "");

		// A new listener is attached on every bind and captures this call's position, so a
		// recycled row reports the item it now shows. Both layouts call the same callback, and the
		// receiver tells them apart by the view passed in.
		viewHoler.mMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});

		viewHoler.mPraiseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView mImageBg;

		public TextView mContentTextView;
		public ImageView mCollectionIcon;
		public TextView mAddrTextView;
		public ImageView mPraiseIcon;

		public TextView mPriaseCount;
		public TextView mCommentCount;

		public LinearLayout mMoreLayout;
		public LinearLayout mPraiseLayout;

		/**
		 * Adds up the hash codes of the nine cached view references.
		 */
		@Override
		public int hashCode() {
			return mImageBg.hashCode() + mContentTextView.hashCode() + mCollectionIcon.hashCode()
					+ mAddrTextView.hashCode() + mPraiseIcon.hashCode() + mPriaseCount.hashCode()
					+ mCommentCount.hashCode() + mMoreLayout.hashCode() + mPraiseLayout.hashCode();
		}
	}
}
