/*
 * Provides rows for a person-selection list: a round head image, a name, a total consumption, a
 * join time and a check box. getView inflates each row once and caches its child views in a
 * ViewHolder kept in the row's tag. A recycled row is returned as it is, and no values are written
 * into the views.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZBaseAdapter;

public class VipSelectSendPersonAdapter extends XZBaseAdapter {

    public VipSelectSendPersonAdapter(Context context) {
        super(context);
    }

    /**
     * The count is fixed at 10 and does not depend on any data.
     */
    public int getCount() {
        return 10;
    };

    @Override
    public Object getItem(int position) {
        // Defers to XZBaseAdapter's getItem.
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row needs inflating and caching. A recycled row already carries its
            // holder in the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.vip_send_select_person_item, null);
                ViewHolder viewHolder = new ViewHolder();
                initView(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

    /**
     * Looks up the five child views of a freshly inflated row by id and stores them in the holder.
     */
    private void initView(ViewHolder viewHolder, View convertView) {
        viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.headImage);
        viewHolder.personName = (TextView) convertView.findViewById(R.id.vip_personName);
        viewHolder.consumnTotalNum = (TextView) convertView.findViewById(R.id.consume_totalNum);
        viewHolder.joinTime = (TextView) convertView.findViewById(R.id.join_time);
        viewHolder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.tell_other_checkbox);
    }

    class ViewHolder {
        private CircleImageView headImage;
        private TextView personName;
        private TextView consumnTotalNum;
        private TextView joinTime;
        private CheckBox selectCheckBox;
    }

}
