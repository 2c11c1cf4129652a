/*
 * Base FragmentActivity that offers sharing, QR code generation and keyboard hiding to subclasses,
 * and stores itself as mContext and its simple class name as TAG in onCreate. shareContent
 * registers the WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA handlers on one shared UMSocialService,
 * calls setShareContent to build what each platform gets, then opens the share board.
 * onActivityResult passes SSO login results back to the handler found for the request code.
 * mSnsPostListener reports failed posts in an XZToast. create2DCode turns a group id into a QR
 * image when no picture URL is given.
 */
package com.eltador.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import com.cynora.framework.view.XZToast;

/**
 * FragmentActivity基类，提供分享、二维码生成及隐藏软键盘等功能
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Key for getting the UMSocialService below; every call through mController acts on that one
	 * service.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	protected Context mContext;// 上下文对象
	/**
	 * Default tag, replaced in onCreate by the subclass's simple class name.
	 */
	protected String TAG = "cynora";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = getClass().getSimpleName();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	

	/**
	 * Built when the activity object is created and shared by shareContent, setShareContent and
	 * onActivityResult, so the SSO handler set while sharing is the one looked up when the result
	 * returns.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	/**
	 * Registers each platform handler, fills in the content, attaches the post listener, then
	 * lists QQ, WEIXIN, WEIXIN_CIRCLE, SINA and QZONE on the board in that order.
	 */
	protected void shareContent(String title,String url,String content,String downLoadUrl,int shareType,String videoUrl,String picUrl,String groupId){
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, EltaDorApp.WX_APPID,EltaDorApp.WX_APPSECRET);
		wxHandler.addToSocialSDK();
		// The title is set on the handler only when it is non-empty.
		if(!TextUtils.isEmpty(title)){
			wxHandler.setTitle(title);
		}
		
        // 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,EltaDorApp.WX_APPID,EltaDorApp.WX_APPSECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        if(!TextUtils.isEmpty(title)){
        	wxCircleHandler.setTitle(title);
        }
		wxCircleHandler.showCompressToast(false);
	
		
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		// QQ is the only handler given the target URL directly; the other platforms get it through
		// their content objects in setShareContent.
		qqSsoHandler.setTargetUrl(url);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,EltaDorApp.TENT_APPID, EltaDorApp.TENT_APPKEY);
		qZoneSsoHandler.addToSocialSDK();
		
		// 添加Sina平台
		SinaSsoHandler sinSsoHandler = new SinaSsoHandler();
		// Set on the controller's config, the same config onActivityResult queries by request
		// code.
		mController.getConfig().setSsoHandler(sinSsoHandler);

		setShareContent(title,url,content,downLoadUrl,shareType,videoUrl,picUrl,groupId);
		
		// Registering mSnsPostListener lets it report the outcome of each post.
		mController.getConfig().registerListener(mSnsPostListener);
		
		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
			@Override
			public void onShow() {
			}

			@Override
			public void onDismiss() {
			}
		});
		// 设置显示的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
		// 设置平台的排序
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
		try {
			// Any exception from opening the board is printed, and the method then returns
			// normally.
			mController.openShare(this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Picks one image and an optional video, then builds one content object per platform. A
	 * non-empty picUrl is used first. Otherwise a non-empty groupId becomes a QR code of
	 * "groupid:"+groupId, so groupId 12 encodes "groupid:12". Otherwise the share_logo drawable is
	 * used.
	 */
	private void setShareContent(String title,String url,String content,String downLoadUrl,int shareType,String videoUrl,String picUrl,String groupId){

		// 加载卡片的图片
		UMImage mUMImgBitmap = new UMImage(BaseFragmentActivity.this, R.drawable.share_logo);
		
		UMVideo video = null; //分享视频需要设置
		if(!TextUtils.isEmpty(picUrl)){
			mUMImgBitmap = new UMImage(BaseFragmentActivity.this, picUrl);
		}else if(groupId != null && !groupId.equals("")){
			//groupId不为空，则通过groupId生成二维码图片
			mUMImgBitmap = new UMImage(BaseFragmentActivity.this, this.create2DCode("groupid:"+groupId));
		}
		
		// A video is built only for a non-empty videoUrl, so it is never null inside this block;
		// content becomes its title and picUrl its thumbnail.
		if(!TextUtils.isEmpty(videoUrl)){
			//在视频分享时分享的图片为缩略图，必须在setThumb中输入图片的路径
			if(!TextUtils.isEmpty(videoUrl)){
				video = new UMVideo(videoUrl);
			}
			if(!TextUtils.isEmpty(url)){
				//类型为url为点击分享出的视频处理的网页
				video.setTargetUrl(url);
			}
			if(!TextUtils.isEmpty(picUrl)){
				video.setThumb(picUrl);
			}
			video.setTitle(content);
		}
		// The WeChat text is content followed directly by url; when a video exists, the controller
		// gets that text and the video instead of this object.
		WeiXinShareContent weixin = new WeiXinShareContent();
		weixin.setShareContent(content+url);
		weixin.setTargetUrl(url);//设置分享内容跳转URL
		weixin.setShareImage(mUMImgBitmap);
		if(video != null){
			mController.setShareContent(content+url);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(weixin);
		}
		

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content+url);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(video);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		
		// 添加QQ支持, 并且设置QQ分享内容的target url
		QQShareContent qqShare = new QQShareContent();
		// QQ and QZone use content as the title and the bare url as the text, while WeChat and
		// Sina join content and url.
		qqShare.setTitle(content);//title
		qqShare.setShareContent(url);
		qqShare.setTargetUrl(url);
		if(video != null){
			qqShare.setShareMedia(video);
		}
		
		qqShare.setShareImage(mUMImgBitmap);
		
		if(video != null){
			mController.setShareContent(url);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(qqShare);
		}

		// 添加QZone平台, 并且设置qq空间分享内容的target url
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setTitle(content);//title
		qZoneShareContent.setShareContent(url);
		qZoneShareContent.setTargetUrl(url);
		
		if(video != null){
			qZoneShareContent.setShareMedia(video);
		}
		qZoneShareContent.setShareImage(mUMImgBitmap);
		
		if(video != null){
			mController.setShareContent(url);
			mController.setShareMedia(video);
		}else{
			mController.setShareMedia(qZoneShareContent);
		}
		
		// 新浪微博
		SinaShareContent share = new SinaShareContent();
		share.setShareContent(content+url);
		// 设置分享图片
		share.setShareImage(mUMImgBitmap);
		if(video != null){
			share.setShareMedia(video);
		}
		// Sina always gets its own content object, with the video attached when there is one.
		mController.setShareMedia(share);
		

		
	}
	
	/**
	 * A request code with no matching SSO handler is passed only to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * @功能描述 : 回调监听
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// WEIXIN results and code 40000 stop here with no message.
			if(platform == SHARE_MEDIA.WEIXIN|| eCode == 40000){
				return;
			}
			// Code 200 counts as success and shows nothing.
			if (eCode == 200) {
				if(platform == SHARE_MEDIA.QQ) {
				}
				else if (platform == SHARE_MEDIA.SINA) {
				}else if (platform == SHARE_MEDIA.RENREN) {
				}
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = ",没有授权";
				}
				// For example, code -101 gives "分享失败[-101] ,没有授权" and code 500 gives "分享失败[500] ".
				eMsg = "分享失败[" + eCode + "] " + eMsg;
				new XZToast(BaseFragmentActivity.this,eMsg);
			}
		}
	};

	/**
	 * 生成二维码
	 * 
	 * @param str
	 * @return
	 */
	private Bitmap create2DCode(String str) {
		// 生成二维码图片的格式，使用ARGB_8888
		Bitmap bitmap = null;
		try {
			// The matrix size is read back from the matrix rather than taken from the requested
			// 400 by 400.
			BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, 400, 400);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 400, x=3 and y=2 land at 803. Set modules
						// are opaque black and the rest opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Returns null when encoding throws WriterException.
		return bitmap;
	}
	
	/**
	 *@功能描述：隐藏软键盘
	 */
	protected void hideKeyboard() {
		// Needs both a focused view and its window token, because the keyboard is hidden from that
		// token's window.
		if ((this.getCurrentFocus() != null) && (this.getCurrentFocus().getWindowToken()!=null)) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
