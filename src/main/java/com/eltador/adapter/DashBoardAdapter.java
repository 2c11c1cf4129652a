/*
 * Shows category entries for a shop dashboard, where pageIndex chooses between two blocks inside
 * the same conpus_view row. Page 0 shows the first-item block with its own image and no
 * backgrounds. Other pages show the framed block with a divider background under the name, chosen
 * by the item's position. The same index decides which activity a tap opens: FreeShippingActivity
 * on page 0 and GoodsListActivity otherwise, each given the entity, its id and the position.
 * setPageIndex changes the mode for later binds and clicks.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.activity.FreeShippingActivity;
import com.eltador.activity.GoodsListActivity;
import com.eltador.entity.LoveShopChild;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

public class DashBoardAdapter extends XZBaseAdapter {
    private ArrayList<LoveShopChild> loveShopChilds;
    /**
     * Side length of the square goods background. It is the screen width minus 102 dp converted by
     * dip2px, halved; for example, if dip2px gives 306 on a 1080-wide screen, the result is (1080
     * − 306) / 2 = 387.
     */
    private int goodsImageWidth = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Read both when a row is bound and when it is clicked, so a later setPageIndex call also
     * changes where rows that are already bound navigate.
     */
    private int pageIndex = 0;
    private int[] drawableItem = new int[] { R.drawable.give_goods, R.drawable.free_shipping, R.drawable.joint_order };

    public DashBoardAdapter(Context context, int index, ArrayList<LoveShopChild> loveShopChild) {
        super(context);
        this.pageIndex = index;
        if (loveShopChild == null) {
            loveShopChilds = new ArrayList<LoveShopChild>();
        } else {
            loveShopChilds = loveShopChild;
        }
        mWidth = FeatureFunction.px2dip(mContext, 165);
        mHeight = FeatureFunction.px2dip(mContext, 186);
        goodsImageWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 102)) / 2;
    }

    public void setPageIndex(int pageIndexs) {
        this.pageIndex = pageIndexs;
    }

    @Override
    public int getCount() {
        // Gives the same result as size(), because a list size is never negative.
        return loveShopChilds.size() > 0 ? loveShopChilds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.conpus_view, null);
            viewHolder = new ViewHolder();
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LoveShopChild childs = loveShopChilds.get(position);
        // Backgrounds are cleared with resource 0 because a recycled row may still carry the other
        // mode's backgrounds.
        if (pageIndex == 0) {
            viewHolder.FirstItemLayout.setVisibility(View.VISIBLE);
            viewHolder.otherLayout.setVisibility(View.GONE);
            viewHolder.goodsBgLayout.setBackgroundResource(0);
            viewHolder.contentLayout.setBackgroundResource(0);
        } else {
            viewHolder.FirstItemLayout.setVisibility(View.GONE);
            viewHolder.otherLayout.setVisibility(View.VISIBLE);
            viewHolder.goodsBgLayout.setBackgroundResource(R.drawable.love_mall_child_item_bg);
            viewHolder.contentLayout.setBackgroundResource(R.color.white);
            // With an even count, the last two positions get the single divider and the rest get
            // the double one (for 6 items, positions 4 and 5). With an odd count, only the last
            // position does (for 5 items, position 4).
            if (loveShopChilds.size() > 0 && loveShopChilds.size() % 2 == 0) {
                if (position == loveShopChilds.size() - 1 || position == loveShopChilds.size() - 2) {
                    viewHolder.conpusGoodName.setBackgroundResource(R.drawable.love_mall_single_splite);
                } else {
                    viewHolder.conpusGoodName.setBackgroundResource(R.drawable.love_mall_double_splite);
                }
            } else {
                if (position == loveShopChilds.size() - 1) {
                    viewHolder.conpusGoodName.setBackgroundResource(R.drawable.love_mall_single_splite);
                } else {
                    viewHolder.conpusGoodName.setBackgroundResource(R.drawable.love_mall_double_splite);
                }
            }
        }
        // Padding is set after the background change, since a background drawable may bring its
        // own padding.
        viewHolder.conpusGoodName.setPadding(0, 12, 0, 11);
        setDataToView(viewHolder, childs, position);

        viewHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entity is looked up again at click time using the captured position.
                LoveShopChild childs = loveShopChilds.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // "index" goes directly on the Intent, while the entity and "cateid" travel in the
                // Bundle that putExtras merges in.
                intent.putExtra("index", position);
                bundle.putSerializable("shopChilds", childs);
                bundle.putString("cateid", childs.getId());
                intent.putExtras(bundle);
                if (pageIndex == 0) {
                    intent.setClass(mContext, FreeShippingActivity.class);
                } else {
                    intent.setClass(mContext, GoodsListActivity.class);
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private void setDataToView(ViewHolder viewHolder, LoveShopChild childs, int position) {
        // Both name views are filled whatever the page, because only the visible block shows its
        // name; an image is loaded only into the visible block, and only when the logo is not
        // empty.
        viewHolder.conpusGoodName.setText(childs.getName());
        viewHolder.IndexFirstGoodName.setText(childs.getName());
        if (pageIndex == 0) {
            if (!TextUtils.isEmpty(childs.getLogo())) {
                mImageLoader.loadImage(mContext, viewHolder.IndexFirstConpusGoodImage, childs.getLogo());
            }
        } else {
            if (!TextUtils.isEmpty(childs.getLogo())) {
                mImageLoader.loadImage(mContext, viewHolder.conpusGoodImage, childs.getLogo());
            }
        }
    }

    private void initView(ViewHolder viewHolder, View convertView) {
        viewHolder.conpusGoodImage = (ImageView) convertView.findViewById(R.id.conpus_image);
        viewHolder.IndexFirstConpusGoodImage = (ImageView) convertView.findViewById(R.id.item1_conpus_image);
        viewHolder.conpusGoodName = (TextView) convertView.findViewById(R.id.conpus_content);
        viewHolder.IndexFirstGoodName = (TextView) convertView.findViewById(R.id.item1_conpus_content);
        viewHolder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);
        viewHolder.goodsBgLayout = (LinearLayout) convertView.findViewById(R.id.goods_bg_layout);
        viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        viewHolder.FirstItemLayout = (LinearLayout) convertView.findViewById(R.id.first_item_layout);
        viewHolder.otherLayout = (LinearLayout) convertView.findViewById(R.id.other_layout);
        // Replaces the background's layout params with a goodsImageWidth square; this happens once
        // per inflated row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(goodsImageWidth, goodsImageWidth);
        viewHolder.goodsBgLayout.setLayoutParams(params);
    }

    /**
     * Caches the views of both blocks, since each row switches between them on pageIndex.
     */
    private class ViewHolder {
        private LinearLayout goodsLayout;
        private LinearLayout goodsBgLayout;
        private LinearLayout contentLayout;
        private LinearLayout FirstItemLayout;
        private LinearLayout otherLayout;
        private ImageView conpusGoodImage;
        private TextView conpusGoodName;
        private ImageView IndexFirstConpusGoodImage;
        private TextView IndexFirstGoodName;
    }

}
