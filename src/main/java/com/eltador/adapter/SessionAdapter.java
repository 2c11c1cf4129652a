/*
 * Binds a list of chat sessions to reusable rows of a conversation list. Each row is inflated
 * once, and its child views are cached in a ViewHolder stored as the view's tag. Every bind then
 * reads the session at that position and rewrites the avatar, name, unread badge, time and
 * last-message preview. The avatar depends on chat type: a fixed icon, a grid of member heads
 * built at runtime, or a single loaded image. Clicks and long clicks on a row's content area go to
 * the listener set through setItemBtnClickListener, together with the row position.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.MessageType;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.List;

/**
 * 会话列表数据适配器
 */
public class SessionAdapter extends XZBaseAdapter {

	/**
	 * Sessions in display order. getCount, getItem and getView all read this list directly, so it
	 * must be non-null and its indices must match the rows.
	 */
	private List<TCSession> mData;
	/**
	 * Screen width in pixels, measured once at construction and applied to the content area of
	 * each newly inflated row.
	 */
	private int mScreentWidth;
	/**
	 * Receives clicks and long clicks on a row's content area; while it is null those events are
	 * ignored.
	 */
	private ListViewItemListener mListener = null;

	/**
	 * Caches the child views of one inflated session row so rebinding does not repeat the
	 * findViewById lookups.
	 */
	static final class ViewHolder {
		TextView mUserNameTextView;
		TextView mTimeTextView;
		TextView mContentTextView;
		TextView mMessageCount;
		// 头像
		ImageView mHeaderView;
		LinearLayout mGroupHeaderLayout;
		private HorizontalScrollView mScrollView;

		private RelativeLayout mContentLayout;
		private TextView mDeleteBtn;

		/**
		 * Sums the hash codes of all nine cached views, so every one of them has to be set before
		 * this is called.
		 */
		@Override
		public int hashCode() {
			return mUserNameTextView.hashCode() + mContentTextView.hashCode() + mTimeTextView.hashCode()
					+ mMessageCount.hashCode() + mHeaderView.hashCode() + mGroupHeaderLayout.hashCode()
					+ mScrollView.hashCode() + mContentLayout.hashCode() + mDeleteBtn.hashCode();
		}
	}

