/*
 * Shows a web page in a LoadingProgressWebView: setupViews sets the title and loads the URL passed
 * in the intent extra "content", and the title bar's back button closes the screen.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.widget.LoadingProgressWebView;

/**
 * 
 * 首页轮播图网页详情
 * 
 */
public class BannerLoadingWebView extends IndexActivity {
	private LoadingProgressWebView loadingProgressWebView;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_loading_webview);
	}

	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.banner_webview_title));
		loadingProgressWebView = (LoadingProgressWebView) findViewById(R.id.banner_webView);
		content = getIntent().getStringExtra("content");
		// A missing or empty extra loads nothing, leaving the view blank.
		if (!TextUtils.isEmpty(content)) {
			loadingProgressWebView.loadUrl(content);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout://返回按钮
			finish();
			break;

		default:
			break;
		}
	}

}
