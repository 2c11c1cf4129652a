/*
 * Lists groups as rows of a round avatar and a name, using the context and image loader inherited
 * from XZBaseAdapter and a holder cached in each row's tag. A null list becomes an empty one, and
 * a non-null list is used directly.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.Group;
import com.eltador.widget.RoundImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGroupListAdapter extends XZBaseAdapter {
	private List<Group> myGroupList;

	public MyGroupListAdapter(Context context, List<Group> myGroupLists) {
		super(context);
		if (myGroupLists == null) {
			myGroupList = new ArrayList<Group>();
		} else {
			myGroupList = myGroupLists;
		}
	}

	@Override
	public int getCount() {
		return myGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for freshly inflated rows; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_group, null);
			viewHolder = new ViewHolder();
			viewHolder.gropHeadView = (RoundImageView) convertView
					.findViewById(R.id.group_headerimage);
			viewHolder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Group group = myGroupList.get(position);
		// A null entry leaves the row's views as they were.
		if (group != null) {
			if (!TextUtils.isEmpty(group.getGroupLogoSmall())) {
				mImageLoader.loadImage(mContext, viewHolder.gropHeadView,
						group.getGroupLogoSmall());
			} else {
				// Without a small logo the default header is set, so a recycled row does not keep
				// another group's avatar.
				viewHolder.gropHeadView.setImageResource(R.drawable.contact_default_header);
			}
			if (!TextUtils.isEmpty(group.getGroupName())) {
				viewHolder.groupName.setText(group.getGroupName());
			}
		}
		return convertView;
	}

	class ViewHolder {
		public RoundImageView gropHeadView;
		public TextView groupName;
	}
}
