/*
 * Renders Group entries as rows that show each group's name with its member count and, for groups
 * whose isMall is 1, an extra block with their maximum member count. Rows reuse their views
 * through a ViewHolder stored as the view's tag.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.Group;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class GroupListAdapter extends XZBaseAdapter {

	private List<Group> mData;

	public GroupListAdapter(Context context, List<Group> data) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_list_view, null);
			viewHoler.mGroupNameTextView = (TextView) convertView
					.findViewById(R.id.group_name);
			viewHoler.mMallCountTextView = (TextView) convertView
					.findViewById(R.id.mall_text);
			viewHoler.mIsMallLayout = (RelativeLayout) convertView
					.findViewById(R.id.is_mall_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		Group item = mData.get(position);
		// The title is the name followed by the member count in parentheses, e.g. name Hiking and
		// count 12 give Hiking(12); a null name shows as the text null.
		viewHoler.mGroupNameTextView.setText(new StringBuilder(
				String.valueOf(item.getGroupName())).append("(")
				.append(item.getGroupMenberCount()).append(")").toString());

		// Only the value 1 shows the mall block, and any other value hides it, which also resets a
		// reused row.
		if (item.isMall == 1) {
			viewHoler.mIsMallLayout.setVisibility(View.VISIBLE);
		} else {
			viewHoler.mIsMallLayout.setVisibility(View.GONE);
		}
		// The count is always written, even while its block is hidden; a maxCount of 50 gives 50人.
		viewHoler.mMallCountTextView.setText(new StringBuilder().append(
				item.maxCount).append("人").toString());

		return convertView;
	}

	class ViewHolder {
		public TextView mGroupNameTextView; // 组名称
		public RelativeLayout mIsMallLayout; // 是否为商圈列表布局
		public TextView mMallCountTextView; // 商圈人数

		@Override
		public int hashCode() {
			return mGroupNameTextView.hashCode() + mMallCountTextView.hashCode()
					+ mIsMallLayout.hashCode();
		}
	}
}
