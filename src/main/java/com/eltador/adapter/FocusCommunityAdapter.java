/*
 * Shows community entries in focus_community_item rows with a logo, name, address and a follow or
 * cancel button, optionally grouped under section titles. Outside search mode, a title appears
 * wherever an item's ownerType differs from the previous item's, so items of one type must be
 * contiguous to share a single title. Search mode hides all titles. refreshCommunityList swaps the
 * list and the mode together but does not call notifyDataSetChanged, so the caller has to do that.
 * Button taps report the row position to the listener.
 */
package com.eltador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.CommunityItem;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FocusCommunityAdapter extends XZBaseAdapter {
	
	/**
	 * When true, getView hides every section title.
	 */
	private boolean isSearch;
	private ListViewItemListener mListener;
	private List<CommunityItem> mData;
	public FocusCommunityAdapter(Context context, List<CommunityItem> list,ListViewItemListener listerner, boolean isSearch) {
		super(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(list != null){
			this.mData = list;
		}else{
			this.mData = new ArrayList<CommunityItem>();
		}
		this.mListener = listerner;
		this.isSearch = isSearch;
	}

	/**
	 *刷新小区列表
	 * @param mDatas
	 * @param isSearch
	 */
	public void refreshCommunityList(List<CommunityItem> mDatas,boolean isSearch){
		// A null list is ignored entirely, and in that case the search flag is left unchanged as
		// well.
		if(mDatas != null){
			this.mData = mDatas;
			setSearch(isSearch);
		}
	}

	/**
	 * 设置是否是搜索的块
	 * @param isSearch
	 */
	public void setSearch(boolean isSearch){
		this.isSearch = isSearch;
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
		
		ViewHolder viewHoler ;
		if(convertView == null){
			viewHoler = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.focus_community_item, null);
			viewHoler.mFirstTitleTextView = (TextView) convertView.findViewById(R.id.first_title);
			viewHoler.mIcon = (ImageView) convertView.findViewById(R.id.icon);
			viewHoler.mCommunityNameTextView = (TextView) convertView.findViewById(R.id.community_name);
			viewHoler.mCommunityAddrTextView = (TextView) convertView.findViewById(R.id.community_addr);
			viewHoler.mFocusBtn = (LinearLayout) convertView.findViewById(R.id.focus_btn);
			viewHoler.mFocusTitleTextView = (TextView) convertView.findViewById(R.id.focus_title);
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		CommunityItem item = mData.get(position);
		// A missing or empty logo falls back to the default image, which also replaces any picture
		// left on a recycled row.
		if(item.logosmall != null && !item.logosmall.equals("")){
			mImageLoader.loadImage(mContext, viewHoler.mIcon,item.logosmall);
		}else{
			viewHoler.mIcon.setImageResource(R.drawable.default_love_life_image);
		}
		if(isSearch){
			viewHoler.mFirstTitleTextView.setVisibility(View.GONE);
		}else{
			// preTime starts at 0, so the first row is compared against type 0. For example,
			// ownerTypes [1, 1, 2] put titles on rows 0 and 2 only, while a first row whose
			// ownerType is 0 gets no title.
			int preTime = 0;
			int time = item.ownerType;
			if(position > 0){
				int preIndex = position - 1;
				preTime = mData.get(preIndex).ownerType;
			}
			if(preTime == time){
				viewHoler.mFirstTitleTextView.setText("");
				viewHoler.mFirstTitleTextView.setVisibility(View.GONE);
			}else{
				viewHoler.mFirstTitleTextView.setVisibility(View.VISIBLE);
				String firstTitle = null;
				// Types 1, 2 and 3 map to the followed, nearby and popular titles.
				if(time == 1){
					firstTitle = "已关注";
				}else if(time == 2){
					firstTitle = "附近";
				}else if(time == 3){
					firstTitle = "热门";
				}
				viewHoler.mFirstTitleTextView.setText(firstTitle);
			}
		}
		
		viewHoler.mCommunityNameTextView.setText(item.name);
		viewHoler.mCommunityAddrTextView.setText(item.address);
		
		if(item.isfollow == 0){
			viewHoler.mFocusBtn.setBackgroundResource(R.drawable.focus);
			viewHoler.mFocusTitleTextView.setText("关注");
			viewHoler.mFocusTitleTextView.setTextColor(mContext.getResources().getColor(R.color.top_gray));
		}else if(item.isfollow == 1){
			viewHoler.mFocusBtn.setBackgroundResource(R.drawable.cancle_focus);
			viewHoler.mFocusTitleTextView.setText(mContext.getResources().getString(R.string.cancel));
			viewHoler.mFocusTitleTextView.setTextColor(mContext.getResources().getColor(R.color.top_yellow));
		}
		// The listener is set again on every bind so that a recycled row reports its current
		// position.
		final int position1 = position;
		viewHoler.mFocusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position1);
			}
		});
		return convertView;
	}

		/**
		 * Caches the row views; hashCode sums the hash codes of the six cached views.
		 */
		class ViewHolder {
		public TextView mFirstTitleTextView;
		public TextView mCommunityNameTextView;
		public TextView mCommunityAddrTextView;
		public LinearLayout mFocusBtn;
		public TextView mFocusTitleTextView;
		public ImageView mIcon;
		
		@Override
		public int hashCode() {
			return mFirstTitleTextView.hashCode() + mIcon.hashCode()
					+ mCommunityNameTextView.hashCode() + mCommunityAddrTextView.hashCode()
					+ mFocusBtn.hashCode() + mFocusTitleTextView.hashCode() ;
		}		
	}
}
