package com.eltador;

import android.widget.EditText;

import com.eltador.global.EmojiUtil;

/**
 * 带表情面板的页面基类，表情输入到 mContentEdit
 */
public abstract class EmojiBaseActivity extends IndexActivity {

	protected EditText mContentEdit;

	protected void showEmojiGridView() {
		hideKeyboard();
		EmojiUtil.showEmojiGridView(this, mContentEdit);
	}

	protected void hideEmojiGridView() {
		EmojiUtil.hideEmojiGridView(this);
	}
}
