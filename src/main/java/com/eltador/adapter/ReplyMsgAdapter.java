/*
 * Binds a list of comment entities to rows that show who replied, what they wrote and when, beside
 * either a thumbnail or the text of the post being replied to. getView reuses each row's views
 * through its holder, then reads the reply and the post from the entity's extend object. The list
 * passed in is held by reference, and an empty list takes its place when it is null.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.MovingCommentDynamicsEntity;
import com.eltador.entity.MovingCommentEntity;
import com.eltador.entity.MovingCommentExtendEntity;
import com.eltador.entity.MovingCommentReplayEntity;
import com.eltador.entity.User;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.widget.RoundImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的消息列表适配器
 */

public class ReplyMsgAdapter extends XZBaseAdapter {

	/**
	 * Never null after construction; because the caller's list is shared, the caller's changes
	 * show after notifyDataSetChanged.
	 */
	private List<MovingCommentEntity> commentLists;

	public ReplyMsgAdapter(Context context, List<MovingCommentEntity> commentList) {
		super(context);
		if (commentList == null) {
			commentLists = new ArrayList<MovingCommentEntity>();
		} else {
			this.commentLists = commentList;
		}
	}

	@Override
	public int getCount() {
		return commentLists.size();
	}

	@Override
	public Object getItem(int position) {
		return commentLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// The six views are looked up once per inflated row; a recycled row gets them back from
		// its tag without further findViewById calls.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = mInflater.inflate(R.layout.reply_msg_item, null);
			viewHoler.mIcon = (RoundImageView) convertView.findViewById(R.id.header);
			viewHoler.mUserNameTextView = (TextView) convertView.findViewById(R.id.username);
			viewHoler.mTimeTextView = (TextView) convertView.findViewById(R.id.releasetime);
			viewHoler.mContentTextView = (TextView) convertView.findViewById(R.id.content);
			viewHoler.mReplayContentTextView = (TextView) convertView.findViewById(R.id.comment_contentTv);
			viewHoler.commentImageView = (ImageView) convertView.findViewById(R.id.comment_imageView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		MovingCommentEntity communityEntity = commentLists.get(position);
		MovingCommentExtendEntity communityExtendEntity = communityEntity != null ? communityEntity.extend : null;
		if (communityEntity != null) {
			// The reply supplies the avatar, name, text and time of the person who replied.
			MovingCommentReplayEntity replayEntity = communityExtendEntity.replay;
			if (replayEntity != null) {
				User replayUser = replayEntity.user;
				if (!TextUtils.isEmpty(replayUser.head)) {
					mImageLoader.loadImage(mContext, viewHoler.mIcon, replayUser.head);
				} else {
					// Without an avatar URL the old image is cleared before the default header is
					// set as background, so a recycled row does not keep the previous user's
					// picture.
					viewHoler.mIcon.setImageDrawable(null);
					viewHoler.mIcon.setBackgroundResource(R.drawable.contact_default_header);
				}
				viewHoler.mUserNameTextView.setText(replayUser.name);
				// The text passes through EmojiUtil with a pattern that matches "emoji_" followed
				// by up to three digits.
				viewHoler.mContentTextView.setText(EmojiUtil.getExpressionString(mContext, replayEntity.content, "emoji_[\\d]{0,3}"));
				viewHoler.mTimeTextView.setText(FeatureFunction.formatAllLongTimeToString(replayEntity.createtime));
			}
			MovingCommentDynamicsEntity dynamicsEntity = communityExtendEntity.dynamics;
			if (dynamicsEntity != null) {
				// The replied-to post shows as its small image when it has one, and otherwise as
				// its text. Visibility is set in both branches because a recycled row may come
				// from the other case.
				if (dynamicsEntity.image != null && !TextUtils.isEmpty(dynamicsEntity.image.smallUrl)) {
					viewHoler.mReplayContentTextView.setVisibility(View.GONE);
					viewHoler.commentImageView.setVisibility(View.VISIBLE);
					mImageLoader.loadImage(mContext, viewHoler.commentImageView, dynamicsEntity.image.smallUrl);
				} else {
					viewHoler.mReplayContentTextView.setVisibility(View.VISIBLE);
					viewHoler.commentImageView.setVisibility(View.GONE);
					// An empty post text leaves the text view as it was.
					if (!TextUtils.isEmpty(dynamicsEntity.content)) {
						viewHoler.mReplayContentTextView.setText(EmojiUtil.getExpressionString(mContext, dynamicsEntity.content, "emoji_[\\d]{0,3}"));
					}

				}
			}
		}
		return convertView;
	}

	class ViewHoler {
		private RoundImageView mIcon;
		private TextView mUserNameTextView;
		private TextView mTimeTextView;
		private TextView mContentTextView;
		private TextView mReplayContentTextView;
		private ImageView commentImageView;

		@Override
		public int hashCode() {
			return mIcon.hashCode() + mUserNameTextView.hashCode() + mTimeTextView.hashCode() + mContentTextView.hashCode();
		}
	}

}
