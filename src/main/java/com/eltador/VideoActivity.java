/*
 * Lets the user pick an mp4 video from external storage or record a new one, shown as a
 * three-column grid whose first cell is an empty MediaModel. setupViews starts getVideoFile on
 * background threads, which walk storage and append each mp4 to mGalleryModelList. Each find
 * signals mHandler, so the adapter refreshes on the main thread. The jump_type extra decides what
 * a choice does: 0 opens the post composer, while 1 or 2 hand the path back through setResult.
 * Broadcasting ACTION_DESTROY_VIDEO_ACTIVITY closes the screen from elsewhere, and a newly
 * recorded video is rebroadcast before the screen finishes.
 */
package com.eltador;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.GridViewAdapter;
import com.eltador.entity.MediaModel;
import com.eltador.global.FeatureFunction;
import com.eltador.listener.ListViewItemListener;
import com.eltador.record.RecordingVideoActivity;
import com.cynora.framework.BaseGridViewActivity;
import com.cynora.framework.view.XZToast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择
 */
public class VideoActivity extends BaseGridViewActivity {
	/**
	 * Any component that broadcasts this action makes mDestroyReceiver finish this screen.
	 */
	public static final String ACTION_DESTROY_VIDEO_ACTIVITY = "com.eltador.intent.action.destroy.video.activity";
	private static final String MEDIA_DATA = "_data";
    private Cursor mCursor;
	private ArrayList<MediaModel> mGalleryModelList;
	private GridViewAdapter mVideoAdapter;
	private static final Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private int mDataColumnIndex;
	/**
	 * A value of 0 sends choices to SendMovingActivity, 1 and 2 return them as a result, and any
	 * other value makes both tap cases do nothing.
	 */
	private int mJumpType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mJumpType = getIntent().getIntExtra("jump_type",0);
		setContentView(R.layout.video_gridview);
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, "拍视频");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// Pull gestures are disabled, which is why onRefreshStateChanged is left empty.
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		mGridView.setHorizontalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setVerticalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setNumColumns(3);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DESTROY_VIDEO_ACTIVITY);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mDestroyReceiver, filter);
		mGalleryModelList = new ArrayList<MediaModel>();
		// Index 0 holds an empty MediaModel, so real videos start at index 1 and a tapped pos
		// indexes this list directly.
		mGalleryModelList.add(new MediaModel());
		mVideoAdapter = new GridViewAdapter(mContext, 0, mGalleryModelList, mListener);
		mGridView.setAdapter(mVideoAdapter);
		// Scanning starts after the adapter is attached, because found files are added to this
		// same list object.
		getVideoFile(mGalleryModelList, Environment.getExternalStorageDirectory());
	}
	
	/**
	 * Description: 查询指定目录下的视频文件<br/>
	 * @param bucketName 媒体文件所在的目录
	 */
	private void initVideos(String bucketName) {
		try {
			final String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
			final String[] selectionArgs = new String[] { bucketName };
			final String[] projection = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
			// Matches only videos whose bucket display name equals bucketName, newest DATE_TAKEN
			// first.
			mCursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN+" DESC");
			setAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Description: 初始化媒体信息<br/>
	 */
	public void initVideos() {
		try {
			final String[] proj = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
			mCursor = mContext.getContentResolver().query(MEDIA_EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.DATE_TAKEN+" DESC");
			setAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the list and adapter from the cursor, keeping the empty first slot; a count of zero
	 * only shows a toast and leaves the current grid as it is.
	 */
	private void setAdapter() {
		final int mVideoCount = mCursor.getCount();
		if (mVideoCount > 0) {
			mDataColumnIndex = mCursor.getColumnIndex(MEDIA_DATA);
			mCursor.moveToFirst();
			mGalleryModelList = new ArrayList<MediaModel>();
			mGalleryModelList.add(new MediaModel());
			for (int i = 0; i < mVideoCount; i++) {
				// Each row's _data column holds a file path, which is stored unselected.
				mCursor.moveToPosition(i);
				String videoUrl = mCursor.getString(mDataColumnIndex);
				mGalleryModelList.add(new MediaModel(videoUrl,false));
			}
			mVideoAdapter = new GridViewAdapter(mContext, 0, mGalleryModelList, mListener);
			mGridView.setAdapter(mVideoAdapter);
		} else {
			new XZToast(mContext, mContext.getResources().getString(R.string.no_media_file_available));
		}
	}
	
	private BroadcastReceiver mDestroyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_DESTROY_VIDEO_ACTIVITY)) {
					finish();
				}
			}
		}
	};
	
	/**
	 * Description:ListView item实例<br/>
	 * 
	 */
	private ListViewItemListener mListener = new ListViewItemListener() {
		@Override
		public void onItemBtnLongClick(View view, int pos) {

		}
		@Override
		public void onItemBtnClick(View view, int pos) {
			switch (view.getId()) {
			case R.id.upload_pic:
				Intent intent = new Intent();
				intent.setClass(mContext, RecordingVideoActivity.class);
				intent.putExtra("jump_type", mJumpType);
				if (mJumpType == 0) {
					startActivity(intent);
				}else if (mJumpType == 1 || mJumpType == 2) {
					startActivityForResult(intent, 89);
				}
				break;
			case R.id.imageViewFromMediaChooserGridItemRowView:
				if (mJumpType == 0) {
					Intent intent1 = new Intent();
					intent1.setClass(mContext, SendMovingActivity.class);
					intent1.putExtra("moving_type", 1);
					intent1.putExtra("moving_url", mGalleryModelList.get(pos).url);
					startActivity(intent1);
				}else if (mJumpType == 1 || mJumpType == 2) {
					Intent intent1 = new Intent();
					intent1.putExtra("video_url", mGalleryModelList.get(pos).url);
					setResult(Activity.RESULT_OK,intent1);
					finish();
				}
				break;
			}
		}
	};
	
	/**
	 * Created on the main thread, so handleMessage runs there; the scan threads send message 0
	 * instead of touching the adapter themselves.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				mVideoAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDestroyReceiver != null) {
			unregisterReceiver(mDestroyReceiver);
		}
	}
	
	/**
	 * 在后台线程中递归查找mp4文件并加入列表
	 */
	private void getVideoFile(final List<MediaModel> list, File file) {
		// Each call, including each recursive call for a subdirectory, starts its own thread, so
		// directories are scanned concurrently and results arrive in no fixed order.
		new Thread(){
			@Override
			public void run() {
				file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						boolean flag = false;
						String filename = file.getName();
						// The suffix runs from the first dot, so clip.mp4 gives .mp4 and matches,
						// while clip.old.mp4 gives .old.mp4 and does not; only names without a dot
						// are checked as directories.
						int i = filename.indexOf('.');
						if (i != -1) {
							String suffix = filename.substring(i);
							if (suffix.equalsIgnoreCase(".mp4")) {
								// Additions are synchronized on the list because several scan
								// threads write to it at once; the array that listFiles returns is
								// discarded.
								synchronized (list) { list.add(new MediaModel(file.getAbsolutePath(),false)); }
								mHandler.sendEmptyMessage(0);
								flag = true;
							}
						} else if (file.isDirectory()) {
							getVideoFile(list, file);
						}
						return flag;
					}
				});
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 89:
			// Request 89 is the recorder started for jump types 1 and 2: a non-empty video_url is
			// broadcast and this screen closes, while an empty one shows a toast and the screen
			// stays.
			if (resultCode == Activity.RESULT_OK && data != null) {
				String videoUrl = data.getStringExtra("video_url");
				if (TextUtils.isEmpty(videoUrl)) {
					new XZToast(mContext, "视频文件不存在");
				}else{
					Intent intent = new Intent("com.research.intent.action.ACTION_BEAT_VIDEO");
					intent.putExtra("video_url", videoUrl);
					sendBroadcast(intent);
					finish();
				}
			}
			break;
		}
	}
	
}
