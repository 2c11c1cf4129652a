/*
 * Shows the pictures passed in the intent as full-screen pages you can swipe through. onCreate
 * reads the list and start index and sets the layout. setupViews attaches a pager adapter that
 * inflates one page per picture, moves to the start page and fills the page counter. Each later
 * swipe updates the counter through onPageSelected. The list never changes while the activity
 * lives, so getCount and the counter always agree.
 */
package com.eltador;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynora.framework.XZImageLoader;
import com.eltador.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：左右翻看 picList 里的图片（原图 originUrl，没有时用小图），从第 pos 张开始，点图片关闭
 */
public class ShowMultiImageActivity extends IndexActivity implements ViewPager.OnPageChangeListener {

	private List<Picture> mPicList;
	private int mPos;
	private ViewPager mViewPager;
	private TextView mPageIndex;
	private XZImageLoader mImageLoader;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes an empty list, so the adapter and counter never see null. The
		// unchecked cast assumes the sender put a List of Picture.
		mPicList = (List<Picture>) getIntent().getSerializableExtra("picList");
		if (mPicList == null) {
			mPicList = new ArrayList<Picture>();
		}
		// The start index is taken as given here and checked against the list size in setupViews.
		mPos = getIntent().getIntExtra("pos", 0);
		mImageLoader = new XZImageLoader(mContext, R.drawable.normal);
		setContentView(R.layout.multiscanimagelayout);
	}

	@Override
	public void setupViews() {
		mPageIndex = (TextView) findViewById(R.id.page_index);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.addOnPageChangeListener(this);
		// An index out of range, such as pos 5 with 3 pictures or any pos with an empty list,
		// falls back to the first page.
		if (mPos < 0 || mPos >= mPicList.size()) {
			mPos = 0;
		}
		mViewPager.setCurrentItem(mPos);
		// Called directly so the counter is filled even when setCurrentItem does not move the
		// pager, as when the start page is already 0.
		onPageSelected(mPos);
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so the second of four pictures reads 2/4. An empty list shows
		// nothing.
		mPageIndex.setText(mPicList.isEmpty() ? "" : (position + 1) + "/" + mPicList.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_image, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.img);
			Picture picture = mPicList.get(position);
			// Uses the small URL when the picture has no original URL.
			mImageLoader.loadImage(mContext, image, TextUtils.isEmpty(picture.originUrl) ? picture.smallUrl : picture.originUrl);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping any picture closes the viewer.
					finish();
				}
			});
			// The page must be added to the container here, because the pager keeps only the
			// returned object.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}
}
