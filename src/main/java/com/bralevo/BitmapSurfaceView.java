/*
 * Draws an offscreen bitmap, which other code renders into, onto a SurfaceView. The surface
 * callbacks toggle a ready flag, and drawBuffer posts the bitmap only while the surface exists, so
 * draws made before creation or after destruction are dropped.
 */
package com.bralevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class BitmapSurfaceView extends SurfaceView implements
		android.view.SurfaceHolder.Callback {
	final escapedeathv2 activity;
	private boolean ready;
	private Bitmap buffer;
	/**
	 * width and height are the bitmap's size, not the surface's.
	 */
	private int width;
	private int height;
	private int format;
	private SurfaceHolder holder;

	public BitmapSurfaceView(escapedeathv2 activity, Context context,
			int width, int height, Bitmap.Config config) {
		super(context);
		ready = false;
		this.activity = activity;
		this.width = width;
		this.height = height;
		// Matches the bitmap config passed by the activity.
		format = PixelFormat.RGB_565;
		holder = getHolder();
		holder.addCallback(this);
		buffer = Bitmap.createBitmap(width, height, config);
	}

	public final Bitmap getBuffer() {
		return buffer;
	}

	// Copies the dirty rectangle of the offscreen bitmap onto the surface.
	public final boolean drawBuffer(int left, int top, int right, int bottom) {
		boolean result = false;
		// While the surface is not ready, nothing is drawn and false is returned.
		if (ready) {
			Rect dirty = new Rect(left, top, right, bottom);
			// Only the dirty rectangle is locked, so drawing the whole bitmap at the origin
			// changes just that region; a null canvas makes the call return false.
			Canvas canvas = holder.lockCanvas(dirty);
			if (canvas != null) {
				canvas.drawBitmap(buffer, 0.0F, 0.0F, null);
				holder.unlockCanvasAndPost(canvas);
				result = true;
			}
		}
		return result;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// The new surface size is ignored and the full bitmap is redrawn.
		drawBuffer(0, 0, this.width, this.height);
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		// The pixel format is applied before ready is set, so the first draw already uses it.
		holder.setFormat(format);
		ready = true;
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		ready = false;
	}
}
