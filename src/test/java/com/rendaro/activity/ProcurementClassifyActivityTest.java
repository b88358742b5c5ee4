/*
 * Lists purchase totals per material and model for a date range starting ten days back. The first
 * row's count and amount are checked, along with the unit of the second row.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.ProcurementClassify;

import org.junit.Test;

import java.time.LocalDate;

public class ProcurementClassifyActivityTest extends AppCase {

	/** Job 11: purchase totals per material and model for the range. */
	@Test
	public void purchaseTotalsForTheRange() {
		ProcurementClassifyActivity classify = openFromHome(R.id.txt_procurement_classify, ProcurementClassifyActivity.class);
		ListView list = classify.findViewById(R.id.lv_list);
		pickDate(classify, R.id.txt_beginTime, LocalDate.now().minusDays(10));
		click(classify, R.id.txt_right);
		waitFor(() -> rows(list) == 2);
		ProcurementClassify veneer = row(list, 0);
		assertEquals("杨木单板", veneer.getMaterialName());
		assertEquals(200, veneer.getCount());
		// 200 units totalling 7000 means 35 per unit.
		assertEquals(7000, veneer.getAmoutTo(), 0.001);
		assertEquals("包", ((ProcurementClassify) row(list, 1)).getUnit());
	}
}