	/**
	 * Keeps the list as given and measures the screen width through the base adapter's context.
	 */
	public SessionAdapter(Context context, List<TCSession> data) {
		super(context);
		mData = data;
		mScreentWidth = ScreenUtils.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The position doubles as the id, so an id follows the slot rather than the session when the
	 * list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItemBtnClickListener(ListViewItemListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the backing list; nothing here notifies the list view that the data changed.
	 */
	public void setData(List<TCSession> data) {
		mData = data;
	}

	/**
	 * Because rows are reused, every field a session can change is rewritten here, in this order:
	 * clear old group tiles, pick the avatar by chat type, then name, badge, time, preview and
	 * listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.session_item, null);
			holder = new ViewHolder();

			holder.mUserNameTextView = (TextView) convertView.findViewById(R.id.username);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.releasetime);
			holder.mContentTextView = (TextView) convertView.findViewById(R.id.content);
			holder.mMessageCount = (TextView) convertView.findViewById(R.id.message_count);
			holder.mHeaderView = (ImageView) convertView.findViewById(R.id.header);
			holder.mGroupHeaderLayout = (LinearLayout) convertView.findViewById(R.id.group_header);
			holder.mScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			// Zeroes the scroll view's padding so the row content starts flush with its edges.
			holder.mScrollView.setPadding(0, 0, 0, 0);
			holder.mContentLayout = (RelativeLayout) convertView.findViewById(R.id.ll_content);
			holder.mDeleteBtn = (TextView) convertView.findViewById(R.id.deletebtn);

			// Pins the content area to the full screen width; the cast assumes its parent in the
			// layout is a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mContentLayout.getLayoutParams();
			lp.width = mScreentWidth;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TCSession session = mData.get(position);
		holder.mDeleteBtn.setText(mContext.getResources().getString(R.string.delete));
		// A recycled row may still hold tiles from an earlier group avatar, so they are removed
		// before any new ones are added.
		if (holder.mGroupHeaderLayout.getChildCount() != 0) {
			holder.mGroupHeaderLayout.removeAllViews();
		}
		// Chat types 0 and 1 always show the fixed system icon and ignore any session head.
		if (session.getChatType() == 0
				|| session.getChatType() == 1) {
			holder.mGroupHeaderLayout.setVisibility(View.GONE);
			holder.mHeaderView.setVisibility(View.VISIBLE);
			holder.mHeaderView.setImageResource(R.drawable.system_icon);
		} else if (session.getChatType() == 300) {
			// 群聊头像由成员头像拼成，每行两个
			String[] heads = session.getSessionHead().split(",");
			// heads holds one head string per member, in order; an empty entry leaves that tile on
			// the default contact image.
			int count = heads.length;
			holder.mGroupHeaderLayout.setVisibility(View.VISIBLE);
			holder.mHeaderView.setVisibility(View.GONE);
			boolean single;
			if (count % 2 == 0) {
				single = false;
			} else {
				single = true;
			}
			// An odd count puts one tile on the first row and pairs after it. For 5 heads, row =
			// 5/2 + 1 = 3: heads[0] alone, then heads[1] and heads[2], then heads[3] and heads[4].
			int row;
			if (!single) {
				row = count / 2;
			} else {
				row = count / 2 + 1;
			}
			for (int i = 0; i < row; i++) {
				LinearLayout outLayout = new LinearLayout(mContext);
				outLayout.setOrientation(LinearLayout.HORIZONTAL);
				// Each row is 23dp tall, and each tile is 23dp square with 1dp padding on every
				// side.
				int width = FeatureFunction.dip2px(mContext, 23);
				outLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, width));
				int padding = FeatureFunction.dip2px(mContext, 1);
				// The lone first-row tile is centred and takes heads[0].
				if (single && i == 0) {
					LinearLayout layout = new LinearLayout(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
					layout.setPadding(padding, padding, padding, padding);
					layout.setLayoutParams(params);
					ImageView imageView = new ImageView(mContext);
					imageView.setImageResource(R.drawable.contact_default_header);
					if (!TextUtils.isEmpty(heads[0])) {
						mImageLoader.loadImage(mContext, imageView, heads[0]);
					}
					imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
					layout.addView(imageView);
					outLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					outLayout.addView(layout);
				} else {
					for (int j = 0; j < 2; j++) {
						LinearLayout layout = new LinearLayout(mContext);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
						layout.setPadding(padding, padding, padding, padding);
						layout.setLayoutParams(params);
						ImageView imageView = new ImageView(mContext);
						imageView.setImageResource(R.drawable.contact_default_header);
						// After a lone first tile every index shifts back by one, so for i = 1 and
						// j = 0 this reads heads[1].
						if (single) {
							if (!TextUtils.isEmpty(heads[i * 2 + j - 1])) {
								mImageLoader.loadImage(mContext, imageView, heads[i * 2 + j - 1]);
							} else {
								imageView.setImageResource(R.drawable.contact_default_header);
							}
						} else {
							// With an even count, tile j of row i reads heads[i*2+j]; 4 heads give
							// heads[0] and heads[1], then heads[2] and heads[3].
							if (!TextUtils.isEmpty(heads[i * 2 + j])) {
								imageView.setTag(heads[i * 2 + j]);
								mImageLoader.loadImage(mContext, imageView, heads[i * 2 + j]);
							} else {
								imageView.setImageResource(R.drawable.contact_default_header);
							}
						}
						imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
						layout.addView(imageView);
						outLayout.addView(layout);
					}
				}
				holder.mGroupHeaderLayout.addView(outLayout);
			}
		} else {
			holder.mGroupHeaderLayout.setVisibility(View.GONE);
			holder.mHeaderView.setVisibility(View.VISIBLE);
			// Other chat types load the session head when there is one and otherwise show the
			// default contact image; type 100 gets the same default as the rest.
			if (!TextUtils.isEmpty(session.getSessionHead())) {
                mImageLoader.loadImage(mContext, holder.mHeaderView, session.getSessionHead());
			} else if (session.getChatType() == 100) {
				holder.mHeaderView.setImageResource(R.drawable.contact_default_header);
			} else {
				holder.mHeaderView.setImageResource(R.drawable.contact_default_header);
			}
		}
		holder.mUserNameTextView.setText(session.getSessionName());
		// A count of 0 hides the badge and a positive count shows it; a negative count matches
		// neither branch, so the badge keeps its visibility from the row's previous use.
		holder.mMessageCount.setText(String.valueOf(session.getUnreadCount()));
		if (session.getUnreadCount() == 0) {
			holder.mMessageCount.setVisibility(View.GONE);
		} else if (session.getUnreadCount() > 0) {
			holder.mMessageCount.setVisibility(View.VISIBLE);
		}
		// A zero time leaves the time text untouched, so a reused row keeps whatever time it
		// showed before.
		if (session.getLastMessageTime() != 0) {
			holder.mTimeTextView.setText(FeatureFunction.getTime(session.getLastMessageTime()));
		}
		
		// When a last message exists the preview is built from it; otherwise the session's stored
		// content text is shown.
		if (session.getTCMessage() != null) {
			// Chat type 0 shows the raw text body without the emoji pass and reads the text body
			// whatever the message type.
			if (session.getChatType() == 0) {
				holder.mContentTextView.setText(session.getTCMessage().getTextMessageBody().getContent());
			} else {
				switch (session.getTCMessage().getMessageType()) {
				case TCMessageType.TEXT:
					// Passes the text to EmojiUtil with a pattern for tokens such as emoji_12,
					// that is emoji_ followed by up to three digits.
					holder.mContentTextView.setText(EmojiUtil.getExpressionString(mContext,
							session.getTCMessage().getTextMessageBody().getContent(), "emoji_[\\d]{0,3}"));
					break;
				// Non-text types show a bracketed label taken from string resources, for example
				// the picture string wrapped in square brackets.
				case TCMessageType.PICTURE:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.picture) + "]");
					break;
				case TCMessageType.VOICE:
					holder.mContentTextView.setText("[" + mContext.getResources().getString(R.string.voice) + "]");
					break;
				case TCMessageType.VIDEO:
					holder.mContentTextView.setText("[" + mContext.getResources().getString(R.string.vedio) + "]");
					break;
				case MessageType.CARD:
					holder.mContentTextView.setText("[" + mContext.getResources().getString(R.string.card) + "]");
					break;
				case MessageType.SHOP:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.messege_shop) + "]");
					break;
				case MessageType.GOODS:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.messege_goods) + "]");
					break;
				case MessageType.SUPPLY:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.supply_shop) + "]");
					break;
				case MessageType.DEMAND:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.demand_shop) + "]");
					break;
				case MessageType.DYNAMIC:
					holder.mContentTextView
							.setText("[" + mContext.getResources().getString(R.string.dynamic_shop) + "]");
					break;
				case MessageType.ACTIVITY:
					holder.mContentTextView.setText(
							"[" + mContext.getResources().getString(R.string.activityRecommend) + "]");
					break;
				case TCMessageType.MAP:
					holder.mContentTextView.setText("[" + mContext.getResources().getString(R.string.location) + "]");
					break;
				// Types not listed leave the preview text as it was.
				default:
					break;
				}
			}
		} else {
			holder.mContentTextView.setText(session.getSessionContent());
		}

		// Listeners are replaced on every bind so the captured position always matches the session
		// this reused row now shows.
		holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemBtnClick(v, position);
				}
			}
		});

		holder.mContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) {
					mListener.onItemBtnLongClick(v, position);
				}
				// Returning true consumes the long press, so it does not also produce a click.
				return true;
			}
		});
		return convertView;
	}

}
