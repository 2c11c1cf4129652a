/*
 * Base for request classes. The Context constructor keeps the context and builds a Volley queue
 * from the application context; the no-argument constructor leaves both null.
 */
package com.cynora.framework.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 请求的基类：持有上下文和 Volley 的请求队列
 */
public class BaseRequest {

	protected Context mContext;
	protected RequestQueue mRequestQueue;

	protected BaseRequest() {
	}

	protected BaseRequest(Context context) {
		mContext = context;
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}
}
