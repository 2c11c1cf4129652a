package com.eltador.action;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltador.R;
import com.eltador.global.Common;

import java.io.File;

/**
 * Hold-to-talk voice recording: showDg starts recording and shows the recording dialog,
 * cancelDg ends it. The clip's path (empty when nothing was recorded) goes to stop(). When the
 * recorder stops by itself at its time limit, mIsStop is set and the clip is handed on at once,
 * so the screen only clears the flag when the finger is lifted.
 */
public abstract class ReaderImpl {

	public boolean mIsStop;

	private Context mContext;
	private Handler mHandler;
	private AudioRecorderAction mRecorder;
	private Dialog mDialog;
	private TextView mTimeText;
	private String mPath;
	private boolean mRecording;

	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mTimeText.setText((int) mRecorder.getRecordTime() + "\"");
			mHandler.postDelayed(this, 1000);
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mRecording) {
				mIsStop = true;
				finishRecord();
			}
		}
	};

	public ReaderImpl(Context context, Handler handler, AudioRecorderAction recorder) {
		mContext = context;
		mHandler = handler;
		mRecorder = recorder;
		IntentFilter filter = new IntentFilter(AudioRecorderAction.ACTION_RECORD_STOPPED);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mReceiver, filter, Common.BROADCAST_PERMISSION, null);
		}
	}

	/**
	 * Folder of the voice clips, recorded and downloaded.
	 */
	public static File getAudioPath(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "EltaDor/voice");
		dir.mkdirs();
		return dir;
	}

	public void showDg() {
		if (mRecording) {
			return;
		}
		mIsStop = false;
		mPath = new File(getAudioPath(mContext), System.currentTimeMillis() + ".amr").getAbsolutePath();
		if (!mRecorder.startRecord(mPath)) {
			Toast.makeText(mContext, R.string.record_auth_control, Toast.LENGTH_SHORT).show();
			return;
		}
		mRecording = true;
		if (mDialog == null) {
			mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundColor(Color.parseColor("#99000000"));
			ImageView image = new ImageView(mContext);
			image.setImageResource(R.drawable.recording_voice);
			mTimeText = new TextView(mContext);
			mTimeText.setTextColor(Color.WHITE);
			layout.addView(image);
			layout.addView(mTimeText);
			mDialog.setContentView(layout);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mTimeText.setText("0\"");
		mDialog.show();
		mHandler.postDelayed(mTick, 1000);
	}

	public void cancelDg() {
		if (mRecording) {
			finishRecord();
		}
	}

	private void finishRecord() {
		mRecording = false;
		mHandler.removeCallbacks(mTick);
		boolean saved = mRecorder.stopRecord();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		stop(saved ? mPath : "");
	}

	/**
	 * Seconds of the last clip.
	 */
	public float getReaderTime() {
		return mRecorder.getRecordTime();
	}

	public BroadcastReceiver getBroadcastReceiver() {
		return mReceiver;
	}

	public void unregisterRecordReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * The clip ended; path is empty when nothing was recorded.
	 */
	public abstract void stop(String path);
}
