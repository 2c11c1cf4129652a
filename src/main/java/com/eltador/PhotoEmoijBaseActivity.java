/*
 * Adds an emoji panel to the picture-picking base for chat-style screens. The panel view is looked
 * up whenever setContentView(int) runs, and the panel types into mContentEdit, which subclasses
 * must assign before showEmojiGridView is called. The activity passes itself as the pager
 * listener, which is why the page-change callbacks exist with empty bodies.
 */
package com.eltador;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.eltador.global.EmojiUtil;

/**
 * 聊天页面基类：选图片和表情面板，表情输入到 mContentEdit
 */
public abstract class PhotoEmoijBaseActivity extends PhotoBaseActivity implements ViewPager.OnPageChangeListener {

	protected EditText mContentEdit;
	protected View mEmotionLayout;

	@Override
	public void setContentView(int layoutID) {
		super.setContentView(layoutID);
		mEmotionLayout = findViewById(R.id.emotionlayout);
	}

	protected void showEmojiGridView() {
		// The soft keyboard is hidden first so it does not stay over the panel that is opening.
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
