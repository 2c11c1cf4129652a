package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cynora.framework.BaseActivity;
import com.cynora.framework.view.XZToast;

/**
 * 应用内普通页面的基类：标题栏、进度框消息和关闭页面的广播
 */
public abstract class IndexActivity extends BaseActivity {

	/** 显示进度框，msg.obj 为提示文字 */
	public static final int SHOW_PROGRESS_DIALOG = 69906;
	/** 隐藏进度框 */
	public static final int HIDE_PROGRESS_DIALOG = 69907;
	/** 隐藏进度框并提示，msg.obj 为提示文字 */
	public static final int MSG_TOAST = 11115;

	private BroadcastReceiver mFinishReceiver;

	/**
	 * 子线程通过它显示、隐藏进度框和提示
	 */
	protected Handler mBaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				showProgressDialog(msg.obj == null ? "" : msg.obj.toString());
				break;
			case HIDE_PROGRESS_DIALOG:
				hideProgressDialog();
				break;
			case MSG_TOAST:
				hideProgressDialog();
				if (msg.obj != null) {
					new XZToast(mContext, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 返回按钮加标题
	 */
	protected void setTitleLayout(String title) {
		setTitleContent(R.drawable.back_btn, 0, title);
	}

	protected void setChildTitleContent(int leftSrcId, int rightSrcId, String title) {
		setTitleContent(leftSrcId, rightSrcId, title);
	}

	/**
	 * @param isShowRight 是否显示右边按钮
	 */
	protected void setChildTitleContent(int leftSrcId, boolean isShowRight, int rightSrcId, int titleId) {
		setTitleContent(leftSrcId, rightSrcId, mContext.getString(titleId));
		mRightLayout.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
	}

	protected void setChildRightTextTitleContent(int leftSrcId, int rightTextId, int titleId) {
		setRightTextTitleContent(leftSrcId, mContext.getString(rightTextId), mContext.getString(titleId));
		// 用这个标题的页面在 onClick 里按 right_layout 认右边的文字按钮
		mRightLayout.setId(R.id.right_layout);
	}

	/**
	 * 收到 MainActivity.FINISH_ACTION（如被移出群）时关闭本页面
	 */
	protected void registerFinishReceiver() {
		if (mFinishReceiver != null) {
			return;
		}
		mFinishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		mContext.registerReceiver(mFinishReceiver, new IntentFilter("com.university.intent.action.ACTION_FINISH"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mFinishReceiver != null) {
			mContext.unregisterReceiver(mFinishReceiver);
			mFinishReceiver = null;
		}
	}
}
