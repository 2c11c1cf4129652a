/*
 * Checks a star rating and text, sends them on a background thread, and gets the reply back on the
 * main thread through mHandler under what 11121. A successful reply sets RESULT_OK before closing;
 * any other reply leaves the page open.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.global.Common;
import com.eltador.net.EltaDorException;
import com.cynora.framework.view.XZToast;

/**
 * 评价一件已收货的商品：星级和评价内容（订单评价列表传入的 goodsId 为该商品的评价号 commentid）
 */
public class GoCommentActivity extends IndexActivity {

	private RatingBar mRatingBar;
	private EditText mContentEdt;
	private String mCommentId;
	private String mStar;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_comment);
	}

	@Override
	public void setupViews() {
		mCommentId = getIntent().getStringExtra("goodsId");
		setTitleLayout(getResources().getString(R.string.goods_comment_title));
		mRatingBar = (RatingBar) findViewById(R.id.comment_ratingBar);
		mContentEdt = (EditText) findViewById(R.id.content);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn:
			// The rating is cut to whole stars, so 3.5 is sent as "3".
			mStar = String.valueOf((int) mRatingBar.getRating());
			mContent = mContentEdt.getText().toString().trim();
			// Zero stars is refused before the text is checked.
			if (mRatingBar.getRating() < 1) {
				new XZToast(mContext, "请为商品打分");
			} else if (TextUtils.isEmpty(mContent)) {
				new XZToast(mContext, "请输入评价内容");
			} else {
				sendComment();
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendComment() {
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		new Thread() {
			public void run() {
				Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
				try {
					AppState appState = Common.getEltaDorInfo().commitGoodsComment(mCommentId, mStar, mContent, null);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					// The result goes to mHandler under what 11121; it may be null.
					Common.sendMsg(mHandler, 11121, appState);
				} catch (EltaDorException e) {
					e.printStackTrace();
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only 11121 is handled here; other messages are ignored.
			if (msg.what != 11121) {
				return;
			}
			AppState appState = (AppState) msg.obj;
			if (appState == null) {
				new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				return;
			}
			// Any server message is shown whatever the code, so a success can show a toast too.
			if (!TextUtils.isEmpty(appState.errorMsg)) {
				new XZToast(mContext, appState.errorMsg);
			}
			// 评价成功后订单评价列表刷新订单列表并关闭
			if (appState.code == 0) {
				// RESULT_OK is set only for code 0; any other code leaves the page open to try
				// again.
				setResult(RESULT_OK);
				finish();
			}
		}
	};
}
