/*
 * Shows the guide texts from the guide_pages string array as swipeable pages of centred text, with
 * the start button shown only on the last page. Tapping that button stores the current app version
 * name under app_version in the version_shared preferences and finishes with RESULT_OK. The
 * adapter builds each page only when the pager asks for it and removes it when the pager discards
 * it.
 */
package com.eltador;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.global.FeatureFunction;

/**
 * 引导页：第一次启动（或升级后）翻看几页介绍，开始使用时记下当前版本，WelcomeActivity 据此不再显示
 */
public class GuideActivity extends IndexActivity {

	/**
	 * Holds the page texts; their count is the page count, and the last index decides when the
	 * start button shows.
	 */
	private String[] mPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_view);
	}

	@Override
	public void setupViews() {
		mPages = getResources().getStringArray(R.array.guide_pages);
		final View startBtn = findViewById(R.id.ok_btn);
		startBtn.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so comparing by
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(mContext);
				page.setGravity(Gravity.CENTER);
				// setPadding takes pixels, and setTextSize(float) takes sp.
				page.setPadding(48, 0, 48, 0);
				page.setTextSize(20);
				page.setText(mPages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Undoes the addView in instantiateItem; without this, discarded pages would stay
				// in the container.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Fires only on a page change, so before the first swipe the layout decides whether
			// the button shows. With 3 pages, position 2 shows the button and positions 0 and 1
			// hide it.
			@Override
			public void onPageSelected(int position) {
				// 最后一页才能开始使用
				startBtn.setVisibility(position == mPages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ok_btn) {
			SharedPreferences.Editor editor = getSharedPreferences("version_shared", Context.MODE_PRIVATE).edit();
			editor.putString("app_version", FeatureFunction.getAppVersionName(mContext));
			// commit writes synchronously before finish, so the version is already stored when the
			// caller handles the result.
			editor.commit();
			setResult(RESULT_OK);
			finish();
		}
	}
}
