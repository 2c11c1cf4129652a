/*
 * Supplies the tabs of a horizontal category strip, one view per ShopDetailCategoryItem showing
 * its name. Each tab has the same width, a share of the screen width worked out once in the
 * constructor from the item count.
 */
package com.eltador.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.global.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TotalOrderHorizatalScrollViewAdapter extends HorizontalScrollViewAdapter {
    private LayoutInflater mInflater;
    private List<ShopDetailCategoryItem> mDatas;
    /**
     * Stays 0 when the list is empty, since neither branch of the width calculation runs.
     */
    private int mItemWidth = 0;

    /**
     * Leaves mInflater and mDatas unset; only the two-argument constructor prepares them.
     */
    public TotalOrderHorizatalScrollViewAdapter(Context context) {
        super(context);
    }

    public TotalOrderHorizatalScrollViewAdapter(Context context, List<ShopDetailCategoryItem> mData) {
        super(context);
        mInflater = LayoutInflater.from(context);
        if (mData == null) {
            mDatas = new ArrayList<ShopDetailCategoryItem>();
        } else {
            mDatas = mData;
        }
        // Up to four items split the screen evenly; with more than four each gets a quarter, so
        // four are visible at once and the rest are reached by scrolling. For example, on a 1080
        // px screen 3 items get 360 px each and 6 items get 270 px each.
        if (mDatas.size() > 0 && mDatas.size() <= 4) {
            mItemWidth = ScreenUtils.getScreenWidth(mContext) / mDatas.size();
        } else if (mDatas.size() > 4) {
            mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
        }
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_detail_item, parent, false);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.shop_bg_lv);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name_tv);
            // The width is set only when a view is inflated; because every item has the same
            // width, a reused view already has the right value.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(params);
            convertView.setTag(viewHolder);
            // Position 0 gets the selected background and green text only when its view is freshly
            // inflated; a reused view keeps the background and colour it already has.
            if (position == 0) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.artical_selected_bg);
                viewHolder.itemName.setTextColor(Color.parseColor("#1e902b"));
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mDatas != null) {
            viewHolder.itemName.setText(mDatas.get(position).name);
        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout itemLayout;
        public TextView itemName;
    }
}
