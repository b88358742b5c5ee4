/*
 * Checks the home screen: statistics shown after login, the login redirect from each shortcut when
 * logged out, pull-to-refresh, and the first Back press. The statistics are compared with fixed
 * values that follow from the server's records.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;

public class HomeActivityTest extends AppCase {

	/** Job 2: logged in, the header shows the statistics computed from the stand-in's records. */
	@Test
	public void loggedInShowsStatistics() {
		login();
		HomeActivity home = start(HomeActivity.class);
		// The first total to appear marks the statistics request as done, so the remaining fields
		// can be read at once.
		waitFor(() -> "6340.00".equals(text(home, R.id.txt_amoutTo)));
		assertEquals("4", text(home, R.id.txt_departCount));
		assertEquals("2560.00", text(home, R.id.txt_remainAmoutTo));
		assertEquals("1", text(home, R.id.txt_amoutToFinNum));
		assertEquals("1", text(home, R.id.txt_amoutToNo));
		assertEquals("1", text(home, R.id.txt_amoutToYu));
		assertEquals("1200.00", text(home, R.id.txt_amoutToDay));
		assertEquals("3360.00", text(home, R.id.txt_amoutToYesterDay));
		assertEquals("4.18万", text(home, R.id.txt_warehAmoutTo));
		assertEquals("2.64万", text(home, R.id.txt_warehAmoutToCp));
		assertEquals("0.76万", text(home, R.id.txt_warehAmoutToBcp));
	}

	@Test
	public void loggedOutEveryShortcutOpensLogin() {
		// No login() call here, so every shortcut below should start the login screen instead of
		// its own screen.
		HomeActivity home = start(HomeActivity.class);
		int[] shortcuts = {R.id.txt_store, R.id.txt_product_classify, R.id.txt_procurement_classify, R.id.txt_order,
				R.id.txt_warehouse, R.id.txt_position, R.id.txt_pruchase, R.id.txt_storage, R.id.txt_material,
				R.id.layout_amoutToFinNum, R.id.layout_amoutToNo, R.id.layout_amoutToYu};
		for (int id : shortcuts) {
			click(home, id);
			// Each click should leave exactly this one login intent as the next started activity.
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void pullToRefreshReloadsAndTheHeaderGoesBack() throws Exception {
		login();
		HomeActivity home = start(HomeActivity.class);
		waitFor(() -> "6340.00".equals(text(home, R.id.txt_amoutTo)));
		// Adds an order of 100 dated 2000-01-01 after the screen loaded, so only a reload can move
		// the total from 6340 to 6440.
		submitOrder("补单", "2000-01-01", "100");

		ListView list = home.findViewById(R.id.lv_list);
		// The header is taken from the list's adapter; a negative top padding means it is pushed
		// out of sight.
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		assertTrue(header.getPaddingTop() < 0);
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. The press
		// starts at y 10, drags to y 400 and lifts there, which is a downward pull of 390 pixels.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
		// Right after release the header is shown, with padding 0 or more, while the reload runs.
		assertTrue(header.getPaddingTop() >= 0);
		waitFor(() -> "6440.00".equals(text(home, R.id.txt_amoutTo)));
		// Once the new total arrives, the header is hidden again.
		assertTrue(header.getPaddingTop() < 0);
	}

	/** The second Back within 2 s ends the process, so only the first is pressed here. */
	@Test
	public void firstBackAsksToPressAgain() {
		HomeActivity home = start(HomeActivity.class);
		// Returning true means the screen consumed the key.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertToast(R.string.exit_press_again);
		assertFalse(home.isFinishing());
	}
}
