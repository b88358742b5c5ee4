/*
 * Boots the app under Robolectric with native graphics, so views really draw, and starts the web
 * service on port 7070 for its requests. The test follows the app's launch path. It starts the
 * launcher activity, lets three seconds of main-looper time pass so the splash can start its
 * successor, and then builds that successor. It prints the successor's class, title and visible
 * texts and saves its window as target/launch.png. The server is stopped in finally, so a failed
 * step still frees the port.
 */
package com.rendaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import webservice.ManageClientServer;

/**
 * The start: mvn -B test -Dtest=Launch. Starts the stand-in web service on port 7070, launches the
 * app's launcher activity, lets the splash pass and shows the screen it lands on, in text and as
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		ManageClientServer server = ManageClientServer.start(7070);
		try {
			Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
			// Advances the paused main looper's clock, which runs the splash's delayed tasks, so
			// the splash has recorded its next intent by the following line.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Activity screen = start(shadowOf(splash).getNextStartedActivity());
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			System.out.println("Title: " + ((TextView) screen.findViewById(R.id.txt_title)).getText());
			printTexts(root);
			// Both sizes come from the laid-out decor view; createBitmap throws if either is zero.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The target directory must already exist, or FileOutputStream throws.
			try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
				// The quality value is ignored for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/launch.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * The intent must name an explicit component, because the class is loaded by that name through
	 * reflection; setup() then takes the activity through create, start, resume and visible.
	 */
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs tasks the activity posted while starting, so its first screen state is in place
		// before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Walks the view tree depth first. A view that is INVISIBLE or GONE is skipped together with
	 * its whole subtree. A TextView is printed, indented by two spaces, only when it has height
	 * and non-empty text.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getHeight() > 0 && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
