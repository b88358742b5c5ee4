/*
 * Tests token renewal. A request made with an expired access token succeeds after renewal and
 * leaves a new token stored. When the refresh token is refused as well, the screen that made the
 * request finishes and the login screen opens.
 */
package com.rendaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.rendaro.AppCase;
import com.rendaro.R;

import org.junit.Test;

public class SessionRenewalTest extends AppCase {

	/** Job 16: an expired access token is renewed with refreshToken and the request repeated. */
	@Test
	public void expiredAccessTokenIsRenewedAndTheRequestRepeated() {
		login();
		String expired = userManager.getAccessToken();
		server.expireAccessTokens();
		HomeActivity home = start(HomeActivity.class);
		waitFor(() -> "6340.00".equals(text(home, R.id.txt_amoutTo)));
		// A different stored token shows the renewal replaced the expired one.
		assertNotEquals(expired, userManager.getAccessToken());
	}

	@Test
	public void refusedRefreshTokenOpensLogin() {
		login();
		// The server does not know this refresh token, so renewal fails after the access token
		// expires.
		userManager.setRefreshToken("unknown");
		server.expireAccessTokens();
		StoreActivity store = start(StoreActivity.class);
		waitFor(store::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
