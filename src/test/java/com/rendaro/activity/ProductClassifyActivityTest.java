/*
 * Lists stock-in totals per material and model, and checks that each new date range replaces the
 * rows. The last range holds no records, so the no-data view shows instead of the list.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.ProductClassify;

import org.junit.Test;

import java.time.LocalDate;

public class ProductClassifyActivityTest extends AppCase {

	/** Job 10: stock-in totals per material and model for the range; another range, other totals. */
	@Test
	public void stockInTotalsForTheRange() {
		ProductClassifyActivity classify = openFromHome(R.id.txt_product_classify, ProductClassifyActivity.class);
		ListView list = classify.findViewById(R.id.lv_list);
		pickDate(classify, R.id.txt_beginTime, LocalDate.now().minusDays(10));
		click(classify, R.id.txt_right);
		waitFor(() -> rows(list) == 4);
		ProductClassify first = row(list, 0);
		assertEquals("生态板", first.getMaterialName());
		assertEquals("1220x2440x17", first.getModeName());
		assertEquals(120, first.getCount());
		// 120 boards at 168 each.
		assertEquals(120 * 168, first.getAmoutTo(), 0.001);

		// Moving the end date two days back leaves only the one record older than that.
		pickDate(classify, R.id.txt_endTime, LocalDate.now().minusDays(2));
		click(classify, R.id.txt_right);
		waitFor(() -> rows(list) == 1);
		assertEquals("素板", ((ProductClassify) row(list, 0)).getMaterialName());

		pickDate(classify, R.id.txt_beginTime, LocalDate.of(2000, 1, 1));
		pickDate(classify, R.id.txt_endTime, LocalDate.of(2000, 1, 2));
		click(classify, R.id.txt_right);
		// A range with no records shows the no-data view.
		waitFor(() -> classify.findViewById(R.id.txt_noData).getVisibility() == View.VISIBLE);
	}
}
