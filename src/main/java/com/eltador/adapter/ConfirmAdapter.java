/*
 * Renders one row per shop group on an order-confirmation list: shop name, item count, a
 * horizontal strip of goods thumbnails, a delivery-method selector and a bill row. Each inflated
 * row gets a ViewHolder once, and recycled rows reuse it, so getView must reset every piece of row
 * state it writes. Clicks on the delivery-method row and the bill row both go to the supplied
 * ListViewItemListener with the row position. Tapping a thumbnail opens GoodsDetailActivity
 * directly with that goods id.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.entity.ConfirOrderImageEntity;
import com.eltador.entity.ConfirOrderListEntity;
import com.eltador.entity.OrderFareListEntity;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

public class ConfirmAdapter extends XZBaseAdapter {
    /**
     * Held by reference rather than copied, so changes the caller makes to its entries (such as
     * selectFareMethod) show up on the next getView; a null argument becomes an empty list, so
     * getCount returns 0.
     */
    private ArrayList<ConfirOrderListEntity> confirmOrderList;
    /**
     * Receives clicks from both the delivery-method row and the bill row; the clicked view is
     * passed along so the two can be told apart.
     */
    private ListViewItemListener mListener;

    public ConfirmAdapter(Context context, ListViewItemListener mListener, ArrayList<ConfirOrderListEntity> confirmOrderLists) {
        super(context);
        this.mListener = mListener;
        if (confirmOrderLists == null) {
            this.confirmOrderList = new ArrayList<ConfirOrderListEntity>();
        } else {
            this.confirmOrderList = confirmOrderLists;
        }
    }

    @Override
    public int getCount() {
        return confirmOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entity, so callers that need data must index
        // their own list.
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
            convertView = View.inflate(mContext, R.layout.comfirm_order_item, null);
            viewHolder = new ViewHolder();
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ConfirOrderListEntity confirOrderListEntity = confirmOrderList.get(position);
        // Thumbnails are rebuilt on every bind, because a recycled row still holds the previous
        // shop's images.
        initGoodsImageLayout(viewHolder.shopImageLayout, position, confirOrderListEntity);
        viewHolder.shopName.setText(confirOrderListEntity.name);
        viewHolder.shopNum.setText("共" + confirOrderListEntity.totalcount + "件商品");
        ArrayList<OrderFareListEntity> farelist = confirOrderListEntity.getFarelist();
        // The selector is shown only when the shop has at least one fare option; with a null or
        // empty fare list it is GONE, so that row cannot send a click to the listener.
        if (farelist != null && farelist.size() > 0) {
            viewHolder.selectDistributeMthodLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(confirOrderListEntity.selectFareMethod)) {
                viewHolder.selectDistributeMthod.setText(confirOrderListEntity.selectFareMethod);
            } else {
                // The text is cleared explicitly so that a recycled row does not keep another
                // shop's chosen method, which would hide the hint.
                viewHolder.selectDistributeMthod.setText("");
                viewHolder.selectDistributeMthod.setHint("选择配送方式");
            }
        } else {
            viewHolder.selectDistributeMthodLayout.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, not only after inflation, so that the captured position
        // matches the row currently shown.
        viewHolder.selectDistributeMthodLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onItemBtnClick(v, position);
            }
        });
        // The bill row is clickable in every case; its billMehthod text is not written by this
        // adapter.
        viewHolder.billMethodLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onItemBtnClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * 初始化控件
     *
     * @param viewHolder
     * @param convertView
     */
    private void initView(ViewHolder viewHolder, View convertView) {
        // These lookups run only for a freshly inflated row; recycled rows get the same references
        // back through the view tag.
        viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
        viewHolder.shopNum = (TextView) convertView.findViewById(R.id.goods_num);
        viewHolder.horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.scrollview);
        viewHolder.shopImageLayout = (LinearLayout) convertView.findViewById(R.id.menuLayout);
        viewHolder.selectDistributeMthodLayout = (RelativeLayout) convertView.findViewById(R.id.select_distribute_method_layout);
        viewHolder.selectDistributeMthod = (TextView) convertView.findViewById(R.id.select_distribute_method);
        viewHolder.billMethodLayout = (RelativeLayout) convertView.findViewById(R.id.bill_msg_layout);
        viewHolder.billMehthod = (TextView) convertView.findViewById(R.id.bill_msgTv);
    }

    /**
     * Caches the child views of one comfirm_order_item row so that binding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        private TextView shopName;
        private TextView shopNum;
        private HorizontalScrollView horizontalScrollView;
        private LinearLayout shopImageLayout;
        private RelativeLayout selectDistributeMthodLayout;
        private TextView selectDistributeMthod;
        private RelativeLayout billMethodLayout;
        private TextView billMehthod;
    }

    private void initGoodsImageLayout(LinearLayout shopImageLayout, int position, final ConfirOrderListEntity confirOrderListEntity) {
        // Children are removed first, otherwise a recycled row would append to its old thumbnails;
        // for example, a row that showed 3 images and is rebound to a shop with 2 ends with
        // exactly 2.
        shopImageLayout.removeAllViews();
        ArrayList<ConfirOrderImageEntity> confirOrderImageList = confirOrderListEntity.getList();
        if (confirOrderImageList != null && confirOrderImageList.size() > 0) {
            for (int i = 0; i < confirOrderImageList.size(); i++) {
                final ConfirOrderImageEntity confirOrderImageEntity = confirOrderImageList.get(i);
                View view = View.inflate(mContext, R.layout.write_order_goods_image, null);
                ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
                mImageLoader.loadImage(mContext, goodsImage, confirOrderImageEntity.logo);
                goodsImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The id is read at click time from the entity captured for this
                        // thumbnail, so each image opens its own goods; "goodsId" is the extra key
                        // that carries it.
                        final String goodsIdString = confirOrderImageEntity.id;
                        Intent intent = new Intent();
                        intent.putExtra("goodsId", goodsIdString);
                        intent.setClass(mContext, GoodsDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                // Inserting at index i keeps the thumbnails in the same order as the entity list.
                shopImageLayout.addView(view, i);

            }
        }
    }

}
