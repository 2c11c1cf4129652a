/*
 * Chat message list that picks a left or right row layout by whether the sender id equals the
 * logged-in uid, then binds one message per row. Each bind shows a time header when the gap to the
 * previous message is large and sets the avatar and optional sender name. It then hides every
 * content view and reveals only the one for the message type, and for own messages it shows the
 * sending or failed state. Voice taps go to the AudioPlayListener after a read broadcast, location
 * taps to WatchLocationActivity, and taps on the failed icon to the ListViewItemListener.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.WatchLocationActivity;
import com.eltador.action.AudioPlayListener;
import com.eltador.global.Common;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;

import java.util.List;

/**
 * 单聊消息列表：对方的消息在左，自己的在右；文字、图片、语音、位置、视频，
 * 自己的消息显示发送中、发送失败（点击重发）
 */
public class UserChatAdapter extends XZBaseAdapter {

	/** 相隔5分钟以上的消息显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private List<TCMessage> mData;
	private AudioPlayListener mPlayListener;
	private ListViewItemListener mListener;
	/**
	 * Logged-in user id, read once at construction. A message whose fromId equals it counts as
	 * mine.
	 */
	private String mUid;
	/** 群聊时显示对方名字 */
	protected boolean mShowName = false;

	public UserChatAdapter(List<TCMessage> data, Context context, AudioPlayListener playListener) {
		super(context);
		mData = data;
		mPlayListener = playListener;
		mUid = Common.getUid(context);
	}

