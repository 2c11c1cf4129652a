/*
 * Lays out a user's pictures in three square-ish columns. When the wall belongs to the logged-in
 * user, position 0 becomes an add-picture slot instead of a picture. Every picture except position
 * 0 gets a delete button that shows only while mIsCancel is true. All clicks (add, open picture,
 * delete) go to one ListViewItemListener with the position, which tells them apart by the view.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltador.R;
import com.eltador.entity.Picture;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class PhotoWallAdapter extends XZBaseAdapter {
	private List<Picture>	mData;
	private ListViewItemListener	mListener;
	/**
	 * Delete-mode flag, checked on every bind for positions other than 0.
	 */
	public boolean					mIsCancel	= false;
	/**
	 * Owner of the wall, compared with the logged-in uid to decide whether position 0 is the add
	 * slot.
	 */
	private String					mUid;
	/**
	 * Row image height: (screen width minus 4dp) divided by 3. For example, on a 1080 px screen
	 * where 4dp is 12 px, the height is (1080 - 12) / 3 = 356.
	 */
	private int 					mHeight;

	public PhotoWallAdapter(Context context, List<Picture> data,
			ListViewItemListener listener, String userID) {
		super(context);
		mData = data;
		mListener = listener;
		mUid = userID;
		// Three columns across the screen width
		mHeight = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 4))/3;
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
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_wall_item, null);
			holder = new ViewHolder();
			holder.mPicIcon = (ImageView) convertView.findViewById(R.id.icon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mPicIcon.getLayoutParams();
			// The height is set only once, when the row is inflated, and recycled rows keep it.
			params.height = mHeight;
			holder.mDelBtn = (Button) convertView.findViewById(R.id.del_pic);
			holder.mAddPic = (Button) convertView.findViewById(R.id.upload_pic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Picture item = mData.get(position);

		// On the owner's own wall, position 0 shows the add button and its picture is not loaded.
		if (position == 0 && mUid.equals(Common.getUid(mContext))) {
			holder.mAddPic.setVisibility(View.VISIBLE);
			holder.mAddPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});
		} else {

			holder.mAddPic.setVisibility(View.GONE);
			// A picture with no small URL gets a placeholder and no click handler.
			if (!TextUtils.isEmpty(item.smallUrl)) {
				mImageLoader
						.loadImage(mContext, holder.mPicIcon, item.smallUrl);
				holder.mPicIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onItemBtnClick(v, position);
					}
				});
			} else {
				holder.mPicIcon.setImageResource(R.drawable.vent_icon);
			}
		}

		// Position 0 never shows a delete button, whether it holds the add slot or a picture.
		if (position != 0) {
			holder.mDelBtn.setVisibility(mIsCancel ? View.VISIBLE : View.GONE);
			holder.mDelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});
		} else {
			holder.mDelBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	static final class ViewHolder {
		ImageView		mPicIcon;
		Button			mDelBtn;
		Button			mAddPic;

		@Override
		public int hashCode() {
			// Sums the hash codes of the three holder views.
			return mPicIcon.hashCode() + mDelBtn.hashCode() + +mAddPic.hashCode();
		}
	}
}
