/*
 * Stand-in for Google Mobile Ads (older API), which no registry reached here serves; ad services
 * are not rebuilt. The callbacks that the game's listeners override, each doing nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
