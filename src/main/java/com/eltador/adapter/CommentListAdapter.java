/*
 * Lists orders that can be reviewed, one row per CanCommitOrderEntity, with a button that reports
 * its row position to the ListViewItemListener. Each row shows the logo, name, price with any gold
 * amount, and a rating line built from okrate scaled by 100 and okcount. Rows are inflated once
 * and reuse their views through a ViewHolder filled by initView.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.CanCommitOrderEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 评价列表
 * 
 */
public class CommentListAdapter extends XZBaseAdapter {
	private ListViewItemListener mItemListener;
	private List<CanCommitOrderEntity> canCommentLists;

	public CommentListAdapter(Context context, ListViewItemListener mItemListener, List<CanCommitOrderEntity> canCommentList) {
		super(context);
		this.mItemListener = mItemListener;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (canCommentList == null) {
			canCommentLists = new ArrayList<CanCommitOrderEntity>();
		}else{
			canCommentLists = canCommentList;
		}
	}

	@Override
	public int getCount() {
		return canCommentLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId defer to the base adapter; this adapter's list is not
		// consulted here.
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			// Inflated with no parent, and initView resolves the five child views once per new
			// row.
			convertView = View.inflate(mContext, R.layout.comment_list_item,null);
			viewHolder = new ViewHolder();
			initView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The click listener is replaced on each bind so the button reports the position currently
		// bound to this row.
		viewHolder.goCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemListener.onItemBtnClick(v, position);
			}
		});

		CanCommitOrderEntity canCommitOrderEntity = canCommentLists.get(position);
		if (canCommitOrderEntity != null) {
			//icon
			if(!TextUtils.isEmpty(canCommitOrderEntity.logo)){
				// An image load is started only when logo is non-empty.
				mImageLoader.loadImage(mContext,viewHolder.goodsImageView,canCommitOrderEntity.logo);
			}
			//name
			viewHolder.goodsName.setText(canCommitOrderEntity.name);
			//price gold
			if (canCommitOrderEntity.gold == 0) {
				// A gold value of 0 shows only the formatted price. Otherwise "+<gold>G" is
				// appended; a gold value of 5 gives the formatted price followed by "+5G".
				viewHolder.goodsPrice.setText(FeatureFunction.formatPrice(canCommitOrderEntity.price));
			} else {
				viewHolder.goodsPrice.setText(FeatureFunction.formatPrice(canCommitOrderEntity.price) + "+" + canCommitOrderEntity.gold + "G");
			}
			//percent
			viewHolder.goodsCommentNum.setText(canCommitOrderEntity.okrate * 100 +"%" + "好评" + "(" + canCommitOrderEntity.okcount + "人" + ")");
			
		}

		return convertView;
	}

	/**
	 * Looks up each child view and stores it in the holder; it must run before the first bind of a
	 * newly inflated row.
	 */
	private void initView(View convertView, ViewHolder viewHolder) {
		viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.good_image);
		viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
		viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
		viewHolder.goodsCommentNum = (TextView) convertView.findViewById(R.id.goods_commemt_num);
		viewHolder.goCommentBtn = (Button) convertView.findViewById(R.id.go_comment_btn);
	}

	/**
	 * Cached child views of one review row.
	 */
	class ViewHolder {
		private ImageView goodsImageView;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView goodsCommentNum;
		private Button goCommentBtn;

	}
}
