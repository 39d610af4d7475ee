/*
 * Starts the app the way a home screen would, through the package's launch intent. It then lets 4
 * seconds of main-looper time pass so the ads appear. Last, it prints the position, size,
 * visibility and alpha of each view in the activity's layout, and saves the engine's frame buffer
 * as a PNG for inspection.
 */
package com.bralevo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as the host does, outside the default test run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so the activity run is whichever
		// one the manifest names.
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// 4 seconds is enough for the ads to start and for their posted loads to be answered.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

		ViewGroup screen = activity.findViewById(android.R.id.content);
		// The first child of the content frame is the layout the activity set as its content.
		ViewGroup layout = (ViewGroup) screen.getChildAt(0);
		System.out.println(launcher.getSimpleName() + " shows " + layout.getChildCount() + " views:");
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			System.out.println("  " + view.getClass().getSimpleName() + " at " + view.getLeft() + ","
					+ view.getTop() + " size " + view.getWidth() + "x" + view.getHeight()
					+ (view.getVisibility() == View.VISIBLE ? " shown" : " hidden")
					+ " alpha " + view.getAlpha());
		}
		// The surface is a static of escapedeathv2, so this works only when that is the activity
		// launched.
		Bitmap buffer = escapedeathv2.surface.getBuffer();
		System.out.println("  frame buffer " + buffer.getWidth() + "x" + buffer.getHeight() + " "
				+ buffer.getConfig() + " -> target/screen.png");
		// The path is relative to the working directory. Try-with-resources closes the stream even
		// if compress throws, and PNG ignores the quality value of 100.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			buffer.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
