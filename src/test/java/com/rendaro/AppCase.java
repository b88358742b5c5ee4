package com.rendaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaro.activity.HomeActivity;
import com.rendaro.activity.LoginActivity;
import com.rendaro.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import webservice.ManageClientServer;

/**
 * Shared by the job tests: the stand-in web service on a free port, the app pointed at it, and
 * waiting on the main looper while the worker threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected ManageClientServer server;
	protected UserManager userManager;

	@Before
	public void startServer() throws Exception {
		server = ManageClientServer.start(0);
		userManager = new UserManager(RuntimeEnvironment.getApplication());
		userManager.setIp("127.0.0.1");
		userManager.setPort(String.valueOf(server.getPort()));
		userManager.setInstance(ManageClientServer.INSTANCE);
		HomeActivity.sign = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The intent of the screen the app started last, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen that the app started last. */
	protected static <T extends Activity> T startNext(Class<T> screen) {
		Intent intent = nextStarted();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, was " + intent);
		}
		return start(screen, intent);
	}

	/** Logs in through LoginActivity with the data file's account. */
	protected void login() {
		LoginActivity login = start(LoginActivity.class);
		setText(login, R.id.edit_userName, "admin");
		setText(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		nextStarted();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The text of the last toast, compared with a string resource. */
	protected static void assertToast(int resId) {
		assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
	}

	/** The rows of a list that has header or footer views. */
	protected static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T row(ListView list, int index) {
		return (T) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
	}
}
