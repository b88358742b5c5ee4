/*
 * Robolectric tests of the stock-in screens. They cover the add form's checks and its save, the
 * list reloading on resume, and how a saved stock-in raises the warehouse totals. The second test
 * checks that coming back after loading a second page does not repeat rows.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Storage;
import com.rendaro.entity.Warehouse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StorageActivityTest extends AppCase {

	/** Job 14: each missing choice is refused; the saved stock-in is listed and raises the stock. */
	@Test
	public void stockInIsCheckedSavedAndListed() {
		StorageActivity storages = openFromHome(R.id.txt_storage, StorageActivity.class);
		ListView list = storages.findViewById(R.id.lv_list);
		waitFor(() -> rows(list) == 4);

		click(storages, R.id.txt_right_two);
		AddStorageActivity add = startNext(AddStorageActivity.class);
		// Saving with nothing chosen must be refused with the warehouse-type message. The checks
		// then fail one at a time in this order: warehouse type, goods type, model, count.
		click(add, R.id.txt_right);
		assertToast(R.string.choose_warehouse_type);
		click(add, R.id.txt_warehouseTypeName);
		pickFromDialog(1);
		assertEquals("产品库", text(add, R.id.txt_warehouseTypeName));
		click(add, R.id.txt_right);
		assertToast(R.string.choose_good_type);
		click(add, R.id.txt_storageTypeName);
		pickFromDialog(0);
		assertEquals("生态板", text(add, R.id.txt_storageTypeName));
		click(add, R.id.txt_right);
		assertToast(R.string.choose_good_mode);
		click(add, R.id.txt_storageModeName);
		choose(add, 0);
		// Changing the goods type after a model was chosen must drop that model. The model message
		// therefore comes back until type 0 and a model are chosen again.
		click(add, R.id.txt_storageTypeName);
		pickFromDialog(1);
		click(add, R.id.txt_right);
		assertToast(R.string.choose_good_mode);
		click(add, R.id.txt_storageTypeName);
		pickFromDialog(0);
		click(add, R.id.txt_storageModeName);
		choose(add, 0);
		click(add, R.id.txt_right);
		assertToast(R.string.input_count);
		assertFalse(add.isFinishing());
		click(add, R.id.txt_unit);
		pickFromDialog(0);
		setText(add, R.id.edit_count, "10");
		click(add, R.id.txt_right);
		waitFor(add::isFinishing);
		assertEquals("入库成功", ShadowToast.getTextOfLatestToast());

		// onResume is called directly to make the list reload. The new stock-in must be row 0,
		// because ManageClient lists stock-ins newest date first and, on equal dates, highest id
		// first.
		storages.onResume();
		waitFor(() -> rows(list) == 5);
		Storage added = row(list, 0);
		assertEquals("产品库", added.getWarehouseTypeName());
		assertEquals("1220x2440x17", added.getStorageModeName());
		assertEquals(10, added.getCount());

		WarehouseActivity warehouse = start(WarehouseActivity.class);
		ListView stock = warehouse.findViewById(R.id.lv_list);
		click(warehouse, R.id.txt_chengpin);
		// ManageClient counts stock per model as stock-ins plus purchases less uses and orders.
		// The 10 stored here lift the first product row from the 100 that WarehouseActivityTest
		// reads to 110.
		waitFor(() -> rows(stock) == 3 && ((Warehouse) row(stock, 0)).getCount() == 110);
	}

	@Test
	public void returningFromTheSecondPageShowsTheFirstPageOnce() throws Exception {
		login();
		// Seventeen stock-ins on top of the four rows listed at the start make 21. That is one
		// past ManageClient's page size of 20, so a second page exists.
		submitRecords("storageSubmit", new JSONObject().put("warehouseTypeId", "3").put("storageTypeId", "4")
				.put("storageModeId", "401").put("storageTime", "2001-03-01").put("count", "1").put("unit", "张"), 17);
		StorageActivity storages = start(StorageActivity.class);
		ListView list = storages.findViewById(R.id.lv_list);
		loadSecondPage(list, 21);
		// After the second page has been loaded, resuming must reload page 0 alone. The list must
		// hold 20 rows, not the earlier rows plus another first page.
		storages.onResume();
		waitFor(() -> rows(list) == 20);
	}
}
