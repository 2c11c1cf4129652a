/*
 * Lists VIP members, each with a round head image, a name and a join time. getView inflates and
 * caches a row once, then fills it from the User at that position. It also attaches a click
 * handler to the head image that reports the position to the listener given at construction.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopManaberVipMemberAdapter extends XZBaseAdapter {
	private List<User> mUserVipMemberList;
	private ListViewItemListener mListener;

	public ShopManaberVipMemberAdapter(Context context, List<User> menberList, ListViewItemListener mListener) {
		super(context);
		this.mListener = mListener;
		// A null member list becomes an empty one, so getCount returns 0.
		mUserVipMemberList = menberList == null ? new ArrayList<User>() : menberList;
	}

	@Override
	public int getCount() {
		return mUserVipMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		// Delegates to the base adapter instead of returning the User held in mUserVipMemberList.
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.shop_manager_vip_list_item, null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		User member = mUserVipMemberList.get(position);
		if (member != null) {
			/** 加载会员头像 */
			if (!TextUtils.isEmpty(member.head)) {
                // Without a head string the login icon is set explicitly, so a reused row does not
                // keep the previous member's picture.
                mImageLoader.loadImage(mContext, viewHolder.headImage, member.head);
			} else {
				viewHolder.headImage.setImageResource(R.drawable.login_icon);
			}
			/** 会员名字 */
			viewHolder.personName.setText(member.name);
			// createtime is in seconds and is scaled to milliseconds for getTime, so 60 becomes
			// 60000; the 1000l literal makes the multiplication run in long arithmetic.
			String jointime = FeatureFunction.getTime(member.createtime * 1000l);
			/**  会员加入时间 */
			viewHolder.joinTime.setText(jointime);
		}
		// Set on every bind so the captured position matches the current row. The constructor's
		// listener is called without a null check, so it must not be null.
		viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.headImage);
		viewHolder.personName = (TextView) convertView.findViewById(R.id.vip_personName);
		viewHolder.joinTime = (TextView) convertView.findViewById(R.id.join_time);
	}

	class ViewHolder {
		private CircleImageView headImage;
		private TextView personName;
		private TextView joinTime;
	}
}
