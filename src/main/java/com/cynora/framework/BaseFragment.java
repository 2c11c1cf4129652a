/*
 * Base for the app's fragments: onCreate takes the host activity as mContext, and
 * onActivityCreated hands the fragment's root view to setupViews. The dialog, preferences, network
 * and keyboard helpers match the activity bases but run against that host activity.
 */
package com.cynora.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZProgressDialog;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
	protected String TAG = "BaseFragment";
	protected Activity mContext;

	XZProgressDialog mProgressDialog = null;

	SharedPreferences mSharedPreferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mContext is taken only here, so every helper below relies on onCreate having run.
		mContext = getActivity();
		TAG = getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView returns the view built in onCreateView, so setupViews receives null if none was
		// built; the default setupViews ignores its argument.
		setupViews(getView());
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	protected void showProgressDialog()
	{
		showProgressDialog("");
	}

	protected void showProgressDialog(String msg)
	{
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		// Unlike the activity bases, this dialog is always made non-cancelable.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected void hideProgressDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.hide();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void initSharePreferences(String fileName)
	{
		// Only the first call opens preferences, and later calls keep that instance whatever
		// fileName they pass. The mode is 4 from API level 11 on and 3 below it.
		if (null == mSharedPreferences)
		{
			int nMode = 4;
			if (Build.VERSION.SDK_INT < 11)
			{
				nMode = 3;
			}
			mSharedPreferences = mContext.getSharedPreferences(fileName, nMode);
		}
	}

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

	@Override
	public void onClick(View v)
	{
		hideKeyboard();
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard()
	{
		// Focus is read from the host activity, because a fragment has no window of its own.
		if (mContext.getCurrentFocus() != null && mContext.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 2);
		}
	}

	/**
	 * 初始化页面控件
	 */
	public void setupViews(View view)
	{

	}
}
