/*
 * Base class for screens with an emoji panel and sharing. Subclasses must set mContentEdit before
 * the panel opens, because EmojiUtil types into it. The keyboard is hidden first so the keyboard
 * and the panel never show at once, and this class is passed in as the page change listener, whose
 * callbacks do nothing.
 */
package com.eltador;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.eltador.activity.BaseShareListActivity;
import com.eltador.global.EmojiUtil;

/**
 * 带表情面板和分享的页面基类，表情输入到 mContentEdit
 */
public abstract class EmojiBaseActivity extends BaseShareListActivity implements ViewPager.OnPageChangeListener {

	protected EditText mContentEdit;

	protected void showEmojiGridView() {
		hideKeyboard();
		EmojiUtil.showEmojiGridView(this, mContentEdit, this);
	}

	protected void hideEmojiGridView() {
		EmojiUtil.hideEmojiGridView(this);
	}

	/** 表情面板翻页，无需处理 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
