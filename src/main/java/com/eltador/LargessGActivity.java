/*
 * Lets the user give away G coins. It shows the balance passed in as gold and checks the entered
 * amount against it. It then opens TargetActivitiy with isGiveOutGMoney and the amount text so the
 * user can pick the recipient. When that screen returns RESULT_OK for request 1, its result intent
 * is passed unchanged to this screen's caller and the screen closes.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynora.framework.view.XZToast;

/**
 * 赠送G币：输入赠送个数，再选择好友（TargetActivitiy）赠送；赠送成功后把好友页返回的
 * currentUser 交回我的G币页面
 */
public class LargessGActivity extends IndexActivity {

	private int mGold;
	private EditText mInputGContEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.largess_g_view);
	}

	@Override
	public void setupViews() {
		// A missing extra gives a balance of 0, so every positive amount is rejected as too much.
		mGold = getIntent().getIntExtra("gold", 0);
		setTitleContent(R.drawable.back_btn, 0, "赠送G币");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		((TextView) findViewById(R.id.g_count)).setText(mGold + "个");
		mInputGContEdit = (EditText) findViewById(R.id.count);
		findViewById(R.id.give_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.give_btn:
			String gCount = mInputGContEdit.getText().toString().trim();
			// Empty and non-positive amounts are rejected first. With a balance of 10, entering 0
			// asks for an amount, 11 reports too few coins, and 5 goes on to pick a friend.
			if (TextUtils.isEmpty(gCount) || Integer.parseInt(gCount) <= 0) {
				new XZToast(mContext, "请输入赠送个数");
			} else if (Integer.parseInt(gCount) > mGold) {
				new XZToast(mContext, "G币不足请先充值");
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, TargetActivitiy.class);
				intent.putExtra("isGiveOutGMoney", true);
				// Passed as the trimmed text, not as the parsed number.
				intent.putExtra("mInputGCont", gCount);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
