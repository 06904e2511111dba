/*
 * Full-screen activity that plays a comma-separated list of media addresses from the "path" extra
 * one after another, then finishes. onCreate splits the path into strUrlList and calls
 * StartPlayer. StartPlayer loads strUrlList[curIndex], advances curIndex and registers listeners.
 * Its completion listener calls StartPlayer again, so curIndex walks the list until it equals the
 * list length. onInfo and onBufferingUpdate show a progress bar and rate texts while the stream
 * buffers. path and type are static, so the last launched instance's values are shared by all
 * instances.
 */
package com.dranovan.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class VideoViewBuffer extends Activity implements MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener {
	/**
	 * 播放路径，多个地址以逗号分隔
	 */
	private static String path;
	/**
	 * 拆分后的播放地址列表
	 */
	private String[] strUrlList = null;
	/**
	 * 标记当前播放的位置
	 */
	private int curIndex = 0;
	private VideoView mVideoView;

	private TextView downloadRateView, loadRateView;

	private Uri uri;

	public static final int VIDEO_LAYOUT_STRETCH = 2;

	private MediaController mediaController;

	private ProgressBar pb;

	private static String type;

	@Override
	public void onCreate(Bundle icicle) {
		// Window features must be requested before any content is set, which is why setContentView
		// comes later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(icicle);

		// When the library check returns false, onCreate stops before any view is looked up or
		// playback starts.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(EUExUtil.getResLayoutID("plugin_uex_player_videobuffer"));
		mVideoView = findViewById(EUExUtil.getResIdID("plugin_uex_player_buffer"));
		pb = findViewById(EUExUtil.getResIdID("plugin_uex_player_probar"));

		downloadRateView = findViewById(EUExUtil.getResIdID("plugin_uex_player_download_rate"));
		loadRateView = findViewById(EUExUtil.getResIdID("plugin_uex_player_load_rate"));

		Intent intent = getIntent(); // 获得播放路径

		path = intent.getStringExtra("path");
		// With no addresses only a toast is shown; the activity stays open without a player.
		if (path == null || path.length() == 0) {
			// Tell the user to provide a media file URL.
			Toast.makeText(VideoViewBuffer.this, " 播放地址为空", Toast.LENGTH_LONG)
					.show();
		} else {
			// For example "a,b" gives ["a","b"]; String.split drops trailing empty strings, so
			// "a,b," also gives two entries.
			strUrlList = path.split(","); // 讲获得的路径字符串转换为多个路径组合
			curIndex = 0;
			type = intent.getStringExtra("type");
			StartPlayer();
		}
	}

	/**
	 * 
	 * 开始播放器
	 * 
	 */
	private void StartPlayer() {
		// Create media controller
		mediaController = new MediaController(this);
		// For type "audio" the video view gets a fixed background image.
		if ("audio".equals(type)) {
			mVideoView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(EUExUtil
					.getResDrawableID("startup_bg_16")));
		}

		// For two addresses, the calls with curIndex 0 and 1 load them, and the third call, made
		// from the completion listener, sees 2 == length and finishes.
		if (strUrlList.length == curIndex) { // 播放完成所有视频时，关闭界面

			mVideoView.pause();
			finish();

		} else {
			uri = Uri.parse(strUrlList[curIndex]);
			mVideoView.setVideoURI(uri);

			// 拉伸播放
			mVideoView.setVideoLayout(VIDEO_LAYOUT_STRETCH, 0);

			// 只在最后一个地址时显示播放控制器
			if (strUrlList.length - 1 == curIndex)
				mVideoView.setMediaController(mediaController);
			curIndex += 1;

			// 必须保证mVideoView获得焦点
			mVideoView.requestFocus();
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnBufferingUpdateListener(this);
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.setPlaybackSpeed(1.0f);

				}
			});
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is reset before StartPlayer sets the next URI on the view.
					mp.reset();
					StartPlayer();
				}
			});

		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// 缓冲开始
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// 缓冲结束
			mVideoView.start();
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
		// extra holds the rate, so 120 is shown as "120kb/s  ".
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// 网络缓冲进度变化
			downloadRateView.setText(extra + "kb/s" + "  ");

			break;
		}
		return true;
	}

	/**
	 * percent is shown as text such as "45%", and it is updated even while the view is hidden.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		/**
		 * percent 当前缓冲进度
		 */
		loadRateView.setText(percent + "%");
	}

}
