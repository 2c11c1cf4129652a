package com.eltador;

import android.view.View;
import android.widget.EditText;

import com.eltador.global.EmojiUtil;

/**
 * 聊天页面基类：选图片和表情面板，表情输入到 mContentEdit
 */
public abstract class PhotoEmoijBaseActivity extends PhotoBaseActivity {

	protected EditText mContentEdit;
	protected View mEmotionLayout;

	@Override
	public void setContentView(int layoutID) {
		super.setContentView(layoutID);
		mEmotionLayout = findViewById(R.id.emotionlayout);
	}

	protected void showEmojiGridView() {
		hideKeyboard();
		EmojiUtil.showEmojiGridView(this, mContentEdit);
	}

	protected void hideEmojiGridView() {
		EmojiUtil.hideEmojiGridView(this);
	}
}
