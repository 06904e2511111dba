/*
 * Drives the plug-in object of a Robolectric engine window through each of its entry points and
 * checks the results from outside: views added to the window, intents started, toasts shown and
 * the JavaScript URLs the browser view logs. Every test opens a fresh window with
 * PlayerExample.openWindow and reads callbacks back in order with PlayerExample.callbacks. The
 * main looper is idled only where a test needs the VideoView's posted prepare and completion steps
 * to run.
 */
package com.dranovan.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.zywx.wbpalmstar.engine.EBrowserActivity;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

@RunWith(RobolectricTestRunner.class)
public class UexTestObjectTest {
	/**
	 * Two media URLs in the comma-separated list form that VideoViewBuffer plays in turn.
	 */
	private static final String LIST = "http://media.example/1.mp4,http://media.example/2.mp4";

	/**
	 * This is the RelativeLayout that EBrowserActivity made its content. Child 0 is the browser
	 * view, so whatever the plug-in adds sits at index 1.
	 */
	private static ViewGroup windowOf(EBrowserActivity engine) {
		return (ViewGroup) engine.mBrwView.getParent();
	}

	/**
	 * Matches the tail of the URL jsCallback builds, with dataType 0. For example, data "start"
	 * and opId 2 must end in uexPlayer.cbStartActivityForResult(2,0,'start');}. The callback
	 * itself is the failure message.
	 */
	private static void assertCalledBack(String data, int opId, String callback) {
		assertTrue(callback, callback.endsWith("uexPlayer.cbStartActivityForResult(" + opId + ",0,'" + data + "');}"));
	}

	@Test
	public void testOpenActivityEmbedsThePlayerInTheWindow() {
		EBrowserActivity engine = PlayerExample.openWindow().get();
		engine.mPlugin.testOpenActivity(new String[] { LIST });
		// With only a path, nothing is added, and the browser view stays the window's one child.
		assertEquals(1, windowOf(engine).getChildCount());
		engine.mPlugin.testOpenActivity(new String[] { LIST, "audio" });
		// The group's LocalActivityManager keeps the embedded player under the id "test".
		Activity player = engine.getLocalActivityManager().getActivity("test");
		assertEquals(LIST, player.getIntent().getStringExtra("path"));
		assertEquals("audio", player.getIntent().getStringExtra("type"));
		View decor = windowOf(engine).getChildAt(1);
		assertSame(player.getWindow().getDecorView(), decor);
		// The player's decor view sits beside the browser view with a layout width of 1.
		assertEquals(1, decor.getLayoutParams().width);
	}

	@Test
	public void test_startAudioPlayerPlaysInTheWindowAndCallsBack() {
		EBrowserActivity engine = PlayerExample.openWindow().get();
		engine.mPlugin.test_startAudioPlayer(new String[] { "" });
		// An empty path is replaced by a fixed media URL, read from the plug-in's private uri
		// field.
		assertEquals("http://media.example/d/file/2014-11-29/d8ad5b595edd270afa497be53028f561.mp4",
				ReflectionHelpers.getField(engine.mPlugin, "uri").toString());
		View view = windowOf(engine).getChildAt(1);
		assertEquals(1, view.getLayoutParams().width);
		VideoView video = view.findViewById(EUExUtil.getResIdID("plugin_uex_player_buffer"));
		// Runs the VideoView's posted prepare step and then its completion step, which give the
		// two callbacks below.
		PlayerExample.idle();
		List<String> callbacks = PlayerExample.callbacks();
		assertEquals(2, callbacks.size());
		assertCalledBack("start", 2, callbacks.get(0));
		assertCalledBack("goStart", 2, callbacks.get(1));
		// At the end the player was reset, so it plays nothing more.
		video.start();
		assertFalse(video.isPlaying());
		// A download-rate report reaches the page as a third callback, "buffer", with the same
		// opId 2.
		engine.mPlugin.onInfo(null, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 64);
		assertCalledBack("buffer", 2, PlayerExample.callbacks().get(2));
	}

	@Test
	public void test_startActivityForResultCallsBackTheResult() {
		EBrowserActivity engine = PlayerExample.openWindow().get();
		engine.mPlugin.test_startActivityForResult(new String[] { LIST, "video" });
		ShadowActivity android = shadowOf(engine);
		ShadowActivity.IntentForResult started = android.getNextStartedActivityForResult();
		assertEquals(VideoViewBuffer.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(LIST, started.intent.getStringExtra("path"));
		assertEquals("video", started.intent.getStringExtra("type"));
		// Results come back through EBrowserActivity.onActivityResult to the plug-in. A cancel is
		// reported as "cancel" with opId 0.
		android.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertCalledBack("cancel", 0, PlayerExample.callbacks().get(0));
		android.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "seen"));
		assertCalledBack("seen", 0, PlayerExample.callbacks().get(1));
		// Without a second argument, the started intent carries no type extra.
		engine.mPlugin.test_startActivityForResult(new String[] { LIST });
		assertNull(android.getNextStartedActivityForResult().intent.getStringExtra("type"));
	}

	@Test
	public void aLaunchThatFailsToasts() {
		EBrowserActivity engine = PlayerExample.openWindow().get();
		// Makes Robolectric refuse activities the package manager can't resolve. Removing
		// VideoViewBuffer then makes the plug-in's launch fail, which shows the toast.
		shadowOf(engine.getApplication()).checkActivities(true);
		shadowOf(engine.getPackageManager()).removeActivity(new ComponentName(engine, VideoViewBuffer.class));
		engine.mPlugin.test_startActivityForResult(new String[] { LIST, "video" });
		assertEquals("找不到此Activity!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cleanRemovesThePlayerView() {
		ActivityController<EBrowserActivity> window = PlayerExample.openWindow();
		window.get().mPlugin.test_startAudioPlayer(new String[] { "http://media.example/1.mp3" });
		window.get().mPlugin.test_startAudioPlayer(new String[] { "http://media.example/1.mp3" });
		ViewGroup root = windowOf(window.get());
		// Two starts leave one player view beside the browser view, not two.
		assertEquals(2, root.getChildCount());
		// clean runs on a second plug-in object for the same window. Destroying the window then
		// runs clean on the window's own plug-in. After both, only the browser view is left.
		new UexTestObject(window.get(), window.get().mBrwView).clean();
		window.pause().stop().destroy();
		assertEquals(1, root.getChildCount());
	}
}
