/*
 * Robolectric tests of the settings screen. They cover switching organisation through the text
 * chooser, the organisation label with its about-us and server-address links, and logging out
 * through a confirm dialog. Each test drives real activities through the AppCase helpers and
 * checks both the views and the stored session in userManager.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppCase {

	/** Job 5: switching organisation stores the choice, shows it, and later requests use its orgId. */
	@Test
	public void switchOrganisationIsStoredAndUsed() {
		login();
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.layout_orgName);
		Intent request = nextStarted();
		assertEquals("changeFactory", request.getStringExtra("sign"));
		// The chooser is started by hand with the captured intent, so it receives the same
		// "changeFactory" extra that the settings screen sent.
		ChooseTextActivity choose = start(ChooseTextActivity.class, request);
		ListView list = choose.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 1 picks the second of the two listed organisations; the chooser itself must
		// store it in userManager and finish.
		list.performItemClick(null, 1, 1);
		assertTrue(choose.isFinishing());
		assertEquals("305", userManager.getOrgId());
		assertEquals("木业二厂", userManager.getOrgName());
		// Robolectric does not deliver the chooser's result to the settings screen on its own. The
		// result intent is handed over explicitly before the label is checked.
		shadowOf(setting).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("木业二厂", text(setting, R.id.txt_orgName));

		// A Home started after the switch must load the figures for orgId 305. ManageClient's
		// numberStatistics sums that org's order money for txt_amoutTo and counts the org's
		// departs for txt_departCount.
		HomeActivity home = start(HomeActivity.class);
		waitFor(() -> "960.00".equals(text(home, R.id.txt_amoutTo)));
		assertEquals("2", text(home, R.id.txt_departCount));
	}

	@Test
	public void showsTheOrganisationAndOpensAboutUsAndServerAddress() {
		userManager.setOrgName("木业一厂");
		SettingActivity setting = start(SettingActivity.class);
		assertEquals("木业一厂", text(setting, R.id.txt_orgName));
		click(setting, R.id.txt_aboutUs);
		assertEquals("关于我们", text(startNext(AboutUsActivity.class), R.id.txt_title));
		click(setting, R.id.txt_ipconfig);
		startNext(IpConfigActivity.class);
	}

	@Test
	public void exitAccountAsksThenClearsTheSession() {
		login();
		HomeActivity oldHome = start(HomeActivity.class);
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.btn_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel must leave the session logged in; the exit button is then pressed again to get a
		// fresh dialog.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(userManager.isLogined());
		click(setting, R.id.btn_exit);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(userManager.isLogined());
		assertFalse(dialog.isShowing());
		assertTrue(setting.isFinishing());
		// Confirm must finish both the settings screen and the Home opened before it. It must also
		// start a new Home, which shows zero placeholders because no one is logged in.
		assertTrue(oldHome.isFinishing());
		HomeActivity home = startNext(HomeActivity.class);
		assertEquals("0.00", text(home, R.id.txt_amoutTo));
		assertEquals("0", text(home, R.id.txt_amoutToNo));
	}
}
