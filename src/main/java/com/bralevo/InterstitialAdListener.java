/*
 * Handles AdMob interstitial events: a close either finishes the activity, when the close was for
 * an exit, or loads the next ad. A load failure falls back to the Chartboost interstitial.
 */
package com.bralevo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class InterstitialAdListener extends AdListener {
	public final void onAdClosed() {
		if (escapedeathv2.exitAfterAd) {
			escapedeathv2.exitAfterAd = false;
			escapedeathv2.instance.finish();
			return;
		}
		// Preloads the next interstitial so a later exit can show it at once.
		escapedeathv2.interstitial.loadAd(new AdRequest.Builder().build());
	}

	public final void onAdFailedToLoad(int errorCode) {
		if (escapedeathv2.instance != null) {
			escapedeathv2.showInterstitial();
		}
	}

	public final void onAdLoaded() {
		if (escapedeathv2.interstitial != null
				&& escapedeathv2.interstitial.isLoaded()
				&& escapedeathv2.showWhenLoaded) {
			escapedeathv2.interstitial.show();
			escapedeathv2.showWhenLoaded = false;
		}
	}
}
