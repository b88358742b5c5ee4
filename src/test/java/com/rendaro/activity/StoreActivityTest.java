/*
 * Robolectric tests of the customer statistics screen. A date range is picked and queried, and
 * each row shows a customer's order count, totals and paid share. Tapping a row's phone opens the
 * dialler, and tapping the row opens that customer's orders. An empty range must show the no-data
 * view.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Order;
import com.rendaro.entity.Store;

import org.junit.Test;

import java.time.LocalDate;

public class StoreActivityTest extends AppCase {

	/** Job 6: customer statistics for the range; the phone opens the dialler, a row the orders. */
	@Test
	public void listsCustomersAndOpensTheirOrders() {
		StoreActivity store = openFromHome(R.id.txt_store, StoreActivity.class);
		ListView list = store.findViewById(R.id.lv_list);
		// Ten days back covers the seeded orders, whose dates ManageClient sets relative to today.
		pickDate(store, R.id.txt_beginTime, LocalDate.now().minusDays(10));
		click(store, R.id.txt_right);
		waitFor(() -> rows(list) == 3);
		Store first = row(list, 0);
		assertEquals("华美家具有限公司", first.getPartnerName());
		assertEquals(1, first.getNumber());
		assertEquals(3360, first.getAmoutTo(), 0.001);
		assertEquals(1360, first.getPoorMoney(), 0.001);
		// ManageClient computes rate as (amoutTo − poorMoney) × 100 / amoutTo. Here 3360 − 1360 =
		// 2000, and 2000 × 100 / 3360 ≈ 59.52.
		assertEquals(2000 * 100.0 / 3360, first.getRate(), 0.001);

		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.txt_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());

		list.performItemClick(row, 1, 0);
		StoreOrderActivity orders = startNext(StoreOrderActivity.class);
		ListView orderList = orders.findViewById(R.id.lv_list);
		waitFor(() -> rows(orderList) == 1);
		assertEquals("华美五月订单", ((Order) row(orderList, 0)).getGoodName());
	}

	@Test
	public void emptyRangeShowsNoData() {
		login();
		StoreActivity store = start(StoreActivity.class);
		// This range is expected to hold no orders. ManageClient compares yyyy-MM-dd strings,
		// which sort the same way as the dates, so the end date text is checked in that form.
		pickDate(store, R.id.txt_beginTime, LocalDate.of(2000, 1, 1));
		pickDate(store, R.id.txt_endTime, LocalDate.of(2000, 1, 31));
		assertEquals("2000-01-31", text(store, R.id.txt_endTime));
		click(store, R.id.txt_right);
		waitFor(() -> store.findViewById(R.id.txt_noData).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(store.findViewById(R.id.lv_list)));
	}
}
