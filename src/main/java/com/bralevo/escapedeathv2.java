/*
 * Hosts the game as one full-screen activity in a fixed orientation. onCreate sizes an offscreen
 * bitmap to the screen, hands it to NativeEngine.g with a surface and an audio player, and later
 * starts ad loading through the message handler. Static fields hold the live instance and the ad
 * state, so static entry points can forward drawing, audio, preferences and commands. Lifecycle,
 * focus and touch events reach NativeEngine.s as numeric codes, while ads from AdMob and
 * Chartboost are shown on demand, on the back button, or before exit.
 */
package com.bralevo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.NativeEngine;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class escapedeathv2 extends Activity {
	/**
	 * Set in onCreate and cleared at the end of onDestroy; most helpers check it before touching
	 * the activity.
	 */
	public static escapedeathv2 instance = null;
	public static BitmapSurfaceView surface = null;
	/**
	 * Set when an interstitial is asked for but none is cached; ChartboostListener clears it.
	 */
	public static boolean interstitialPending = false;
	/**
	 * Set by onBackPressed so that closing the ad it shows exits the game.
	 */
	public static boolean rewardPending = false;
	public static AudioPlayer audio = null;
	public static FrameLayout container = null;
	public static ProgressDialog progressDialog = null;
	public static Handler messageHandler = new UiMessageHandler();
	public static View bannerView = null;
	public static InterstitialAd interstitial = null;
	public static String chartboostAppId = "YOUR_APP_ID";
	public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Makes InterstitialAdListener finish the activity when the interstitial shown for exit
	 * closes.
	 */
	public static boolean exitAfterAd = false;
	public static boolean showWhenLoaded = false;
	public static AdView banner = null;
	/**
	 * Chooses the requested orientation and which orientation keeps the window visible.
	 */
	public boolean landscape = true;
	public ChartboostDelegate chartboostDelegate = new ChartboostListener(this);

	public static int startAudio(int frequency, int channels, int bits, int buffer) {
		return audio.start(frequency, channels, bits, buffer);
	}

	/**
	 * Matching ignores case, unknown commands are ignored, and the result is always 1; each
	 * request is posted to the handler rather than run on the caller's thread.
	 */
	public static int handleCommand(String command) {
		if (command.equalsIgnoreCase("more")) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(6, 0L);
			}
		} else if (command.equalsIgnoreCase("showkeypad")) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(5, 0L);
			}
		} else if (command.equalsIgnoreCase("hidekeypad")) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(4, 0L);
			}
		} else if (command.equalsIgnoreCase("exit")) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(7, 0L);
			}
		} else if (command.equalsIgnoreCase("showinterstitial")
				&& messageHandler != null) {
			messageHandler.sendEmptyMessageDelayed(9, 0L);
		}
		return 1;
	}

	public static int handleAction(String action, String arg) {
		// The parse result is discarded and a bad number is swallowed; an ad request is posted
		// either way.
		if (action.equalsIgnoreCase("score")) {
			try {
				Double.valueOf(arg);
			} catch (NumberFormatException ex) {
			}
			messageHandler.sendEmptyMessageDelayed(3, 0L);
		} else if (action.equalsIgnoreCase("sound")) {
			// Only "true" and "false" change the mute flag; other values leave it unchanged.
			if (arg.equalsIgnoreCase("true")) {
				audio.unmute();
			} else if (arg.equalsIgnoreCase("false")) {
				audio.mute();
			}
		} else if (action.equalsIgnoreCase("ads")) {
			if (arg.equalsIgnoreCase("true")) {
				if (messageHandler != null) {
					messageHandler.sendEmptyMessageDelayed(2, 0L);
				}
			} else if (arg.equalsIgnoreCase("false") && messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(1, 0L);
			}
		} else if (action.equalsIgnoreCase("url")) {
			Uri uri = Uri.parse(arg);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			instance.startActivity(intent);
		}
		return 1;
	}

	public static int savePreference(String category, String key, String value) {
		SharedPreferences settings = instance.getSharedPreferences(category, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously; the method still returns 1 whatever the outcome.
		editor.commit();
		return 1;
	}

	public static int writeAudio(short[] data, int samples) {
		return audio.write(data, samples);
	}

	public static void loadInterstitial() {
		// An ad unit id of four characters or fewer skips AdMob and goes straight to the
		// Chartboost interstitial.
		if (interstitialAdUnitId.length() > 4) {
			if (interstitial == null) {
				interstitial = new InterstitialAd(instance);
				// Only the first creation asks for the ad to show on load; later reloads just
				// cache it.
				showWhenLoaded = true;
			}
			interstitial.setAdUnitId(interstitialAdUnitId);
			interstitial.loadAd(new AdRequest.Builder().build());
			InterstitialAdListener listener = new InterstitialAdListener();
			interstitial.setAdListener(listener);
			return;
		}
		showInterstitial();
	}

	public static void addBannerView(View view,
			FrameLayout.LayoutParams layoutParams) {
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setAlpha exists from API 11, so older devices show the banner fully opaque.
			view.setAlpha(0.6F);
		}
		container.addView(view, layoutParams);
	}

	public static String loadPreference(String category, String key) {
		SharedPreferences settings = instance.getSharedPreferences(category, Context.MODE_PRIVATE);
		// A missing key returns an empty string.
		return settings.getString(key, "");
	}

	public static void showInterstitial() {
		// Without a cached ad, the request is marked pending and a load starts; ChartboostListener
		// then shows it or falls back to showAd.
		if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default");
			return;
		}
		interstitialPending = true;
		Chartboost.cacheInterstitial("Default");
	}

	public static void drawSurface(int dirty_left, int dirty_top,
			int dirty_right, int dirty_bottom) {
		if (surface != null) {
			surface.drawBuffer(dirty_left, dirty_top, dirty_right, dirty_bottom);
		}
	}

	public static void showAd() {
		if (instance != null) {
			// Tries rewarded video, then more apps, then an interstitial; with none cached,
			// nothing is shown.
			if (Chartboost.hasRewardedVideo("Game Screen")) {
				Chartboost.showRewardedVideo("Game Screen");
			} else if (Chartboost.hasMoreApps("Main Menu")) {
				Chartboost.showMoreApps("Main Menu");
			} else if (Chartboost.hasInterstitial("Default")) {
				Chartboost.showInterstitial("Default");
			}
		}
	}

	public static void showAdNow() {
		showAd();
	}

	public static void loadBanner() {
		// Once loadInterstitial has created the AdMob interstitial, later calls do nothing; with a
		// short interstitial id it stays null, so each call repeats the work.
		if (instance != null && interstitial == null) {
			loadInterstitial();
			if (banner == null && bannerAdUnitId.length() > 4) {
				banner = new AdView(instance);
				banner.setAdSize(AdSize.BANNER);
				banner.setAdUnitId(bannerAdUnitId);
				banner.loadAd(new AdRequest.Builder().build());
				BannerAdListener listener = new BannerAdListener();
				banner.setAdListener(listener);
			}
			Chartboost.cacheInterstitial("Default");
			Chartboost.cacheMoreApps("Main Menu");
			Chartboost.cacheRewardedVideo("Game Screen");
		}
	}

	public static void exitGame() {
		exitActivity();
	}

	public static void stopAudio() {
		audio.stop();
	}

	// Shows a loaded interstitial before finishing, or finishes right away.
	static void exitActivity() {
		if (interstitial != null && interstitial.isLoaded()) {
			exitAfterAd = true;
			interstitial.show();
		} else {
			instance.finish();
		}
	}

	public void onBackPressed() {
		// A true result means Chartboost used the press itself, such as to close its ad.
		if (Chartboost.onBackPressed()) {
			return;
		}
		// Each ad shown here sets rewardPending so its dismissal exits; the game exits directly
		// only when no ad is cached.
		if (Chartboost.hasRewardedVideo("Game Screen")) {
			rewardPending = true;
			Chartboost.showRewardedVideo("Game Screen");
		} else {
			if (Chartboost.hasInterstitial("Default")) {
				rewardPending = true;
				Chartboost.showInterstitial("Default");
				return;
			}
			if (Chartboost.hasMoreApps("Main Menu")) {
				rewardPending = true;
				Chartboost.showMoreApps("Main Menu");
				return;
			}
			exitActivity();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The window is hidden while in the wrong orientation.
		if (landscape) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setVisible(true);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				setVisible(false);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setVisible(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setVisible(false);
		}
	}

	/**
	 * instance is set first so static helpers called during setup can reach the activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		int apiLevel;
		int width;
		int height;
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// Taking the larger side as width makes the size independent of the current rotation;
			// metrics of 1080 by 1920 give a 1920 by 1080 landscape bitmap.
			width = Math.max(metrics.widthPixels, metrics.heightPixels);
			height = Math.min(metrics.widthPixels, metrics.heightPixels);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			width = Math.min(metrics.widthPixels, metrics.heightPixels);
			height = Math.max(metrics.widthPixels, metrics.heightPixels);
		}
		container = new FrameLayout(this);
		apiLevel = Build.VERSION.SDK_INT;
		// RGB_565 matches the pixel format BitmapSurfaceView sets on its surface.
		Bitmap.Config format = Bitmap.Config.RGB_565;

		audio = new AudioPlayer(this);
		surface = new BitmapSurfaceView(this, this, width, height, format);

		// The audio player and surface must exist first, since the bitmap passed here comes from
		// the surface.
		NativeEngine.g(apiLevel, width, height, surface.getBuffer(),
				new NativeEngine());
		container.addView(surface);
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.onCreate(this);
		setContentView(container);
		// After 4000 ms the runnable posts message 10, which calls loadBanner.
		new Handler().postDelayed(new StartupDelayRunnable(this), 4000L);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onDestroy() {
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
		bannerView = null;
		interstitial = null;
		Chartboost.onDestroy(this);
		// instance is cleared last, so messages still queued find it null and do nothing.
		NativeEngine.s(7, 0, 0);
		instance = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The menu key shows an ad.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showAd();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return true;
	}

	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		// onPause passes code 5 and onResume passes code 6, the same codes onWindowFocusChanged
		// sends on focus loss and gain.
		NativeEngine.s(5, 0, 0);
	}

	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		NativeEngine.s(6, 0, 0);
	}

	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// getAction keeps pointer-index bits, so secondary-pointer events match none of these and
		// go to the default handler.
		int action = event.getAction();
		int x = (int) event.getX();
		// Coordinates are truncated to whole pixels.
		int y = (int) event.getY();
		// Other actions go to the default handler.
		if (action == MotionEvent.ACTION_MOVE) {
			NativeEngine.s(3, x, y);
		} else if (action == MotionEvent.ACTION_DOWN) {
			NativeEngine.s(1, x, y);
		} else if (action == MotionEvent.ACTION_UP) {
			NativeEngine.s(2, x, y);
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			NativeEngine.s(6, 0, 0);
			// Regaining focus also asks the handler to show the banner.
			messageHandler.sendEmptyMessageDelayed(2, 0L);
		} else {
			NativeEngine.s(5, 0, 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
