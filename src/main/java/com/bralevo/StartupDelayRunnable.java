/*
 * Posts message 10 to the shared UI handler once onCreate's four-second delay has run out.
 */
package com.bralevo;

final class StartupDelayRunnable implements Runnable {
	final escapedeathv2 activity;

	StartupDelayRunnable(escapedeathv2 activity) {
		this.activity = activity;
	}

	public final void run() {
		escapedeathv2.messageHandler.sendEmptyMessageDelayed(10, 0L);
	}
}
