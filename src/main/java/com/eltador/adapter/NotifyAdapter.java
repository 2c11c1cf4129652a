/*
 * Binds notification records from the chat SDK to list rows, showing the sender's name and avatar,
 * the content, a read/unread style and a formatted time. Each bind rewrites the content of
 * friend-related notifications on the record itself before showing it. The public mIsCancel flag
 * switches every row's delete button on or off. A delete click removes the record through
 * TCChatManager and from the adapter's list, redraws the list, and sends a broadcast that other
 * components can use to refresh counts.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NotifyType;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;

import java.util.List;

public class NotifyAdapter extends XZBaseAdapter {

	private List<TCNotifyVo> mData;
	/**
	 * Edit-mode flag, read on every bind to choose between VISIBLE and GONE for the delete button.
	 * Changing it only affects rows that are bound afterwards.
	 */
	public boolean mIsCancel = false;

	public NotifyAdapter(Context context, List<TCNotifyVo> data) {
		super(context);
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
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
	 */
	public void setData(List<TCNotifyVo>  data){
		mData = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Standard holder pattern: views are looked up once when a row is inflated, and recycled
		// rows reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notify_item, null);
			holder = new ViewHolder();

			holder.mContentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.mTimeView = (TextView) convertView
					.findViewById(R.id.releasetime);
			holder.mDeleteBtn = (ImageView) convertView
					.findViewById(R.id.deletebtn);
			holder.mHeaderImageView = (ImageView) convertView
					.findViewById(R.id.header);
			holder.mNameTextView =(TextView)convertView.findViewById(R.id.username);
			holder.notifyContentLayout = (RelativeLayout) convertView.findViewById(R.id.notify_content_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list entry itself is changed by setContent, so the composed text stays in the shared
		// list. Each bind rebuilds it from the name plus a string resource, so the text is
		// replaced rather than added to.
		TCNotifyVo  notify = mData.get(position);
		// Friend-request notifications: build the content from the sender's name
		if(notify.getType() == NotifyType.AGREE_ADD_FRIEND){
			notify.setContent(notify.getUser().getName() +mContext.getResources().getString(R.string.agree_add_friend_with_you));
		}else if(notify.getType() == NotifyType.APPLY_FRIEND){
			notify.setContent(notify.getUser().getName() +mContext.getResources().getString(R.string.apply_add_friend_with_you));
		}else if(notify.getType() == NotifyType.REFUSE_ADD_FRIEND){
			notify.setContent(notify.getUser().getName() +mContext.getResources().getString(R.string.refuse_add_friend_with_you));
		}else if(notify.getType() == NotifyType.DELETE_FRIEND){
			notify.setContent(notify.getUser().getName() +mContext.getResources().getString(R.string.unbind_friendship));
		}
		// A notification without a user is shown as a system message, using the generic message
		// title and the system icon.
		if(notify.getUser() != null){
			holder.mNameTextView.setText(notify.getUser().getName());
			if(!TextUtils.isEmpty(notify.getUser().getHead())){
				mImageLoader.loadImage(mContext, holder.mHeaderImageView,
						notify.getUser().getHead());
			}else{
				holder.mHeaderImageView.setImageResource(R.drawable.love_life_defaut);
			}
			
		}else{
			holder.mNameTextView.setText(mContext.getResources().getString(R.string.message));
			holder.mHeaderImageView.setImageResource(R.drawable.system_icon);
		}
		holder.mContentView.setText(notify.getContent());
		// Read state 1 gets the deep gray-black text and list background. Any other value gets
		// deep gray text and the edit-box background.
		if(notify.getNotifyReadState() == 1){
			holder.mContentView.setTextColor(mContext.getResources().getColor(R.color.application_deep_gray_black));
			holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.application_deep_gray_black));
			holder.notifyContentLayout.setBackgroundResource(R.drawable.list_center_d);
		}else{
			holder.mContentView.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
			holder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
			holder.notifyContentLayout.setBackgroundResource(R.drawable.forget_login_edit_box_bg);
		}
		holder.mTimeView.setText(FeatureFunction.getSecondTime(notify.getTime()));
		// Visibility is set on every bind, so a recycled row never keeps the state of a row bound
		// under an older flag value.
		holder.mDeleteBtn.setVisibility(mIsCancel ? View.VISIBLE : View.GONE);
		// A new listener is attached on each bind so the click always uses the position of the
		// current bind. The record is deleted through the SDK first, then removed from mData, then
		// the list is redrawn and the count broadcast is sent.
		holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCChatManager.getInstance().deleteNotify(mData.get(position));
				mData.remove(position);
				notifyDataSetChanged();
				mContext.sendBroadcast(new Intent(
						"com.eltador.intent.action.UPDATE_COUNT_ACTION"));
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView mContentView;
		TextView mTimeView;
		ImageView mDeleteBtn;
		private ImageView mHeaderImageView;
		private TextView mNameTextView;
		private RelativeLayout notifyContentLayout;
		
		
		/**
		 * Sums the hash codes of all six views, so every view must already be set before this is
		 * called.
		 */
		@Override
		public int hashCode() {
			return mContentView.hashCode() + mTimeView.hashCode()
					+ mHeaderImageView.hashCode() + mDeleteBtn.hashCode()+mNameTextView.hashCode() + notifyContentLayout.hashCode();
		}
	}
}
