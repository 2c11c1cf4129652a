/*
 * Lists shops with a logo, name, category, distance in metres, and up to three marks driven by
 * each shop's welfare entries. getView reuses rows through a ViewHolder. initView looks up child
 * views once per inflated row, and setData writes one shop's values on every bind, resetting
 * anything a recycled row left behind. getItem returns the position boxed as an Integer, not the
 * shop entity.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.entity.VipWelfare;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipShopListAdapter extends XZBaseAdapter {

    /**
     * Never null after construction. A null argument is replaced by an empty list, and any other
     * list is kept as given.
     */
    private List<NearlyOpenShopEntity> vipShopList;

    public VipShopListAdapter(Context context, List<NearlyOpenShopEntity> vipShopLists) {
        super(context);
        if (vipShopLists != null) {
            vipShopList = vipShopLists;
        } else {
            vipShopList = new ArrayList<NearlyOpenShopEntity>();
        }
    }

    @Override
    public int getCount() {
        // Returns the list size, or 0 when the list is empty.
        if (vipShopList != null && vipShopList.size() > 0) {
            return vipShopList.size();
        }
        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vip_shop_item_layout, null);
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The shop's welfare list may be null or empty. setData handles both cases by leaving
        // every mark hidden.
        NearlyOpenShopEntity mearlyShopEntity = vipShopList.get(position);
        List<VipWelfare> vipWelfare = mearlyShopEntity.welfare;
        setData(viewHolder, mearlyShopEntity, position, vipWelfare);

        return convertView;
    }

    private void setData(ViewHolder viewHolder, NearlyOpenShopEntity mearlyShopEntity, int position,
            List<VipWelfare> vipWelfare) {
        // The logo is loaded only when its URL is non-empty. Otherwise the image view is cleared.
        if (!TextUtils.isEmpty(mearlyShopEntity.getLogo())) {
            mImageLoader.loadImage(mContext, viewHolder.vipShopImageView, mearlyShopEntity.getLogo());
        } else {
            viewHolder.vipShopImageView.setImageDrawable(null);
        }
        viewHolder.vipShopName.setText(mearlyShopEntity.getName());
        viewHolder.vipShopTypeTextView.setText(mearlyShopEntity.getCategoryName());
        // The distance is turned into a string and "m" is appended, so 350 gives "350m".
        viewHolder.vipShopDistansTextView.setText(new StringBuilder(String.valueOf(mearlyShopEntity.getDistance()))
                .append("m").toString());

        // All marks are hidden first. With no welfare entries, the method then returns.
        for (int i = 0; i < viewHolder.markImageView.length; i++) {
            viewHolder.markImageView[i].setVisibility(View.GONE);
        }
        if (vipWelfare == null || vipWelfare.size() <= 0) {
            return;
        }
        // Welfare type 1, 2 and 3 make mark 0, 1 and 2 visible. Duplicate types are harmless, and
        // other types are ignored. Marks are only made visible in this loop.
        for (int i = 0; i < vipWelfare.size(); i++) {
            // Example: welfare types [2, 5, 2] show only mark 1. Types [3, 1] show marks 2 and 0.
            if (vipWelfare.get(i).type == 1) {
                viewHolder.markImageView[0].setVisibility(View.VISIBLE);
            }
            if (vipWelfare.get(i).type == 2) {
                viewHolder.markImageView[1].setVisibility(View.VISIBLE);
            }
            if (vipWelfare.get(i).type == 3) {
                viewHolder.markImageView[2].setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(ViewHolder viewHolder, View convertView) {
        viewHolder.vipShopImageView = (ImageView) convertView.findViewById(R.id.vip_shop_icon);
        // markImageView and markId are paired by index, and the loop bound is markImageView's
        // length. markId must therefore have at least as many entries, which it does: three each.
        for (int i = 0; i < viewHolder.markImageView.length; i++) {
            viewHolder.markImageView[i] = (ImageView) convertView.findViewById(viewHolder.markId[i]);
        }
        viewHolder.vipShopName = (TextView) convertView.findViewById(R.id.vip_shop_name);
        viewHolder.vipShopTypeTextView = (TextView) convertView.findViewById(R.id.vip_shop_type_name);
        viewHolder.vipShopGoodsTextView = (TextView) convertView.findViewById(R.id.vip_shop_goodsName);
        viewHolder.vipShopDistansTextView = (TextView) convertView.findViewById(R.id.vip_shop_distance);
    }

    class ViewHolder {
        private ImageView vipShopImageView;
        /**
         * Index 0, 1 and 2 are shown for welfare types 1, 2 and 3 in setData. Each holder
         * allocates its own array, so rows never share mark views.
         */
        private ImageView[] markImageView = new ImageView[3];
        /**
         * The view ids used to fill markImageView in the same order.
         */
        private int[] markId = new int[] { R.id.vip_shop_discount_mark, R.id.vip_shop_G_mark, R.id.shop_score_mark };

        private TextView vipShopName;
        private TextView vipShopTypeTextView;
        private TextView vipShopGoodsTextView;
        private TextView vipShopDistansTextView;
    }
}
