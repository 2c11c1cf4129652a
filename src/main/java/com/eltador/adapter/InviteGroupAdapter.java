/*
 * Group list for inviting, where each row's checkbox writes its state into a static map keyed by
 * row index. Unlike the friend list, the constructor leaves the map empty. initDate swaps in a
 * list and aligns the map to it, and notifyDataSetChanged calls initDate with the current list
 * before redrawing, so one of them must run before rows are drawn. Callers read the choices
 * through the static getIsSelected.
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
import com.eltador.entity.Group;
import com.cynora.framework.XZBaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友：社区里的群组列表，每行可勾选；选中状态按行号存在 isSelected 里
 */
public class InviteGroupAdapter extends XZBaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<Group> mData;

	public InviteGroupAdapter(Context context, List<Group> list) {
		super(context, R.drawable.contact_default_header);
		mData = list;
		// The map is shared by all instances through the static field, and a new adapter starts
		// with no entries.
		isSelected = new HashMap<Integer, Boolean>();
	}

	/**
	 * 每行一个选中状态：新的行记为未选，多出的去掉
	 */
	public void initDate(List<Group> list) {
		mData = list;
		for (int i = 0; i < mData.size(); i++) {
			if (!isSelected.containsKey(i)) {
				isSelected.put(i, false);
			}
		}
		// Trims keys from the top down: with 4 entries and 2 groups it removes keys 3 and 2. The
		// rows that remain keep their checked state by index, even if a different group now sits
		// at that index.
		for (int i = isSelected.size() - 1; i >= mData.size(); i--) {
			isSelected.remove(i);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public void notifyDataSetChanged() {
		initDate(mData);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_group_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.group_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Group group = mData.get(position);
		holder.name.setText(group.getGroupName());
		holder.logo.setImageResource(R.drawable.contact_default_header);
		if (!TextUtils.isEmpty(group.getGroupLogoSmall())) {
			loadImage(holder.logo, group.getGroupLogoSmall());
		}
		// Unboxes the flag, so the entry made by initDate must exist for this position.
		holder.checkBox.setChecked(isSelected.get(position));
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
		CheckBox checkBox;
	}
}
