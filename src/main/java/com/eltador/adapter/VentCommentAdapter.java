/*
 * Shows comments with an avatar, emoji-converted text, a floor number, a relative time and a block
 * of reply lines built as plain TextViews. Floors count down from the list size, so the first item
 * has the highest floor. Taps on the comment text go to the listener's onItemBtnLongClick with the
 * position.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.MovingComment;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * 吐槽评论Adapter
 */
public class VentCommentAdapter extends XZBaseAdapter {
	private List<MovingComment> mData;
	private ListViewItemListener mOnItemClickListener;

	public VentCommentAdapter(Context context, List<MovingComment> list,
			ListViewItemListener onItemClickListener) {
		super(context);
		// The list is stored without a null check, so the caller must pass a non-null list or
		// getCount throws.
		mData = list;
		mOnItemClickListener = onItemClickListener;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vent_comment_item, null);
			viewHoler.mHeaderIcon = (ImageView) convertView.findViewById(R.id.header);
			viewHoler.mContentTextView = (TextView) convertView.findViewById(R.id.comment);
			viewHoler.mFlowerTextView = (TextView) convertView.findViewById(R.id.flower_count);
			viewHoler.mTimerTextView = (TextView) convertView.findViewById(R.id.time);
			viewHoler.mReplayLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		final MovingComment item = mData.get(position);
		// With no user or empty head the avatar is reset to the default head, so a recycled row
		// does not keep another user's image.
		if (item.user != null && !TextUtils.isEmpty(item.user.head)) {
			mImageLoader.loadImage(mContext, viewHoler.mHeaderIcon, item.user.head);
		} else {
			viewHoler.mHeaderIcon.setImageResource(R.drawable.contact_default_header);
		}
		// The pattern matches "emoji_" followed by up to three digits; the content and the pattern
		// are passed to EmojiUtil, and whatever it returns is set on the view.
		viewHoler.mContentTextView.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));

		// Old reply views are cleared only when there are new replies; otherwise the layout is
		// hidden, so any stale children stay attached but out of sight.
		if (item.replayList != null && item.replayList.size() > 0) {
			viewHoler.mReplayLayout.removeAllViews();
			viewHoler.mReplayLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < item.replayList.size(); i++) {
				TextView tv = new TextView(mContext);
				// Each reply line ends with the parent comment's floor number, not a number of its
				// own.
				tv.setText(item.replayList.get(i).content + "  "
						+ (mData.size() - position) + "楼");
				tv.setTextColor(mContext.getResources().getColor(
						R.color.application_deep_gray_black));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				viewHoler.mReplayLayout.addView(tv);
			}
		} else {
			viewHoler.mReplayLayout.setVisibility(View.GONE);
		}

		// createtime is treated as seconds; multiplying by the long literal 1000L keeps the
		// product in long, so a value such as 1,700,000,000 cannot overflow int before Date
		// receives milliseconds.
		viewHoler.mTimerTextView.setText(FeatureFunction.calculaterReleasedTime(mContext, new Date(item.createtime*1000L)));
		// Floor is the list size minus the position: with 10 comments, position 0 shows 10楼 and
		// position 9 shows 1楼.
		viewHoler.mFlowerTextView.setText((mData.size() - position) + "楼");
		viewHoler.mContentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain click is reported through onItemBtnLongClick, and the listener is not
				// null-checked, so one must be supplied.
				mOnItemClickListener.onItemBtnLongClick(v, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView mHeaderIcon;
		public TextView mTimerTextView;
		public TextView mFlowerTextView;
		public TextView mContentTextView;
		public LinearLayout mReplayLayout;

		@Override
		public int hashCode() {
			// Sums the hashes of all five views; it throws if called before getView has filled the
			// fields, and equals still compares holders by identity.
			return mHeaderIcon.hashCode() + mContentTextView.hashCode()
					+ mFlowerTextView.hashCode() + mTimerTextView.hashCode()
					+ mReplayLayout.hashCode();
		}

	}
}
