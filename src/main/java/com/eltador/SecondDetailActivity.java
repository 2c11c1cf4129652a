/*
 * Shows the details of one event passed in as the "entity" extra: title, publisher, remaining
 * places, time span, an optional close date, the address, and a three-column grid of thumbnails.
 * onCreate reads the entity and creates the image loader before setting the layout. setupViews
 * binds the views and then calls showValue, which fills them all from that entity. The location
 * button opens WatchLocationActivity with the entity's coordinates.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.entity.ActivityEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZImageLoader;

/**
 * 
 * Description：生活圈二级页面详细类
 *
 */
public class SecondDetailActivity extends IndexActivity {

	private XZImageLoader mImageLoader;
	private ActivityEntity mEntity;
	private TextView mActivityContent,mRealseNameTextView,mActivityNameTextView,mStartTimeTextView,mEndTimeTextView,mLimitContTextView,mCloseTimeTextView,mAddrTextView;
	private LinearLayout mCloseDateLayout;
	private Button mWatchBtn;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read before setContentView so that the entity is ready ahead of any view
		// setup. showValue dereferences mEntity and mEntity.user without null checks.
		mEntity = (ActivityEntity) getIntent().getSerializableExtra("entity");
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.second_detail_view);
	}

	@Override
	public void setupViews() {
		setTitleLayout("活动详细");
		mWatchBtn = (Button) findViewById(R.id.watch_loction);
		mWatchBtn.setOnClickListener(this);
		mActivityContent = (TextView) findViewById(R.id.activity_detail);
		mRealseNameTextView = (TextView) findViewById(R.id.realse_name);
		mActivityNameTextView = (TextView) findViewById(R.id.activity_name);
		mLimitContTextView = (TextView) findViewById(R.id.she_count);
		mStartTimeTextView = (TextView) findViewById(R.id.start_date);
		mEndTimeTextView =(TextView) findViewById(R.id.end_date);
		mCloseTimeTextView = (TextView) findViewById(R.id.close_date);
		mAddrTextView = (TextView) findViewById(R.id.addr);
		mCloseDateLayout = (LinearLayout) findViewById(R.id.close_date_layout);
		showValue();
	}
	
	private void showValue(){
		mActivityNameTextView.setText(mEntity.title);
		mRealseNameTextView.setText("发布人："+mEntity.user.name);
		// limitcount is a string that is parsed here. Zero or less means there is no limit.
		// Otherwise the remaining places are the limit minus count: a limit of "10" with count 3
		// shows 7. A non-numeric value makes parseInt throw NumberFormatException.
		if(Integer.parseInt(mEntity.limitcount) <= 0){
			mLimitContTextView.setText("无限制人数");
		}else{
			mLimitContTextView.setText("还有名额:"+(Integer.parseInt(mEntity.limitcount)-mEntity.count)+"人");
		}
		mActivityContent.setText(mEntity.content);
		mStartTimeTextView.setText(FeatureFunction.formatLongTimeToString(mEntity.start));
		mEndTimeTextView.setText(FeatureFunction.formatLongTimeToString(mEntity.end));
		// A close date of zero or less hides its whole row instead of being formatted.
		if(mEntity.closedate>0){
			mCloseDateLayout.setVisibility(View.VISIBLE);
			mCloseTimeTextView.setText(FeatureFunction.formatLongTimeToString(mEntity.closedate));
		}else{
			mCloseDateLayout.setVisibility(View.GONE);
		}
		mAddrTextView.setText(mEntity.address);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Each cell is a square one third of the screen width, after 10dp is subtracted. For
		// example, on a 1080px screen where 10dp is 30px, the cells are (1080-30)/3 = 350px.
		int mItemWidth = (ScreenUtils.getScreenWidth(mContext)-FeatureFunction.dip2px(mContext, 10))/3;
		if(mEntity.picture != null && mEntity.picture.size() > 0){
			LinearLayout picLayout = (LinearLayout) findViewById(R.id.piclayout);
			// Removing the old rows first stops thumbnails being added twice if showValue runs
			// again.
			if(picLayout.getChildCount() > 0){
				picLayout.removeAllViews();
			}
			picLayout.setVisibility(View.VISIBLE); 
			int rows=0;
			// The row count is the picture count divided by 3, rounded up: 7 pictures give 7/3 =
			// 2, plus 1, so 3 rows.
			if(mEntity.picture.size() % 3 == 0){
				rows = mEntity.picture.size()/3;
			}else{
				rows = mEntity.picture.size()/3 + 1;
			}
			int padding = FeatureFunction.dip2px(mContext, 2);
			for (int i = 0; i < rows; i++) {
				LinearLayout layout= new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params2);
				for (int j = 0; j < 3; j++) {
					int pos = i*3 + j;
					// This skips the empty slots in the last row, so with 7 pictures the third row
					// holds only position 6.
					if(pos < mEntity.picture.size()){
						View view = mInflater.inflate(R.layout.picture_item, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
						view.setLayoutParams(params);
						view.setPadding(padding, padding, padding, padding);
						// 图片的长按与点击暂不处理，仅消费事件
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								return true;
							}
						});
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
						ImageView imageView = (ImageView) view.findViewById(R.id.pic);
						// A picture with no small URL shows the normal drawable instead of leaving
						// the cell blank.
						if(!TextUtils.isEmpty(mEntity.picture.get(pos).smallUrl)){
							mImageLoader.loadImage(mContext, imageView, mEntity.picture.get(pos).smallUrl);
						}else{
							imageView.setImageResource(R.drawable.normal);
						}
						layout.addView(view);
					}
				}
				picLayout.addView(layout);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.watch_loction:
			Intent intent = new Intent();
			intent.setClass(mContext, WatchLocationActivity.class);
			// The coordinates are passed exactly as they are stored on the entity, for the
			// location screen to read.
			intent.putExtra("lng", mEntity.lng);
			intent.putExtra("lat", mEntity.lat);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	

}
