/*
 * Wraps one MediaRecorder at a time. startRecord builds and starts it for a given path, stopRecord
 * stops and releases it and then checks the file, and getRecordTime reports elapsed seconds from
 * two timestamps. A non-null mRecorder means a clip is in progress; stopRecord and getRecordTime
 * both test this. ReaderImpl's receiver listens for the time-limit broadcast.
 */
package com.eltador.action;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records voice clips from the microphone (AMR, at most MAX_DURATION). When the recorder stops
 * by itself at the limit it broadcasts ACTION_RECORD_STOPPED inside the app.
 */
public class AudioRecorderAction extends BaseAction {

	public static final String ACTION_RECORD_STOPPED = "com.eltador.action.RECORD_STOPPED";
	/**
	 * In milliseconds, so the limit is 60 seconds.
	 */
	private static final int MAX_DURATION = 60 * 1000;

	private MediaRecorder mRecorder;
	private String mPath;
	private long mStartTime, mStopTime;

	public AudioRecorderAction(Context context) {
		super(context);
	}

	/**
	 * Starts recording into path; false when the microphone could not be had.
	 */
	public boolean startRecord(String path) {
		mPath = path;
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The source, format and encoder are set before the output file and prepare, the order
			// MediaRecorder requires.
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			mRecorder.setMaxDuration(MAX_DURATION);
			mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						Intent intent = new Intent(ACTION_RECORD_STOPPED);
						// setPackage sends the broadcast only to this app's own receivers.
						intent.setPackage(context.getPackageName());
						context.sendBroadcast(intent);
					}
				}
			});
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// Any failure during setup or start, such as a refused microphone, releases the
			// recorder. This leaves mRecorder null, so a later stopRecord returns false.
			mRecorder.release();
			mRecorder = null;
			return false;
		}
		// Setting both times to the start makes the recorded length read 0 until the clip is
		// stopped.
		mStartTime = mStopTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * Stops recording; true when a clip was written.
	 */
	public boolean stopRecord() {
		if (mRecorder == null) {
			return false;
		}
		// The stop time is taken before stopping and releasing, and getRecordTime uses it from
		// then on.
		mStopTime = System.currentTimeMillis();
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stopped at once after starting: nothing was recorded
		}
		mRecorder.release();
		mRecorder = null;
		File file = new File(mPath);
		// A clip counts only if the file exists and holds data. An empty file gives false.
		return file.exists() && file.length() > 0;
	}

	/**
	 * Seconds recorded so far, or of the last clip once stopped.
	 */
	public float getRecordTime() {
		// While recording, the clock keeps running; after stop, the value is fixed. For example, a
		// start at 10000 ms and a stop at 13500 ms gives 3.5.
		long end = mRecorder != null ? System.currentTimeMillis() : mStopTime;
		return (end - mStartTime) / 1000f;
	}
}
