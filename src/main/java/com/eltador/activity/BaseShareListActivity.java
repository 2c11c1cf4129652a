/*
 * Builds and opens a share board for list screens. shareContent first registers WeChat friend,
 * WeChat Moments, QQ, QZone and Sina handlers on the shared mController. It then has
 * setShareContent build each platform's text, link, image and optional video, attaches
 * mSnsPostListener and fixes which platforms appear and in what order, and only then opens the
 * board. The image comes from picUrl, else from a QR code that create2DCode draws from the group
 * id, else from a bundled logo. Results return through mSnsPostListener, and onActivityResult must
 * hand SSO sign-in results back to the handler that mController holds for that request code.
 */
package com.eltador.activity;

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
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.view.XZToast;

public class BaseShareListActivity extends BaseListActivity
{
	/**
	 * Public key under which mController is obtained from UMServiceFactory, so subclasses can use
	 * the same descriptor.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";
	// 首先在您的Activity中添加如下成员变量
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService(DESCRIPTOR);

	/**
	 * 
	 * @param shareTitle
	 *            分享标题 微信好友、朋友圈分享使用
	 * @param shareUrl
	 *            分享跳转链接
	 * @param shareContent
	 *            分享内容
	 * @param downLoadUrl
	 *            下载地址
	 * @param shareType
	 *            分享类型
	 * @param videoUrl
	 *            分享视频的地址 传入则分享视频否则分享圖片
	 * @param picUrl
	 *            分享的圖片地址
	 * 
	 * @param groupId
	 *            群id 没有圖片地址时用于生成二维码圖片
	 */
	protected void shareContent(String shareTitle, String shareUrl, String shareContent, String downLoadUrl,int shareType,String videoUrl, String picUrl, String groupId)
	{
		// 设置微信
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, EltaDorApp.WX_APPID, EltaDorApp.WX_APPSECRET);
		// The title is set only when non-empty; otherwise the handler keeps its own default title.
		if(!TextUtils.isEmpty(shareTitle))
			wxHandler.setTitle(shareTitle);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, EltaDorApp.WX_APPID, EltaDorApp.WX_APPSECRET);
		// A second handler with the same credentials becomes the Moments target only through
		// setToCircle(true); without it both handlers would address friend chat.
		wxCircleHandler.setToCircle(true);
		if(!TextUtils.isEmpty(shareTitle))
			wxCircleHandler.setTitle(shareTitle);
		wxCircleHandler.addToSocialSDK();

		wxCircleHandler.showCompressToast(false);
		// 设置QQ
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP
		// ID，参数3为开发者在QQ互联申请的APP kEY
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		// QQ gets its target URL on the handler here, while QZone gets its link only from the
		// content object built in setShareContent.
		qqSsoHandler.setTargetUrl(shareUrl);
		// 添加QQ支持, 并且设置QQ分享内容的target url
		// 添加到SocialSDK
		qqSsoHandler.addToSocialSDK();

		// 增加QQ空间SSO
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		// 添加到SocialSDK
		qZoneSsoHandler.addToSocialSDK();

		// 打开新浪的SSO
		SinaSsoHandler sinSsoHandler = new SinaSsoHandler();
		// Sina is enabled through the config's SSO handler rather than addToSocialSDK like the
		// others.
		mController.getConfig().setSsoHandler(sinSsoHandler);

		// Content is built after every handler is registered and before openShare, so the board
		// opens with all platforms already filled.
		setShareContent(shareTitle,shareUrl,shareContent,downLoadUrl,shareType,videoUrl,picUrl,groupId);

		// From here on, the result of every share from this board reaches mSnsPostListener.
		mController.getConfig().registerListener(mSnsPostListener);

		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener()
		{

			@Override
			public void onShow()
			{
			}

			@Override
			public void onDismiss()
			{
			}

		});

        // The board is limited to these five platforms, and the order call lists them again so
        // they show in this same sequence.
        mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
        try
        {
            // Any exception while opening is printed and swallowed, so a failure leaves the screen
            // as it was with no message to the user.
            mController.openShare(this, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}


	/**
	 * 根据不同的平台设置不同的分享内容
	 */
	private void setShareContent(String shareTitle, String shareUrl, String shareContent, String downLoadUrl,int shareType,String videoUrl, String picUrl, String groupId)
	{
		// Image choice has three steps: the bundled logo by default, replaced by picUrl when
		// given, else by a QR code when groupId is non-empty. For example, with picUrl empty and
		// groupId "12", the QR code encodes "groupid:12".
		UMImage mUMImgBitmap =new UMImage(this, R.drawable.share_logo);
		if (!TextUtils.isEmpty(picUrl))
		{
			mUMImgBitmap = new UMImage(this, picUrl);
		}
		else if(groupId != null && !groupId.equals(""))
		{
			mUMImgBitmap = new UMImage(this, create2DCode("groupid:" + groupId));
		}

		UMVideo video = null;
		// A video is built only for a non-empty videoUrl; its link and thumbnail are added only
		// when shareUrl and picUrl are present.
		if (!TextUtils.isEmpty(videoUrl))
		{
			if (!TextUtils.isEmpty(videoUrl))
			{
				video = new UMVideo(videoUrl);
			}
			if (!TextUtils.isEmpty(shareUrl))
				video.setTargetUrl(shareUrl);
			if (!TextUtils.isEmpty(picUrl))
				video.setThumb(picUrl);
			// The video title is the share text, not shareTitle.
			video.setTitle(shareContent);
		}

		/* 设置微信好友分享内容 **/
		WeiXinShareContent weixin = new WeiXinShareContent();
		// 设置分享文字
		weixin.setShareContent(shareContent + shareUrl);
		// 设置分享内容跳转URL
		weixin.setTargetUrl(shareUrl);
		// 设置分享图片
		weixin.setShareImage(mUMImgBitmap);

		if(video != null){

			mController.setShareContent(shareContent+shareUrl);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(weixin);
		}

		/* 设置微信朋友圈分享内容 **/
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments uses the same combined text but takes shareTitle as its title, unlike QQ and
		// QZone.
		circleMedia.setShareContent(shareContent + shareUrl);
		// 设置朋友圈title
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia(video);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);

		/* 设置QQ分享内容 **/
		QQShareContent qqShare = new QQShareContent();
		// QQ shows the share text as its title and the bare URL as its body.
		qqShare.setTitle(shareContent);
		qqShare.setShareContent(shareUrl);
		qqShare.setTargetUrl(shareUrl);
		if (video != null){
			qqShare.setShareMedia(video);
		}
		qqShare.setShareImage(mUMImgBitmap);
		// The same choice as for WeChat: with a video, the controller gets the URL as text plus
		// the video; otherwise it gets the QQ content object.
		if(video != null){

			mController.setShareContent(shareUrl);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(qqShare);
		}


		/* 设置QQ空间分享内容 **/
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		// QZone mirrors the QQ setup field for field.
		qZoneShareContent.setTitle(shareContent);
		qZoneShareContent.setShareContent(shareUrl);
		qZoneShareContent.setTargetUrl(shareUrl);
		if (video != null)
		{
			qZoneShareContent.setShareMedia(video);
		}
		qZoneShareContent.setShareImage(mUMImgBitmap);

		if(video != null){

			mController.setShareContent(shareUrl);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(qZoneShareContent);
		}


		//设置新浪微博分享内容
		SinaShareContent share = new SinaShareContent();
		// Sina gets no target URL, so the link reaches it only inside the combined text.
		share.setShareContent(shareContent + shareUrl);
		share.setShareImage(mUMImgBitmap);
		if (video != null)
		{
			share.setShareMedia(video);
		}
		// Unlike the other platforms, the Sina content is set on the controller whether or not a
		// video exists.
		mController.setShareMedia(share);

	}

	/**
	 * Receives the post result for every platform on the board; start and success produce no
	 * output.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener()
	{
		@Override
		public void onStart()
		{
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
		{
			// WeChat friend results are ignored entirely, whatever their code.
			if (platform == SHARE_MEDIA.WEIXIN)
			{
				return;
			}
			// Code 40000 also returns without any message.
			if (eCode == 40000)
				return;
			// The per-platform branches for code 200 are empty, so a success shows nothing.
			if (eCode == 200)
			{
				if (platform == SHARE_MEDIA.QQ)
				{
				}
				else if (platform == SHARE_MEDIA.SINA)
				{
				}
				else if (platform == SHARE_MEDIA.RENREN)
				{
				}
			}
			else
			{
				// Every other code shows a toast with the code. For example, -101 gives
				// "分享失败[-101] ,没有授权", while 500 gives "分享失败[500] " with no suffix.
				String eMsg = "";
				if (eCode == -101)
				{
					eMsg = ",没有授权";
				}

				eMsg = "分享失败[" + eCode + "] " + eMsg;
				new XZToast(BaseShareListActivity.this, eMsg);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 64 goes to refreshShop; every other code is offered to the SSO handler
		// registered for it.
		if(requestCode == 64){
			refreshShop(data);
		}else
		{
			/**使用SSO授权必须添加*/
			
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			
			// Only request codes that an SSO handler was registered for return a handler, so other
			// results fall through unhandled.
			if (ssoHandler != null) {
				
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Empty hook that subclasses override to react to the request-code-64 result.
	 */
	public void refreshShop(Intent intent){

	}

	/**
	 * Left empty, so a pull-to-refresh gesture does nothing on this screen.
	 */
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {

	}


	/**
	 * Turns text into a 400 by 400 black-on-white QR bitmap, or returns null if encoding fails.
	 */
	private Bitmap create2DCode(String code)
	{
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix;
		Bitmap bitmap = null;
		try
		{
			matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
			// Size is read back from the matrix rather than assumed, so the pixel array always
			// matches what the encoder produced.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			// Pixels are filled row by row at index y * width + x; for example, cell (3, 2) in a
			// 400-wide matrix lands at 2 * 400 + 3 = 803.
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					if (matrix.get(x, y))
					{
						// Set cells become opaque black and clear cells opaque white, so the image
						// has no transparency.
						pixels[y * width + x] = 0xff000000;
					}
					else
					{
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			// ARGB_8888 keeps the full 32-bit colours written above.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}
		// Reached only after a WriterException, when bitmap is still null.
		return bitmap;
	}
}
