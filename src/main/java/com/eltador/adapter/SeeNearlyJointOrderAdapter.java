/*
 * Lists joint orders with the goods name, per-order and joined counts, purchase limit, refund per
 * item, address, end time and distance. When the joinMerge flag passed at construction is true,
 * each row also shows a button. The button reads 已拼满 once the order is full, and 加入拼单 otherwise.
 * Only 加入拼单 forwards clicks, with the row position, to the ListViewItemListener. getView reuses
 * rows through the holder, fills the text through initeViewData, then sets up the button.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.MergeOrderEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单适配器
 */
public class SeeNearlyJointOrderAdapter extends BaseAdapter {

	private Context mContext;
	private ListViewItemListener mListener;
	/**
	 * Fixed at construction; false hides the join button on every row.
	 */
	private boolean isJoinMerge;
	/**
	 * Held by reference; never null after construction.
	 */
	private List<MergeOrderEntity> mergeOrderLists;

	public SeeNearlyJointOrderAdapter(Context context, ListViewItemListener mListener, List<MergeOrderEntity> mergeOrderList, boolean joinMerge) {
		mContext = context;
		this.mListener = mListener;
		isJoinMerge = joinMerge;

		if (mergeOrderList == null) {
			mergeOrderLists = new ArrayList<MergeOrderEntity>();
		} else {
			mergeOrderLists = mergeOrderList;
		}

	}

	@Override
	public int getCount() {
		return mergeOrderLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the order entity.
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
			// The row is inflated with a null parent, so the layout_* attributes on the layout's
			// root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.joint_order_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MergeOrderEntity mergeEntity = mergeOrderLists.get(position);
		if (mergeEntity != null) {
			initeViewData(viewHolder, mergeEntity);
		}
		if (isJoinMerge) {
			viewHolder.jointOrderBtn.setVisibility(View.VISIBLE);
			// An order counts as full when the joined items reach or exceed the per-order total,
			// for example 10 of 10.
			if (mergeEntity.hascount >= mergeEntity.totalcount) {
				// A full order clears the listener, so a recycled button does not keep the listener
				// of the row it showed before.
				viewHolder.jointOrderBtn.setText("已拼满");
				viewHolder.jointOrderBtn.setOnClickListener(null);
			} else {
				viewHolder.jointOrderBtn.setText("加入拼单");
				// Each bind creates a new listener that captures this row's final position.
				viewHolder.jointOrderBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onItemBtnClick(v, position);
					}
				});
			}
		} else {
			viewHolder.jointOrderBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void initeViewData(ViewHolder viewHolder, MergeOrderEntity mergeEntity) {
		if (mergeEntity != null) {
			viewHolder.goodsName.setText(mergeEntity.goodsName);// 商品名称
			// Three views read as one line: totalcount 10, hascount 4 and limitcount 2 give
			// 每单10件/已拼4件/限购2件/.
			viewHolder.jointTotalNum.setText("每单" + mergeEntity.totalcount + "件/");// 商品总数量
			viewHolder.hasJoinNum.setText("已拼" + mergeEntity.hascount + "件");// 已拼数量
			viewHolder.jointLimitNum.setText("/限购" + mergeEntity.limitcount + "件/");// 限购数量
			viewHolder.joinGiveMoney.setText("每件返" + mergeEntity.returnfee + "元");// 每件返多少钱
			if (mergeEntity.address != null) {
				viewHolder.jointAddress.setText(mergeEntity.address.detail);// 拼单地址
			}
			viewHolder.surplusTime.setText(FeatureFunction.formatLongTimeToString(mergeEntity.endtime) + "结束");// 结束时间
			// The numeric distance is turned into a string before FeatureFunction.convertDistance
			// formats it.
			viewHolder.jointDistance.setText(FeatureFunction.convertDistance(String.valueOf(mergeEntity.distance)));// 拼单距离
		}
	}

	private void initView(ViewHolder viewHolder, View convertView) {
		// Looks up the nine views once per inflated row.
		viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
		viewHolder.surplusTime = (TextView) convertView.findViewById(R.id.goods_surplus_time);
		viewHolder.jointTotalNum = (TextView) convertView.findViewById(R.id.goods_joint_total_num);
		viewHolder.hasJoinNum = (TextView) convertView.findViewById(R.id.goods_has_join_num);
		viewHolder.jointLimitNum = (TextView) convertView.findViewById(R.id.goods_joint_limit_num);
		viewHolder.joinGiveMoney = (TextView) convertView.findViewById(R.id.goods_joint_give_money);
		viewHolder.jointAddress = (TextView) convertView.findViewById(R.id.goods_joint_address);
		viewHolder.jointDistance = (TextView) convertView.findViewById(R.id.goods_surplus_distance);
		viewHolder.jointOrderBtn = (Button) convertView.findViewById(R.id.joint_order_btn);
	}

	class ViewHolder {
		private TextView goodsName;
		private TextView surplusTime;
		private TextView jointTotalNum;
		private TextView hasJoinNum;
		private TextView jointLimitNum;
		private TextView joinGiveMoney;
		private TextView jointAddress;
		private TextView jointDistance;
		private Button jointOrderBtn;
	}
}
