/*
 * Binds a list of User records to user_list_item rows showing avatar, name, signature, distance,
 * profession, gender icon and a follow button. getView recycles rows through a ViewHolder stored
 * in the view tag, so each piece of per-user state has to be set again on every bind. The action
 * code given to the constructor picks the button's meaning: 5 gives a cancel-shield label, and
 * other values switch between follow and cancel-follow by the user's isfollow flag. Action 1 also
 * shows a New badge. Button taps are passed back to the supplied ListViewItemListener with the row
 * position.
 */
package com.eltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class FansAdapter extends XZBaseAdapter {

	/**
	 * Receives follow-button taps; the click handler calls it without a null check, so it must be
	 * non-null.
	 */
	private ListViewItemListener mListener;
	/**
	 * The caller's list is kept by reference and read directly by getCount and getView, so it must
	 * be non-null, and changes to it appear after notifyDataSetChanged.
	 */
	private List<User> mData;
	/**
	 * Horizontal padding for the button label: 5 dp, converted to pixels once here rather than on
	 * every bind.
	 */
	private int mPadding;
	/**
	 * Display mode chosen by the caller; getView compares it only against 5 and 1.
	 */
	private int mAction;

	public FansAdapter(Context context, List<User> list, ListViewItemListener listener, int action) {
		super(context);
		this.mData = list;
		this.mListener = listener;
		mPadding = FeatureFunction.dip2px(mContext, 5);
		mAction = action;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHoler;
		// A row is inflated only when there is no recycled view to reuse. Its fixed visibility
		// settings (arrow hidden; button, distance and gender shown) are applied just once here,
		// because getView never changes them afterwards.
		if (null == convertView) {
			viewHoler = new ViewHolder();

			convertView = mInflater.inflate(R.layout.user_list_item, null);

			viewHoler.mHeaderIcon = (ImageView) convertView.findViewById(R.id.header);
			viewHoler.mUserNameTextView = (TextView) convertView.findViewById(R.id.user_name);
			viewHoler.mUserSignNameTextView = (TextView) convertView.findViewById(R.id.user_sign);
			viewHoler.mFocusLayout = (LinearLayout) convertView.findViewById(R.id.focus_btn);
			viewHoler.mFocusTitleTextView = (TextView) convertView.findViewById(R.id.focus_title);
			viewHoler.mArrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
			viewHoler.mArrowIcon.setVisibility(View.GONE);
			viewHoler.mFocusLayout.setVisibility(View.VISIBLE);
			viewHoler.mDistanceTextView = (TextView) convertView.findViewById(R.id.distance);
			viewHoler.mDistanceTextView.setVisibility(View.VISIBLE);
			viewHoler.mNewIcon = (TextView) convertView.findViewById(R.id.new_icon);

			viewHoler.mProfessLayout = (RelativeLayout) convertView.findViewById(R.id.profress_layout);
			viewHoler.mProfessTextView = (TextView) convertView.findViewById(R.id.profress);
			viewHoler.mGenderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
			viewHoler.mGenderIcon.setVisibility(View.VISIBLE);
			// The holder is stored in the tag so the else branch can skip the findViewById
			// lookups.
			convertView.setTag(viewHoler);

		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}

		User user = mData.get(position);
		//------------headIcon-------------------------//
		if (!TextUtils.isEmpty(user.head)) {
			mImageLoader.loadImage(mContext, viewHoler.mHeaderIcon,user.head);
		} else {
			viewHoler.mHeaderIcon.setImageResource(R.drawable.love_life_defaut);
		}
		//----------目前用于黑名单处理-------------------//
		if(mAction != 5){
			if (user.isfollow == 0) {
				viewHoler.mFocusLayout.setBackgroundResource(R.drawable.focus);
				viewHoler.mFocusTitleTextView.setText("关注TA");
				viewHoler.mFocusTitleTextView.setTextColor(mContext.getResources().getColor(R.color.top_gray));
				viewHoler.mFocusTitleTextView.setGravity(Gravity.CENTER);
				viewHoler.mFocusTitleTextView.setPadding(mPadding, 0, mPadding, 0);
			} else if (user.isfollow == 1) {
				viewHoler.mFocusLayout.setBackgroundResource(R.drawable.cancle_focus);
				viewHoler.mFocusTitleTextView.setText(mContext.getResources().getString(R.string.cancle_foucs));
				viewHoler.mFocusTitleTextView.setTextColor(mContext.getResources().getColor(R.color.top_yellow));
				viewHoler.mFocusTitleTextView.setGravity(Gravity.CENTER);
				viewHoler.mFocusTitleTextView.setPadding(mPadding, 0, mPadding, 0);
			}
		}else{
			viewHoler.mFocusLayout.setBackgroundResource(R.drawable.cancle_focus);
			viewHoler.mFocusTitleTextView.setText(mContext.getResources().getString(R.string.cancel_shield));
			viewHoler.mFocusTitleTextView.setTextColor(mContext.getResources().getColor(R.color.top_yellow));
			viewHoler.mFocusTitleTextView.setGravity(Gravity.CENTER);
			viewHoler.mFocusTitleTextView.setPadding(mPadding, 0, mPadding, 0);
		}

		viewHoler.mUserNameTextView.setText(user.name);
		viewHoler.mUserSignNameTextView.setText(user.sign);
		
		if(!TextUtils.isEmpty(user.distance)){
			// The raw distance string is formatted by FeatureFunction.convertDistance before
			// display.
			viewHoler.mDistanceTextView.setText(FeatureFunction.convertDistance(user.distance));
		}
		
		// The badge is hidden explicitly in the else branch so that it is set on every bind, not
		// just shown.
		if(mAction == 1){
			viewHoler.mNewIcon.setVisibility(View.VISIBLE);
			viewHoler.mNewIcon.setText("New");
		}else{
			viewHoler.mNewIcon.setVisibility(View.GONE);
		}
		//--------------用户职业-------------------//
		if(!TextUtils.isEmpty(user.profession)){
			viewHoler.mProfessLayout.setVisibility(View.VISIBLE);
			viewHoler.mProfessTextView.setText(user.profession);
		}else{
			viewHoler.mProfessLayout.setVisibility(View.GONE);
		}
		//--------------用户性别-------------------//
		if(user.gender.equals("男")){
			viewHoler.mGenderIcon.setImageResource(R.drawable.male);
		}else if(user.gender.equals("女")){
			viewHoler.mGenderIcon.setImageResource(R.drawable.female);
		}else{
			// Any gender other than the two matched strings falls back to the male icon, so the
			// icon view is set on every bind.
			viewHoler.mGenderIcon.setImageResource(R.drawable.male);
		}
		
		// The position is copied to a final local for the anonymous listener. The listener is
		// replaced on every bind, so a recycled row reports its current position and not the one
		// it had when it was inflated.
		final int position1 = position;
		viewHoler.mFocusLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position1);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's child views so getView looks them up only when the row is inflated.
	 */
	class ViewHolder {
		public ImageView mHeaderIcon;
		public TextView mUserNameTextView;
		public TextView mUserSignNameTextView;
		public LinearLayout mFocusLayout;
		public TextView mFocusTitleTextView;
		public ImageView mArrowIcon;
		public TextView mDistanceTextView;
		public TextView mNewIcon;
		public RelativeLayout mProfessLayout;
		public TextView mProfessTextView;
		public ImageView mGenderIcon;
		
		@Override
		public int hashCode() {
			// Sums the hash codes of all eleven cached views, so every field must be assigned
			// before this runs.
			return mHeaderIcon.hashCode() + mUserNameTextView.hashCode()
					+ mUserSignNameTextView.hashCode() + mFocusLayout.hashCode()
					+ mFocusTitleTextView.hashCode() + mArrowIcon.hashCode()
					+ mDistanceTextView.hashCode() + mNewIcon.hashCode()
					+ mProfessLayout.hashCode() + mProfessTextView.hashCode()
					+ mGenderIcon.hashCode();
		}
	}
}
