/*
 * Lets the user compose a short post with text, an optional voice clip and an optional background
 * image, then submits it with the current city. Holding the voice button drives a ReaderImpl
 * recorder, whose stop callback checks the clip and loads it into a SoundPool for playback. The
 * image comes back through onActivityResult as a file path. A Baidu LocationClient fills latitude,
 * longitude and city, and submission waits until a city is known. sendVent reads the text, city,
 * voice path and image path from fields on a worker thread and posts the server's AppState to
 * mHandler, which closes the screen when the code is 0.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.action.AudioRecorderAction;
import com.eltador.action.ReaderImpl;
import com.eltador.entity.AppState;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.io.File;

/**
 * 发表吐槽
 */
public class SendVentRingActivity extends PhotoBaseActivity {

	private LinearLayout mBgLayout;
	
	private ImageView mImageBg;
	
	private EditText mContentEdit;
	
	/**
	 * Path of the chosen image, set only from the REQUEST_PHOTO_RESULT extra; it stays null when
	 * no image is picked and is passed to ventAdd as is.
	 */
	private String mImageFilePahth;

	private XZImageLoader mImageLoader;
	
	private Button mVoiceBtn;

	/**
	 * Path of the accepted recording, set only when the stop callback accepts the clip and its
	 * file exists; the delete button clears it.
	 */
	private String mVoicePath;
	
	private Button mPlayVoiceBtn;
	
	private AudioRecorderAction audioRecorder;
	
	private ReaderImpl mReaderImpl;
	
	private ImageView mDelVoice;
	
	/**
	 * Set once the receiver is registered in onCreate, so onDestroy unregisters only when
	 * registration happened.
	 */
	private boolean mIsRegisterReceiver = false;
	
	private RelativeLayout mNormalBgLayout;
	
	private SoundPool mSoundPool;
	
	/**
	 * SoundPool sample id of the loaded recording; the play button plays only while it is
	 * non-zero.
	 */
	private int mSoundid;
	
	/**
	 * Latitude and longitude keep 0.0 until a location fix arrives.
	 */
	private double mLat;
	
	private double mLng;
	
	private String mInputContent;
	
