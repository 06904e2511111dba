// Stand-in for Vitamio's VideoView. It draws nothing and holds the whole media at once: a URI set
// is prepared and fully buffered on the main looper's next turn, and playback completes on the
// turn after it starts.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
	private final MediaPlayer mPlayer = new MediaPlayer();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private MediaPlayer.OnCompletionListener mOnCompletion;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdate;
	private MediaPlayer.OnInfoListener mOnInfo;
	private MediaController mController;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		mPlayer.setDataSource(uri);
		mHandler.post(() -> {
			if (mOnPrepared != null)
				mOnPrepared.onPrepared(mPlayer);
			if (mOnBufferingUpdate != null)
				mOnBufferingUpdate.onBufferingUpdate(mPlayer, 100);
			if (mOnInfo != null)
				mOnInfo.onInfo(mPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		});
	}

	/**
	 * Completion always comes one main-looper turn after start, not at the media's end.
	 */
	public void start() {
		if (mPlayer.isPlaying() || !mPlayer.start())
			return;
		mHandler.post(() -> {
			// A pause or reset before this turn cancels the completion.
			if (!mPlayer.isPlaying())
				return;
			mPlayer.pause();
			if (mOnCompletion != null)
				mOnCompletion.onCompletion(mPlayer);
		});
	}

	public void pause() {
		mPlayer.pause();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	/** Nothing is drawn, so the layout changes nothing. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setMediaController(MediaController controller) {
		mController = controller;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdate = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfo = l;
	}
}
