/*
 * Robolectric test of the warehouse tabs. Each tab reloads the list for one warehouse type and
 * takes the highlight colour, while the other tabs go back to black.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Warehouse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WarehouseActivityTest extends AppCase {

	/** Job 12: each tab lists its warehouse's stock, in less out, and is highlighted. */
	@Test
	public void tabsListEachWarehouse() {
		WarehouseActivity warehouse = openFromHome(R.id.txt_warehouse, WarehouseActivity.class);
		ListView list = warehouse.findViewById(R.id.lv_list);
		waitFor(() -> rows(list) == 2);
		Warehouse veneer = row(list, 0);
		assertEquals("原料库", veneer.getWarehouseTypeName());
		assertEquals("杨木单板", veneer.getMaterialTypeName());
		// Each count is the stock of one model: stock-ins and purchases less uses and orders.
		assertEquals(150, veneer.getCount());

		click(warehouse, R.id.txt_half_chengpin);
		waitFor(() -> rows(list) == 1 && "素板".equals(((Warehouse) row(list, 0)).getMaterialTypeName()));
		assertEquals(highlighted(), ((TextView) warehouse.findViewById(R.id.txt_half_chengpin)).getCurrentTextColor());
		assertEquals(warehouse.getColor(R.color.black), ((TextView) warehouse.findViewById(R.id.txt_yuanliao)).getCurrentTextColor());

		click(warehouse, R.id.txt_chengpin);
		waitFor(() -> rows(list) == 3);
		assertEquals(highlighted(), ((TextView) warehouse.findViewById(R.id.txt_chengpin)).getCurrentTextColor());
		Warehouse board = row(list, 0);
		assertEquals("产品库", board.getWarehouseTypeName());
		assertEquals(100, board.getCount());
		// Each row's amoutTo is count × price, so 100 boards at 168 give 16800.
		assertEquals(100 * 168, board.getAmoutTo(), 0.001);
	}

	/**
	 * The highlight colour is read from the application, so it can be compared without needing an
	 * activity.
	 */
	private static int highlighted() {
		return RuntimeEnvironment.getApplication().getColor(R.color.poor_money);
	}
}
