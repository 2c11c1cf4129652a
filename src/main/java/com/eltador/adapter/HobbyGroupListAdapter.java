/*
 * Renders hobby groups as rows with a round logo, the name and member count, and a distance text,
 * using the same group_list_view layout as GroupListAdapter. Views are cached in a ViewHolder on
 * the row's tag and are filled again on every call to getView.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.Group;
import com.eltador.global.FeatureFunction;
import com.eltador.widget.RoundImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class HobbyGroupListAdapter extends XZBaseAdapter {

	private List<Group> mData;

	public HobbyGroupListAdapter(Context context, List<Group> data) {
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
			viewHoler.mHeaderView = (RoundImageView) convertView
					.findViewById(R.id.header);
			viewHoler.mGroupNameTextView = (TextView) convertView
					.findViewById(R.id.group_name);
			// The header is made visible once, when the row is inflated; nothing in getView hides
			// it, so reused rows keep it visible.
			viewHoler.mHeaderView.setVisibility(View.VISIBLE);
			viewHoler.mDistanceTextView = (TextView) convertView
					.findViewById(R.id.distance_text);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		Group item = mData.get(position);
		// The title uses the same format as the plain group list: name Books with 8 members shows
		// Books(8).
		viewHoler.mGroupNameTextView.setText(new StringBuilder(
				String.valueOf(item.getGroupName())).append("(")
				.append(item.getGroupMenberCount()).append(")").toString());
		// An empty or null small-logo url falls back to a bundled default image instead of a load.
		if (!TextUtils.isEmpty(item.getGroupLogoSmall())) {
			mImageLoader.loadImage(mContext, viewHoler.mHeaderView,
					item.getGroupLogoSmall());
		} else {
			viewHoler.mHeaderView.setImageResource(R.drawable.love_life_defaut);
		}

		// With no distance the text is cleared, so a recycled row does not keep the distance of the
		// row it showed before.
		if (!TextUtils.isEmpty(item.distance)) {
			// The raw distance string goes through FeatureFunction.convertDistance before it is
			// shown.
			viewHoler.mDistanceTextView.setText(FeatureFunction
					.convertDistance(item.distance));
		} else {
			viewHoler.mDistanceTextView.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView mGroupNameTextView; // 组名称
		public RoundImageView mHeaderView; // 群组头像
		public TextView mDistanceTextView; // 群组距离

		@Override
		public int hashCode() {
			// Summing the three view hash codes needs all of them to be non-null.
			return mGroupNameTextView.hashCode() + mHeaderView.hashCode()
					+ mDistanceTextView.hashCode();
		}
	}
}
