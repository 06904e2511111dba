/*
 * Runs VideoViewBuffer as a plain activity, created from an intent with path and type extras, and
 * checks its state through private fields, views looked up by resource name, and toasts. The
 * VideoView prepares a URI on the main looper's next turn and completes playback on the turn after
 * start. So the tests step the looper to move the player forward: idle runs the whole list, and
 * runOneTask runs only the first prepare.
 */
package com.dranovan.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

@RunWith(RobolectricTestRunner.class)
public class VideoViewBufferTest {
	@Before
	public void engineStarts() {
		// Resource lookups need a context, and no EBrowserActivity runs here to set one.
		EUExUtil.init(RuntimeEnvironment.getApplication());
	}

	private static VideoViewBuffer open(String path, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewBuffer.class)
				.putExtra("path", path).putExtra("type", type);
		// Only create runs, so the activity is not started or resumed, and the looper has not yet
		// turned.
		return Robolectric.buildActivity(VideoViewBuffer.class, intent).create().get();
	}

	/**
	 * Finds a view of the player's layout by its resource name.
	 */
	private static <T extends View> T view(VideoViewBuffer player, String name) {
		return player.findViewById(EUExUtil.getResIdID(name));
	}

	@Test
	public void playsTheListInTurnAndClosesAfterTheLast() {
		VideoViewBuffer player = open("http://media.example/1.mp4,http://media.example/2.mp4", null);
		VideoView video = view(player, "plugin_uex_player_buffer");
		assertEquals(Uri.parse("http://media.example/1.mp4"), ReflectionHelpers.getField(player, "uri"));
		// Before the looper turns, the first item is set but no media controller has been given to
		// the view.
		assertNull(ReflectionHelpers.getField(video, "mController"));
		assertFalse(player.isFinishing());
		// Each turn prepares, plays and completes an item. The player moves on to the next URI,
		// sets a controller along the way, and finishes after the last item.
		PlayerExample.idle();
		assertEquals(Uri.parse("http://media.example/2.mp4"), ReflectionHelpers.getField(player, "uri"));
		assertNotNull(ReflectionHelpers.getField(video, "mController"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void anEmptyPathToastsAndPlaysNothing() {
		VideoViewBuffer player = open("", null);
		// An empty path gives a toast and leaves uri unset, so nothing is played.
		assertEquals(" 播放地址为空", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(player, "uri"));
	}

	@Test
	public void audioPutsThePictureBehindThePlayer() {
		View video = view(open("http://media.example/1.mp3", "audio"), "plugin_uex_player_buffer");
		// For the audio type, the view's background is the startup_bg_16 drawable.
		assertEquals(EUExUtil.getResDrawableID("startup_bg_16"), shadowOf(video.getBackground()).getCreatedFromResId());
	}

	@Test
	public void bufferingPausesAndShowsTheRates() {
		VideoViewBuffer player = open("http://media.example/1.mp4", null);
		VideoView video = view(player, "plugin_uex_player_buffer");
		View bar = view(player, "plugin_uex_player_probar");
		TextView download = view(player, "plugin_uex_player_download_rate");
		TextView load = view(player, "plugin_uex_player_load_rate");
		// Runs only the prepare task posted by setVideoURI. Its 100% buffering report fills the
		// load-rate text.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("100%", load.getText().toString());
		// Buffering start pauses playback and shows the bar and both rate texts.
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(video.isPlaying());
		for (View shown : new View[] { bar, download, load })
			assertEquals(View.VISIBLE, shown.getVisibility());
		player.onInfo(null, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 300);
		player.onBufferingUpdate(null, 42);
		// A rate of 300 shows as "300kb/s" followed by two spaces, and a buffering percent of 42
		// shows as "42%".
		assertEquals("300kb/s  ", download.getText().toString());
		assertEquals("42%", load.getText().toString());
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		// Buffering end resumes playback and hides all three views again.
		assertTrue(video.isPlaying());
		for (View hidden : new View[] { bar, download, load })
			assertEquals(View.GONE, hidden.getVisibility());
		// Buffering that starts while paused leaves the views hidden.
		video.pause();
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
