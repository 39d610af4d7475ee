/*
 * Forwards the audio track's position callbacks to NativeEngine.c; AudioPlayer.start sets how
 * often they fire.
 */
package com.bralevo;

import android.media.AudioTrack;

import com.google.NativeEngine;

final class PlaybackListener implements
		android.media.AudioTrack.OnPlaybackPositionUpdateListener {
	final AudioPlayer player;

	PlaybackListener(AudioPlayer player) {
		this.player = player;
	}

	/**
	 * Markers and periodic notifications both lead to the same call, whatever track raised them.
	 */
	public final void onMarkerReached(AudioTrack audiotrack) {
		NativeEngine.c();
	}

	public final void onPeriodicNotification(AudioTrack audiotrack) {
		NativeEngine.c();
	}
}
