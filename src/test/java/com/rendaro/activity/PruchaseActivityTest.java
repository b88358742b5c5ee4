/*
 * Tests the purchase list: settling a debt and changing it, and adding a purchase through the same
 * add screen orders use, with suppliers in place of customers. It also checks that a debt change
 * still succeeds after the access token expires, and that only the first page is reloaded on
 * resume.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Pruchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PruchaseActivityTest extends AppCase {

	/** Job 9: purchases listed; settle and update the debt; a new purchase from suppliers and raw materials. */
	@Test
	public void purchasesAreListedSettledAndAdded() {
		PruchaseActivity pruchases = openFromHome(R.id.txt_pruchase, PruchaseActivity.class);
		ListView list = pruchases.findViewById(R.id.lv_list);
		waitFor(() -> rows(list) == 2);
		Pruchase glue = row(list, 0);
		assertEquals("胶水采购", glue.getPruchaseName());
		assertEquals("江南胶业", glue.getFactoryName());

		longPress(list, 0);
		// Option 0 settles the first purchase fully; option 1 on the second sets its remaining
		// debt to 1000.
		pickFromDialog(0);
		waitFor(() -> ((Pruchase) row(list, 0)).getPoorMoney() == 0);
		longPress(list, 1);
		pickFromDialog(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_poorMoney)).setText("1000");
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> ((Pruchase) row(list, 1)).getPoorMoney() == 1000);

		click(pruchases, R.id.txt_right_two);
		AddOrderActivity add = startNext(AddOrderActivity.class);
		click(add, R.id.txt_partner);
		choose(add, 0);
		assertEquals("东北林场", text(add, R.id.txt_partner));
		setText(add, R.id.edit_goodName, "单板补货");
		// Count 100 at price 42 gives 42 × 100 = 4200, the total checked after the reload.
		addProduct(add, 0, 1, "42", "100");
		click(add, R.id.txt_right);
		waitFor(add::isFinishing);

		pruchases.onResume();
		// The new purchase appears as the first of three rows.
		waitFor(() -> rows(list) == 3);
		Pruchase added = row(list, 0);
		assertEquals("单板补货", added.getPruchaseName());
		assertEquals("东北林场", added.getFactoryName());
		assertEquals(4200, added.getMoney(), 0.001);
	}

	@Test
	public void debtEditsRefuseTextAndOutliveAnExpiredToken() {
		PruchaseActivity pruchases = openFromHome(R.id.txt_pruchase, PruchaseActivity.class);
		ListView list = pruchases.findViewById(R.id.lv_list);
		waitFor(() -> rows(list) == 2);
		longPress(list, 0);
		pickFromDialog(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_poorMoney)).setText(".");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.input_poor_money);

		// Expiring tokens on the server before the next request checks that the settle survives a
		// token renewal.
		server.expireAccessTokens();
		longPress(list, 0);
		pickFromDialog(0);
		waitFor(() -> ((Pruchase) row(list, 0)).getPoorMoney() == 0);
	}

	@Test
	public void returningFromTheSecondPageShowsTheFirstPageOnce() throws Exception {
		login();
		// These 19 purchases plus the two already there make 21, so the list has a second page.
		submitRecords("pruchaseSubmit", new JSONObject().put("pruchaseName", "批量").put("pruchaseTime", "2001-03-01")
				.put("status", "0").put("partnerId", "11").put("money", "35").put("poorMoney", "35")
				.put("List", new JSONArray().put(new JSONObject().put("pruchaseTypeId", "1").put("pruchaseModeId", "101")
						.put("price", "35").put("unit", "张").put("count", "1"))), 19);
		PruchaseActivity pruchases = start(PruchaseActivity.class);
		ListView list = pruchases.findViewById(R.id.lv_list);
		loadSecondPage(list, 21);
		pruchases.onResume();
		waitFor(() -> rows(list) == 20);
	}
}
