/*
 * Logs in once with 自动登录 ticked, then relaunches the app and checks that the splash signs in by
 * itself: Home opens, and a fresh session key that the backend knows replaces the saved one.
 */
package com.tortenia.ibosshj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2 (spec api-A.md): with 自动登录 ticked, the next start logs in from the splash and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void splashLogsInByItselfWhenAutoLoginIsTicked() {
		app.login("admin", "123456", true);
		String firstSession = app.prefs().getString("SessionKey", "");

		Activity next = app.launch();
		assertEquals("activity.common.HomeActivity", next.getLocalClassName());
		String session = app.prefs().getString("SessionKey", "");
		// Inequality proves that a new login happened rather than reuse of the stored key.
		assertNotEquals(firstSession, session);
		assertNotNull(app.backend().store().find("sessions", "SessionKey", session));
	}
}
