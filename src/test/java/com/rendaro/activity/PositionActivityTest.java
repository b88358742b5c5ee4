/*
 * Lists the organisation's positions for a date range starting ten days back. The first row's
 * count, fine and amount are checked.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Position;

import org.junit.Test;

import java.time.LocalDate;

public class PositionActivityTest extends AppCase {

	/** Job 13: the organisation's positions with fine, count and amount. */
	@Test
	public void listsPositions() {
		PositionActivity positions = openFromHome(R.id.txt_position, PositionActivity.class);
		ListView list = positions.findViewById(R.id.lv_list);
		pickDate(positions, R.id.txt_beginTime, LocalDate.now().minusDays(10));
		click(positions, R.id.txt_right);
		waitFor(() -> rows(list) == 2);
		Position press = row(list, 0);
		assertEquals("热压工", press.getPositionName());
		assertEquals(2.5, press.getFine(), 0.001);
		assertEquals(750, press.getCount());
		// 750 pieces at a fine of 2.5 gives 750 × 2.5 = 1875.
		assertEquals(1875, press.getAmoutTo(), 0.001);
		assertEquals("砂光工", ((Position) row(list, 1)).getPositionName());
	}
}
