/*
 * Sends HTTP requests through a shared Volley queue and turns each response into exactly one
 * callback call. Both methods pick POST when a parameter map is given and GET when it is null,
 * hand the map back as form parameters, and add the request to mRequestQueue from the parent
 * class. requestJSON treats a reply as good only when its "state" object has code 0.
 * requestWithCookie attaches a cookie and reports the reply's boolean "success" field through
 * onComplete instead.
 */
package com.cynora.framework.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieRequest;
import com.android.volley.toolbox.StringRequest;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public class HttpRequest extends BaseRequest {

	private static HttpRequest mInstance = null;

	private HttpRequest() {
		super();
	}

	private HttpRequest(Context context) {
		super(context);
	}

	/**
	 * Lazily creates the one instance. The context from the first call goes to the parent
	 * constructor, and contexts passed on later calls are ignored.
	 */
	public synchronized static HttpRequest getInstance(Context context) {
		if (mInstance == null) {
			synchronized (HttpRequest.class) {
				if (mInstance == null) {
					mInstance = new HttpRequest(context);
				}
			}
		}
		return mInstance;
	}

	public void requestJSON (final CallBack<JSONObject> callBack , String url ,  final Map<String, String> paramatar) {
		int method = Request.Method.POST;
		if (paramatar == null) {
			method = Request.Method.GET;
		}

		StringRequest request = new StringRequest(method,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// Drops anything before the first '{'. If the body has no '{', the whole
						// body is handed to the parse.
						int index = s.indexOf("{");
						String data1 = s.substring(Math.max(index, 0));
						JSONObject jsonObject = null;
						try {
							jsonObject = JSON.parseObject(data1);

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (jsonObject == null) {
							// Only this unparseable-reply path shows a toast on mContext before
							// calling onError; the other error paths stay silent.
							new XZToast(mContext, "加载错误");
							VolleyError error = new VolleyError();
							error.errorMsg = "返回数据错误";
							callBack.onError(error);
						} else {
							// A body that parses but has no "state" object is reported as an error
							// with no code set.
							JSONObject stateJsonObject = jsonObject.getJSONObject("state");
							VolleyError error = new VolleyError();
							if (stateJsonObject == null) {
								error.errorMsg = "返回数据错误";
								callBack.onError(error);
							} else {
								// getIntValue yields 0 when "code" is absent, so a state without a
								// code counts as success; for example
								// {"state":{"code":3,"msg":"m"}} reaches onError with errorCode 3
								// and errorMsg "m".
								int code = stateJsonObject.getIntValue("code");
								String msg = stateJsonObject.getString("msg");
								if (code != 0) {
									error.errorCode = code;
									error.errorMsg = msg;
									callBack.onError(error);
								} else {
									// onComplete here always receives true and the whole reply,
									// not just the state object.
									callBack.onComplete(true , jsonObject);
								}
							}

						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Only these three error kinds get a fixed message; any other VolleyError is
				// passed on unchanged.
				if (volleyError instanceof ServerError) {
					volleyError.errorMsg = "服务器没有响应";
				} else if (volleyError instanceof TimeoutError) {
					volleyError.errorMsg = "网络响应超时";
				} else if (volleyError instanceof NoConnectionError) {
					volleyError.errorMsg = "请检查你的网络连接";
				}
				callBack.onError(volleyError);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramatar;
			}
		};

		mRequestQueue.add(request);
	}



	public void requestWithCookie (final CallBack<JSONObject> callBack , String url ,  final Map<String, String> paramatar, String cookie) {
		int method = Request.Method.POST;
		if (paramatar == null) {
			method = Request.Method.GET;
		}

		CookieRequest request = new CookieRequest(method , url , new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				int index = s.indexOf("{");
				// A missing '{' or malformed JSON leaves jsonObject null.
				JSONObject jsonObject = null;
				try {
					jsonObject = JSON.parseObject(s.substring(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// getBooleanValue treats a missing "success" as false; onComplete(false, null)
				// arrives when the body could not be parsed, so callers must null-check the
				// object.
				if (jsonObject != null && jsonObject.getBooleanValue("success")) {
					callBack.onComplete(true , jsonObject);
				} else {
					callBack.onComplete(false , jsonObject);
				}
			}
		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.onError(volleyError);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramatar;
			}
		};
		// The cookie is set before add so it is already on the request when the queue dispatches
		// it.
		request.setCookie(cookie);
		mRequestQueue.add(request);
	}


}
