/*
 * Composes a post of text plus up to nine pictures, or text plus one video, and submits it through
 * addShare. The launching intent may supply isVote, moving_url and moving_type. A video hides the
 * add button, while a picture URL becomes the first picture. Pictures go to mPictureList and to
 * thumbnails inserted before the add button. On success, mHandler broadcasts list refreshes,
 * closes the video-choosing screen, and finishes with RESULT_OK.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltador.entity.AppState;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MorePicture;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态（isVote 为 true 时发起投票）：文字加图片，或一段视频（moving_type 为 1，视频路径在 moving_url），
 * 图片可带一张进来（moving_url）；发到当前选中的城市和社区
 */
public class SendMovingActivity extends PhotoBaseActivity {
	/** 最多几张图片 */
	private static final int MAX_PICTURE = 9;
	private EditText mContentEdit;
	private LinearLayout mPicLayout;
	private View mAddPicBtn;
	private XZImageLoader mImageLoader;
	/**
	 * Read once from the intent. It sets the title, is sent to addShare as 1 or 0, and removes the
	 * video option from the menu.
	 */
	private boolean mIsVote;
	/** 视频路径，发图片时为空 */
	private String mVideoPath;
	/**
	 * Local file paths in the order added; kept at or below MAX_PICTURE because the add button is
	 * hidden at the limit.
	 */
	private List<String> mPictureList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.send_moving_view);
	}

	@Override
	public void setupViews() {
		mIsVote = getIntent().getBooleanExtra("isVote", false);
		setChildRightTextTitleContent(R.drawable.back_btn, R.string.realse, mIsVote ? R.string.open_vote : R.string.send_moving);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		mPicLayout = (LinearLayout) findViewById(R.id.pic_layout);
		mAddPicBtn = findViewById(R.id.add_pic);
		mAddPicBtn.setOnClickListener(this);
		String url = getIntent().getStringExtra("moving_url");
		if (!TextUtils.isEmpty(url)) {
			// moving_type 1 means a video. Any other value, including a missing extra that reads
			// as 0, treats the URL as a picture path.
			if (getIntent().getIntExtra("moving_type", 0) == 1) {
				// 视频只发一段，不再加图片
				mVideoPath = url;
				mAddPicBtn.setVisibility(View.GONE);
				addPictureView(url, true);
			} else {
				addPicture(url);
			}
		}
	}

	private void addPicture(String path) {
		mPictureList.add(path);
		addPictureView("file://" + path, false);
		// Reaching nine hides the add button, so selectMedia cannot add a tenth.
		if (mPictureList.size() >= MAX_PICTURE) {
			mAddPicBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 加在“添加”按钮前面的一格
	 */
	private void addPictureView(String url, boolean isVideo) {
		View view = View.inflate(mContext, R.layout.picture_item, null);
		int size = FeatureFunction.dip2px(mContext, 70);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = FeatureFunction.dip2px(mContext, 5);
		view.setLayoutParams(params);
		ImageView imageView = (ImageView) view.findViewById(R.id.pic);
		Button videoIcon = (Button) view.findViewById(R.id.video_icon);
		if (isVideo) {
			imageView.setImageResource(R.drawable.normal);
			videoIcon.setVisibility(View.VISIBLE);
		} else {
			mImageLoader.loadImage(mContext, imageView, url);
		}
		// The add button's current index is the insert position, so new cells land just before it
		// and keep their order.
		mPicLayout.addView(view, mPicLayout.indexOfChild(mAddPicBtn));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				AppState status = (AppState) msg.obj;
				// A null status only shows the generic error and leaves the screen open.
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else if (status.code == 0) {
					new XZToast(mContext, TextUtils.isEmpty(status.errorMsg) ? "发布成功" : status.errorMsg);
					// 动态列表、我的动态刷新，选视频的页面随之关闭
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.my.moving.list"));
					sendBroadcast(new Intent(VideoActivity.ACTION_DESTROY_VIDEO_ACTIVITY));
					setResult(RESULT_OK);
					finish();
				} else {
					// A non-zero code keeps the screen open and shows the server's message or the
					// generic error.
					new XZToast(mContext, TextUtils.isEmpty(status.errorMsg) ? mContext.getResources().getString(R.string.commit_data_error) : status.errorMsg);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.add_pic:
			selectMedia();
			break;
		case R.id.right_layout:
			sendMoving();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择：相册、拍照，还没有图片的动态也可以选视频（选视频的页面选好后在新的发布页里发，这一页关闭）
	 */
	private void selectMedia() {
		// Video is offered only before any picture is added and not for a vote; the longer
		// video_item menu adds index 2.
		boolean canVideo = mPictureList.isEmpty() && !mIsVote;
		MMAlert.showAlert(mContext, "", mContext.getResources().getStringArray(canVideo ? R.array.video_item : R.array.camer_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							getImageFromGallery();
							break;
						case 1:
							getImageFromCamera();
							break;
						case 2:
							// Choosing video leaves this screen; the text typed here is not
							// carried over.
							startActivity(new Intent(mContext, VideoActivity.class));
							finish();
							break;
						default:
							break;
						}
					}
				});
	}

	private void sendMoving() {
		final String content = mContentEdit.getText().toString().trim();
		// 同 addShare：没有文字也没有图片的不发（只有视频也要说点什么）
		if (TextUtils.isEmpty(content) && mPictureList.isEmpty()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.say_somthing));
			return;
		}
		final CommunityEntity entity = Common.getCommunity(mContext);
		// A city is required. The community is optional and is sent as 0 when absent.
		if (entity == null || entity.city == null) {
			new XZToast(mContext, "请选择城市");
			return;
		}
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		final List<MorePicture> picList = new ArrayList<MorePicture>();
		for (String path : mPictureList) {
			picList.add(new MorePicture("pic", path));
		}
		// Coordinates come from the stored current location and are sent as empty strings when
		// none is stored.
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		final String lat = mapInfo == null ? "" : mapInfo.getLat();
		final String lng = mapInfo == null ? "" : mapInfo.getLon();
		new Thread() {
			@Override
			public void run() {
				try {
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					// mVideoPath is null for picture posts, so only a post started from a video
					// carries it.
					AppState status = Common.getEltaDorInfo().addShare(lat, lng, null, content,
							entity.community == null ? 0 : entity.community.id, mIsVote ? 1 : 0, picList,
							entity.city.id, 0, null, mVideoPath);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					Common.sendMsg(mHandler, 11121, status);
				} catch (EltaDorException e) {
					e.printStackTrace();
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Same flow as the other posting screens: no crop, and the path comes back as
		// REQUEST_PHOTO_RESULT.
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				doChoose(false, intent, false, "", 0, 0);
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				doChoose(true, intent, false, "", 0, 0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				String path = intent.getStringExtra("path");
				// An empty path is skipped so no blank cell is added.
				if (!TextUtils.isEmpty(path)) {
					addPicture(path);
				}
			}
			break;
		default:
			break;
		}
	}
}
