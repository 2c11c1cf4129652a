/*
 * Shows users with avatar, name and signature, plus an arrow icon that is hidden when the list is
 * built as the user's own friends list.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.User;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends XZBaseAdapter {
    private List<User> mData;
    /**
     * Fixed at construction; when true the arrow is hidden on every row.
     */
    private boolean isMyFriendsList = false;

    public UserAdapter(Context context, List<User> list,boolean isMyFriendsList) {
        super(context);
        if (list == null) {
            mData = new ArrayList<User>();
        } else {
            mData = list;
        }
        this.isMyFriendsList = isMyFriendsList;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler;
        if (convertView == null) {
            viewHoler = new ViewHolder();
            // Inflated with no parent view, using the inflater held by the base adapter.
            convertView = mInflater.inflate(R.layout.user_list_item, null);
            viewHoler.mHeaderIcon = (ImageView) convertView.findViewById(R.id.header);
            viewHoler.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_icon);
            viewHoler.mUserNameTextView = (TextView) convertView.findViewById(R.id.user_name);
            viewHoler.mUserSignNameTextView = (TextView) convertView.findViewById(R.id.user_sign);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // Visibility is set both ways on every bind, since the row may be reused from either
        // state.
        if(isMyFriendsList){
            viewHoler.arrowImage.setVisibility(View.GONE);
        }else{
            viewHoler.arrowImage.setVisibility(View.VISIBLE);
        }
        final User user = mData.get(position);
        // A null or empty head shows the default avatar, which also replaces any image left over
        // from a reused row.
        if(!TextUtils.isEmpty(user.head)){
            mImageLoader.loadImage(mContext, viewHoler.mHeaderIcon, user.head);
        }else{
            viewHoler.mHeaderIcon.setImageResource(R.drawable.contact_default_header);
        }

        viewHoler.mUserNameTextView.setText(user.name);
        viewHoler.mUserSignNameTextView.setText(user.sign);
        return convertView;
    }

    class ViewHolder {
        public ImageView mHeaderIcon;
        public TextView mUserNameTextView;
        public TextView mUserSignNameTextView;
        public ImageView arrowImage;

        /**
         * Sums the hashes of three of the views, leaving out arrowImage; equals is not overridden,
         * so holders still compare by identity, and the fields must be filled before this is
         * called.
         */
        @Override
        public int hashCode() {
            return mHeaderIcon.hashCode() + mUserNameTextView.hashCode()
                    + mUserSignNameTextView.hashCode();
        }


    }

}
