/*
 * Shows nearby shops as rows with a logo sized from the screen width, plus name, address,
 * distance, a member badge, and call and chat buttons. Holders cached in row tags are rebound on
 * each getView. The chat button is shown only when the shop has a user and a uid that is not
 * empty, not "0" and not the signed-in user's own. Tapping it sends a signed-out user to
 * LoginActivity and otherwise opens ChatUserActivity with an existing or newly built session. The
 * call button dials only numbers that FeatureFunction accepts as mobile numbers.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.ChatUserActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.entity.User;
import com.eltador.fragment.NearyShopFragment;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;

public class NearyShopAdapter extends XZBaseAdapter {
	class ViewHolder {
		public LinearLayout leftLayout;
		public LinearLayout rightLayout;
		public ImageView mShopIcon;
		public TextView mShopNameTextView;
		public TextView mShopAddressTextView;
		public TextView mDistanceTextView;
		public Button mCallBtn;
		public Button mChatBtn;
		private ImageView roleMarke;

		/**
		 * Sums the hash codes of six of the widgets; roleMarke and the two layouts take no part.
		 */
		@Override
		public int hashCode() {
			return mShopIcon.hashCode() + mShopNameTextView.hashCode()
					+ mShopAddressTextView.hashCode()
					+ mDistanceTextView.hashCode() + mCallBtn.hashCode()
					+ mChatBtn.hashCode();
		}
	}

	private ArrayList<NearlyOpenShopEntity> nearlyOpenShopLit;

	/**
	 * Logo size in pixels, computed once in the constructor and applied to every row.
	 */
	private int logoWidth = 0;
	private int logHeight = 0;

	public NearyShopAdapter(Context context,
			ArrayList<NearlyOpenShopEntity> nearlyOpenShopLits, NearyShopFragment mFragment) {
		super(context);
		if (nearlyOpenShopLits == null) {
			nearlyOpenShopLit = new ArrayList<NearlyOpenShopEntity>();
		} else {
			nearlyOpenShopLit = nearlyOpenShopLits;
		}

		// A third of the screen width less 20, with a height of two thirds of that. A screen 1080
		// pixels wide gives 340 by 226, since 680 / 3 truncates.
		logoWidth = ScreenUtils.getScreenWidth(mContext) / 3 - 20;
		logHeight = logoWidth * 2 / 3;

	}

	@Override
	public int getCount() {
		return nearlyOpenShopLit.size();
	}

	@Override
	public Object getItem(int position) {
		return nearlyOpenShopLit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = mInflater.inflate(R.layout.neary_shop_item, null);
			viewHoler.mShopIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			viewHoler.mShopNameTextView = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHoler.mShopAddressTextView = (TextView) convertView
					.findViewById(R.id.shop_desc);
			viewHoler.mDistanceTextView = (TextView) convertView
					.findViewById(R.id.distance);
			viewHoler.mCallBtn = (Button) convertView.findViewById(R.id.call);
			viewHoler.mChatBtn = (Button) convertView.findViewById(R.id.chat);
			viewHoler.roleMarke = (ImageView) convertView.findViewById(R.id.shop_person);
			viewHoler.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
			viewHoler.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Fresh layout params on every bind give recycled rows the same logo size, and the
		// right-hand layout matches the logo's height.
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoWidth,
				logHeight);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				logHeight);
		viewHoler.mShopIcon.setLayoutParams(logoParams);
		viewHoler.rightLayout.setLayoutParams(rightParams);
		final NearlyOpenShopEntity nearlyOpenShop = nearlyOpenShopLit
				.get(position);

		String shopImagePaht = nearlyOpenShop.getLogo();
		if (!TextUtils.isEmpty(shopImagePaht)) {
			mImageLoader.loadImage(mContext, viewHoler.mShopIcon, shopImagePaht);
		}
		final User mUser = nearlyOpenShop.getUser();
		final String uid = nearlyOpenShop.getUid();
		// Same uid test as the chat click handler below; the button is also hidden on the
		// signed-in user's own shop.
		if (!TextUtils.isEmpty(uid) && !uid.equals("0") && mUser != null) {
			if (uid.equals(Common.getUid(mContext))) {
				viewHoler.mChatBtn.setVisibility(View.GONE);
			} else {
				viewHoler.mChatBtn.setVisibility(View.VISIBLE);
			}
		} else {
			viewHoler.mChatBtn.setVisibility(View.GONE);
		}
		if (nearlyOpenShop != null) {
			viewHoler.mShopNameTextView.setText(nearlyOpenShop.getName());
			viewHoler.mDistanceTextView.setText(FeatureFunction
					.convertDistance(nearlyOpenShop.getDistance()));
			viewHoler.mShopAddressTextView.setText(nearlyOpenShop.getAddress());
		}
		// ismember is parsed with Integer.valueOf. A value of 1 puts the badge after the name, 0
		// clears it, and any other value leaves the drawables the recycled row had.
		int isMemberShop = Integer.valueOf(nearlyOpenShop.ismember);
		final Drawable img = mContext.getResources().getDrawable(
				R.drawable.vip_shop);
		// setCompoundDrawables uses the drawable's own bounds, so they are first set to its
		// minimum size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		if (isMemberShop == 1) {
			viewHoler.mShopNameTextView.setCompoundDrawables(null, null,
					img, null);
		} else if (isMemberShop == 0) {
			viewHoler.mShopNameTextView.setCompoundDrawables(null, null, null, null);
		}
		viewHoler.mCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNumber(nearlyOpenShop.getContact());
			}
		});
		viewHoler.mChatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked when tapped, not when bound, so signing in after the list is
				// shown takes effect.
				if (TextUtils.isEmpty(Common.getUid(mContext))) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(loginIntent);
					return;
				}
				if (!TextUtils.isEmpty(uid) && !uid.equals("0")
						&& mUser != null) {
					Intent chatIntent = new Intent();
					chatIntent.setClass(mContext, ChatUserActivity.class);
					// Looks up a session for the shop uid with chat type 100. When none exists,
					// one is built from the shop's user, with that user's uid as fromId, and it is
					// passed as the "session" extra.
					TCSession session = TCChatManager.getInstance()
							.getSessionByID(uid, 100);
					if (session == null) {
						session = new TCSession();
						session.setChatType(100);
						session.setSessionName(mUser.name);
						session.setSessionHead(mUser.head);
						session.setFromId(mUser.uid);
					}
					chatIntent.putExtra("session", session);
					mContext.startActivity(chatIntent);
				} else {
					// Reached when the shop has no usable uid or user; shows a toast instead of
					// opening a chat.
					new XZToast(mContext, "用户不存在");
				}
			}
		});
		return convertView;
	}

	/**
	 * A number that fails the mobile check is ignored with no feedback.
	 */
	private void callNumber(String phone) {
		if (FeatureFunction.isMobileNum(phone)) {
			ToolUtil.callPhone(mContext, phone);
		}
	}
}
