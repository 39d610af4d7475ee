/*
 * Stand-in for Google Mobile Ads' full-screen ad (see AdListener): a load is answered later on the
 * main looper; show() stands for the ad being seen and closed by the person.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Closes at once; the SDK calls onAdClosed when the person closes it.
	 */
	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
