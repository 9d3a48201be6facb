/*
 * Drives the login screen from the launcher: server address checks in the settings screen, a
 * refused password, a successful login after the screen is recreated, the data a login leaves in
 * preferences and on the backend, and the privacy-policy page. Each step reads its results through
 * toasts, started activities and shared preferences.
 */
package com.tortenia.ibosshj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortenia.ibosshj.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server address (J1), login (J3, spec api-A.md) and the privacy policy, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void emptyAddressIsRefusedAndTheSavedOneAnswersAWrongPassword() {
		Activity login = app.launch();
		assertEquals("activity.login.LoginActivity", login.getLocalClassName());
		Activity set = app.openServerSettings(login);
		// Each empty field is refused with its own toast, address first, and the settings screen
		// stays open until both are filled.
		app.saveServer(set, "", "80");
		assertEquals("请输入服务器地址", app.toast());
		app.saveServer(set, "127.0.0.1", "");
		assertEquals("请输入服务器端口", app.toast());
		assertFalse(set.isFinishing());
		app.saveServer(set, "127.0.0.1", String.valueOf(app.backend().port()));
		assertTrue(set.isFinishing());
		// Resuming the login screen stands in for coming back from settings, so it works against
		// the saved address.
		app.controller(login).resume();

		app.type(login.findViewById(R.id.accountEditText), AppDriver.ACCOUNT);
		app.type(login.findViewById(R.id.userEditText), "admin");
		app.type(login.findViewById(R.id.passwordEditText), "654321");
		app.tapAfterGuard(login.findViewById(R.id.rl_login));
		app.waitFor("the server's message", () -> "用户名或密码错误".equals(app.toast()));
		// A wrong password must start no activity and save no session key.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertEquals("", app.prefs().getString("SessionKey", ""));

		// turned while typing, with auto-login ticked: the fields still take focus and the tick counts
		((CheckBox) login.findViewById(R.id.cb_autoPass)).setChecked(true);
		login.findViewById(R.id.passwordEditText).requestFocus();
		Activity turned = app.controller(login).recreate().get();
		turned.findViewById(R.id.userEditText).requestFocus();
		app.type(turned.findViewById(R.id.passwordEditText), "123456");
		app.tapAfterGuard(turned.findViewById(R.id.rl_login));
		assertEquals("activity.common.HomeActivity", app.started().getLocalClassName());
		assertTrue(app.prefs().getBoolean("selfmotionlogin", false));
	}

	@Test
	public void loginStoresRightsAndSessionAndOpensHome() {
		// an older version with more parts on the server asks for no upgrade
		Map<String, Object> older = new HashMap<>();
		// Version 0.9.1 has three parts but is older than the running 1.0, so the login must still
		// reach Home.
		older.put("Version", "0.9.1");
		older.put("Path", "iboss.apk");
		app.backend().store().table("apk").add(older);
		Activity home = app.login("sales", "888888", false);
		assertEquals("activity.common.HomeActivity", home.getLocalClassName());
		SharedPreferences prefs = app.prefs();
		// Rights come back as one comma-led string of the user's right codes.
		assertEquals(",13020204,13020205,13020206,13020214", prefs.getString("Rights", null));
		assertEquals(Md5Utils.encode("888888"), prefs.getString("UserPassword", null));
		// The default is true, so reading false proves the flag was stored as false.
		assertFalse(prefs.getBoolean("selfmotionlogin", true));
		assertNotNull(app.backend().store().find("sessions", "SessionKey", prefs.getString("SessionKey", "")));
	}

	@Test
	public void privacyPolicyOpensFromTheLoginScreen() {
		Activity login = app.launch();
		app.tap(login.findViewById(R.id.tvPrivacyPolicy));
		Activity policy = app.started();
		assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.tv_center)).getText().toString());
		app.tap(policy.findViewById(R.id.iv_left));
		assertTrue(policy.isFinishing());
	}
}
