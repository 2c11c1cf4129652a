/*
 * Plays one notification sound per start request and stops the service when playback completes;
 * onDestroy then releases the player. A start that arrives while the player exists rewinds the
 * same player instead of creating a second one.
 */
package com.eltador.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.eltador.R;

/**
 * 新消息提示音：每次启动播放一遍 raw 中的 push_message_voice，播完后停止服务。
 */
public class SoundService extends Service {

	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(this, R.raw.push_message_voice);
			// MediaPlayer.create returns null when the sound cannot be prepared; the service then
			// stops at once.
			if (mPlayer == null) {
				stopSelf();
				return START_NOT_STICKY;
			}
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					stopSelf();
				}
			});
		} else {
			// A new start during playback plays the sound again from its beginning.
			mPlayer.seekTo(0);
		}
		mPlayer.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
