/*
 * Shows the help centre page in a WebView; the only other action is the back button in the title
 * bar.
 */
package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * 帮助中心：服务器上的帮助网页
 */
public class HelpWebViewActivity extends IndexActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_webview);
	}

	@Override
	public void setupViews() {
		setTitleLayout(mContext.getResources().getString(R.string.help_center));
		mWebView = (WebView) findViewById(R.id.webView);
		// Sets UTF-8 as the fallback encoding for pages that do not declare one.
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.loadUrl("https://server.example/index.php/goods/html/help");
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
