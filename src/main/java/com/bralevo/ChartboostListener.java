/*
 * Reacts to Chartboost ad events using the activity's static flags. interstitialPending, set when
 * an interstitial was requested before one was cached, makes a later cache event show it or a load
 * failure fall back to showAd. rewardPending, set by the back button, makes closing any of the
 * three ad kinds exit the game.
 */
package com.bralevo;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

final class ChartboostListener extends ChartboostDelegate {
	final escapedeathv2 activity;

	ChartboostListener(escapedeathv2 activity) {
		this.activity = activity;
	}

	public final void didCacheInterstitial(String location) {
		// Clearing the flag first means each request shows at most one interstitial.
		if (escapedeathv2.interstitialPending) {
			escapedeathv2.interstitialPending = false;
			Chartboost.showInterstitial("Default");
		}
	}

	public final void didCacheRewardedVideo(String location) {
	}

	public final void didDismissInterstitial(String location) {
		if (escapedeathv2.rewardPending) {
			escapedeathv2.rewardPending = false;
			escapedeathv2.exitGame();
		}
	}

	public final void didDismissMoreApps(String location) {
		if (escapedeathv2.rewardPending) {
			escapedeathv2.rewardPending = false;
			escapedeathv2.exitGame();
		}
	}

	public final void didDismissRewardedVideo(String location) {
		if (escapedeathv2.rewardPending) {
			escapedeathv2.rewardPending = false;
			escapedeathv2.exitGame();
		}
	}

	public final void didFailToLoadInterstitial(String location,
			CBError.CBImpressionError cbimpressionerror) {
		// Falls back to showAd, which tries rewarded video, then more apps, then a cached
		// interstitial.
		if (escapedeathv2.interstitialPending) {
			escapedeathv2.interstitialPending = false;
			escapedeathv2.showAd();
		}
	}

	/**
	 * Failures to load a rewarded video take no action.
	 */
	public final void didFailToLoadRewardedVideo(String location,
			CBError.CBImpressionError cbimpressionerror) {
	}
}
