/*
 * Gives a ViewPager one full-size ImageView page per LoveShopBanner. Each page shows a placeholder
 * drawable until the banner's large logo loads. Tapping a page opens a screen chosen by the
 * banner's type: goods detail, goods list or a web view, with the banner's cate_id or content
 * passed as an extra. Each page object is the ImageView itself, so isViewFromObject only needs an
 * identity check and destroyItem removes that same view.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltador.R;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.activity.GoodsListActivity;
import com.eltador.activity.LoadingWebView;
import com.eltador.entity.LoveShopBanner;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<LoveShopBanner> bannerUrl;

    /**
     * Field initializers run before the constructor body, so this loader is built while mContext
     * is still null. loadImage is later given the context explicitly.
     */
    protected XZImageLoader mImageLoader = new XZImageLoader(mContext, R.drawable.normal);

    public ViewPagerAdapter(Context mContext, ArrayList<LoveShopBanner> bannerUrl) {
        this.mContext = mContext;

        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (bannerUrl == null) {
            this.bannerUrl = new ArrayList<LoveShopBanner>();
        } else {
            this.bannerUrl = bannerUrl;
        }
    }

    @Override
    public int getCount() {

        return bannerUrl.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The object passed in is the ImageView that instantiateItem added and returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The image view is created with the application context.
        final ImageView imageView = new ImageView(mContext.getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder stays in place when logolarge is empty, because no load is started in
        // that case.
        imageView.setImageResource(R.drawable.normal);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The banner is looked up at click time by the captured position. Type 0 sends
                // cate_id under "goodsId". Type 1 sends it under "cateid" inside a Bundle. Type 2
                // sends content under "content". Any other type does nothing.
                LoveShopBanner banner = bannerUrl.get(position);
                if (banner.type == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", banner.cate_id);
                    intent.setClass(mContext, GoodsDetailActivity.class);
                    mContext.startActivity(intent);
                } else if (banner.type == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cateid", banner.cate_id);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, GoodsListActivity.class);
                    mContext.startActivity(intent);
                } else if (banner.type == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("content", banner.content);
                    intent.setClass(mContext, LoadingWebView.class);
                    mContext.startActivity(intent);
                }
            }
        });
        if (!TextUtils.isEmpty(bannerUrl.get(position).logolarge)) {
            mImageLoader.loadImage(mContext, imageView, bannerUrl.get(position).logolarge);
        }
        ((ViewPager) container).addView(imageView, 0);

        // The returned view is the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return imageView;
    }

}
