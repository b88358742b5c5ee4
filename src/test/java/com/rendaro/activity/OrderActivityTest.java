/*
 * Tests the order list across its entry points: the date-range query from Home, and the three Home
 * counters that each list orders of one money status. It also covers settling or changing a debt
 * by long press and paging in steps of twenty.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Order;
import com.rendaro.entity.OrderDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class OrderActivityTest extends AppCase {

	/**
	 * Moves the start date ten days back and queries, then waits for the three orders that range
	 * holds.
	 */
	private OrderActivity openOrders() {
		OrderActivity orders = openFromHome(R.id.txt_order, OrderActivity.class);
		ListView list = orders.findViewById(R.id.lv_list);
		pickDate(orders, R.id.txt_beginTime, LocalDate.now().minusDays(10));
		click(orders, R.id.txt_right);
		waitFor(() -> rows(list) == 3);
		return orders;
	}

	/** Job 7: orders of the date range, newest first; a row opens the order's lines. */
	@Test
	public void listsOrdersAndOpensTheirLines() {
		OrderActivity orders = openOrders();
		ListView list = orders.findViewById(R.id.lv_list);
		assertEquals("宜居样板间", ((Order) row(list, 0)).getGoodName());
		assertEquals("华美五月订单", ((Order) row(list, 1)).getGoodName());
		// Clicks list position 2 with id 1, which opens that order's lines.
		list.performItemClick(null, 2, 1);
		OrderDetailActivity detail = startNext(OrderDetailActivity.class);
		ListView lines = detail.findViewById(R.id.lv_list);
		waitFor(() -> rows(lines) == 1);
		OrderDetail line = row(lines, 0);
		assertEquals("生态板", line.getGoodTypeName());
		assertEquals("1220x2440x17", line.getGoodModeName());
		assertEquals(20, line.getCount());
		// 20 boards at 168 each gives 20 × 168 = 3360.
		assertEquals(3360, line.getAmoutTo(), 0.001);
	}

	@Test
	public void homeCountersListOrdersByMoneyStatus() {
		login();
		HomeActivity home = start(HomeActivity.class);
		// The counters are clicked in this order so index i is also the status expected: 0 for the
		// No counter, 1 for FinNum, 2 for Yu.
		int[] counters = {R.id.layout_amoutToNo, R.id.layout_amoutToFinNum, R.id.layout_amoutToYu};
		String[] names = {"宜居样板间", "北方建材首单", "华美五月订单"};
		for (int i = 0; i < counters.length; i++) {
			click(home, counters[i]);
			OrderActivity orders = startNext(OrderActivity.class);
			// Opened from a counter, the list hides its date range and both title actions, so it
			// cannot be requeried or added to.
			assertEquals(View.GONE, orders.findViewById(R.id.layout_date).getVisibility());
			assertEquals(View.GONE, orders.findViewById(R.id.txt_right).getVisibility());
			assertEquals(View.GONE, orders.findViewById(R.id.txt_right_two).getVisibility());
			ListView list = orders.findViewById(R.id.lv_list);
			waitFor(() -> rows(list) == 1);
			assertEquals(names[i], ((Order) row(list, 0)).getGoodName());
			assertEquals(i, ((Order) row(list, 0)).getStatus());
		}
	}

	@Test
	public void longPressSettlesOrUpdatesTheDebt() {
		OrderActivity orders = openOrders();
		ListView list = orders.findViewById(R.id.lv_list);
		// Dialog option 0 settles the order fully: the debt becomes 0 and the status 1.
		longPress(list, 1);
		pickFromDialog(0);
		waitFor(() -> ((Order) row(list, 1)).getPoorMoney() == 0);
		assertEquals(1, ((Order) row(list, 1)).getStatus());

		longPress(list, 1);
		// Option 1 opens a debt editor. An empty value and a bare dot are each refused with a
		// toast, and the dialog stays open.
		pickFromDialog(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_poorMoney)).setText("");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.input_poor_money);
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_poorMoney)).setText(".");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.input_poor_money);
		// A fresh editor is opened and fetched again as the latest dialog before the valid value
		// is entered.
		longPress(list, 1);
		pickFromDialog(1);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_poorMoney)).setText("500");
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> ((Order) row(list, 1)).getPoorMoney() == 500);
		// A remaining debt of 500 makes the order partly paid, status 2.
		assertEquals(2, ((Order) row(list, 1)).getStatus());
	}

	private OrderActivity openBatchOfTwentyOne() throws Exception {
		login();
		for (int i = 0; i < 21; i++) {
			// The day is 1 + i % 9, so it runs 1 to 9 and always fits the single digit after the
			// fixed zero, from 2001-03-01 to 2001-03-09, at 120 each.
			submitOrder("批量" + i, "2001-03-0" + (1 + i % 9), "120");
		}
		OrderActivity orders = start(OrderActivity.class);
		pickDate(orders, R.id.txt_beginTime, LocalDate.of(2001, 1, 1));
		pickDate(orders, R.id.txt_endTime, LocalDate.of(2001, 12, 31));
		click(orders, R.id.txt_right);
		return orders;
	}

	@Test
	public void pagesOfTwentyUntilAShortPage() throws Exception {
		ListView list = openBatchOfTwentyOne().findViewById(R.id.lv_list);
		// The first page holds 20 rows, and its footer offers to load more.
		waitFor(() -> rows(list) == 20);
		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		// The second page brings only the 21st row; a page shorter than 20 ends paging and changes
		// the footer's text.
		waitFor(() -> rows(list) == 21);
		assertEquals("没有更多数据", footer(list).getText().toString());
		footer(list).performClick();
		// The condition is already true, so nothing is waited for; the assertion below checks that
		// clicking the footer again added no rows.
		waitFor(() -> true);
		assertEquals(21, rows(list));
	}

	@Test
	public void returningOrSettlingOnTheSecondPageShowsTheFirstPageOnce() throws Exception {
		OrderActivity orders = openBatchOfTwentyOne();
		ListView list = orders.findViewById(R.id.lv_list);
		loadSecondPage(list, 21);
		orders.onResume();
		waitFor(() -> rows(list) == 20);
		loadSecondPage(list, 21);
		// Settling a row while two pages are shown also reloads only the first page of 20, with
		// that row's debt now 0.
		longPress(list, 0);
		pickFromDialog(0);
		waitFor(() -> rows(list) == 20 && ((Order) row(list, 0)).getPoorMoney() == 0);
	}
}
