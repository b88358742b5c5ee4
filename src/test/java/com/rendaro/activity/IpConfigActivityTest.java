/*
 * Checks that the server-address screen refuses each empty field with its own toast. Nothing is
 * stored until IP, port and instance are all filled, and all three are then saved together.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;

public class IpConfigActivityTest extends AppCase {

	/** Job 3: each empty field is refused with its toast; the three are saved together. */
	@Test
	public void refusesEmptyFieldsAndSavesTheAddress() {
		IpConfigActivity config = start(IpConfigActivity.class);
		assertEquals("127.0.0.1", text(config, R.id.edit_ip));
		setText(config, R.id.edit_ip, "");
		click(config, R.id.txt_right);
		assertToast(R.string.input_ip_address);
		setText(config, R.id.edit_ip, "10.0.2.2");
		setText(config, R.id.edit_port, "");
		click(config, R.id.txt_right);
		assertToast(R.string.input_port);
		setText(config, R.id.edit_port, "8080");
		// A single space is refused like an empty field, so the instance is checked with
		// surrounding blanks ignored.
		setText(config, R.id.edit_instance, " ");
		click(config, R.id.txt_right);
		assertToast(R.string.input_instance);
		assertFalse(config.isFinishing());
		// After three refusals the stored address is unchanged.
		assertEquals("127.0.0.1", userManager.getIp());

		setText(config, R.id.edit_instance, "wood2");
		click(config, R.id.txt_right);
		assertToast(R.string.save_success);
		assertTrue(config.isFinishing());
		assertEquals("10.0.2.2", userManager.getIp());
		assertEquals("8080", userManager.getPort());
		assertEquals("wood2", userManager.getInstance());
	}
}
