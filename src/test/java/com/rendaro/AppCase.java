package com.rendaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaro.activity.AddProductActivity;
import com.rendaro.activity.ChooseTextActivity;
import com.rendaro.activity.HomeActivity;
import com.rendaro.activity.LoginActivity;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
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

	/** Answers a ChooseTextActivity that the screen started: picks the row and hands the result back. */
	protected static void choose(Activity from, int index) {
		Intent request = nextStarted();
		ChooseTextActivity choose = start(ChooseTextActivity.class, request);
		ListView list = choose.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > index);
		list.performItemClick(null, index, index);
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
	}

	/** Adds a product line through AddProductActivity: the type and model rows, unit 张, price and count. */
	protected static void addProduct(Activity order, int type, int mode, String price, String count) {
		click(order, R.id.txt_right_two);
		Intent request = nextStarted();
		AddProductActivity product = start(AddProductActivity.class, request);
		click(product, R.id.txt_goodType);
		pickFromDialog(type);
		click(product, R.id.txt_goodMode);
		choose(product, mode);
		click(product, R.id.txt_unit);
		pickFromDialog(0);
		setText(product, R.id.et_price, price);
		setText(product, R.id.edit_count, count);
		click(product, R.id.txt_right);
		shadowOf(order).receiveResult(request, Activity.RESULT_OK, shadowOf(product).getResultIntent());
	}

	/** Picks a row of the list dialog shown last, once it shows. */
	protected static void pickFromDialog(int index) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.iv_list) != null);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.iv_list);
		list.performItemClick(null, index, index);
	}

	/** Sets a date through the date picker that the view opens. */
	protected static void pickDate(Activity activity, int id, LocalDate date) {
		click(activity, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void longPress(ListView list, int index) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, index + 1, index);
	}

	/** The list's footer, which asks for the next page. */
	protected static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Logs in and opens a screen through Home's shortcut. */
	protected <T extends Activity> T openFromHome(int shortcut, Class<T> screen) {
		login();
		click(start(HomeActivity.class), shortcut);
		return startNext(screen);
	}

	/** Stores an unpaid order of one 多层板 for 宜居装饰公司 through AnalyticalJson. */
	protected void submitOrder(String goodName, String goodTime, String money) throws Exception {
		submitRecords("orderFormSubmit", new JSONObject().put("goodName", goodName).put("goodTime", goodTime)
				.put("moneyStatus", "0").put("partnerId", "2").put("money", money).put("poorMoney", money)
				.put("List", new JSONArray().put(new JSONObject().put("goodTypeId", "5").put("goodModeId", "501")
						.put("price", money).put("unit", "张").put("count", "1"))), 1);
	}

	/** Stores the record through the web-service method count times, so that a list runs past one page. */
	protected void submitRecords(String methodName, JSONObject record, int count) throws Exception {
		record.put("orgId", "304").put("accessToken", userManager.getAccessToken());
		for (int i = 0; i < count; i++) {
			assertEquals("1", AnalyticalJson.requestWebServiceJson(RuntimeEnvironment.getApplication(), methodName, record));
		}
	}

	/** Waits for the first page of 20 rows, then asks for the second until the list holds them all. */
	protected static void loadSecondPage(ListView list, int total) {
		waitFor(() -> rows(list) == 20);
		footer(list).performClick();
		waitFor(() -> rows(list) == total);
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
