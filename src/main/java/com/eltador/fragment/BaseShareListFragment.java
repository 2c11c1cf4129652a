/*
 * Base list fragment that opens the Umeng share board for QQ, WeChat, WeChat Moments, Sina Weibo
 * and QQ Zone. shareContent registers a handler for each platform, then setShareContent builds
 * per-platform content objects and hands each to the one shared controller, and finally the board
 * is configured and opened. Results come back through the post listener, which toasts failures,
 * and through onActivityResult, which forwards SSO authorization results to the matching platform
 * handler. With no picture URL but a group id, a ZXing QR code of "groupid:" plus the id becomes
 * the share image.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.EltaDorApp;
import com.eltador.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.view.XZToast;

public class BaseShareListFragment extends BaseListFragment {
	final public static String DESCRIPTOR = "com.umeng.share";
	/**
	 * Every handler, content object and listener below is registered on this one controller,
	 * created once per fragment instance.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	

	
	/**
	 * Pull-to-refresh state changes are ignored in this class.
	 */
	@Override
	protected void onRefreshStateChanged(int refreshState,
			PullToRefreshBase refreshView) {

	}

	/**
	 * 分享接口
	 * 
	 * @param title  分享标题
	 * @param shareUrl 分享的链接
	 * @param shareText  分享的内容
	 */
	protected void shareContent(String title, String shareUrl, String shareText, String imageUrl, int shareType, String videoUrl, String picUrl, String groupid) {
		// The same WeChat app id and secret serve both the chat handler and the Moments handler.
		String appID = EltaDorApp.WX_APPID;
		String appSecret = EltaDorApp.WX_APPSECRET;
		
		/*
		 * 添加微信平台
		 */
		UMWXHandler wxHandler = new UMWXHandler(mContext, appID,
				appSecret);
		wxHandler.addToSocialSDK();

		// A null or empty title leaves the handler's title unset.
		if (!TextUtils.isEmpty(title)) {
			wxHandler.setTitle(title);
		}

		/*
		 * 添加微信朋友圈
		 */
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appID,
				appSecret);
		// setToCircle makes this second WeChat handler target Moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		if (!TextUtils.isEmpty(title)) {
			wxCircleHandler.setTitle(title);
		}
		// Suppresses the SDK's compression toast for Moments shares.
		wxCircleHandler.showCompressToast(false);

		/*
		 * 添加 QQ
		 */
		// 添加QQ，参数为要申请的QQ平台对应的AppID和AppKey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		// Only the QQ handler gets the link here; QQ Zone gets its link from the content's target
		// URL instead.
		qqSsoHandler.setTargetUrl(shareUrl);
		qqSsoHandler.addToSocialSDK();
		/**
		 * 添加QQ空间
		 */
		QZoneSsoHandler qZSsoHandler = new QZoneSsoHandler(mContext, EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		qZSsoHandler.addToSocialSDK();

		// Sina is attached through the controller config as an SSO handler rather than through
		// addToSocialSDK.
		SinaSsoHandler sinSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinSsoHandler);
		/*
		 * 设置各平台分享内容
		 */
		setShareContent(title, shareUrl, shareText, imageUrl, shareType, videoUrl, picUrl, groupid);

		mController.getConfig().registerListener(this.mSnsPostListener);
		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {

			@Override
			public void onShow() {
			}

			@Override
			public void onDismiss() {
			}
		});

		// Both calls list the same five platforms; the second fixes the order they appear on the
		// board.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);

		// A failure to open the board is printed and swallowed, so callers get no error signal.
		try {
			mController.openShare(mContext, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setShareContent(String title, String shareUrl,
			String shareText, String imageUrl, int shareType, String videoUrl, String picUrl, String groupid) {
		// Image choice: the bundled logo by default, a non-empty picUrl overrides it, otherwise a
		// non-empty groupid such as "12" yields a QR code of "groupid:12".
		UMImage mUMImgBitmap = new UMImage(mContext,
				R.drawable.share_logo);
		if (!TextUtils.isEmpty(picUrl)) {
			mUMImgBitmap = new UMImage(mContext, picUrl);
		}else if(groupid != null && !groupid.equals("")){
			mUMImgBitmap = new UMImage(mContext,create2DCode("groupid:" + groupid));
		}
		UMVideo video = null;
		// A video is built only when videoUrl is non-empty; it then takes the share URL as target,
		// picUrl as thumbnail and shareText as title.
		if (!TextUtils.isEmpty(videoUrl)) {
			if (!TextUtils.isEmpty(videoUrl)) {
				video = new UMVideo(videoUrl);
			}
			if (!TextUtils.isEmpty(shareUrl)) {
				video.setTargetUrl(shareUrl);
			}
			if (!TextUtils.isEmpty(picUrl)) {
				video.setThumb(picUrl);
			}
			video.setTitle(shareText);
		}

		WeiXinShareContent weixin = new WeiXinShareContent();
		// Text and URL are joined with no separator: text "Hi" and URL "u" give "Hiu".
		weixin.setShareContent(shareText +  shareUrl);
		weixin.setTargetUrl(shareUrl);
		weixin.setShareImage(mUMImgBitmap);
		// With a video, the controller's default text and media are set to the video instead of
		// the WeChat content object.
		if (video != null) {
			mController.setShareContent(shareText + shareUrl);
			mController.setShareMedia(video);
		} else {
			mController.setShareMedia(weixin);
		}
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText +  shareUrl);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(video);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);

		// 设置qq分享内容
		QQShareContent qqShare = new QQShareContent();
		// QQ uses the share text as title and the bare URL as body.
		qqShare.setTitle(shareText);
		qqShare.setShareContent(shareUrl);

		qqShare.setTargetUrl(shareUrl);

		if (video != null) {
			qqShare.setShareMedia(video);
		}
		qqShare.setShareImage(mUMImgBitmap);
		// With a video, this overwrites the controller's default text set earlier with the bare
		// URL, so the last such call decides the default.
		if (video != null) {
			mController.setShareContent(shareUrl);
			mController.setShareMedia(video);
		} else {
			mController.setShareMedia(qqShare);
		}
		// 设置QQ 空间分享内容
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTitle(shareText);
		qZoneShareContent.setShareContent(shareUrl);
		qZoneShareContent.setTargetUrl(shareUrl);

		if (video != null) {
			qZoneShareContent.setShareMedia(video);
		}
		qZoneShareContent.setShareImage(mUMImgBitmap);
		if (video != null) {
			mController.setShareContent(shareUrl);
			mController.setShareMedia(video);
		} else {
			mController.setShareMedia(qZoneShareContent);
		}

		// 设置新浪微博分享内容
		SinaShareContent share = new SinaShareContent();
		share.setShareContent(shareText + shareUrl);
		share.setShareImage(mUMImgBitmap);
		if (video != null) {
			share.setShareMedia(video);
		}
		// Sina content is registered last and in every case, whether or not a video exists.
		mController.setShareMedia(share);

	}

	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// WeChat results and status 40000 return early with no toast.
			if (platform == SHARE_MEDIA.WEIXIN || stCode == 40000) {
				return;
			}
			String showText = "";
			// Status 200 is success and shows nothing for any platform.
			if (stCode == 200) {
				if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.SINA) {
					
				}else if (platform == SHARE_MEDIA.RENREN) {
					
				}
			} else {
				// Status -101 appends a missing-authorization note, giving "分享失败[-101] ,没有授权";
				// another code such as 500 gives "分享失败[500] ".
				if (stCode == -101) {
					showText = ",没有授权";
				}
				showText = "分享失败[" + stCode + "] " + showText;
				new XZToast(mContext, showText);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 交给对应平台的SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Does nothing in this class.
	 */
	public void refreshShop(Intent data) {
		
	}
	
	/** 
	 * 生成二维码图片工具类。ZXING
	 * @param string  二维码的文本信息。
	 */
	private Bitmap create2DCode(String string){
		Bitmap bitmap = null;
		try
		{
			MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
			// Encodes the text as a 400 by 400 QR matrix; set modules become opaque black, the
			// rest opaque white.
			BitMatrix bitMatrix = multiFormatWriter.encode(string, BarcodeFormat.QR_CODE, 400, 400);

			int w = bitMatrix.getWidth();
			int h = bitMatrix.getHeight();
			// Pixels are stored row-major, so x=3, y=2 with w=400 lands at index 803.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++)
				{
					if (bitMatrix.get(x, y))
						pixels[y * w + x] = 0xff000000;
					else
						pixels[y * w + x] = 0xffffffff;
				}
			}
			// ARGB_8888 keeps the fully opaque colors written above.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
			
			
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}
		// Reached only after a WriterException, so the result is then null.
		return bitmap;
	}

}
