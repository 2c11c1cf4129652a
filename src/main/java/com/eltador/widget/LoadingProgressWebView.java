/*
 * Sets a WebViewClient that loads every navigated URL in this same view. Returning true marks the
 * navigation as handled, so the progress bar from ProgressWebView keeps tracking it.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ProgressWebView for the browsing screens: links open inside the view instead of another app.
 */
public class LoadingProgressWebView extends ProgressWebView {

	public LoadingProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This replaces any client set earlier. A client set later replaces this one and ends
		// in-view loading.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
