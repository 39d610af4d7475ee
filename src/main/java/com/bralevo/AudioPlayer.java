/*
 * Streams PCM samples to an Android AudioTrack. start builds and plays a new track, replacing any
 * earlier one, and attaches the shared PlaybackListener for periodic callbacks; write then feeds
 * samples, and stop releases the track. mute and unmute only set a flag that write reads.
 */
package com.bralevo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioPlayer {
	final escapedeathv2 activity;
	private AudioTrack track;
	/**
	 * Created once in the constructor and attached to every track that start builds.
	 */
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
		int format = AudioFormat.ENCODING_PCM_8BIT;
		// The old track is released before the arguments are checked, so a rejected call still
		// leaves no track.
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
		if (bits == 16) {
			format = AudioFormat.ENCODING_PCM_16BIT;
		} else if (bits == 8) {
			format = AudioFormat.ENCODING_PCM_8BIT;
		} else {
			return 0;
		}
		if (channels == 2) {
			channels = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} else if (channels != 1) {
			return 0;
		} else {
			channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
		int requiredBuffer = AudioTrack.getMinBufferSize(frequency, channels,
				format);
		// A request below the platform minimum is raised to it, and the period becomes one full
		// buffer in frames; for example, an 8192-byte minimum with 16-bit stereo gives 4 bytes per
		// frame and a 2048-frame period.
		if (buffer < requiredBuffer) {
			int bytesperframe = bits / 8
					* (channels == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1);
			bufferBytes = requiredBuffer;
			notifyPeriod = requiredBuffer / bytesperframe;
		} else {
			bufferBytes = buffer;
			// A large enough buffer keeps a fixed period of 4096 frames, whatever its size.
			notifyPeriod = 4096;
		}
		track = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channels, format,
				bufferBytes, AudioTrack.MODE_STREAM);
		track.setPlaybackPositionUpdateListener(listener);
		track.setPositionNotificationPeriod(notifyPeriod);
		// A track that failed to initialise is released and reported as 0.
		if (track.getState() != AudioTrack.STATE_INITIALIZED) {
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
		// While muted or not playing, reports all samples written so the caller keeps pacing.
		if (muted || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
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

	/**
	 * The track itself keeps playing; only write stops passing samples to it.
	 */
	public final void mute() {
		muted = true;
	}

	public final void unmute() {
		muted = false;
	}
}
