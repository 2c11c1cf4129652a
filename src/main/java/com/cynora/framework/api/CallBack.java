/*
 * Receives an async request's outcome: a flagged result or a Volley error.
 */
package com.cynora.framework.api;

import com.android.volley.VolleyError;

public interface CallBack <T> {
	public void onComplete(boolean issuccess , T jsonObject);
	public void onError(VolleyError error);

}
