/*
 * Shows community notifications as rows that can swipe to reveal a delete button. Each row's
 * content layout is set to the screen width inside a HorizontalScrollView, which places the delete
 * button past the right edge until the row is scrolled. When isSendNotify is true, a touch
 * listener snaps each row open or closed on release, and the delete button reports its position.
 * Tapping the content closes an open row, or else reports the position, through the same
 * ListViewItemListener; callers can tell the two apart by the view passed in.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.CommunityNotifyEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityNotifyAdapter extends XZBaseAdapter {

	private List<CommunityNotifyEntity> notifyList;
	private ListViewItemListener mItemListener;
	/**
	 * Field initializers run after super(context) returns, so this reads mContext as the base
	 * constructor left it.
	 */
	private int mScreentWidth = ScreenUtils.getScreenWidth(mContext);
	/**
	 * Fixed at construction; it switches on smooth scrolling, release snapping and delete clicks
	 * for every row.
	 */
	private boolean isSendNotify;

	public CommunityNotifyAdapter(Context context,ListViewItemListener mItemListener,List<CommunityNotifyEntity> notifyLists,boolean isSendNotify) {
		super(context);
		this.mItemListener = mItemListener;
		if(notifyLists == null){
			notifyList = new ArrayList<CommunityNotifyEntity>();
		}else{
			notifyList = notifyLists;
		}
		this.isSendNotify = isSendNotify;
	}

	@Override
	public int getCount() {
		return notifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if(convertView == null){
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notify_list_item, null);
			viewHoler.mNotifyIcon = (CircleImageView) convertView.findViewById(R.id.notify_icon);
			viewHoler.mNotifyNameTextView = (TextView) convertView.findViewById(R.id.notify_name);
			viewHoler.mContentLayout = (LinearLayout) convertView.findViewById(R.id.notify_contentLayout);
			viewHoler.mScrollView = (HorizontalScrollView) convertView.findViewById(R.id.notify_hsv);
			viewHoler.mDeleteBtn = (TextView) convertView.findViewById(R.id.deletebtn);
			viewHoler.mTimeTextView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHoler);

			//set contentLayout width
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHoler.mContentLayout.getLayoutParams();
			// Setting the content width to the full screen width pushes the delete button out of
			// view. This is done once, when the row is inflated and before its first layout.
			lp.width = mScreentWidth;
			if(isSendNotify){
				viewHoler.mScrollView.setSmoothScrollingEnabled(true);
				int scrollX = viewHoler.mScrollView.getScrollX();
				if (scrollX > 0) {
					viewHoler.mScrollView.scrollTo(0, 0);
				}
			}else{
				viewHoler.mScrollView.setSmoothScrollingEnabled(false);
			}
		}else{
			viewHoler = (ViewHolder) convertView.getTag();
		}

		CommunityNotifyEntity notifyEntity = notifyList.get(position);
		if(notifyEntity != null){
			if (!TextUtils.isEmpty(notifyEntity.image)) {
				mImageLoader.loadImage(mContext, viewHoler.mNotifyIcon,notifyEntity.image);
			}else{
				// The drawable is cleared first so the system icon background is not covered by an
				// image left on a recycled row.
				viewHoler.mNotifyIcon.setImageDrawable(null);
				viewHoler.mNotifyIcon.setBackgroundResource(R.drawable.system_icon);
			}
			viewHoler.mNotifyNameTextView.setText(notifyEntity.content);
			viewHoler.mTimeTextView.setText(FeatureFunction.formatAllLongTimeToString(notifyEntity.createtime));
		}

		/*touch CB*/
		final ViewHolder holder = viewHoler;
		if(isSendNotify){
			holder.mScrollView.setSmoothScrollingEnabled(true);
			// Each bind scrolls back to 0, so a recycled row whose delete button was open starts
			// closed.
			holder.mScrollView.scrollTo(0, 0);
			convertView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean istouch = false;

					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// On release the row snaps to whichever side is nearer. With a delete
						// button 200 px wide, releasing at scrollX 90 (below 100) closes the row,
						// and releasing at 120 opens it to 200. Only ACTION_UP is consumed; every
						// other action returns false.
						int scrollX = holder.mScrollView.getScrollX();
						int actionW =holder.mDeleteBtn.getWidth();   
						if (scrollX < actionW/2) {  
							holder.mScrollView.scrollTo(0, 0);  
						} else {  
							holder.mScrollView.scrollTo(actionW, 0);  
						} 
						istouch = true;
						break;
					}

					return istouch;

				}
			});	
		}else{
			holder.mScrollView.setSmoothScrollingEnabled(false);
		}


		/* scroll trigger*/
		holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*关闭滑动删除button*/
				if (holder.mScrollView.getScrollX() != 0) {
					// A tap on an open row only closes it; a tap on a closed row reports the
					// position.
					holder.mScrollView.scrollTo(0, 0);
				}else{//单击响应
					if(mItemListener != null){
						mItemListener.onItemBtnClick(v, position);
					}
				}

			}
		});

		if(isSendNotify){
			// The delete handler is attached only in send mode, and it reports the delete view
			// together with the row position.
			holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//删除操作
					if(mItemListener != null){
						mItemListener.onItemBtnClick(v, position);
					}
				}
			});
		}
		return convertView;
	}


	class ViewHolder {
		public CircleImageView mNotifyIcon;
		public TextView mNotifyNameTextView;
		private LinearLayout mContentLayout;
		private TextView mDeleteBtn;
		private HorizontalScrollView mScrollView;
		public TextView mTimeTextView;


		@Override
		public int hashCode() {
			// Combines the hash codes of three of the cached views.
			return mNotifyIcon.hashCode() + mNotifyNameTextView.hashCode() +mTimeTextView.hashCode();
		}
	}

}
