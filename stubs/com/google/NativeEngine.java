/*
 * Stand-in for the Java face of the game's native engine, which is not in this project and is not
 * rebuilt. It only drives the activity's entry points as the engine would: it fills the frame
 * buffer with one plain colour while running and another while paused, marks touches with a
 * small square, and feeds silence to the sound track.
 */
package com.google;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bralevo.escapedeathv2;

public class NativeEngine {
	private static final int RUNNING = Color.rgb(0, 96, 160);
	private static final int PAUSED = Color.GRAY;
	private static final int TOUCH = Color.YELLOW;
	private static final int TOUCH_SIZE = 16;
	private static final short[] SILENCE = new short[1024];
	private static Bitmap buffer;
	private static boolean running;

	/** Starts the engine on the activity's buffer: opens sound and presents the first frame. */
	public static void g(int apiLevel, int width, int height, Bitmap frameBuffer,
			NativeEngine engine) {
		buffer = frameBuffer;
		escapedeathv2.startAudio(22050, 1, 16, SILENCE.length * 2);
		fill(RUNNING);
	}

	/** Events: 1 touch down, 2 up, 3 move, 5 pause, 6 resume, 7 quit. */
	public static void s(int event, int x, int y) {
		if (event >= 1 && event <= 3) {
			Paint paint = new Paint();
			paint.setColor(TOUCH);
			new Canvas(buffer).drawRect(x, y, x + TOUCH_SIZE, y + TOUCH_SIZE, paint);
			escapedeathv2.drawSurface(x, y, x + TOUCH_SIZE, y + TOUCH_SIZE);
		} else if (event == 5) {
			fill(PAUSED);
		} else if (event == 6) {
			fill(RUNNING);
		} else if (event == 7) {
			running = false;
			escapedeathv2.stopAudio();
		}
	}

	/** The sound track asks for more: one block of silence while running. */
	public static void c() {
		if (running) {
			escapedeathv2.writeAudio(SILENCE, SILENCE.length);
		}
	}

	private static void fill(int color) {
		running = color == RUNNING;
		buffer.eraseColor(color);
		escapedeathv2.drawSurface(0, 0, buffer.getWidth(), buffer.getHeight());
	}
}
