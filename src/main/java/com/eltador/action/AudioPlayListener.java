/*
 * Each tap is handled one of three ways: stop the clip, play a local clip, or hand the message to
 * down(). The class keeps one MediaPlayer and the tag of the message last asked for. voiceFile
 * finds a message's clip, first at the url taken as a local path, then under a hashed name in the
 * folder from ReaderImpl.getAudioPath. play always releases any earlier player first, so only one
 * clip plays at a time. Every ending, whether normal or failed, goes through stop().
 */
package com.eltador.action;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.cynora.thinkchatsdk.entity.TCMessage;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plays the voice message of a tapped chat bubble (the view's tag is its TCMessage). A clip not
 * on the device yet goes to down(), which remembers the message; subclasses fetch the file there
 * and call play() when it arrives, if the message is still the one asked for (getMessageTag).
 * Tapping the bubble that is playing stops it.
 */
public class AudioPlayListener implements View.OnClickListener {

	private Context mContext;
	private MediaPlayer mPlayer;
	/**
	 * Starts empty so the equals call in onClick never meets null. It holds the tag of the last
	 * message played or asked for, and stop() does not clear it.
	 */
	private String mMessageTag = "";

	public AudioPlayListener(Context context) {
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		TCMessage msg = (TCMessage) v.getTag();
		// A live player with the same tag means this bubble is the one playing, so the tap turns
		// it off.
		if (mPlayer != null && mMessageTag.equals(msg.getMessageTag())) {
			stop();
		} else if (voiceFile(msg).exists()) {
			play(msg);
		} else {
			down(msg);
		}
	}

	/**
	 * The message's clip is not on the device: remembers the message as the one to play.
	 */
	public void down(TCMessage msg) {
		mMessageTag = msg.getMessageTag();
	}

	public void play(TCMessage msg) {
		// Releases any clip already playing before the new player is built.
		stop();
		mMessageTag = msg.getMessageTag();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(voiceFile(msg).getAbsolutePath());
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			stop();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			// onClick checks mPlayer against null to tell whether anything is playing.
			mPlayer = null;
		}
	}

	public String getMessageTag() {
		return mMessageTag;
	}

	/**
	 * A clip being sent still has its local path as url; a sent or received one is kept in the
	 * voice folder under the MD5 (hex) of its url, as the chat manager renames it.
	 */
	private File voiceFile(TCMessage msg) {
		String url = msg.getVoiceMessageBody().getVoiceUrl();
		File local = new File(url);
		if (local.exists()) {
			return local;
		}
		String name;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			// getBytes uses the platform default charset, so the name depends on it for non-ASCII
			// urls.
			byte[] bytes = digest.digest(url.getBytes());
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255. A single digit, as for
				// 0x0a giving "a", is padded to "0a", so the name is always 32 hex characters.
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			name = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is not available, the url's hashCode becomes the file name.
			name = String.valueOf(url.hashCode());
		}
		return new File(ReaderImpl.getAudioPath(mContext), name);
	}
}
