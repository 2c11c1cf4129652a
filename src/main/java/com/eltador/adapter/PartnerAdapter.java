/*
 * Shows group members with avatar, name, gender icon and a role label, and maps alphabet sections
 * to list positions. getPositionForSection finds the first user whose sort key starts with a given
 * letter, which lets a letter index jump into the list. Only the first row shows the from-info
 * header layout.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class PartnerAdapter extends XZBaseAdapter {

	private List<User>		mData;

	public PartnerAdapter(Context context, List<User> data) {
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
	 * Linear scan that returns the first index whose sort key, upper-cased, starts with the
	 * section character. For example, section 'B' (66) matches a user with sort "bob". Users with
	 * a null or empty sort key are skipped.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mData.get(i).sort;
			if (sortStr != null) {
				if (!sortStr.equals("") && sortStr.toUpperCase() != null
						&& !sortStr.toUpperCase().equals("")) {
					char firstChar = sortStr.toUpperCase().charAt(0);
					// Compares the char with the int section by its character code, so callers
					// pass the letter's code point.
					if (firstChar == section) {
						return i;
					}
				}
			}
		}

		// No user matches the section.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.partner_list_item, null);
			viewHoler.mIcon = (ImageView) convertView.findViewById(R.id.header);
			viewHoler.mUserNameTextView = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoler.mGenderIcon = (ImageView) convertView
					.findViewById(R.id.gender_icon);
			viewHoler.mFromInfoTextView = (TextView) convertView
					.findViewById(R.id.from_info);
			viewHoler.mFromIdTextView = (TextView) convertView
					.findViewById(R.id.from_id);
			viewHoler.mFromInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.from_info_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}

		User item = mData.get(position);
		if (!TextUtils.isEmpty(item.head)) {
			mImageLoader.loadImage(mContext, viewHoler.mIcon, item.head);
		}
		// An empty name is replaced by "管理员" only for role 1. For other roles the text view keeps
		// whatever text it had before.
		if (TextUtils.isEmpty(item.name)) {
			if (item.role == 1) {
				viewHoler.mUserNameTextView.setText("管理员");
			}
		} else {
			viewHoler.mUserNameTextView.setText(item.name);
		}
		// "男" and any unrecognised value both get the male icon, and only "女" gets the female
		// icon.
		if (item.gender.equals("男")) {
			viewHoler.mGenderIcon.setImageResource(R.drawable.male);
		} else if (item.gender.equals("女")) {
			viewHoler.mGenderIcon.setImageResource(R.drawable.female);
		} else {
			viewHoler.mGenderIcon.setImageResource(R.drawable.male);
		}

		viewHoler.mFromInfoTextView.setText("商");
		// Role codes 0 to 5 map to labels. Any other code shows an empty string.
		String roleName = "";
		if (item.role == 0) {
			roleName = "成员";
		} else if (item.role == 1) {
			roleName = "群主";
		} else if (item.role == 2) {
			roleName = "物管";
		} else if (item.role == 3) {
			roleName = "服务站";
		} else if (item.role == 4) {
			roleName = "管理员";
		} else if (item.role == 5) {
			roleName = "商家";
		}
		viewHoler.mFromIdTextView.setText(roleName);
		// Only position 0 shows the from-info layout, so it works as a single header above the
		// list.
		if (position == 0) {
			viewHoler.mFromInfoLayout.setVisibility(View.VISIBLE);
		} else {
			viewHoler.mFromInfoLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView		mIcon;
		private TextView		mUserNameTextView;
		private ImageView		mGenderIcon;
		private TextView		mFromInfoTextView;
		private TextView		mFromIdTextView;
		private RelativeLayout	mFromInfoLayout;

		@Override
		public int hashCode() {
			// Sums the hash codes of all six holder views.
			return mIcon.hashCode() + mUserNameTextView.hashCode()
					+ mGenderIcon.hashCode() + mFromInfoTextView.hashCode()
					+ mFromIdTextView.hashCode() + mFromInfoLayout.hashCode();
		}
	}
}
