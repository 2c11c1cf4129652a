/*
 * Base for fragment-hosting activities, built on the support FragmentActivity. onCreate sets
 * mContext and TAG, and each setContentView(int) call runs the subclass's setupViews. The helpers
 * cover the title bar, a single progress dialog, preferences opened once, one tracked broadcast
 * receiver and requests through the shared HttpRequest. Unlike BaseActivity, getData also shows a
 * toast when a request fails.
 */
package com.cynora.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener
{
	protected String TAG = "cynora";
	protected Context mContext;
	/**
	 * Holds at most one dialog; each show call hides the previous one, and hideProgressDialog
	 * clears the field.
	 */
	XZProgressDialog mProgressDialog = null;

	protected RelativeLayout mTitleLayout;
	protected ImageView mLeftBtn;
	protected ImageView mRightBtn;
	protected TextView mRightTextBtn;
	protected RelativeLayout mLeftLayout;
	protected RelativeLayout mRightLayout;
	protected TextView titileTextView;

	protected final int RESULT_EXIT_CODE = 111;
	protected final int REQUEST_PAY_CODE = 112;
	protected SharedPreferences mSharedPreferences = null;

	/**
	 * Written by registerReceiver and used in onDestroy; it is public, so replacing it changes
	 * what is unregistered.
	 */
	public BroadcastReceiver mBroadCastReceiver;
	private boolean mIsRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = getClass().getSimpleName();
	}

	@Override
	public void setContentView(int layoutID)
	{
		super.setContentView(layoutID);
		// Inflating first lets setupViews find the new views; setContentView(View) does not
		// trigger it.
		setupViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	protected void showProgressDialog()
	{
		showProgressDialog("");
	}

	protected void showProgressDialog(String msg)
	{
		// Hides any current dialog first, so repeated calls leave one dialog on screen; the
		// cancelable setting is left to the dialog class.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		mProgressDialog.show();
	}

	protected void hideProgressDialog()
	{
		// A dialog that is not showing stays in the field until the next show replaces it.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.hide();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Call after setContentView; the layout must hold all these ids, or the listener calls hit
	 * null. A zero image id or an empty title keeps the layout's own value.
	 */
	protected void setTitleContent(int left_src_id, int right_src_id, String title)
	{
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightBtn = (ImageView) findViewById(R.id.right_btn);
		titileTextView = (TextView) findViewById(R.id.title);
		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		mLeftLayout.setOnClickListener(this);
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);

		if (left_src_id != 0)
		{
			mLeftBtn.setImageResource(left_src_id);
		}
		if (right_src_id != 0)
		{
			mRightBtn.setImageResource(right_src_id);
		}
		if (!TextUtils.isEmpty(title))
		{
			titileTextView.setText(title);
		}
	}

	/**
	 * mTitleLayout is not looked up here, so setTitleBg only takes effect after setTitleContent
	 * has run.
	 */
	protected void setRightTextTitleContent(int left_src_id, String right_text, String title)
	{
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		titileTextView = (TextView) findViewById(R.id.title);
		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		mLeftLayout.setOnClickListener(this);
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);

		if (left_src_id != 0)
		{
			mLeftBtn.setImageResource(left_src_id);
		}
		// The right text button is shown only for non-empty text; otherwise its visibility stays
		// as the layout sets it.
		if (!TextUtils.isEmpty(right_text))
		{
			mRightTextBtn.setText(right_text);
			mRightTextBtn.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(title))
		{
			titileTextView.setText(title);
		}
	}

	protected void setTitleBg(int srcID)
	{
		// Stays a no-op until setTitleContent has stored the title layout.
		if (mTitleLayout != null)
		{
			mTitleLayout.setBackgroundResource(srcID);
		}
	}

	protected void setTitleText(String titleText)
	{
		// Empty text is ignored, so this cannot clear the title.
		if (titileTextView != null && !TextUtils.isEmpty(titleText))
		{
			titileTextView.setText(titleText);
		}
	}

	protected void writeSharedPreferences()
	{
	}

	protected void readSharePreferences()
	{
	}

	protected void initSharePreferences(String fileName)
	{
		if (null == mSharedPreferences)
		{
			// Mode 4 is used from API level 11 on and private mode below; later calls keep the first
			// instance whatever fileName they pass.
			int nMode = 4;
			if (Build.VERSION.SDK_INT < 11)
			{
				nMode = Context.MODE_PRIVATE;
			}
			mSharedPreferences = mContext.getSharedPreferences(fileName, nMode);
		}
	}

	protected void getData(final CallBack<JSONObject> callBack, String url, Map<String, String> parameters)
	{
		// Results pass through to callBack, which must be non-null because it is used without a
		// check.
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>()
		{

			public void onComplete(boolean isSuccess, JSONObject t)
			{
				callBack.onComplete(isSuccess, t);
			}

			public void onError(VolleyError errorMsg)
			{
				callBack.onError(errorMsg);
				// The caller's callback runs before the toast is created.
				new XZToast(mContext, errorMsg.errorMsg);
			}
		}, url, parameters);
	}

	/**
	 * The title's left and right areas send clicks here; an override must call super to keep
	 * hiding the keyboard.
	 */
	public void onClick(View v)
	{
		hideKeyboard();
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard()
	{
		// Nothing happens when no view holds focus.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		}
	}

	protected void registerReceiver(IntentFilter intentFilter, BroadcastReceiver receiver)
	{
		// Only the first receiver passed is registered and kept, so it is the one unregistered
		// in onDestroy; later receivers are ignored.
		if (!mIsRegisterReceiver && receiver != null)
		{
			mBroadCastReceiver = receiver;
			mContext.registerReceiver(mBroadCastReceiver, intentFilter);
			mIsRegisterReceiver = true;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only the receiver stored by the two-argument registerReceiver helper is unregistered
		// here.
		if (mIsRegisterReceiver && mBroadCastReceiver != null)
		{
			mContext.unregisterReceiver(mBroadCastReceiver);
		}
	}

	/**
	 * 初始化页面控件
	 */
	public abstract void setupViews();

}