	/**
	 * City from the last fix; while it is empty, a submit tap starts a new location request
	 * instead of sending.
	 */
	private String mLocationCity;
	/**
	 * 百度地图
	 */
	LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy, guarded by mIsRegisterReceiver.
		registerReceiver();
		mImageLoader = new XZImageLoader(mContext);
		// A pool of one stream on the music stream, so only one sample plays at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		setContentView(R.layout.send_vent_ring_view);
	}
	
	@Override
	public void setupViews() {
		setChildRightTextTitleContent(R.drawable.back_btn,R.string.realse,R.string.vent_ring);
		mRightLayout.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		// Locating starts as soon as the views exist, so the city is usually known before the
		// first submit tap.
		getLocationData(false);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		
		mBgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		mBgLayout.setOnClickListener(this);
		
		mImageBg = (ImageView) findViewById(R.id.image_bg);
		
		mNormalBgLayout = (RelativeLayout) findViewById(R.id.noraml_bg_layout);
		
		audioRecorder = new AudioRecorderAction(getBaseContext());
		
		mReaderImpl = new ReaderImpl(mContext, mHandler , audioRecorder) {
			
			@Override
			public void stop(String path) {
				// An empty path means no file was produced, and the clip is reported as too short.
				if (TextUtils.isEmpty(path)) {				
					new XZToast(mContext, mContext.getResources().getString(R.string.record_time_too_short));
				} else {
					// Clips above 60 or below 2 of the recorder's time units are rejected: 1.5 is
					// too short, 45 is accepted, 61 is too long.
					if (audioRecorder.getRecordTime() > 60.0f) {
						new XZToast(mContext, mContext.getResources().getString(R.string.record_time_too_long));
					} else if (audioRecorder.getRecordTime() < 2.0f) {
						new XZToast(mContext, mContext.getResources().getString(R.string.record_time_too_short));						
					} else {
						File file = new File(path);
						if (file.exists()) {
							mVoicePath = path;
							// The accepted file is loaded for replay, and the record button is
							// swapped for the play and delete controls.
							mSoundid = mSoundPool.load(mVoicePath, 1);
							mDelVoice.setVisibility(View.VISIBLE);
							mPlayVoiceBtn.setVisibility(View.VISIBLE);
							mVoiceBtn.setVisibility(View.GONE);
						} else {
							new XZToast(mContext, mContext.getResources().getString(R.string.file_not_exist));							
						}
					}
				}
			}
		};
		mPlayVoiceBtn = (Button) findViewById(R.id.play_voice_btn);
		mPlayVoiceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSoundid != 0) {
					mSoundPool.play(mSoundid, 1, 1, 1, 0, 1);
				}
			}
		});
		
		mVoiceBtn = (Button) findViewById(R.id.voice_btn);
		mVoiceBtn.setOnTouchListener(new OnVoice());
		
		mDelVoice = (ImageView) findViewById(R.id.del_voice);
		mDelVoice.setOnClickListener(this);
		
	}
	
	/**
	 * Created with the activity, this Handler runs its messages on the main thread, so toasts and
	 * finish are called from there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("SendVentRing-handMessage", "" + msg.what);
			switch (msg.what) {
			// The message code that sendVent uses to deliver the ventAdd result.
			case 11121:
				AppState status = (AppState) msg.obj;
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else {
					String hintMsg = status.errorMsg;
					// Code 0 counts as success: the server message, or a fallback string, is
					// shown, RESULT_OK goes to the caller and the screen closes.
					if (status.code == 0) {
						if (hintMsg == null || hintMsg.equals("")) {
							hintMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, hintMsg);
						setResult(RESULT_OK);
						finish();
					} else {
						if (hintMsg == null || hintMsg.equals("")) {
							hintMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, hintMsg);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Press-and-hold recording: a press opens the recording dialog when an SD card is present; a
	 * release cancels it unless the recorder already stopped, in which case only the flag is reset
	 * for the next press.
	 */
	class OnVoice implements View.OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (FeatureFunction.checkSDCard()) {
					mReaderImpl.showDg();					
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!mReaderImpl.mIsStop) {
					mReaderImpl.cancelDg();					
				} else {
					mReaderImpl.mIsStop = false;
				}
				break;
			}
			// Returning true consumes the press, which is what lets the view receive the matching
			// ACTION_UP.
			return true;
		}
	}
	
	/*---------------------坐标信息
	---------------------*/
	private void getLocationData(boolean isSend) {
		// A request already in flight makes this call do nothing; the listener nulls the client
		// after the first fix, so a later call starts a fresh request.
		if (mLocationClient == null) {
			showProgressDialog("定位中");
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							// The dialog closes even when the fix is null, and then the previous
							// coordinates (0.0 at first) are saved.
							hideProgressDialog();
							// 获取得到的纬度,经度
							if (bdLocation != null) {
								mLat = bdLocation.getLatitude();
								mLng = bdLocation.getLongitude();
								mLocationCity = bdLocation.getCity();
							}
							if (mLocationClient != null) {
								// The client stops after one fix, so each request yields one
								// update.
								mLocationClient.stop();
								mLocationClient = null;
							}
							MapInfo mMapItem = new MapInfo();
							mMapItem.setLat(String.valueOf(mLat));
							mMapItem.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mMapItem);
						}
					});
		}
	}
	
	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.eltador.intent.action.ACTION_RECORD_AUTH");
		registerReceiver(chatReceiver, mFilter);
		mIsRegisterReceiver = true;
	}
	/**
	 * 注销放到onDestroy()中
	 */
	private void unregisterReceiver() {
		unregisterReceiver(chatReceiver);
	}

	/**
	 * Shows a notice whenever the record-permission broadcast arrives.
	 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// 通知语音录制权限控制
				if (action.equals("com.eltador.intent.action.ACTION_RECORD_AUTH")){
					new XZToast(mContext, mContext.getResources().getString(R.string.record_auth_control));
				}
				
			}
		}
	};

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.del_voice:
			// The recording file is removed through the inherited deleteImgFile and the record
			// button comes back; with the path null, ventAdd is sent no voice.
			deleteImgFile(mVoicePath);
			mVoicePath = null;
			mDelVoice.setVisibility(View.GONE);
			mVoiceBtn.setVisibility(View.VISIBLE);
			mPlayVoiceBtn.setVisibility(View.GONE);
			break;
		case R.id.bg_layout:
			selectImg();
			break;
		case R.id.right_layout:
			mInputContent = mContentEdit.getText().toString();
			// Text made only of whitespace is rejected: "\n \t" trims to "" and triggers the
			// prompt.
			if (TextUtils.isEmpty(mInputContent) || mInputContent.trim().replaceAll("\r", "")
					.replaceAll("\t", "").replaceAll("\n", "").replaceAll("\f", "").equals("")) {
				new XZToast(mContext,"想说点什么呢?");
				return;
			}
			// The length is counted in UTF-16 chars, so 121 chars are refused.
			if (mInputContent.length() > 120) {
				new XZToast(mContext,"发布内容不能超过120个字");
				return;
			}
			if (TextUtils.isEmpty(mLocationCity)) {
				getLocationData(false);
				return;
			}
			sendVent();
			break;
		default:
			break;
		}
	}
	
	private void sendVent() {
		// The network check runs on the calling thread, before any worker thread starts.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
		} else {
			new Thread(){
				@Override
				public void run() {
					try {
						Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG,"正在提交数据,请稍后...");
						AppState status = Common.getEltaDorInfo().ventAdd(mLocationCity, mInputContent, mVoicePath, mImageFilePahth);
						// The result is posted to mHandler before the progress dialog is hidden on
						// mBaseHandler.
						Common.sendMsg(mHandler, 11121, status);
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// toast.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				}
			}.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//取消录音对话框
		if (!mReaderImpl.mIsStop) {
			mReaderImpl.cancelDg();					
		} else {
			mReaderImpl.mIsStop = false;
		}
	}
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		//取消广播接收
		if (mIsRegisterReceiver) {
			unregisterReceiver();
		}
		 //取消语音权限控制
		if (mReaderImpl != null) {
			// The reader also registered its own receiver, and it is released here.
			mReaderImpl.unregisterRecordReceiver();
		} 
	}
	
	@Override
	public void selectImg() {
		MMAlert.showAlert(mContext, "", mContext.getResources().getStringArray(R.array.camer_item),null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				Log.e("whichButton", "whichButton: " + whichButton);
				// Index 0 of the camer_item list opens the gallery, and index 1 opens the camera
				// with a generated photo file name.
				switch (whichButton) {
				case 0:
					getImageFromGallery();
					break;
				case 1:
					getImageFromCamera(FeatureFunction.getPhotoFileName(1));
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				// The gallery and camera results both go to the inherited doChoose; its first
				// argument is true only for the camera.
				doChoose(false, intent, false, Common.getCamerUrl(mContext),0,0);
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				doChoose(true, intent, false, Common.getCamerUrl(mContext),0,0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				String path = intent.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					mImageFilePahth = path;
					mImageLoader.loadImage(mContext, mImageBg, "file://"+path);
					mImageBg.setVisibility(View.VISIBLE);
					mNormalBgLayout.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}
}
