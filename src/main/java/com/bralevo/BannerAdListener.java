/*
 * Adds the AdMob banner to the activity's layout when its first ad loads and records it as
 * bannerView; load failures are ignored.
 */
package com.bralevo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
	public final void onAdFailedToLoad(int errorCode) {
	}

	public final void onAdLoaded() {
		// Checking bannerView means later loads of the same banner do not add the view a second
		// time.
		if (escapedeathv2.bannerView == null) {
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			escapedeathv2.addBannerView(escapedeathv2.banner, layout);
			escapedeathv2.bannerView = escapedeathv2.banner;
		}
	}
}
