package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's configuration (the SDK cannot be had), one for the whole
 * SDK: the SSO handlers added to it (one per platform), the share listeners, and the platforms
 * the share board offers in their order. The board offers only platforms whose handler was added.
 */
public class SocializeConfig {
	private static final SocializeConfig sConfig = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMSsoHandler> mSsoHandlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();
	private final List<SocializeListeners.SnsPostListener> mListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getPlatform(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : mSsoHandlers.values()) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(mListeners);
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	/** Puts the platforms named first, in this order; the others follow as they were. */
	public void setPlatformOrder(SHARE_MEDIA... order) {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : order) {
			if (mPlatforms.contains(platform) && !platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		for (SHARE_MEDIA platform : mPlatforms) {
			if (!platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		mPlatforms = platforms;
	}

	/** The platforms the share board offers: those set, in order, that have a handler. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : mPlatforms) {
			if (mSsoHandlers.containsKey(platform)) {
				platforms.add(platform);
			}
		}
		return platforms;
	}
}
