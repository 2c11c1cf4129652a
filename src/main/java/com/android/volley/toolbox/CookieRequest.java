/*
 * A StringRequest that adds one Cookie header, taken from setCookie, to the headers it sends; set
 * the cookie before the request is performed.
 */
package com.android.volley.toolbox;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

/**
 * Volley's CookieRequest, which the Volley that the app was written for carried and the served one
 * lacks (written from HttpRequest.requestWithCookie): a StringRequest that sends the cookie given
 * with setCookie as its Cookie header.
 */
public class CookieRequest extends StringRequest {
	private String mCookie;

	public CookieRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Copies the parent's map so the put below goes into the copy only; a non-null cookie
		// overwrites any Cookie entry already there, and null leaves the parent's headers
		// unchanged.
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		if (mCookie != null) {
			headers.put("Cookie", mCookie);
		}
		return headers;
	}
}