	public void setItemBtnListener(ListViewItemListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the list without refreshing, so call notifyDataSetChanged afterwards.
	 */
	public void setData(List<TCMessage> data) {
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
		return position;
	}

	/**
	 * Two types let the ListView recycle left rows only into left rows and right rows only into
	 * right rows, since getView inflates a different layout for each.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 marks a message sent by this user (right layout), and 0 marks one from anyone else.
		return mData.get(position).getFromId().equals(mUid) ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TCMessage message = mData.get(position);
		boolean isMine = getItemViewType(position) == 1;
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(isMine ? R.layout.chat_talk_right : R.layout.chat_talk_left, null);
			holder = new ViewHolder();
			holder.mTimeView = (TextView) convertView.findViewById(R.id.chat_talk_txt_time);
			holder.mHeadView = (ImageView) convertView.findViewById(R.id.chat_talk_img_head);
			holder.mNameView = (TextView) convertView.findViewById(R.id.chat_userName);
			holder.mTextView = (TextView) convertView.findViewById(R.id.chat_talk_msg_info_text);
			holder.mPhotoView = (ImageView) convertView.findViewById(R.id.chat_talk_msg_info_msg_photo);
			holder.mVoiceLayout = convertView.findViewById(R.id.chat_talk_msg_info_msg_voice);
			holder.mVoiceNumView = (TextView) convertView.findViewById(R.id.chat_talk_voice_num);
			holder.mMapView = (TextView) convertView.findViewById(R.id.chat_talk_msg_map);
			holder.mVideoView = (ImageView) convertView.findViewById(R.id.chat_talk_msg_info_msg_video);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_talk_msg_progressBar);
			holder.mSendStateView = (ImageView) convertView.findViewById(R.id.chat_talk_msg_sendsate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		long time = message.getSendTime();
		// The first row always shows a time. Otherwise, for sends at 10:00:00 and 10:06:00 the gap
		// is 360000 ms, over the 300000 ms limit, so the second row shows its time; at 10:04:00
		// the time would be hidden.
		if (position == 0 || time - mData.get(position - 1).getSendTime() > TIME_GAP) {
			holder.mTimeView.setVisibility(View.VISIBLE);
			// The millisecond timestamp is divided by 1000 so getChatTime receives seconds.
			holder.mTimeView.setText(FeatureFunction.getChatTime(time / 1000));
		} else {
			holder.mTimeView.setVisibility(View.GONE);
		}
		// Resets to the default avatar first, so a reused row does not show the previous sender's
		// head while loading or when none is set.
		holder.mHeadView.setImageResource(R.drawable.contact_default_header);
		if (!TextUtils.isEmpty(message.getFromHead())) {
			mImageLoader.loadImage(mContext, holder.mHeadView, message.getFromHead());
		}
		// findViewById returns null when the inflated layout has no name view, so the name is set
		// only where such a view exists.
		if (holder.mNameView != null) {
			holder.mNameView.setVisibility(mShowName ? View.VISIBLE : View.GONE);
			holder.mNameView.setText(message.getFromName());
		}

		// All content views start hidden because a recycled row may still show the previous
		// message's type.
		holder.mTextView.setVisibility(View.GONE);
		holder.mPhotoView.setVisibility(View.GONE);
		holder.mVoiceLayout.setVisibility(View.GONE);
		holder.mMapView.setVisibility(View.GONE);
		holder.mVideoView.setVisibility(View.GONE);
		switch (message.getMessageType()) {
		case TCMessageType.TEXT:
			holder.mTextView.setVisibility(View.VISIBLE);
			// Replaces each "emoji_" token followed by up to three digits with its expression
			// image.
			holder.mTextView.setText(EmojiUtil.getExpressionString(mContext,
					message.getTextMessageBody().getContent(), "emoji_[\\d]{0,3}"));
			break;
		case TCMessageType.PICTURE:
			holder.mPhotoView.setVisibility(View.VISIBLE);
			String url = message.getImageMessageBody().getImageUrlS();
			// Remote URLs go through the image loader; anything else is treated as a file path on
			// the device.
			if (url.startsWith("http")) {
				mImageLoader.loadImage(mContext, holder.mPhotoView, url);
			} else {
				// 发送中的图片还是本地文件
				holder.mPhotoView.setImageBitmap(BitmapFactory.decodeFile(url));
			}
			break;
		case TCMessageType.VOICE:
			holder.mVoiceLayout.setVisibility(View.VISIBLE);
			holder.mVoiceNumView.setText(message.getVoiceMessageBody().getVoiceTime() + "\"");
			// The message rides on the view's tag so the play listener can tell from the clicked
			// view which voice to play.
			holder.mVoiceLayout.setTag(message);
			holder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 收到的语音第一次播放时标记为已读
					if (!message.getFromId().equals(mUid) && message.getVoiceReadState() == 0) {
						message.setVoiceReadState(1);
						// The read state is set on the message before the broadcast, so a second
						// tap skips this block. Only a received voice that is still unread (state
						// 0) triggers it.
						Intent intent = new Intent("com.eltador.intent.action.ACTION_READ_VOICE_STATE");
						intent.putExtra("tcmessage", message);
						mContext.sendBroadcast(intent);
					}
					mPlayListener.onClick(v);
				}
			});
			break;
		case TCMessageType.MAP:
			holder.mMapView.setVisibility(View.VISIBLE);
			holder.mMapView.setText(message.getLocationMessageBody().getLocationAddr());
			holder.mMapView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WatchLocationActivity.class);
					// The coordinates are read from the location body at tap time, not at bind
					// time.
					intent.putExtra("lat", message.getLocationMessageBody().getLocaitonLat());
					intent.putExtra("lng", message.getLocationMessageBody().getLocaitonLng());
					mContext.startActivity(intent);
				}
			});
			break;
		case TCMessageType.VIDEO:
			holder.mVideoView.setVisibility(View.VISIBLE);
			break;
		default:
			// Unknown types fall back to plain text, which is blank when there is no text body.
			holder.mTextView.setVisibility(View.VISIBLE);
			holder.mTextView.setText(message.getTextMessageBody() == null ? ""
					: message.getTextMessageBody().getContent());
			break;
		}

		// Sending-state views are only touched for own messages, which use the right layout.
		if (isMine) {
			// 2 发送中，0 发送失败
			holder.mProgressBar.setVisibility(message.getSendState() == 2 ? View.VISIBLE : View.GONE);
			holder.mSendStateView.setVisibility(message.getSendState() == 0 ? View.VISIBLE : View.GONE);
			// The listener is reattached on every bind so it reports the position this row shows
			// now. With no listener set, taps do nothing.
			holder.mSendStateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemBtnClick(v, position);
					}
				}
			});
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView mTimeView;
		ImageView mHeadView;
		TextView mNameView;
		TextView mTextView;
		ImageView mPhotoView;
		View mVoiceLayout;
		TextView mVoiceNumView;
		TextView mMapView;
		ImageView mVideoView;
		ProgressBar mProgressBar;
		ImageView mSendStateView;
	}
}
