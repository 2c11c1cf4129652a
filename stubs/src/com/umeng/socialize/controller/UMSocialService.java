package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.ShareMedia;

/**
 * Stand-in for the Umeng share SDK's UMSocialService (the SDK cannot be had). It keeps what would
 * be shared: a default text and media, and each platform's own content. openShare shows a board
 * of the configured platforms; picking one tells the share listeners that the share started and
 * then that it was not done ({@link #ST_CODE_NOT_SENT}): there is no network to the service.
 */
public class UMSocialService {
	public static final int ST_CODE_NOT_SENT = -1;

	private final SocializeEntity mEntity;
	private String mShareContent;
	private ShareMedia mShareMedia;
	private final Map<SHARE_MEDIA, ShareContent> mPlatformContents = new HashMap<SHARE_MEDIA, ShareContent>();
	private SocializeListeners.UMShareBoardListener mShareBoardListener;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/** The default text: what a platform without its own content shares. */
	public String getShareContent() {
		return mShareContent;
	}

	/** A platform's content is kept for that platform; whatever is set last is also the default media. */
	public void setShareMedia(ShareMedia media) {
		if (media instanceof ShareContent) {
			mPlatformContents.put(((ShareContent) media).getPlatform(), (ShareContent) media);
		}
		mShareMedia = media;
	}

	/** What a share to the platform would carry: its own content, else the default media. */
	public ShareMedia getShareMedia(SHARE_MEDIA platform) {
		ShareContent content = mPlatformContents.get(platform);
		return content != null ? content : mShareMedia;
	}

	public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
		mShareBoardListener = listener;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		final SocializeListeners.UMShareBoardListener boardListener = mShareBoardListener;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(platforms.get(which));
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (boardListener != null) {
					boardListener.onDismiss();
				}
			}
		});
		builder.show();
		if (boardListener != null) {
			boardListener.onShow();
		}
	}

	private void share(SHARE_MEDIA platform) {
		List<SocializeListeners.SnsPostListener> listeners = getConfig().getListeners();
		for (SocializeListeners.SnsPostListener listener : listeners) {
			listener.onStart();
		}
		for (SocializeListeners.SnsPostListener listener : listeners) {
			listener.onComplete(platform, ST_CODE_NOT_SENT, mEntity);
		}
	}
}
