/*
 * Edits one piece of text for a caller that started it for a result. setupViews shows the given
 * title and prefilled text, and the right title button returns the trimmed text with RESULT_OK.
 * Blank input only shows a toast, and the back button finishes without setting a result.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cynora.framework.view.XZToast;
import com.eltador.IndexActivity;
import com.eltador.R;

/**
 * 通用的编辑一段文字的页面：标题为 "title"，输入框预填 "des"，确定后把输入的文字放在 "content" 里以 RESULT_OK 返回
 */
public class CommonEditActivity extends IndexActivity {

	private EditText mContentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_edit);
	}

	@Override
	public void setupViews() {
		String title = getIntent().getStringExtra("title");
		// The right title button, labelled OK, is the confirm action that onClick handles as
		// rightlayout.
		setRightTextTitleContent(R.drawable.back_btn, mContext.getString(R.string.ok), title);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		String des = getIntent().getStringExtra("des");
		if (!TextUtils.isEmpty(des)) {
			mContentEdit.setText(des);
			// Places the cursor after the prefilled text.
			mContentEdit.setSelection(des.length());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			// The text is trimmed, so input of only spaces counts as empty and is refused.
			String content = mContentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				new XZToast(mContext, "内容不能为空");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
