/*
 * Helpers around EmojiUtil for subclasses, which must set mContentEdit before calling them.
 * showEmojiView places the panel once, hidden; showEmojiGridView hides the keyboard and shows it;
 * hideEmojiGridView hides it.
 */
package com.eltador.activity;

import android.view.View;
import android.widget.EditText;

import com.eltador.global.EmojiUtil;

/**
 * 带表情面板的 FragmentActivity 基类，表情输入到 mContentEdit
 */
public class EmojiBaseFragmentActivity extends BaseFragmentActivity {

	protected EditText mContentEdit;

	/**
	 * 放好表情面板，先不显示
	 */
	protected void showEmojiView() {
		View layout = EmojiUtil.showEmojiGridView(this, mContentEdit, null);
		// EmojiUtil may return null, in which case nothing is hidden.
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	protected void showEmojiGridView() {
		hideKeyboard();
		EmojiUtil.showEmojiGridView(this, mContentEdit, null);
	}

	protected void hideEmojiGridView() {
		EmojiUtil.hideEmojiGridView(this);
	}
}
