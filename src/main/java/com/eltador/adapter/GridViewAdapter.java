/*
 * Binds MediaModel items into the cells of a media chooser grid, where the first cell is always an
 * add button and every later cell shows a local image. Cells are inflated once and their views are
 * cached in a ViewHolder kept as the view's tag. Taps on the add button or on a loaded image go to
 * the ListViewItemListener with the cell's position.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltador.R;
import com.eltador.entity.MediaModel;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class GridViewAdapter extends XZBaseAdapter {

	private List<MediaModel> mGalleryModelList;
	private ListViewItemListener mListener;
	private int mHeight;

	public GridViewAdapter(Context context, int resource,
			List<MediaModel> objects, ListViewItemListener lisetener) {
		super(context);
		this.mGalleryModelList = objects;
		// Image cells are one third of the screen width tall, so a 1080-pixel-wide screen gives
		// 360; the value is read once, at construction.
		mHeight = ScreenUtils.getScreenWidth(mContext) / 3;
		mListener = lisetener;
	}

	@Override
	public int getCount() {
		return mGalleryModelList.size();
	}

	@Override
	public MediaModel getItem(int position) {
		return mGalleryModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_grid_item_media_chooser, parent, false);
			holder = new ViewHolder();
			holder.checkBoxTextView = (CheckedTextView) convertView
					.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			// The height is set only when a cell is inflated, because a reused cell already
			// carries it.
			imageParams.height = mHeight;
			holder.imageView.setLayoutParams(imageParams);
			holder.mAddPic = (Button) convertView.findViewById(R.id.upload_pic);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaModel item = mGalleryModelList.get(position);
		// Position 0 is kept for the add button, so the item at index 0 is read but none of its
		// fields are shown.
		if (position == 0) {
			holder.mAddPic.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.mAddPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});

		} else {
			holder.mAddPic.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.url)) {
				mImageLoader.loadImage(mContext, holder.imageView, "file://"
						+ item.url);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onItemBtnClick(v, position);
					}
				});
			} else {
				// With no url a placeholder drawable is shown, and no new click listener is
				// attached.
				holder.imageView.setImageResource(R.drawable.vent_icon);
			}
		}
		return convertView;
	}

	class ViewHolder {
		Button mAddPic; // 添加按钮
		CheckedTextView checkBoxTextView; // 是否选中显示
		ImageView imageView; // 选中的图片

	}
}
