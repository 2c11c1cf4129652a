/*
 * List-screen version of the emoji base: it hides the keyboard, then opens the panel for
 * mCommentEdit with no page change listener, so subclasses must set mCommentEdit first.
 */
package com.eltador;

import android.widget.EditText;

import com.eltador.activity.BaseShareListActivity;
import com.eltador.global.EmojiUtil;

/**
 * 带表情评论框的列表页面基类，表情输入到 mCommentEdit
 */
public abstract class EmojiBaseListActivity extends BaseShareListActivity {

	protected EditText mCommentEdit;

	protected void showEmojiGridView() {
		hideKeyboard();
		EmojiUtil.showEmojiGridView(this, mCommentEdit, null);
	}

	protected void hideEmojiGridView() {
		EmojiUtil.hideEmojiGridView(this);
	}
}
