/*
 * Shows the members that can be picked as recipients, each with an avatar, name, join time and a
 * check box. Each User's isChecked flag holds the selection: the check box's change listener
 * writes to whichever User is currently in the box's tag, and getView restores the box from that
 * flag on every bind. A separate click listener reports each toggle made by a click, with its
 * position, to the SelectAllCheckedListener. The consumption count views of the layout are hidden.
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
 * 商家管理发送提醒 选择会员的适配器
 *
 */
public class ShopManagerSendGSelectAdapter extends XZBaseAdapter {
	/**
	 * 会员列表
	 */
	private List<User> mUserVipMemberList;
	private SelectAllCheckedListener  selectAllCheckedListener;
	public ShopManagerSendGSelectAdapter(Context context, List<User> menberList,SelectAllCheckedListener  selectAllCheckedListener) {
		super(context);
		// A null member list becomes empty; a non-null list is used as given rather than copied
		// here.
		if(menberList==null){
			mUserVipMemberList=new ArrayList<User>();
		}else{
			this.mUserVipMemberList=menberList;
		}
		this.selectAllCheckedListener=selectAllCheckedListener;
	}

	@Override
	public int getCount() {
		return mUserVipMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		User member=mUserVipMemberList.get(position);
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.vip_send_select_person_item, null);
			viewHolder = new ViewHolder();
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
			// The change listener is attached once per inflated row and finds its User through the
			// box's tag rather than a captured variable, so it follows the row when the view is
			// recycled.
			viewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					User mUser=(User) buttonView.getTag();
					mUser.isChecked=isChecked;
				}
			});
			viewHolder.selectCheckBox.setTag(member);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			// The tag must point at the current member before setChecked below, because setChecked
			// fires the change listener and would otherwise write this state into the previous
			// row's user.
			viewHolder.selectCheckBox.setTag(member);
		}
		viewHolder.selectCheckBox.setChecked(member.isChecked);
		// By the time onClick runs, the box has already toggled, so isChecked is the new state; a
		// new listener per bind keeps the captured position current.
		viewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isUserChecked=((CompoundButton)v).isChecked();
				selectAllCheckedListener.onCheckBoxChecked(v, isUserChecked, position);
				
			}
		});
		if(member != null){
			if(!TextUtils.isEmpty(member.head)){
				mImageLoader.loadImage(mContext, viewHolder.headImage, member.head);
			}else{
				viewHolder.headImage.setImageResource(R.drawable.login_icon);
			}
			viewHolder.personName.setText(member.name);
			// createtime is in seconds; multiplying by 1000L gives milliseconds as a long, so the
			// product cannot overflow int.
			viewHolder.joinTime.setText(FeatureFunction.getTime(member.createtime*1000L));
		}
		return convertView;
	}
	
	/**
	 * 初始化控件
	 * @param viewHolder
	 * @param convertView
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.headImage = (CircleImageView) convertView
				.findViewById(R.id.headImage);
		viewHolder.personName = (TextView) convertView
				.findViewById(R.id.vip_personName);
		viewHolder.consumnTotalNum = (TextView) convertView
				.findViewById(R.id.consume_totalNum);
		viewHolder.consumnTv = (TextView) convertView
				.findViewById(R.id.consumeTv);
		viewHolder.joinTime = (TextView) convertView
				.findViewById(R.id.join_time);
		viewHolder.selectCheckBox=(CheckBox) convertView.findViewById(R.id.tell_other_checkbox);
		// Hidden once at inflation; recycled rows keep them hidden.
		viewHolder.consumnTotalNum.setVisibility(View.GONE);
		viewHolder.consumnTv.setVisibility(View.GONE);
	}
	
	/**
	 * 每条数据的容器存储类
	 *
	 */
	class ViewHolder {
		private CircleImageView headImage;
		private TextView personName;
		private TextView consumnTotalNum;
		private TextView consumnTv;
		private TextView joinTime;
		private CheckBox  selectCheckBox;
	}
	
}
