/*
 * Shows a list of strings as go_home_service_view tiles, each sized from the screen width, and
 * opens GoHomeServiceDetailActivity when any tile is tapped. The adapter itself is the click
 * listener for every row, so a tap passes no item information to the screen it starts. New rows
 * get their holder and size from initView, and both new and recycled rows get their title from
 * setDataToView.
 */
package com.eltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.activity.GoHomeServiceDetailActivity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GoHomeServiceAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext;
	private List<String> mDataList;// 数据
	private int goodsImageWidth = 0;
	private int goodsImageHeight = 0;

	public GoHomeServiceAdapter(Context context, List<String> mList) {
		mContext = context;
		if (mList == null) {
			mDataList = new ArrayList<String>();
		} else {
			mDataList = mList;
		}
		// Tile width is a third of the screen width, and height adds px2dip(10) to it. For
		// example, a 1080 px screen gives a width of 360 px and a height of 360 plus that
		// converted value.
		goodsImageWidth = ScreenUtils.getScreenWidth(mContext) / 3;
		goodsImageHeight = goodsImageWidth
				+ FeatureFunction.px2dip(mContext, 10.0F);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.go_home_service_view, null);
			String mdata = mDataList.get(position);
			ViewHolder viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			setDataToView(viewHolder, mdata);
			convertView.setTag(viewHolder);

		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// a recycled view still shows the old item's title
			setDataToView(viewHolder, mDataList.get(position));
		}
		// Set on every bind, for new and recycled rows alike; one adapter instance handles clicks
		// for all rows.
		convertView.setOnClickListener(this);
		return convertView;
	}

	private void setDataToView(ViewHolder viewHolder, String mdata) {

		viewHolder.goHomeName.setText(mdata);
	}

	private void initView(ViewHolder viewHolder, View convertView) {

		viewHolder.goHomeImage = (ImageView) convertView
				.findViewById(R.id.goHome_service_image);
		viewHolder.goHomeName = (TextView) convertView
				.findViewById(R.id.goHome_service_title);
		viewHolder.goHomeLayout = (LinearLayout) convertView
				.findViewById(R.id.goHome_service_layout);

		// The fixed size is applied only at inflation and recycled rows keep it, which works
		// because the size does not depend on position.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				goodsImageWidth, goodsImageHeight);
		viewHolder.goHomeLayout.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// The intent carries no extras, so every tile opens the detail screen in the same way.
		Intent intent = new Intent();
		intent.setClass(mContext, GoHomeServiceDetailActivity.class);
		mContext.startActivity(intent);
	}

	private class ViewHolder {
		private LinearLayout goHomeLayout;
		private ImageView goHomeImage;
		private TextView goHomeName;

	}

}
