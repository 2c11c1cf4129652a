/*
 * Lists coupons as rows with a shop image, shop name, face value, address, distance, end time, a
 * status line and one action button. The isMyCoupon flag, set at construction, chooses between two
 * modes. In the grab list every button reads 抢 and the status shows grabbed and remaining counts.
 * In the user's own coupons the button reads 用 or 已用, depending on the isuse field. getView binds
 * the button and its click handler, then setViewData fills the text. Button clicks go to the
 * ListViewItemListener along with the row position.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

/**
 * 同城优惠卷适配器
 */

public class SameCityConpusAdapter extends XZBaseAdapter {
	/**
	 * Held by reference; never null after construction.
	 */
	private ArrayList<NearlyShopConpusEntity> shopConpusLists;
	private ListViewItemListener mListener;

	/**
	 * Chooses own-coupon mode or grab mode for every row; it is fixed after construction.
	 */
	private boolean isMyCoupon = false;

	private int imageWidth;
	private int imageHeight;

	public SameCityConpusAdapter(Context context, boolean isMyCoupon, ArrayList<NearlyShopConpusEntity> shopConpusList, ListViewItemListener listener) {
		super(context);
		this.isMyCoupon = isMyCoupon;
		mListener = listener;
		if (shopConpusList == null) {
			shopConpusLists = new ArrayList<NearlyShopConpusEntity>();
		} else {
			shopConpusLists = shopConpusList;
		}

		// A screen width of 1080 px gives a 3:2 height of 1080 * 2 / 3 = 720 px; integer division
		// drops any fraction.
		imageWidth = ScreenUtils.getScreenWidth(context);
		// 3:2
		imageHeight = imageWidth * 2 / 3;
	}

	@Override
	public int getCount() {
		return shopConpusLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the coupon entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.same_city_conpus_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NearlyShopConpusEntity nearlyShopConpus = shopConpusLists.get(position);
		if (isMyCoupon) {
			// isuse, type, totalnumber and usenumber are numeric strings, and Integer.parseInt
			// throws NumberFormatException on null or non-numeric text. An isuse of 0 means unused
			// and gives the button a click listener; 1 means used.
			if (Integer.parseInt(nearlyShopConpus.isuse) == 0) {
				viewHolder.conpusGrobButton.setClickable(true);
				viewHolder.conpusGrobButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onItemBtnClick(v, position);
					}
				});
			} else if (Integer.parseInt(nearlyShopConpus.isuse) == 1) {
				viewHolder.conpusGrobButton.setClickable(false);
			}
		} else {
			viewHolder.conpusGrobButton.setClickable(true);
			viewHolder.conpusGrobButton.setText("抢");
			viewHolder.conpusGrobButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});
		}
		// Tagging the button with its position lets a listener read the row from the view it
		// receives.
		viewHolder.conpusGrobButton.setTag(position);
		setViewData(nearlyShopConpus, viewHolder);
		return convertView;
	}

	protected void getConpus(String conusId) {

	}

	private void setViewData(NearlyShopConpusEntity nearlyShopConpus, ViewHolder viewHolder) {
		if (nearlyShopConpus != null) {
			if (!TextUtils.isEmpty(nearlyShopConpus.image)) {
				mImageLoader.loadImage(mContext, viewHolder.conpusImageView, nearlyShopConpus.imagelarge);
			}
			viewHolder.conpusNameTextView.setText(nearlyShopConpus.shop.name);
			/** 0:代金,1:折扣 **/
			if (Integer.parseInt(nearlyShopConpus.type) == 0) {
				// The face value joins title and price with a unit: title "A", price "8" and type
				// 1 give "A8折". A type other than 0 or 1 leaves the text unchanged.
				viewHolder.conpusTypeAndPriceTextView.setText(nearlyShopConpus.title + nearlyShopConpus.price + "元");
			} else if (Integer.parseInt(nearlyShopConpus.type) == 1) {
				viewHolder.conpusTypeAndPriceTextView.setText(nearlyShopConpus.title + nearlyShopConpus.price + "折");
			}
			viewHolder.conpusAddressTextView.setText(nearlyShopConpus.shop.address);
			// The distance text is set only when the shop reports a distance.
			if (!TextUtils.isEmpty(nearlyShopConpus.shop.distance)) {
				viewHolder.conpusDistanceTextView.setText(FeatureFunction.convertDistance(nearlyShopConpus.shop.distance));
			}
			viewHolder.conpusEndTimeTextView.setText(FeatureFunction.formatLongTimeToString(nearlyShopConpus.endtime) + "结束");
			if (isMyCoupon) {
				viewHolder.conpusStatusTextView.setVisibility(View.GONE);
				// In own-coupon mode an isuse of 0 shows 用; any other value shows 已用, with the use
				// time in the status line.
				if (Integer.parseInt(nearlyShopConpus.isuse) == 0) {
					viewHolder.conpusGrobButton.setVisibility(View.VISIBLE);
					viewHolder.conpusGrobButton.setText("用");
					viewHolder.conpusStatusTextView.setVisibility(View.GONE);
				} else {
					viewHolder.conpusGrobButton.setText("已用");
					viewHolder.conpusStatusTextView.setVisibility(View.VISIBLE);
					viewHolder.conpusStatusTextView.setText(FeatureFunction.formatLongTimeToString(nearlyShopConpus.usetime) + "已使用");
				}
			} else {
				viewHolder.conpusStatusTextView.setVisibility(View.VISIBLE);
				// The remaining count is totalnumber minus usenumber: a total of 100 with 30 used
				// shows 已抢30张/还剩70张可抢.
				viewHolder.conpusStatusTextView.setText("已抢" + nearlyShopConpus.usenumber + "张/还剩" + (Integer.parseInt(nearlyShopConpus.totalnumber) - Integer.parseInt(nearlyShopConpus.usenumber)) + "张可抢");
			}
		}
	}

	private void initView(ViewHolder viewHolder, View convertView) {
		// Looks up each view once per inflated row.
		viewHolder.conpusImageView = (ImageView) convertView.findViewById(R.id.conpus_image);
		viewHolder.conpusNameTextView = (TextView) convertView.findViewById(R.id.conpus_name);
		viewHolder.conpusTypeAndPriceTextView = (TextView) convertView.findViewById(R.id.conpus_type_and_price);
		viewHolder.conpusStatusTextView = (TextView) convertView.findViewById(R.id.conpus_status);
		viewHolder.conpusEndTimeTextView = (TextView) convertView.findViewById(R.id.conpus_end_time);
		viewHolder.conpusAddressTextView = (TextView) convertView.findViewById(R.id.conpus_address);
		viewHolder.conpusDistanceTextView = (TextView) convertView.findViewById(R.id.conpus_distance);
		viewHolder.conpusGrobButton = (Button) convertView.findViewById(R.id.conpus_grob_btn);

		new LinearLayout.LayoutParams(imageWidth, imageHeight);
	}

	class ViewHolder {
		private ImageView conpusImageView;// 优惠卷图片
		private TextView conpusNameTextView;// 优惠卷店名
		private TextView conpusTypeAndPriceTextView;// 优惠卷类型和面额
		private TextView conpusStatusTextView;// 优惠卷状态
		private TextView conpusEndTimeTextView;// 优惠卷结束时间
		private TextView conpusAddressTextView;// 优惠卷店铺地址
		private TextView conpusDistanceTextView;// 优惠卷店铺距离
		private Button conpusGrobButton;// 抢优惠卷或者使用按钮
	}

}
