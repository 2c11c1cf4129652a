package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseResp (the SDK cannot be had): WeChat's answer to a request. */
public class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_SENT_FAILED = -3;
		public static final int ERR_AUTH_DENIED = -4;
	}
}
