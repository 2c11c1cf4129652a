/*
 * Friend list for inviting, where each row's checkbox writes its checked state into a static map
 * keyed by row index. The constructor replaces that map and fills it through initSelected.
 * notifyDataSetChanged reruns initSelected before redrawing, so the map keeps exactly one key per
 * row. Callers read the choices through the static getIsSelected.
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
import com.cynora.framework.XZBaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友：好友列表，每行可勾选；选中状态按行号存在 isSelected 里
 */
public class InviteFriendsAdapter extends XZBaseAdapter {

	/**
	 * The field is static, so one map is shared by every instance and by the static getter. Each
	 * new adapter replaces it, which drops earlier choices.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<User> mData;

	public InviteFriendsAdapter(Context context, List<User> list) {
		super(context, R.drawable.contact_default_header);
		mData = list;
		isSelected = new HashMap<Integer, Boolean>();
		initSelected();
	}

	/**
	 * 每行一个选中状态：新的行记为未选，多出的去掉
	 */
	private void initSelected() {
		for (int i = 0; i < mData.size(); i++) {
			if (!isSelected.containsKey(i)) {
				isSelected.put(i, false);
			}
		}
		// Assumes the keys run from 0 to size-1. With 5 entries and a list shrunk to 3, this
		// removes key 4 and then key 3, and keeps the choices for rows 0 to 2.
		for (int i = isSelected.size() - 1; i >= mData.size(); i--) {
			isSelected.remove(i);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public void notifyDataSetChanged() {
		initSelected();
		super.notifyDataSetChanged();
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
	 * 首字母（大写）为 section 的第一个好友的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mData.get(i).sort;
			// Compares the upper-cased first char of sort with section as a char code. For
			// example, sort "zhang" matches section 'Z' (90).
			if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_friends_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = mData.get(position);
		holder.name.setText(TextUtils.isEmpty(user.remark) ? user.name : user.remark);
		holder.head.setImageResource(R.drawable.contact_default_header);
		if (!TextUtils.isEmpty(user.head)) {
			loadImage(holder.head, user.head);
		}
		// Unboxes the stored flag, so the row must already have a map entry; initSelected provides
		// it.
		holder.checkBox.setChecked(isSelected.get(position));
		// A new listener is attached on each bind so that a recycled row view writes to the
		// position it now shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		CheckBox checkBox;
	}
}
