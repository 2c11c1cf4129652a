/*
 * Lists the user's addresses in rows that swipe left to reveal a delete button. Each row is a
 * HorizontalScrollView whose content is stretched to the screen width, so the delete button starts
 * past the right edge. When the finger lifts, the row snaps fully open or fully shut. One address
 * can be marked as selected by id through setSelectId. Taps on the edit area, the content and the
 * delete button all go to the same ListViewItemListener.onItemBtnClick with the row position, so
 * the listener tells them apart by the clicked view.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.UserAdressEntity;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表Adapter
 */
public class UserddressAdapter extends XZBaseAdapter {
    private ListViewItemListener mItemListener;
    /**
     * Read once in the constructor and used in initView as the width of each row's content.
     */
    private int mScreentWidth;
    private List<UserAdressEntity> userAddressList;
    /**
     * Id of the address to mark; an empty string means no row is marked.
     */
    private String selectId = "";

    /**
     * Only stores the id; rows pick it up the next time they are bound.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public UserddressAdapter(Context context, ListViewItemListener mItemListener, List<UserAdressEntity> userAddressLists) {
        super(context);
        this.mItemListener = mItemListener;
        mScreentWidth = ScreenUtils.getScreenWidth(mContext);
        if (userAddressLists == null) {
            userAddressList = new ArrayList<UserAdressEntity>();
        } else {
            userAddressList = userAddressLists;
        }
    }

    public int getCount() {
        return userAddressList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.user_address_item, null);
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (userAddressList != null) {
            final UserAdressEntity userAdressEntity = userAddressList.get(position);
            // The delete label is taken from resources on every bind.
            viewHolder.mDeleteBtn.setText(mContext.getResources().getString(
                    R.string.delete));
            // The mark is shown only when selectId is non-empty and equals this entry's id;
            // INVISIBLE rather than GONE keeps the mark's space, so the text lines up the same in
            // every row.
            if (!TextUtils.isEmpty(selectId)) {
                if (selectId.equals(userAdressEntity.id)) {
                    viewHolder.addressSelectImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.addressSelectImageView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.addressSelectImageView.setVisibility(View.INVISIBLE);
            }
            initeViewData(viewHolder, userAdressEntity);
        }

        viewHolder.addressEdtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mItemListener != null) {
                    mItemListener.onItemBtnClick(v, position);
                }
            }
        });

        // Every bound row starts closed, because a reused row may have been left swiped open for
        // another address.
        viewHolder.mScrollView.scrollTo(0, 0);
        // 手指抬起时，根据滑动距离决定收起或展开删除按钮
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Snap rule: compare the scroll offset with half the delete button's
                        // width. With a 200 px button, scrollX 80 is below 100 and the row closes
                        // to 0, while scrollX 120 opens it fully to 200. Returning true consumes
                        // the lift; other actions return false so normal handling continues.
                        int scrollX = viewHolder.mScrollView.getScrollX();
                        int actionW = viewHolder.mDeleteBtn.getWidth();
                        if (scrollX < (actionW / 2)) {
                            viewHolder.mScrollView.scrollTo(0, 0);
                        } else {
                            viewHolder.mScrollView.scrollTo(actionW, 0);
                        }
                        return true;
                }
                return false;
            }
        });
        viewHolder.mContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the row is open, a tap on the content only closes it; the item callback
                // fires only when the row is already closed.
                if (viewHolder.mScrollView.getScrollX() != 0) {
                    viewHolder.mScrollView.scrollTo(0, 0);
                } else {
                    if (mItemListener != null) {
                        mItemListener.onItemBtnClick(v, position);
                    }
                }
            }
        });
        viewHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItemBtnClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * A null entry leaves the name, phone and address texts as they were.
     */
    private void initeViewData(ViewHolder viewHolder,
                               UserAdressEntity userAdressEntity) {
        if (userAdressEntity != null) {
            viewHolder.userName.setText(userAdressEntity.name);
            viewHolder.userPhone.setText(userAdressEntity.phone);
            viewHolder.userAddress.setText(userAdressEntity.detail);
        }
    }

    private void initView(ViewHolder viewHolder, View convertView) {
        viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
        viewHolder.userPhone = (TextView) convertView.findViewById(R.id.user_phone);
        viewHolder.userAddress = (TextView) convertView.findViewById(R.id.user_adress);
        viewHolder.addressSelectImageView = (ImageView) convertView.findViewById(R.id.address_select_image);
        viewHolder.addressEdtLayout = (LinearLayout) convertView.findViewById(R.id.address_edt_image);
        viewHolder.mContentLayout = (RelativeLayout) convertView.findViewById(R.id.address_layout);
        viewHolder.mScrollView = (HorizontalScrollView) convertView.findViewById(R.id.address_hsv);
        viewHolder.mDeleteBtn = (TextView) convertView.findViewById(R.id.deletebtn);
        // The cast requires the content layout's parent to be a LinearLayout, or it throws
        // ClassCastException. The width is written into the existing params before the row is
        // first laid out, so the content fills the screen and pushes the delete button past the
        // right edge.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.mContentLayout.getLayoutParams();
        lp.width = mScreentWidth;
        int scrollX = viewHolder.mScrollView.getScrollX();
        if (scrollX > 0) {
            viewHolder.mScrollView.scrollTo(0, 0);
        }
    }

    class ViewHolder {
        private TextView userName;
        private TextView userPhone;
        private TextView userAddress;
        private ImageView addressSelectImageView;
        private LinearLayout addressEdtLayout;
        private HorizontalScrollView mScrollView;
        private RelativeLayout mContentLayout;
        private TextView mDeleteBtn;
    }
}
