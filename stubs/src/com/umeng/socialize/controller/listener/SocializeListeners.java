package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Stand-in for the Umeng share SDK's listeners (the SDK cannot be had). */
public class SocializeListeners {

	/** Hears of a share: onStart, then onComplete with the platform and a status code (200: shared). */
	public interface SnsPostListener {
		public void onStart();

		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}

	public interface UMShareBoardListener {
		public void onShow();

		public void onDismiss();
	}
}
