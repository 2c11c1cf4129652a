/*
 * Friend picker for inviting into a group, built on SortAdapter's letter-sorted list. A row shows
 * its letter header only when it is the first row for that letter. Its checkbox is ticked only for
 * the single index set by setSelectIndex. The checkbox has no listener here, so the caller sets
 * the index and refreshes the list.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.eltador.sortlist.SortAdapter;

import java.util.List;

/**
 * 邀请入群：按拼音字母排好的好友列表，只能选一人（setSelectIndex），每个字母的第一行显示字母
 */
public class InviteJoinGroupAdapter extends SortAdapter {

	/** 选中的行，-1 为未选 */
	private int mSelectIndex = -1;

	public InviteJoinGroupAdapter(Context context, List<User> list) {
		super(context, list);
	}

	public void setSelectIndex(int index) {
		mSelectIndex = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_join_group_item, null);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.title);
			holder.head = (ImageView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = mList.get(position);
		// The header appears when this row is the position that getPositionForSection returns for
		// its upper-cased first sort char. Rows with an empty sort never show one.
		if (!TextUtils.isEmpty(user.sort) && position == getPositionForSection(user.sort.toUpperCase().charAt(0))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(user.sortName);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		// Shows the name when nameType is 1 or there is no remark; otherwise it shows the remark.
		holder.name.setText(user.nameType == 1 || TextUtils.isEmpty(user.remark) ? user.name : user.remark);
		holder.head.setImageResource(R.drawable.contact_default_header);
		if (!TextUtils.isEmpty(user.head)) {
			loadImage(holder.head, user.head);
		}
		holder.checkBox.setChecked(position == mSelectIndex);
		return convertView;
	}

	static class ViewHolder {
		TextView letter;
		ImageView head;
		TextView name;
		CheckBox checkBox;
	}
}
