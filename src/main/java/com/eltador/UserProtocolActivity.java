/*
 * Shows the registration agreement in a WebView. setupViews reads the "hide_btn" extra, sets the
 * title and the web view, then requests the agreement endpoint with no parameters and loads the
 * URL from the reply's data.url.
 */
package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;

public class UserProtocolActivity extends IndexActivity implements View.OnClickListener{

	WebView mWebView;
	/**
	 * Starts true; mIsHideAgreeBtn comes from the "hide_btn" extra and defaults to false.
	 */
	private boolean mIsAgree = true;
	private boolean mIsHideAgreeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protocol);
	}
	
	@Override
	public void setupViews() {
		mIsHideAgreeBtn = getIntent().getBooleanExtra("hide_btn", false);
		setTitleLayout(mContext.getResources().getString(R.string.user_protocl));
		
		mWebView = (WebView)findViewById(R.id.webview);
		// Pages that do not declare their own character set are decoded as UTF-8.
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setPadding(5, 5, 5, 5);
		
		getProtocol();
	}
	
	private void getProtocol() {
		getData(new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The reply must hold a "data" object with a "url" string, which is loaded
					// directly.
					JSONObject obj = t.getJSONObject("data");
					mWebView.loadUrl(obj.getString("url"));
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.REGISTAGREEMENT, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

}
