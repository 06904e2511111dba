// Stand-in for Vitamio's MediaPlayer: it decodes nothing; it holds the media it is given and
// whether it plays.
package io.vov.vitamio;

import android.net.Uri;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	private Uri mUri;
	private boolean mPlaying;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public void setDataSource(Uri uri) {
		mUri = uri;
	}

	/** Plays while the player holds media; answers whether it plays. */
	public boolean start() {
		mPlaying = mUri != null;
		return mPlaying;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** Nothing is decoded, so the speed changes nothing. */
	public void setPlaybackSpeed(float speed) {
	}

	/** Drops the media: nothing plays until a URI is set again. */
	public void reset() {
		mUri = null;
		mPlaying = false;
	}
}
