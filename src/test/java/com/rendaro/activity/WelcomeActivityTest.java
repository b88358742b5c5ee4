/*
 * Robolectric test of the splash screen's timed hand-off to Home, and of Home's zero figures when
 * no one is logged in.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;

import java.time.Duration;

public class WelcomeActivityTest extends AppCase {

	/** Job 1: the splash opens Home after 3 s, and Home logged out shows zero placeholders. */
	@Test
	public void splashOpensHomeAfterThreeSeconds() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// Idling the main looper for 2900 ms runs only the tasks due by then. Another 100 ms
		// reaches 3000 ms, when the splash must finish and start Home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted());
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(welcome.isFinishing());
		HomeActivity home = startNext(HomeActivity.class);
		assertEquals("0", ((TextView) home.findViewById(R.id.txt_departCount)).getText().toString());
		assertEquals("0.00", ((TextView) home.findViewById(R.id.txt_amoutTo)).getText().toString());
		assertEquals("0.00", ((TextView) home.findViewById(R.id.txt_amoutToYesterDay)).getText().toString());
	}
}
