/*
 * Checks login: a successful login stores the session and reloads Home. It also covers a missing
 * server address, empty fields, server-side refusals and the password visibility toggle.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppCase {

	/** Job 4: from Home's shortcut, the right password stores the session and Home reloads. */
	@Test
	public void logInFromHomeStoresTheSessionAndHomeReloads() {
		// The controller is kept so Home can later be paused and resumed as on returning from
		// login.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		click(home, R.id.txt_order);
		LoginActivity login = startNext(LoginActivity.class);
		setText(login, R.id.edit_userName, "admin");
		setText(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertToast(R.string.login_success);
		assertTrue(userManager.isLogined());
		assertEquals("admin", userManager.getLoginName());
		assertEquals("张经理", userManager.getUserName());
		assertEquals("304", userManager.getOrgId());
		// Only non-emptiness is checked, because the token values come from the server.
		assertFalse(userManager.getAccessToken().isEmpty());
		assertFalse(userManager.getRefreshToken().isEmpty());

		controller.pause().resume();
		waitFor(() -> "6340.00".equals(text(home, R.id.txt_amoutTo)));
		// After the reload, the static sign field of HomeActivity is expected to be empty.
		assertEquals("", HomeActivity.sign);
	}

	@Test
	public void withoutAnAddressItAsksForOne() {
		// With an empty IP, pressing login shows a toast and opens the address screen instead of
		// sending anything.
		userManager.setIp("");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login);
		assertToast(R.string.please_config_ip);
		startNext(IpConfigActivity.class);
	}

	@Test
	public void refusesEmptyNameAndPassword() {
		LoginActivity login = start(LoginActivity.class);
		setText(login, R.id.edit_userName, "");
		click(login, R.id.btn_login);
		assertToast(R.string.login_phone_hint);
		setText(login, R.id.edit_userName, "admin");
		click(login, R.id.btn_login);
		assertToast(R.string.login_pwd_hint);
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordAndWrongInstanceAreReported() {
		LoginActivity login = start(LoginActivity.class);
		setText(login, R.id.edit_userName, "admin");
		setText(login, R.id.edit_pwd, "654321");
		click(login, R.id.btn_login);
		// The refusal arrives asynchronously, so the test waits for that toast rather than reading
		// the latest one.
		waitFor(() -> ShadowToast.showedToast(login.getString(R.string.username_or_pwd_error)));
		assertFalse(userManager.isLogined());

		// Only the instance changes and the password is now right, so the second refusal is caused
		// by the instance alone.
		userManager.setInstance("other");
		setText(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> ShadowToast.showedToast(login.getString(R.string.sys_config_error)));
		assertFalse(userManager.isLogined());
		assertFalse(login.isFinishing());
	}

	@Test
	public void eyeShowsAndHidesThePassword() {
		LoginActivity login = start(LoginActivity.class);
		EditText pwd = login.findViewById(R.id.edit_pwd);
		// 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), which hides
		// the characters.
		assertEquals(129, pwd.getInputType());
		click(login, R.id.iv_eye);
		// 144 equals TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90), which shows them; a second tap
		// restores 129.
		assertEquals(144, pwd.getInputType());
		click(login, R.id.iv_eye);
		assertEquals(129, pwd.getInputType());
	}
}
