/*
 * Adapts the list it is given, with no copy, to contact rows that are reused through a ViewHolder.
 * A row shows its letter header only when it is the first row with that sort letter, found by a
 * linear search in getPositionForSection. The list therefore has to be kept grouped by sort
 * letter.
 */
package com.eltador.sortlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

/**
 * Contact list sorted by the users' sort letters. The first row of each letter shows the letter
 * (sortName) above it. A head is either a picture address or, for the fixed menu rows, the name
 * of a drawable.
 */
public class SortAdapter extends XZBaseAdapter {

	protected List<User> mList;

	public SortAdapter(Context context, List<User> list) {
		super(context, R.drawable.contact_default_header);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position of the first user whose sort letter, upper case, is the given character; -1 when
	 * there is none.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sort;
			// section is compared as a char code, so 'K' matches any sort starting with "k" or
			// "K". A null or empty sort never matches.
			if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_item, null);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.title);
			holder.head = (ImageView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.count = (TextView) convertView.findViewById(R.id.message_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = mList.get(position);

		// The header needs both conditions: this is the first row of its letter, and sortName is
		// non-empty.
		boolean firstOfLetter = !TextUtils.isEmpty(user.sort)
				&& position == getPositionForSection(user.sort.toUpperCase().charAt(0));
		if (firstOfLetter && !TextUtils.isEmpty(user.sortName)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(user.sortName);
		} else {
			holder.letter.setVisibility(View.GONE);
		}

		// nameType 1 always shows the name; otherwise a non-empty remark is shown instead.
		holder.name.setText(user.nameType == 1 || TextUtils.isEmpty(user.remark) ? user.name : user.remark);

		// Reset before loading, so a reused row never keeps the previous user's picture.
		holder.head.setImageResource(R.drawable.contact_default_header);
		if (!TextUtils.isEmpty(user.head)) {
			// The "http" prefix also covers https addresses.
			if (user.head.startsWith("http")) {
				loadImage(holder.head, user.head);
			} else {
				// Other heads are drawable names looked up at run time; an unknown name (id 0)
				// keeps the default picture.
				int resId = mContext.getResources().getIdentifier(user.head, "drawable", mContext.getPackageName());
				if (resId != 0) {
					holder.head.setImageResource(resId);
				}
			}
		}

		// The badge appears only for counts above zero.
		if (user.newFriends > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(user.newFriends));
		} else {
			holder.count.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView letter;
		ImageView head;
		TextView name;
		TextView count;
	}
}
