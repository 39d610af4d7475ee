/*
 * Stand-in for the Chartboost ad SDK, which no registry reached here serves; ad services are not
 * rebuilt. It keeps which ad types are cached at which location, answers a cache request later
 * on the main looper as the SDK does, and tracks the one ad that is open until Back closes it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String INTERSTITIAL = "interstitial";
	private static final String MORE_APPS = "more apps";
	private static final String REWARDED_VIDEO = "rewarded video";
	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static String openType;
	private static String openLocation;

	/** Starts the SDK afresh: nothing is cached and no ad is open. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cached.clear();
		openType = null;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void cacheInterstitial(String location) {
		cache(INTERSTITIAL, location);
	}

	public static void cacheMoreApps(String location) {
		cache(MORE_APPS, location);
	}

	public static void cacheRewardedVideo(String location) {
		cache(REWARDED_VIDEO, location);
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(INTERSTITIAL + location);
	}

	public static boolean hasMoreApps(String location) {
		return cached.contains(MORE_APPS + location);
	}

	public static boolean hasRewardedVideo(String location) {
		return cached.contains(REWARDED_VIDEO + location);
	}

	public static void showInterstitial(String location) {
		open(INTERSTITIAL, location);
	}

	public static void showMoreApps(String location) {
		open(MORE_APPS, location);
	}

	public static void showRewardedVideo(String location) {
		open(REWARDED_VIDEO, location);
	}

	/** Back closes the open ad and tells the delegate; with none open it is not taken. */
	public static boolean onBackPressed() {
		if (openType == null) {
			return false;
		}
		String type = openType;
		openType = null;
		if (type.equals(INTERSTITIAL)) {
			delegate.didDismissInterstitial(openLocation);
		} else if (type.equals(MORE_APPS)) {
			delegate.didDismissMoreApps(openLocation);
		} else {
			delegate.didDismissRewardedVideo(openLocation);
		}
		return true;
	}

	/** Answers on the main looper: the ad is then cached and the delegate hears of it. */
	private static void cache(final String type, final String location) {
		// Always succeeds, and calls no failure callback; the SDK's fetch can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cached.add(type + location);
				if (type.equals(INTERSTITIAL)) {
					delegate.didCacheInterstitial(location);
				} else if (type.equals(REWARDED_VIDEO)) {
					delegate.didCacheRewardedVideo(location);
				}
			}
		});
	}

	private static void open(String type, String location) {
		cached.remove(type + location);
		openType = type;
		openLocation = location;
	}
}
