package com.dranovan.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.zywx.wbpalmstar.engine.EBrowserActivity;

/**
 * The start: does the engine's part for one page, under Robolectric, and prints what the page is
 * called back with. mvn -q test -Dtest=PlayerExample -Dpath=URL,URL -Dtype=video
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {
	/** Opens the engine's window for a page. */
	static ActivityController<EBrowserActivity> openWindow() {
		// Host set-up: Robolectric can't launch an embedded activity with this flag on.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// Robolectric cannot launch the embedded activity with this flag on.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The fake is swapped in before buildActivity, so the launch already reads the fake flags.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// setup() runs create, start, post-create, resume and visible, so the window and mPlugin
		// are ready when this returns.
		return Robolectric.buildActivity(EBrowserActivity.class).setup();
	}

	/** The page's callbacks so far, in the order it got them. */
	static List<String> callbacks() {
		// Each EBrowserView log entry is one URL the page was sent, so this list grows with every
		// callback, in order.
		List<String> urls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EBrowserView"))
			urls.add(item.msg);
		return urls;
	}

	static void idle() {
		// Runs every task due on the main looper, including tasks those tasks post, so prepare and
		// completion both happen before this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		// A comma-separated list; the default has two files, so the player moves on to the second.
		String path = System.getProperty("path", "http://media.example/1.mp4,http://media.example/2.mp4");
		String type = System.getProperty("type", "video");
		ActivityController<EBrowserActivity> window = openWindow();
		UexTestObject page = window.get().mPlugin;
		page.test_startAudioPlayer(new String[] { path });
		idle();
		page.testOpenActivity(new String[] { path, type });
		idle();
		page.test_startActivityForResult(new String[] { path, type });
		// Android's part: run the activity started for a result, then hand its result back.
		ShadowActivity engine = shadowOf(window.get());
		ShadowActivity.IntentForResult started = engine.getNextStartedActivityForResult();
		// Robolectric never launches the started activity itself, so it is built here from the
		// recorded intent.
		ShadowActivity player = shadowOf(Robolectric.buildActivity(VideoViewBuffer.class, started.intent).setup().get());
		idle();
		// receiveResult routes the finished player's code and intent to the engine's
		// onActivityResult.
		engine.receiveResult(started.intent, player.getResultCode(), player.getResultIntent());
		// Destroying the window calls the plug-in's destroy before the callbacks are printed.
		window.pause().stop().destroy();
		for (String url : callbacks())
			System.out.println(url);
	}
}
