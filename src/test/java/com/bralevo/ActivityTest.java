/*
 * Robolectric tests that run the escapedeathv2 activity through its lifecycle, the main looper's
 * virtual clock and its static entry points (handleAction, handleCommand, startAudio, writeAudio,
 * the preference calls), then check the window, the frame buffer, sound, preferences and ads. The
 * engine paints the whole buffer one colour while running and grey while paused, and marks each
 * touch with a 16-pixel yellow square. That is why one corner pixel shows the engine's state. Ad
 * loads and Chartboost caches are answered by tasks posted to the main looper, so most ad tests
 * idle the looper before asserting.
 */
package com.bralevo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTest {
	/**
	 * Rebuilt for each test in start(); later tests call pause, resume, destroy and
	 * configurationChange on it.
	 */
	private ActivityController<escapedeathv2> controller;
	private escapedeathv2 activity;

	@Before
	public void start() {
		// The activity keeps its ad state in static fields, which outlive one test.
		escapedeathv2.banner = null;
		// These resets must come before buildActivity, because setup() below runs create, start
		// and resume, which can read them.
		escapedeathv2.bannerView = null;
		escapedeathv2.interstitial = null;
		escapedeathv2.interstitialPending = false;
		escapedeathv2.rewardPending = false;
		escapedeathv2.exitAfterAd = false;
		controller = Robolectric.buildActivity(escapedeathv2.class).setup();
		activity = controller.get();
	}

	/**
	 * Moves the main looper's virtual clock 4 seconds ahead. This runs the delayed start of the
	 * ads and also every load or cache answer those ads post with no delay.
	 */
	private void startAds() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	/**
	 * Touches in these tests land away from (0,0), so this pixel keeps the engine's fill colour
	 * and tells running from paused.
	 */
	private static int screen() {
		return escapedeathv2.surface.getBuffer().getPixel(0, 0);
	}

	@Test
	public void startShowsTheEngineFullScreenInLandscape() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
		assertEquals(0, activity.getRequestedOrientation());
		assertSame(escapedeathv2.surface, escapedeathv2.container.getChildAt(0));
		assertSame(escapedeathv2.container, escapedeathv2.surface.getParent());
		Bitmap buffer = escapedeathv2.surface.getBuffer();
		assertEquals(Bitmap.Config.RGB_565, buffer.getConfig());
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		// The buffer takes the longer display side as width whichever way the display reports it.
		// A 480x800 display gives an 800x480 buffer.
		assertEquals(Math.max(display.widthPixels, display.heightPixels), buffer.getWidth());
		assertEquals(Math.min(display.widthPixels, display.heightPixels), buffer.getHeight());
	}

	@Test
	public void surfaceDrawsOnlyWhileItExists() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(escapedeathv2.surface)
				.getFakeSurfaceHolder();
		assertTrue(holder.getCallbacks().contains(escapedeathv2.surface));
		// Before surfaceCreated there is no surface, so drawing reports failure.
		assertFalse(escapedeathv2.surface.drawBuffer(0, 0, 10, 10));
		escapedeathv2.surface.surfaceCreated(holder);
		// 4 is PixelFormat.RGB_565, the same format as the buffer checked above.
		assertEquals(4, holder.getRequestedFormat());
		escapedeathv2.surface.surfaceDestroyed(holder);
		assertFalse(escapedeathv2.surface.drawBuffer(0, 0, 10, 10));
	}

	@Test
	public void touchesReachTheEngine() {
		int before = screen();
		// The square for a touch at (40,30) covers (40,30)-(56,46), so (44,34) changes colour
		// while (0,0) stays as it was.
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 30, 0)));
		assertNotEquals(before, escapedeathv2.surface.getBuffer().getPixel(44, 34));
		assertEquals(before, screen());
		// Cancel is not one of the events passed on, so the activity does not claim it.
		assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)));
	}

	@Test
	public void pauseResumeAndDestroyReachTheEngine() {
		int running = screen();
		// Pause repaints the buffer grey, and resume repaints the running colour, so the corner
		// pixel tracks the lifecycle.
		controller.pause();
		assertNotEquals(running, screen());
		controller.resume();
		assertEquals(running, screen());
		controller.pause().stop().destroy();
		assertNull(escapedeathv2.instance);
	}

	@Test
	public void soundOpensOnlyKnownFormatsAndMutedWritesCountAll() {
		// 16-bit mono opens (1). 12 bits per sample and 3 channels have no matching format and
		// return 0. 8-bit stereo opens.
		assertEquals(1, escapedeathv2.startAudio(22050, 1, 16, 4096));
		assertEquals(0, escapedeathv2.startAudio(22050, 1, 12, 4096));
		assertEquals(0, escapedeathv2.startAudio(22050, 3, 8, 4096));
		assertEquals(1, escapedeathv2.startAudio(22050, 2, 8, 4096));
		// With sound off a write still reports all 300 samples as taken, so a caller counting
		// written samples is not left waiting.
		escapedeathv2.handleAction("sound", "false");
		assertEquals(300, escapedeathv2.writeAudio(new short[300], 300));
	}

	/** A device whose audio output refuses every track, as it does an unsupported rate. */
	@Implements(AudioTrack.class)
	public static class RefusingAudioTrack extends ShadowAudioTrack {
		/**
		 * Robolectric matches this by name and parameter types against AudioTrack's native setup.
		 * A result other than success (0) leaves the track uninitialised.
		 */
		@Implementation
		protected int native_setup(Object track, Object attributes, int[] sampleRate,
				int channelMask, int channelIndexMask, int audioFormat, int bufferSize, int mode,
				int[] session, Parcel source, long nativeTrack, boolean offload,
				int encapsulationMode, Object tunerConfiguration, String packageName) {
			return -20;
		}
	}

	@Test
	@Config(shadows = RefusingAudioTrack.class)
	public void soundReportsATrackThatFailsToInitialise() {
		assertEquals(0, escapedeathv2.startAudio(22050, 1, 16, 4096));
		// stopAudio must still run without error after a start that failed.
		escapedeathv2.stopAudio();
	}

	@Test
	public void preferencesAreKeptPerCategory() {
		escapedeathv2.savePreference("scores", "best", "42");
		assertEquals("42", escapedeathv2.loadPreference("scores", "best"));
		// The same key under another category is not found and reads as the empty string.
		assertEquals("", escapedeathv2.loadPreference("options", "best"));
	}

	@Test
	public void urlOpensInAnotherApp() {
		// Robolectric records the started intent instead of opening another app, so the next line
		// can read it back.
		assertEquals(1, escapedeathv2.handleAction("url", "https://example.org/more"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/more", intent.getDataString());
	}

	/** Whether the activity asks for its window to show after turning to the orientation. */
	private static boolean shownAfter(ActivityController<escapedeathv2> controller,
			int orientation) throws Exception {
		// The current configuration is copied so that only the orientation differs.
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = orientation;
		// controller.get() is read again after the change, so the field comes from whatever
		// activity the controller holds then.
		controller.configurationChange(config);
		// Robolectric never marks the window shown by the system, so setVisible only records
		// the activity's wish there.
		Field visible = Activity.class.getDeclaredField("mVisibleFromClient");
		// The field is private to Activity, so reflection needs access switched on.
		visible.setAccessible(true);
		return (Boolean) visible.get(controller.get());
	}

	@Test
	public void windowShowsOnlyInTheActivitysOrientation() throws Exception {
		int landscape = Configuration.ORIENTATION_LANDSCAPE;
		int portrait = Configuration.ORIENTATION_PORTRAIT;
		// The default activity wants landscape: turning to portrait hides its window, and turning
		// back shows it.
		assertFalse(shownAfter(controller, portrait));
		assertTrue(shownAfter(controller, landscape));

		ActivityController<escapedeathv2> portraitOnly = Robolectric.buildActivity(escapedeathv2.class);
		// Set on the built but not yet created activity, so it is in place before setup() runs the
		// lifecycle.
		portraitOnly.get().landscape = false;
		portraitOnly.setup();
		assertFalse(shownAfter(portraitOnly, landscape));
		assertTrue(shownAfter(portraitOnly, portrait));
	}

	@Test
	public void adsStartAfterFourSeconds() {
		// At 3.9 seconds nothing has started. The next 4-second idle passes the start and runs the
		// loads it posts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(escapedeathv2.interstitial);
		startAds();
		// Index 1 puts the banner above the engine surface at index 0.
		assertSame(escapedeathv2.banner, escapedeathv2.container.getChildAt(1));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) escapedeathv2.banner
				.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
		assertEquals(0.6F, escapedeathv2.banner.getAlpha(), 0.001F);
		// The first interstitial has shown itself and a new one is loaded.
		assertFalse(escapedeathv2.showWhenLoaded);
		assertTrue(escapedeathv2.interstitial.isLoaded());
		// All three Chartboost caches are answered within the same idle.
		assertTrue(Chartboost.hasInterstitial("Default"));
		assertTrue(Chartboost.hasMoreApps("Main Menu"));
		assertTrue(Chartboost.hasRewardedVideo("Game Screen"));
	}

	@Test
	public void menuKeyShowsTheFirstCachedAdInOrder() {
		startAds();
		// With all three kinds cached, Menu shows the rewarded video. Showing removes it from the
		// cache and leaves the other two.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(0, KeyEvent.KEYCODE_MENU));
		assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
		assertTrue(Chartboost.hasMoreApps("Main Menu"));
		escapedeathv2.handleCommand("more");
		// The command's work is posted to the main looper, so it needs an idle before the check.
		shadowOf(getMainLooper()).idle();
		assertFalse(Chartboost.hasMoreApps("Main Menu"));
		assertTrue(Chartboost.hasInterstitial("Default"));
		// A score shows the Default interstitial, which is then gone from the cache.
		escapedeathv2.handleAction("score", "12");
		shadowOf(getMainLooper()).idle();
		assertFalse(Chartboost.hasInterstitial("Default"));
	}

	@Test
	public void interstitialIsCachedThenShownOrFallsBack() {
		// With no Google interstitial loaded, the command falls back to a Chartboost ad. After the
		// idle an ad is open, because Chartboost takes Back, and nothing is left pending.
		assertEquals(1, escapedeathv2.handleCommand("showinterstitial"));
		shadowOf(getMainLooper()).idle();
		assertFalse(escapedeathv2.interstitialPending);
		assertTrue(Chartboost.onBackPressed());

		Chartboost.cacheRewardedVideo("Game Screen");
		shadowOf(getMainLooper()).idle();
		escapedeathv2.handleCommand("showinterstitial");
		// runOneTask runs only the command's posted task and not the cache answer it posts, so the
		// request is still pending.
		shadowOf(getMainLooper()).runOneTask();
		assertTrue(escapedeathv2.interstitialPending);
		// A load failure reported straight to the delegate makes the activity show the cached
		// rewarded video instead, which takes it out of the cache.
		activity.chartboostDelegate.didFailToLoadInterstitial("Default", null);
		assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
	}

	@Test
	public void backShowsAnAdThenExitsAfterTheInterstitial() {
		startAds();
		// The first Back after ads start shows an ad and keeps the activity open.
		activity.onBackPressed();
		assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// isLoaded is false after show(), so the loaded interstitial was shown on the way out.
		assertFalse(escapedeathv2.interstitial.isLoaded());
	}

	@Test
	public void backWithNoAdExits() {
		// Before the 4-second start nothing is cached or loaded, so Back finishes at once.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitCommandFinishes() {
		assertEquals(1, escapedeathv2.handleCommand("exit"));
		// The finish is posted, so it only shows after an idle.
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerFollowsAdsActionAndFocus() {
		startAds();
		escapedeathv2.handleAction("ads", "false");
		shadowOf(getMainLooper()).idle();
		// INVISIBLE hides the banner but keeps its place in the layout.
		assertEquals(View.INVISIBLE, escapedeathv2.bannerView.getVisibility());
		escapedeathv2.handleAction("ads", "true");
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, escapedeathv2.bannerView.getVisibility());
		escapedeathv2.handleAction("ads", "false");
		// Regaining window focus shows the banner again even though ads were last switched off.
		controller.windowFocusChanged(true);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, escapedeathv2.bannerView.getVisibility());
	}
}
