/*
 * Wraps one MediaPlayer that is made on first play and reused until release, and remembers the
 * playing path so callers can tell rows apart.
 */
package com.zenlanor.cma.ringtone.model;

import android.media.MediaPlayer;

import java.io.IOException;

/** Previews one ringtone at a time. */
public class RingtonePlayer {
	private MediaPlayer mediaPlayer;
	private String source;

	public void play(String path) {
		// reset returns the player to the idle state that setDataSource needs. source is set only
		// after start succeeds, so a failed play leaves it null.
		reset();
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setDataSource(path);
			// prepare is synchronous and blocks the caller until the source is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			source = path;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getSource() {
		return source;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		source = null;
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		source = null;
	}
}
