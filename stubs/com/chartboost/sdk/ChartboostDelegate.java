/*
 * Stand-in for the Chartboost SDK's delegate (see Chartboost): the callbacks that the game's
 * listener overrides, each doing nothing here.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	public void didDismissRewardedVideo(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}
}
