/*
 * Fills invite_friend_item rows with one name string each and caches the TextView in a holder. The
 * no-list constructor starts with an empty list. The list constructor keeps the caller's list by
 * reference, so items added to it appear after notifyDataSetChanged.
 */
package com.eltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoPayInviteFriendAdapter extends XZBaseAdapter {

	private List<String> inviteList;

	public GoPayInviteFriendAdapter(Context context) {
		super(context);
		this.inviteList = new ArrayList<String>();
	}

	public GoPayInviteFriendAdapter(Context context,List<String> inviteLists) {
		super(context);
		if(inviteLists == null){
			this.inviteList = new ArrayList<String>();
		}else{
			this.inviteList = inviteLists;
		}
	}

	@Override
	public int getCount() {
		
		return inviteList.size();
	}

	@Override
	public Object getItem(int position) {
		// Delegates to XZBaseAdapter instead of returning the string from inviteList.
		return super.getItem(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.invite_friend_item,
					null);
			viewHoler = new ViewHolder();
			viewHoler.inviteTv = (TextView) convertView
					.findViewById(R.id.invite_tv);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Each bind writes the text again, so a recycled row shows the name for its new position.
		String inviteName = inviteList.get(position);
		viewHoler.inviteTv.setText(inviteName);
		return convertView;

	}

	class ViewHolder {
		public TextView inviteTv;
	}
}
