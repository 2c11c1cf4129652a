/*
 * Base for the app's activities: onCreate stores the activity as mContext and its class name as
 * TAG, and every setContentView(int) call runs the subclass's setupViews once the layout is
 * inflated. Subclasses call the helpers from there. The title-bar helpers look up fixed view ids
 * and send clicks on the left and right areas to onClick, which by default only hides the soft
 * keyboard. One progress dialog is held in mProgressDialog, preferences are opened once into
 * mSharedPreferences, and requests go through the shared HttpRequest instance. A receiver
 * registered through registerReceiver is unregistered in onDestroy.
 */
package com.cynora.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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

import java.util.Map;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	protected String TAG = "cynora";
	protected Context mContext;
	/**
	 * Holds at most one dialog: every show path hides the current one first, and
	 * hideProgressDialog sets the field back to null.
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
	 * Set by registerReceiver and read again in onDestroy; because it is public, code that
	 * replaces it changes which receiver gets unregistered.
	 */
	public BroadcastReceiver mBroadCastReceiver;
	private boolean mIsRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		// TAG becomes the concrete subclass name, so the "cynora" default only holds before
		// onCreate runs.
		TAG = getClass().getSimpleName();
	}

	@Override
	public void setContentView(int layoutID)
	{
		super.setContentView(layoutID);
		// setupViews runs synchronously once the layout is inflated, so its findViewById calls see
		// the new views. Only this int overload triggers it, and it runs again on each call.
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

	/**
	 * Unlike baseShowProgressDialog, this leaves the dialog's cancelable setting as the dialog
	 * class sets it.
	 */
	protected void showProgressDialog(String msg)
	{
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		mProgressDialog.show();
	}

	public void baseShowProgressDialog(String msg, boolean isCancelable)
	{
		// Like showProgressDialog this hides an existing dialog first, so calling it twice does
		// not leave an earlier dialog on screen.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(isCancelable);
		mProgressDialog.show();
	}

	protected void hideProgressDialog()
	{
		// A dialog that exists but is not showing is neither dismissed nor cleared; the next show
		// call replaces it.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.hide();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Must run after setContentView, and the layout must contain all these ids or the
	 * setOnClickListener calls hit null. A zero resource id or an empty title keeps what the
	 * layout already shows; for example, a nonzero left id with 0 and null only swaps the left
	 * icon.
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
	 * Makes the same lookups as setTitleContent but with a text button on the right. That button
	 * is made visible only when right_text is non-empty; otherwise its visibility stays as the
	 * layout sets it.
	 */
	protected void setRightTextTitleContent(int left_src_id, String right_text, String title)
	{
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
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

	/**
	 * Does nothing until one of the title setup methods has stored mTitleLayout.
	 */
	protected void setTitleBg(int srcID)
	{
		if (mTitleLayout != null)
		{
			mTitleLayout.setBackgroundResource(srcID);
		}
	}

	protected void setTitleText(String titleText)
	{
		// An empty text is ignored, so this cannot clear the title.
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
			// Mode 4 is used from API level 11 on and private mode below it; later calls keep the
			// first instance whatever fileName they pass.
			int nMode = 4;
			if (Build.VERSION.SDK_INT < 11)
			{
				nMode = Context.MODE_PRIVATE;
			}
			mSharedPreferences = mContext.getSharedPreferences(fileName, nMode);
		}
	}

	/**
	 * Wraps the caller's callback so that success and error results from HttpRequest pass straight
	 * through. callBack must be non-null, because it is called without a check.
	 */
	protected void getData(final CallBack<JSONObject> callBack, String url, Map<String, String> parameters)
	{
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>()
		{

			public void onComplete(boolean isSuccess, JSONObject t)
			{
				callBack.onComplete(isSuccess, t);
			}

			public void onError(VolleyError errorMsg)
			{
				callBack.onError(errorMsg);
			}
		}, url, parameters);
	}

	/**
	 * Clicks on the title's left and right areas arrive here; a subclass that overrides this must
	 * call super to keep the keyboard hiding.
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
		// getCurrentFocus is null when no view has focus, and then nothing happens.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		}
	}

	protected void registerReceiver(IntentFilter intentFilter, BroadcastReceiver receiver)
	{
		// The field is set only when a receiver is registered, so onDestroy always knows the
		// receiver that is actually registered.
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
		// Only receivers passed through the two-argument helper above are tracked here; its
		// arguments are in filter-then-receiver order, the reverse of Context.registerReceiver.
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
