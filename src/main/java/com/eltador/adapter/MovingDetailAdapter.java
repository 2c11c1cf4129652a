/*
 * Lists MovingComment entries, each row showing the commenter's avatar, name, relative time,
 * emoji-rendered text, an optional friend mark, a reply button and a nested block of replies. Row
 * views are cached in a ViewHolder on the row's tag, but the reply block is built again from the
 * comment's replayList on every bind. Taps on the reply button go to the ListViewItemListener with
 * the row position.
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
import com.eltador.entity.MovingComment;
import com.eltador.entity.Replay;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.Date;
import java.util.List;

public class MovingDetailAdapter extends XZBaseAdapter {

	private ListViewItemListener mListener;
	private List<MovingComment> mData;

	public MovingDetailAdapter(List<MovingComment> data, Context context,
			ListViewItemListener listener) {
		super(context);
		mListener = listener;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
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
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.moving_detail_comment_item, null);
			viewHoler.mHeader = (ImageView) convertView
					.findViewById(R.id.header);
			viewHoler.mCommentTimeTextView = (TextView) convertView
					.findViewById(R.id.time);
			viewHoler.mCommentUserNameTextView = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoler.mCommentContentTextView = (TextView) convertView
					.findViewById(R.id.comment_content);
			viewHoler.mReplyTextView = (TextView) convertView
					.findViewById(R.id.reply);
			viewHoler.mReplayLayout = (LinearLayout) convertView
					.findViewById(R.id.replay_layout);
			viewHoler.mIsFriendsMark = (TextView) convertView
					.findViewById(R.id.is_friend_mark);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		MovingComment item = mData.get(position);

		// createtime is in seconds and is multiplied by 1000 because Date takes milliseconds, e.g.
		// 1500 becomes 1500000; the l suffix makes the product a long.
		viewHoler.mCommentTimeTextView.setText(FeatureFunction
				.calculaterReleasedTime(mContext, new Date(
						item.createtime * 1000l)));

		viewHoler.mCommentUserNameTextView.setText(item.user.name);

		viewHoler.mCommentContentTextView.setText(EmojiUtil.getExpressionString(
				mContext, item.content, "emoji_[\\d]{0,3}"));

		User mUser = item.user;
		// Comments by the logged-in user, matched by uid against Common.getUid, get no reply
		// button and no friend mark; uid must be non-null here.
		if (mUser.uid.equals(Common.getUid(mContext))) {
			viewHoler.mReplyTextView.setVisibility(View.GONE);
			viewHoler.mIsFriendsMark.setVisibility(View.GONE);
		} else {
			viewHoler.mReplyTextView.setVisibility(View.VISIBLE);
			// The friend mark needs follows in both directions, so isfollow and befollow must each
			// be 1.
			if (mUser.isfollow == 1 && mUser.befollow == 1) {
				viewHoler.mIsFriendsMark.setVisibility(View.VISIBLE);
				viewHoler.mIsFriendsMark.setText("好友");
			} else {
				viewHoler.mIsFriendsMark.setVisibility(View.GONE);
			}

		}

		if (!TextUtils.isEmpty(mUser.head)) {
			mImageLoader.loadImage(mContext, viewHoler.mHeader, mUser.head);
		} else {
			viewHoler.mHeader.setImageResource(R.drawable.contact_default_header);
		}

		initReplayLayout(viewHoler.mReplayLayout, position, item);

		// A new listener is set on every bind and replaces the one from the row's previous
		// position; the button may be hidden for the user's own comments.
		viewHoler.mReplyTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);

			}
		});
		return convertView;
	}

	private void initReplayLayout(LinearLayout replayLayout, int position,
			MovingComment movingComment) {
		// Clearing comes first because rows are reused; without it the replies of an earlier
		// comment would stay under this one.
		replayLayout.removeAllViews();
		List<Replay> replayList = movingComment.replayList;
		if (replayList != null && replayList.size() > 0) {

			for (int i = 0; i < replayList.size(); i++) {
				Replay replay = replayList.get(i);
				// Each reply gets a newly inflated item view, so a comment with n replies inflates
				// n views on each bind.
				View view = View.inflate(mContext,
						R.layout.activity_replay_item, null);
				TextView mReplyUserName = (TextView) view
						.findViewById(R.id.reply_user);
				TextView mBeReplyUserName = (TextView) view
						.findViewById(R.id.be_reply_user);
				TextView mReplayContent = (TextView) view
						.findViewById(R.id.reply_content);

				mReplyUserName.setText(replay.uname);
				// The replied-to name is followed by a colon, e.g. an fname of Tom gives Tom:.
				mBeReplyUserName.setText(new StringBuilder(String.valueOf(replay.fname))
						.append(":").toString());
				mReplayContent.setText(EmojiUtil.getExpressionString(mContext,
						replay.content, "emoji_[\\d]{0,3}"));

				// Inserting at index i keeps the replies in list order.
				replayLayout.addView(view, i);
			}
		}
	}

	class ViewHolder {
		public ImageView mHeader; // 头像
		public TextView mCommentTimeTextView; // 时间
		public TextView mCommentUserNameTextView; // 名称
		public TextView mCommentContentTextView; // 内容
		public TextView mReplyTextView; // 回复
		private LinearLayout mReplayLayout;
		private TextView mIsFriendsMark;

		@Override
		public int hashCode() {
			// The hash adds the hash codes of six of the seven cached views, leaving out
			// mReplayLayout.
			return mHeader.hashCode() + mCommentTimeTextView.hashCode()
					+ mCommentUserNameTextView.hashCode()
					+ mCommentContentTextView.hashCode()
					+ mReplyTextView.hashCode() + mIsFriendsMark.hashCode();
		}
	}
}
