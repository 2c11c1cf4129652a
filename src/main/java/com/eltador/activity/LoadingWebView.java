/*
 * Loads the URL passed as the "content" extra into a progress web view, titled with the "title"
 * extra; the left title area closes the screen.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.widget.LoadingProgressWebView;

/**
 * 广告，和公告详情
 *
 */
public class LoadingWebView extends IndexActivity{
	private LoadingProgressWebView loadingProgressWebView;
	private String content;
	private String title;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_loading_webview);
    }
	@Override
	public void setupViews() {
		content=getIntent().getStringExtra("content");
		title=getIntent().getStringExtra("title");
		// An empty or missing title falls back to the default banner title string.
		if(!TextUtils.isEmpty(title)){
			setTitleLayout(title);
		}else{
			setTitleLayout(getResources().getString(R.string.banner_webview_title));
		}
		loadingProgressWebView=(LoadingProgressWebView)findViewById(R.id.banner_webView);
		// With no content the web view is left blank.
		if(!TextUtils.isEmpty(content)){
			loadingProgressWebView.loadUrl(content);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

}
