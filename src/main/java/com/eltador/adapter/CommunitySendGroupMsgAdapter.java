/*
 * Lists members to choose from for a group message, with a checkbox on each row. Checked state is
 * stored on each User's isChecked field rather than in the row, so a selection survives row
 * recycling. Each checkbox click is also reported to the SelectAllCheckedListener with the row
 * position and the new state.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.SelectAllCheckedListener;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 群发消息选择会员列表
 * 
 */
public class CommunitySendGroupMsgAdapter extends XZBaseAdapter {
	private List<User> mUserMemberList;
	private SelectAllCheckedListener selectAllCheckedListener;

	public CommunitySendGroupMsgAdapter(Context context, List<User> memberList,SelectAllCheckedListener selectAllCheckedListener) {
		super(context);
		if (memberList == null) {
			this.mUserMemberList = new ArrayList<User>();
		}else{
			this.mUserMemberList = memberList;
		}
		this.selectAllCheckedListener = selectAllCheckedListener;
	}

	@Override
	public int getCount() {
		return mUserMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		User member = mUserMemberList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,R.layout.vip_send_select_person_item, null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
			// Attached once per inflated row, the listener reads the User from the checkbox tag,
			// so it updates whichever member the row currently shows. The tag is set before
			// setChecked on every bind. As a result, the change that setChecked fires writes the
			// member's own value back to it, not onto the member the row showed before.
			viewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					User mUser = (User)buttonView.getTag();
					mUser.isChecked = isChecked;
				}
			});
			
			viewHolder.selectCheckBox.setTag(member);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.selectCheckBox.setTag(member);
		}

		// Restores the stored selection onto a possibly recycled checkbox.
		viewHolder.selectCheckBox.setChecked(member.isChecked);
		//记录选择的会员
		viewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By the time the click fires, the checkbox has already toggled, so isChecked is
				// the new state.
				boolean isUserChecked =((CompoundButton) v).isChecked();
				selectAllCheckedListener.onCheckBoxChecked(v, isUserChecked, position);
			}
		});
		
		//数据填充
		if(member != null){
			// An empty head URL falls back to the default login icon.
			if (!TextUtils.isEmpty(member.head)) {
				mImageLoader.loadImage(mContext, viewHolder.headImage,member.head);
			}else{
				viewHolder.headImage.setImageResource(R.drawable.login_icon);
			}
			
			viewHolder.personName.setText(member.name);
			// The 1000l literal makes the product long. A createtime of 1,500,000,000 becomes
			// 1,500,000,000,000, which would overflow int arithmetic.
			viewHolder.joinTime.setText(FeatureFunction.getTime(member.createtime*1000l));
		}
		return convertView;
	}

	/**
	 * Resolves the six child views of a new row and hides the two consumption views, which later
	 * binds never show again.
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.headImage);
		viewHolder.personName = (TextView) convertView.findViewById(R.id.vip_personName);
		viewHolder.consumnTotalNum = (TextView) convertView.findViewById(R.id.consume_totalNum);
		viewHolder.consumnTv = (TextView) convertView.findViewById(R.id.consumeTv);
		viewHolder.joinTime = (TextView) convertView.findViewById(R.id.join_time);
		viewHolder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.tell_other_checkbox);
		//以下控件暂时屏蔽
		viewHolder.consumnTotalNum.setVisibility(View.GONE);
		viewHolder.consumnTv.setVisibility(View.GONE);
	}

	/**
	 * Cached child views of one member row.
	 */
	class ViewHolder {
		private CircleImageView headImage;
		private TextView personName;
		private TextView consumnTotalNum;
		private TextView consumnTv;
		private TextView joinTime;
		private CheckBox selectCheckBox;
	}

	
	
}
