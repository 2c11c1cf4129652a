/*
 * Shows a camera preview above a horizontal progress bar, and records video from that camera. The
 * camera opens when the surface is created, if is_open_camera is set, or else when record() is
 * called. record() configures a MediaRecorder on the unlocked camera and starts a one-second
 * Handler tick. Each tick advances the count and the bar, and ends the take at record_max_time.
 * stop() and surfaceDestroyed free the recorder, and surfaceDestroyed also frees the camera.
 * record() needs the surface to exist, because the recorder previews on the holder's surface.
 */
package com.eltador.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eltador.R;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview with video recording and a progress bar of the recorded seconds. Attributes:
 * is_open_camera (preview as soon as the surface exists), record_max_time (seconds; the take then
 * ends by itself and the OnRecordFinishListener is told), width and height (video size).
 * Each take goes to a new .mp4 file in EltaDor/video.
 */
@SuppressWarnings("deprecation")
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mProgressBar;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mVecordFile;
	private OnRecordFinishListener mOnRecordFinishListener;
	/**
	 * Created on the constructing thread, so mTimer's ticks run on that thread.
	 */
	private Handler mHandler = new Handler();
	private int mWidth, mHeight;
	private boolean isOpenCamera;
	private int mRecordMaxTime;
	private int mTimeCount;

	/**
	 * With record_max_time 10, the tenth tick sets the progress to 10 (a full bar), then stops the
	 * take and calls the listener. Every earlier tick re-posts itself one second later.
	 */
	private Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			mTimeCount++;
			mProgressBar.setProgress(mTimeCount);
			if (mTimeCount >= mRecordMaxTime) {
				stop();
				if (mOnRecordFinishListener != null) {
					mOnRecordFinishListener.onRecordFinish();
				}
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView);
		mWidth = a.getInteger(R.styleable.MovieRecorderView_width, 320);
		mHeight = a.getInteger(R.styleable.MovieRecorderView_height, 240);
		isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
		mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time, 10);
		a.recycle();

		setOrientation(VERTICAL);
		mSurfaceView = new SurfaceView(context);
		// Height 0 with weight 1 gives the surface all the height the progress bar leaves.
		addView(mSurfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar's maximum is in seconds, so one tick is one step.
		mProgressBar.setMax(mRecordMaxTime);
		addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
	}

	public interface OnRecordFinishListener {
		public void onRecordFinish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (isOpenCamera) {
			initCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
		releaseCamera();
	}

	/**
	 * Returns early when the camera is already open, so record() reuses the preview camera. If
	 * opening fails, mCamera ends up null and record() goes on without setCamera.
	 */
	private void initCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			// Rotates the preview for portrait; the recording gets the same 90° through
			// setOrientationHint.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Starts a take; the listener is told when the take reaches record_max_time.
	 */
	public void record(OnRecordFinishListener onRecordFinishListener) {
		mOnRecordFinishListener = onRecordFinishListener;
		mTimeCount = 0;
		mProgressBar.setProgress(0);
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "EltaDor/video");
			dir.mkdirs();
			// createTempFile adds a unique part to the name, so every take gets a new file and
			// earlier files are kept.
			mVecordFile = File.createTempFile("recording", ".mp4", dir);
			initCamera();
			mMediaRecorder = new MediaRecorder();
			// The camera has to be unlocked before the recorder can use it; releaseRecorder locks
			// it again.
			if (mCamera != null) {
				mCamera.unlock();
				mMediaRecorder.setCamera(mCamera);
			}
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			// MediaRecorder needs this order: sources, then output format, then size and encoders,
			// then output file, then prepare and start. Calls out of that order throw.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(mWidth, mHeight);
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IOException e) {
			releaseRecorder();
			return;
		} catch (RuntimeException e) {
			releaseRecorder();
			return;
		}
		mHandler.postDelayed(mTimer, 1000);
	}

	/**
	 * Ends the take (if any) and frees the recorder; the file stays.
	 */
	public void stop() {
		// Removing the pending tick first keeps it from stopping the take again or calling the
		// listener after a manual stop.
		mHandler.removeCallbacks(mTimer);
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped at once after starting: the take holds nothing
			}
		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			// Relocking gives the camera back to this view's preview after the recorder is
			// released.
			if (mCamera != null) {
				// the recorder had the camera unlocked
				mCamera.lock();
			}
		}
	}

	/**
	 * Seconds recorded in the current or last take.
	 */
	public int getTimeCount() {
		// Counted from timer ticks, so a part second at the end is not included.
		return mTimeCount;
	}

	public File getmVecordFile() {
		return mVecordFile;
	}
}
