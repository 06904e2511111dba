/*
 * Exposes player actions to the hosting web engine as a plugin object. It either embeds a 1x1
 * player view in the current window or launches VideoViewBuffer, and reports events back through
 * jsCallback. AddPlayerView keeps one embedded player at a time by calling clean() before
 * inflating a new view. m_myView and mVideoView are shared by AddPlayerView, clean() and onInfo.
 * The view work in testOpenActivity and AddPlayerView is posted to the hosting activity's UI
 * thread, and results of the activity started with mMyActivityRequestCode come back through
 * onActivityResult.
 */
package com.dranovan.player;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class UexTestObject extends EUExBase implements MediaPlayer.OnInfoListener,SurfaceHolder.Callback{
	final static String func_dialog_callback = "uexPlayer.cbTest_showInputDialog";
	final static String func_activity_callback = "uexPlayer.cbStartActivityForResult";
	final static String func_on_callback = "javascript:uexPlayer.onCallBack";
	/**
	 * Request code matched in onActivityResult; results arriving with any other code produce no
	 * callback.
	 */
	final static int mMyActivityRequestCode = 10000;
	private Vibrator m_vibrator = null;
	/**
	 * 播放类
	 */
	private VideoView mVideoView;
	private Uri uri;
	/**
	 * First int argument of jsCallback for the player events "start", "goStart" and "buffer";
	 * result and dialog callbacks pass 0 here instead.
	 */
	public static final int PLAYER_EVENT_OPID = 2; 
	/**
	 * 播放容器
	 */
	private View m_myView;
	
	/**
	 * Layout margins for the embedded player; AddPlayerView resets x and y to 0 on every call, and
	 * w and h are not read in this class.
	 */
	int x = 0;
	int y = 0;
	int w = 0;
	int h = 0;

	/**
	 * main init function
	 * @param context
	 */
	public UexTestObject(Context context, EBrowserView eBrowserView) {
		super(context, eBrowserView);		
	}
	public void testOpenActivity(String []parm) 
	{
		// Both path and type are required, so with fewer than two entries nothing is launched.
		if (parm.length < 2) 
		{
			return;
		}
		((ActivityGroup)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(mContext,VideoViewBuffer.class);
				LocalActivityManager mgr = ((ActivityGroup)mContext).getLocalActivityManager();
				intent.putExtra("path", parm[0]);
				intent.putExtra("type", parm [1]);
				Window window = mgr.startActivity("test", intent);
				// A 1x1 size at offset (1,1) keeps the hosted activity's decor view practically
				// invisible inside the current window.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
				lp.leftMargin = 1;
				lp.topMargin = 1;
				addViewToCurrentWindow(window.getDecorView(),lp);
			}
		});

		
	}
	
	public void test_startAudioPlayer(String[] parm){
		AddPlayerView(parm);
	}
	
	/**
	 * 
	 * 开始播放器,UI线程
	 */	
	public void AddPlayerView(String[] parm)
	{	
		//解析参数列表
		String audioPath = "";
		x = 0;
		y = 0;	
		
		// parm must hold at least one entry; an empty first entry falls back to a built-in sample
		// media address.
		if (parm[0].length()>0) {
			audioPath = parm[0];
		}
		else
		{
			audioPath = "http://media.example/d/file/2014-11-29/d8ad5b595edd270afa497be53028f561.mp4";
		}

		// Copied into a final local so the runnable below can capture it.
		final String mypath = audioPath;
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				//移除上一个播放器,再创建View
				clean();
				m_myView = View.inflate(mContext, EUExUtil.getResLayoutID("plugin_uex_player_videobuffer"), null);
				m_myView.requestFocus(View.FOCUS_DOWN);
				// The embedded player is also sized 1x1, placed at the margins x and y.
				RelativeLayout.LayoutParams lparm = new RelativeLayout.LayoutParams(1, 1);
				lparm.leftMargin = x;
				lparm.topMargin = y;
				addViewToCurrentWindow(m_myView,lparm);

				
				mVideoView = m_myView.findViewById(EUExUtil.getResIdID("plugin_uex_player_buffer"));
				uri = Uri.parse(mypath);
				mVideoView.setVideoURI(uri);
				mVideoView.requestFocus();
				// Buffering info for this view goes to onInfo below, which pauses, resumes and
				// reports to JavaScript.
				mVideoView.setOnInfoListener(UexTestObject.this);
				
				//准备完成后开始播放
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.setPlaybackSpeed(1.0f);
						Log.i("startPlayer","start播放下一个~~~");	
						mVideoView.start();
						// Reported under the activity callback name with opId PLAYER_EVENT_OPID
						// and the text "start".
						jsCallback(func_activity_callback, PLAYER_EVENT_OPID, 0, "start");
					}
				});
				
				//播放完毕后重置并暂停
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// reset() returns the player to its idle state, while the view stays
						// attached until the next AddPlayerView or clean().
						mp.reset();
						mVideoView.pause();
					}
				});
			}
		});
	}
	
    /**
     * 打开一个子Activity
     * @param parm
     * 参数（对应的json）：
     *
     */
    public void test_startActivityForResult(String[] parm){
		Intent intent = new Intent();
		intent.setClass(mContext, VideoViewBuffer.class);
		intent.putExtra("path", parm[0]);
		// Unlike testOpenActivity, type is optional here; a missing second entry passes null,
		// which VideoViewBuffer treats as not "audio".
		intent.putExtra("type", parm.length > 1 ? parm [1] : null);
		try {
			startActivityForResult(intent, mMyActivityRequestCode);	
		} catch (Exception e) {
			Toast.makeText(mContext,  "找不到此Activity!!", Toast.LENGTH_LONG).show();
		}
    }
	
	/**
	 * dialog callback
	 */
	protected void myClassCallBack(String result){
		// Passes the dialog result with both int arguments set to 0.
		jsCallback(func_dialog_callback, 0, 0, result);
	}
	
	/**
	 * clean is must override function.
	 * stops the vibrator and removes the player view
	 */
	@Override
	protected boolean clean() {
		// cancel() can throw SecurityException without the vibrate permission; it is swallowed so
		// the rest of the cleanup still runs.
		if (m_vibrator != null) {
			try {
				m_vibrator.cancel();
			} catch (SecurityException e) {
				
			}
		}
		m_vibrator = null;
		// m_myView and mVideoView are set together in the same AddPlayerView runnable, so
		// mVideoView is expected to be present here.
		if (m_myView != null) {
			mVideoView.pause();
			removeViewFromCurrentWindow(m_myView);
			m_myView = null;
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With RESULT_OK the "result" extra is forwarded, and getStringExtra gives null if it is
		// absent; every other result code, including cancellation, is reported as "cancel".
		if (requestCode == mMyActivityRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				jsCallback(func_activity_callback, 0, 0, result);
			}else {
				jsCallback(func_activity_callback, 0, 0, "cancel");
			}
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses only when playing, buffering end always restarts and reports
		// "goStart", and a rate change reports "buffer" without the rate; other codes are ignored,
		// and true is returned in every case.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			//缓冲开始
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			//缓冲结束
			mVideoView.start();
			Log.i("startPlayer","goStart播放下一个~~~");	
			jsCallback(func_activity_callback, PLAYER_EVENT_OPID, 0, "goStart");
			break;

		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			//网络缓冲进度变化
			Log.i("startPlayer","buffer播放下一个~~~");	
			jsCallback(func_activity_callback, PLAYER_EVENT_OPID, 0, "buffer");
			break;
		}
		return true;
	}
	
	/**
	 * The SurfaceHolder callbacks are empty and are not registered with any holder in this class.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
