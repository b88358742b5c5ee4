/*
 * Tests the material-use screens: the add screen refuses a missing type, model or count. A saved
 * use appears first in the list and changes the warehouse stock. A list that was showing two pages
 * reloads only its first page on resume.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Material;
import com.rendaro.entity.Warehouse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MaterialActivityTest extends AppCase {

	/** Job 15: each missing choice is refused; the saved use is listed and lowers the stock. */
	@Test
	public void useIsCheckedSavedAndListed() {
		MaterialActivity uses = openFromHome(R.id.txt_material, MaterialActivity.class);
		ListView list = uses.findViewById(R.id.lv_list);
		// One use record exists before the test adds one.
		waitFor(() -> rows(list) == 1);

		click(uses, R.id.txt_right_two);
		AddMaterialActivity add = startNext(AddMaterialActivity.class);
		click(add, R.id.txt_right);
		assertToast(R.string.choose_material_type);
		click(add, R.id.txt_usedTypeName);
		// The type is picked from a dialog, while the model is chosen on the add screen itself.
		pickFromDialog(0);
		assertEquals("杨木单板", text(add, R.id.txt_usedTypeName));
		click(add, R.id.txt_right);
		assertToast(R.string.choose_material_mode);
		click(add, R.id.txt_usedModeName);
		choose(add, 0);
		click(add, R.id.txt_right);
		assertToast(R.string.input_count);
		assertFalse(add.isFinishing());
		setText(add, R.id.edit_count, "5");
		click(add, R.id.txt_right);
		waitFor(add::isFinishing);
		assertEquals("领料成功", ShadowToast.getTextOfLatestToast());

		uses.onResume();
		waitFor(() -> rows(list) == 2);
		Material added = row(list, 0);
		assertEquals("杨木单板", added.getUsedTypeName());
		assertEquals("1.7mm", added.getUsedModeName());
		assertEquals(5, added.getCount());

		WarehouseActivity warehouse = start(WarehouseActivity.class);
		ListView stock = warehouse.findViewById(R.id.lv_list);
		// Waits for the warehouse list to reload and show 145 as its first row's count after this
		// use.
		waitFor(() -> rows(stock) == 2 && ((Warehouse) row(stock, 0)).getCount() == 145);
	}

	@Test
	public void returningFromTheSecondPageShowsTheFirstPageOnce() throws Exception {
		login();
		// These 20 records plus the one already there make 21, so a second page exists.
		submitRecords("usedSubmit", new JSONObject().put("usedTypeId", "1").put("usedModeId", "101")
				.put("usedTime", "2001-03-01").put("count", "1").put("unit", "张"), 20);
		MaterialActivity uses = start(MaterialActivity.class);
		ListView list = uses.findViewById(R.id.lv_list);
		loadSecondPage(list, 21);
		uses.onResume();
		// Twenty rows after the resume means only the first page is shown, with no rows repeated
		// and no second page kept.
		waitFor(() -> rows(list) == 20);
	}
}
