/*
 * Shows a fixed list of ten rows, each with a user icon view, a name, an item count and a time,
 * all filled with the same constant text. getView inflates a row once and reuses it through a
 * ViewHolder tag.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.cynora.framework.XZBaseAdapter;

public class GrabUserAdapter extends XZBaseAdapter {

    public GrabUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The row count is fixed at 10 and does not depend on any data.
        return 10;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position.
        return null;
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
            convertView = mInflater.inflate(R.layout.grab_list_item, null);
            viewHoler.mUserIcon = (ImageView) convertView
                    .findViewById(R.id.header);
            viewHoler.mUserNameTextView = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHoler.mGoodsCountTextView = (TextView) convertView
                    .findViewById(R.id.goods_count);
            viewHoler.mGrabTimeTextView = (TextView) convertView
                    .findViewById(R.id.grab_time);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // Every row gets the same name, count and time; the icon view is never set here.
        viewHoler.mUserNameTextView.setText("千百惠");
        viewHoler.mGoodsCountTextView.setText("1件");
        viewHoler.mGrabTimeTextView.setText("10:23:59");
        return convertView;
    }

    class ViewHolder {
        public ImageView mUserIcon;
        public TextView mUserNameTextView, mGoodsCountTextView,
                mGrabTimeTextView;

        @Override
        public int hashCode() {
            return mUserIcon.hashCode() + mUserNameTextView.hashCode()
                    + mGoodsCountTextView.hashCode()
                    + mGrabTimeTextView.hashCode();
        }

    }
}
