package com.bralevo;

import android.media.AudioTrack;

public final class AudioPlayer {
	final escapedeathv2 activity;
	private AudioTrack track;
	private PlaybackListener listener;
	private boolean muted;

	public AudioPlayer(escapedeathv2 activity) {
		this.activity = activity;
		listener = new PlaybackListener(this);
		muted = false;
	}

	// Returns 1 when the track was initialised and started, else 0.
	public final int start(int frequency, int channels, int bits, int buffer) {
		int notifyPeriod;
		int bufferBytes;
		int result;
		// Encoding 2 is 16-bit PCM and 3 is 8-bit PCM.
		int format = 3;
		// Releases any earlier track so restarting never leaks one.
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
		if (bits == 16) {
			format = 2;
		} else if (bits == 8) {
			format = 3;
		} else {
			return 0;
		}
		// Channel mask 3 is stereo and 2 mono; other counts return 0.
		if (channels == 2) {
			channels = 3;
		} else if (channels != 1) {
			return 0;
		} else {
			channels = 2;
		}
		int requiredBuffer = AudioTrack.getMinBufferSize(frequency, channels,
				format);
		if (buffer < requiredBuffer) {
			// With a too-small buffer, the notification period covers the whole minimum buffer in
			// frames.
			int bytesPerFrame = bits / 8 * (channels == 3 ? 2 : 1);
			bufferBytes = requiredBuffer;
			notifyPeriod = requiredBuffer / bytesPerFrame;
		} else {
			bufferBytes = buffer;
			notifyPeriod = 4096;
		}
		track = new AudioTrack(3, frequency, channels, format, bufferBytes, 1);
		track.setPlaybackPositionUpdateListener(listener);
		track.setPositionNotificationPeriod(notifyPeriod);
		// State 1 means initialised; anything else is released and reported as 0.
		if (track.getState() != 1) {
			track.release();
			track = null;
			result = 0;
		} else {
			result = 1;
			track.play();
		}
		return result;
	}

	public final int write(short[] data, int samples) {
		int result;
		// While muted or not playing (state 3), reports all samples written so the caller keeps
		// pacing.
		if (muted || track.getPlayState() != 3) {
			result = samples;
		} else {
			result = track.write(data, 0, samples);
		}
		return result;
	}

	public final void stop() {
		if (track != null) {
			track.stop();
			track.release();
		}
		track = null;
	}

	public final void mute() {
		muted = true;
	}

	public final void unmute() {
		muted = false;
	}
}
