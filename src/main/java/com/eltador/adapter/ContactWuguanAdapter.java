/*
 * Lists contacts with a name, a phone number and a round call icon that dials the number. When
 * isSendNotify is true, each row also works as swipe-to-reveal: a HorizontalScrollView holds
 * content stretched to the full screen width, with a delete button beside it. Releasing a touch
 * snaps the row either closed or open by the button's width, tapping the content closes it, and
 * the delete button reports the position to the listener. When isSendNotify is false, the snap and
 * delete handlers are not installed.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.ContactUs;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactWuguanAdapter extends XZBaseAdapter {
    private List<ContactUs> mMenuList;
    private ListViewItemListener mItemListener;
    private boolean isSendNotify;
    /**
     * Used as the width of each row's content layout, so the content fills the visible area and
     * the delete button sits beyond it until the row is scrolled.
     */
    private int mScreentWidth;

    public ContactWuguanAdapter(Context context, List<ContactUs> mMenuList, ListViewItemListener mItemListener, boolean isSendNotify) {
        super(context);
        this.mItemListener = mItemListener;
        this.isSendNotify = isSendNotify;
        this.mScreentWidth = ScreenUtils.getScreenWidth(mContext);
        if (mMenuList == null) {
            this.mMenuList = new ArrayList<ContactUs>();
        } else {
            this.mMenuList = mMenuList;
        }
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to the base class; this adapter does not read items through it.
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler = null;
        if (convertView == null) {
            viewHoler = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_contact_list_item, null);
            viewHoler.callIcon = (CircleImageView) convertView.findViewById(R.id.call_icon);
            viewHoler.contactName = (TextView) convertView.findViewById(R.id.contact_name);
            viewHoler.contactPhone = (TextView) convertView.findViewById(R.id.contact_phone);

            viewHoler.mContentLayout = (LinearLayout) convertView.findViewById(R.id.notify_contentLayout);
            viewHoler.mScrollView = (HorizontalScrollView) convertView.findViewById(R.id.notify_hsv);
            viewHoler.mDeleteBtn = (TextView) convertView.findViewById(R.id.deletebtn);
            convertView.setTag(viewHoler);
            // The width is written into the existing LayoutParams only at inflation time; recycled
            // rows keep it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHoler.mContentLayout.getLayoutParams();
            lp.width = mScreentWidth;
            if (isSendNotify) {
                viewHoler.mScrollView.setSmoothScrollingEnabled(true);
                int scrollX = viewHoler.mScrollView.getScrollX();
                if (scrollX > 0) {
                    viewHoler.mScrollView.scrollTo(0, 0);
                }
            } else {
                viewHoler.mScrollView.setSmoothScrollingEnabled(false);
            }
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }
        final ContactUs contactUs = mMenuList.get(position);
        // A null entry leaves the recycled row's previous name and phone in place.
        if (contactUs != null) {
            viewHoler.contactName.setText(contactUs.name);
            viewHoler.contactPhone.setText(contactUs.telephone);
        }
        viewHoler.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL with a "tel:" URI starts the call directly instead of only opening
                // the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + contactUs.telephone));
                mContext.startActivity(intent);

            }
        });
        if (isSendNotify) {
            viewHoler.mScrollView.setSmoothScrollingEnabled(true);
            // Every bind scrolls back to 0, so a recycled row that was left open is shown closed.
            viewHoler.mScrollView.scrollTo(0, 0);
            final ViewHolder holder = viewHoler;
            // Only ACTION_UP returns true and consumes the release; every other action returns
            // false and passes through.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean ret = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            ret = true;
                            int scrollX = holder.mScrollView.getScrollX();
                            int actionW = holder.mDeleteBtn.getWidth();
                            // The threshold is half the button width (integer division). For
                            // example, with a 200 px button, a release at scrollX 90 (less than
                            // 100) closes the row to 0, while a release at 120 opens it to 200.
                            if (scrollX < actionW / 2) {
                                holder.mScrollView.scrollTo(0, 0);
                            } else {
                                holder.mScrollView.scrollTo(actionW, 0);
                            }
                            break;
                    }
                    return ret;
                }
            });
        } else {
            viewHoler.mScrollView.setSmoothScrollingEnabled(false);
        }
        final ViewHolder holder = viewHoler;
        // A tap on the content closes an open row; a closed row is left as it is.
        viewHoler.mContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int scrollX = holder.mScrollView.getScrollX();
                if (scrollX != 0) {
                    holder.mScrollView.scrollTo(0, 0);
                }
            }
        });
        // The delete handler is attached only in notify mode, so in the other mode the button
        // reports nothing.
        if (isSendNotify) {
            viewHoler.mDeleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemBtnClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public CircleImageView callIcon;
        public TextView contactName;
        public TextView contactPhone;
        private HorizontalScrollView mScrollView;
        private LinearLayout mContentLayout;
        private TextView mDeleteBtn;

        /**
         * Adds up the hash codes of the six cached views; equals is not overridden, so equality
         * between holders is still identity.
         */
        @Override
        public int hashCode() {
            return callIcon.hashCode() + contactName.hashCode() + contactPhone.hashCode() + mScrollView.hashCode()
                    + mContentLayout.hashCode() + mDeleteBtn.hashCode();
        }
    }

}
