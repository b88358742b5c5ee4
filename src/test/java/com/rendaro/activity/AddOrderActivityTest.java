/*
 * Drives the add-order and add-product screens and checks how each refuses incomplete input and
 * what a valid order saves. One test enters an order from the order list and reads it back from
 * that list. Another test opens the add screen directly, and a third tests the product screen
 * alone.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;
import com.rendaro.entity.Order;
import com.rendaro.entity.OrderDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddOrderActivityTest extends AppCase {

	/** Job 8: customer, name and a product; the saved order is listed with its money status. */
	@Test
	public void newOrderIsSavedAndListed() {
		// The list is filled before the add screen opens, so the later reload can be told apart by
		// its first row.
		login();
		OrderActivity orders = start(OrderActivity.class);
		ListView list = orders.findViewById(R.id.lv_list);
		waitFor(() -> rows(list) > 0);
		click(orders, R.id.txt_right_two);
		AddOrderActivity add = startNext(AddOrderActivity.class);
		click(add, R.id.txt_partner);
		// Picks the second customer offered.
		choose(add, 1);
		assertEquals("宜居装饰公司", text(add, R.id.txt_partner));
		setText(add, R.id.edit_goodName, "新样板间");
		// One product at price 178 and count 5 gives 178 × 5 = 890, which fills both the order
		// total and the debt field, each formatted with two decimals.
		addProduct(add, 0, 1, "178", "5");
		assertEquals("生态板", ((OrderDetail) ((ListView) add.findViewById(R.id.lv_list))
				.getAdapter().getItem(0)).getGoodTypeName());
		assertEquals("890.00", text(add, R.id.txt_money));
		assertEquals("890.00", text(add, R.id.edit_poorMoney));
		// A bare dot is refused as the debt and keeps the screen open, so it must not count as a
		// number.
		setText(add, R.id.edit_poorMoney, ".");
		click(add, R.id.txt_right);
		assertToast(R.string.input_poor_money);
		assertFalse(add.isFinishing());
		// A debt of 390 against a total of 890 leaves the order partly unpaid, which the list
		// later reports as status 2.
		setText(add, R.id.edit_poorMoney, "390");
		click(add, R.id.txt_right);
		waitFor(add::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

		// Called directly so the order list reloads the way it does on returning to it; the new
		// order is expected as the first row.
		orders.onResume();
		waitFor(() -> "新样板间".equals(((Order) row(list, 0)).getGoodName()));
		Order order = row(list, 0);
		assertEquals("宜居装饰公司", order.getPartnerName());
		assertEquals(890, order.getMoney(), 0.001);
		assertEquals(390, order.getPoorMoney(), 0.001);
		assertEquals(2, order.getStatus());
	}

	@Test
	public void saveRefusesMissingCustomerNameOrProduct() {
		login();
		// Opening the screen directly needs the operate extra set to order, as the list's add
		// button would set it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrderActivity.class).putExtra("operate", "order");
		AddOrderActivity add = start(AddOrderActivity.class, intent);
		click(add, R.id.txt_right);
		assertToast(R.string.choose_customer);
		// Setting the customer's text directly, without the picker, is enough to pass the customer
		// check.
		setText(add, R.id.txt_partner, "宜居装饰公司");
		click(add, R.id.txt_right);
		assertToast(R.string.input_order_name);
		setText(add, R.id.edit_goodName, "新样板间");
		click(add, R.id.txt_right);
		// This message is compared as literal text, not through a string resource.
		assertEquals("请添加产品", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void addProductRefusesEachMissingField() {
		// The fields are checked in a fixed order: type, model, price, count. Each click therefore
		// reports only the first field still missing.
		AddProductActivity product = start(AddProductActivity.class);
		click(product, R.id.txt_right);
		assertToast(R.string.choose_good_type);
		setText(product, R.id.txt_goodType, "生态板");
		click(product, R.id.txt_right);
		assertToast(R.string.choose_good_mode);
		setText(product, R.id.txt_goodMode, "1220x2440x17");
		click(product, R.id.txt_right);
		assertToast(R.string.input_price);
		setText(product, R.id.et_price, "168");
		click(product, R.id.txt_right);
		assertToast(R.string.input_count);
		// With the count filled, a bare dot still fails the price check, so it is not taken as a
		// number.
		setText(product, R.id.et_price, ".");
		setText(product, R.id.edit_count, "2");
		click(product, R.id.txt_right);
		assertToast(R.string.input_price);
		assertFalse(product.isFinishing());
		setText(product, R.id.et_price, "168");
		click(product, R.id.txt_right);
		assertTrue(product.isFinishing());
	}
}
