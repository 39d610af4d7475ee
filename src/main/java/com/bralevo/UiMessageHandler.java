/*
 * Runs queued UI requests from the activity's static helpers on the handler's thread, switching on
 * the message code.
 */
package com.bralevo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UiMessageHandler extends Handler {
	// Message codes: 1/2 hide/show the banner, 3/6 show an ad, 7 exit,
	// 8 load the interstitial, 9 show the interstitial, 10 load the ads.
	public final void handleMessage(Message msg) {
		// Hiding or showing does nothing until BannerAdListener has set bannerView.
		if (msg.what == 1) {
			if (escapedeathv2.bannerView != null) {
				escapedeathv2.bannerView.setVisibility(View.INVISIBLE);
				return;
			}
		} else if (msg.what == 2) {
			if (escapedeathv2.bannerView != null) {
				escapedeathv2.bannerView.setVisibility(View.VISIBLE);
				return;
			}
		} else if (msg.what == 3) {
			// The instance check makes messages that arrive after onDestroy do nothing.
			if (escapedeathv2.instance != null) {
				escapedeathv2.showAdNow();
			}
		} else if (msg.what == 6) {
			if (escapedeathv2.instance != null) {
				escapedeathv2.showAdNow();
			}
		} else if (msg.what == 7) {
			if (escapedeathv2.instance != null) {
				escapedeathv2.exitActivity();
				return;
			}
		} else if (msg.what == 8) {
			if (escapedeathv2.instance != null) {
				escapedeathv2.loadInterstitial();
			}
		} else if (msg.what == 9) {
			if (escapedeathv2.instance != null) {
				escapedeathv2.showInterstitial();
			}
		} else if (msg.what == 10 && escapedeathv2.instance != null) {
			escapedeathv2.loadBanner();
		}
	}
}
