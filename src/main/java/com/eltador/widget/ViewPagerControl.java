/*
 * Holds a pager and its banner list and offers two steps before cycling. initViewPager sizes the
 * offscreen page limit from the list, and isContinue tells whether there is an adapter. It takes
 * the support ViewPager type, so this package's own ViewPager subclass fits too.
 */
package com.eltador.widget;

import android.support.v4.view.ViewPager;

import com.eltador.entity.LoveShopBanner;

import java.util.List;

/**
 * Prepares a banner pager for automatic cycling. The banner list is the one the pager's adapter
 * shows, so the screens fill it in place.
 */
public class ViewPagerControl {

	private ViewPager mViewPager;
	private List<LoveShopBanner> mBanners;

	public ViewPagerControl(ViewPager viewPager, List<LoveShopBanner> banners) {
		mViewPager = viewPager;
		mBanners = banners;
	}

	/**
	 * Keeps every banner page alive, so cycling does not rebuild and reload the images.
	 */
	public void initViewPager() {
		if (mBanners != null && mBanners.size() > 1) {
			// With 4 banners the limit is 3, so all 4 pages stay built from any position; with 0
			// or 1 banner the pager's default stays.
			mViewPager.setOffscreenPageLimit(mBanners.size() - 1);
		}
	}

	/**
	 * Whether the pager has pages to cycle through: it has an adapter.
	 */
	public boolean isContinue() {
		return mViewPager.getAdapter() != null;
	}
}
