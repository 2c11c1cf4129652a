/*
 * WeChat callback screen built on Umeng's WXCallbackActivity: it reports the share result as a
 * toast, relaunches the app for incoming WeChat requests and shows extInfo from app-extend
 * messages.
 */
package com.eltador.share;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.eltador.EltaDorApp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.cynora.framework.view.XZToast;

public class WXEntryActivity extends WXCallbackActivity { 
	
		public void onGetMessageFromWXReq(WXMediaMessage msg) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    	startActivity(iLaunchMyself);
	    	
		}
		
		public void onShowMessageFromWXReq(WXMediaMessage msg) {
				// Only a WXAppExtendObject payload is shown; null messages and other media types
				// are ignored.
				if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
					WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
					Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
					Log.v("微信的返回？", ".......");
				}
		}

	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		// Base handling runs first, and any error code other than success, user cancel or auth
		// denied gets the generic failure toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

			new XZToast(EltaDorApp.getInstance(), "分享成功");

		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

			new XZToast(EltaDorApp.getInstance(), "分享取消");

		} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			new XZToast(EltaDorApp.getInstance(), "分享被拒绝");
		} else {
			new XZToast(EltaDorApp.getInstance(), "分享失败");
		}

	}
	}
