/*
 * Exercises the 设置 tab after login: changing the password through its popup, the version check
 * against rows in the backend's apk table, switching user and logging out. Results are read from
 * toasts, dialogs, started intents, shared preferences and the backend store, with waits where the
 * answer comes back later.
 */
package com.tortenia.ibosshj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.UpgradeDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 设置 tab (spec api-A.md J5-J7 and the version check). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void changePasswordRefusesEmptyAndMismatchAndStoresTheNewOne() {
		Activity home = app.login("admin", "123456", false);
		app.openTab("设置");
		app.tap(home.findViewById(R.id.lin_modifyPassword));
		View popup = app.popup();
		// With all three fields empty, the old-password check fires first.
		app.tap(popup.findViewById(R.id.ll_ok));
		assertEquals("原密码不能为空", app.toast());
		app.type(popup.findViewById(R.id.et_popup_window_oldpw), "123456");
		app.type(popup.findViewById(R.id.et_popup_window_newpw), "654321");
		app.type(popup.findViewById(R.id.et_popup_window_okpw), "654320");
		app.tap(popup.findViewById(R.id.ll_ok));
		assertEquals("新密码与确认密码不一致", app.toast());
		// Only the confirmation is retyped; the old and new fields keep their values.
		app.type(popup.findViewById(R.id.et_popup_window_okpw), "654321");
		app.tap(popup.findViewById(R.id.ll_ok));
		app.waitFor("the change", () -> "密码修改成功".equals(app.toast()));

		String hash = Md5Utils.encode("654321");
		// Both the backend and the saved preference hold the MD5 hash, while NoUserPassword keeps
		// the plain text.
		assertEquals(hash, app.backend().store().find("users", "UserCode", "admin").get("Password"));
		assertEquals(hash, app.prefs().getString("UserPassword", ""));
		assertEquals("654321", app.prefs().getString("NoUserPassword", ""));
	}

	@Test
	public void versionCheckOffersAnUpgradeOnlyForANewerVersion() {
		Activity home = app.login("admin", "123456", false);
		app.openTab("设置");
		app.tap(home.findViewById(R.id.lin_version));
		assertEquals("当前的版本号: 1.0", ((TextView) app.popup().findViewById(R.id.tv_popup_window_message)).getText().toString());
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the answer", () -> "没有可更新的版本！！！".equals(app.toast()));

		// an older version with more parts is no upgrade
		Map<String, Object> older = new HashMap<>();
		// For 0.9.1 against 1.0, the first parts 0 and 1 decide it, so the extra part does not
		// make it newer.
		older.put("Version", "0.9.1");
		older.put("Path", "iboss.apk");
		app.backend().store().table("apk").add(older);
		// Clearing toasts keeps the earlier identical message from satisfying the next wait.
		ShadowToast.reset();
		app.tap(home.findViewById(R.id.lin_version));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the answer", () -> "没有可更新的版本！！！".equals(app.toast()));

		Map<String, Object> newer = new HashMap<>();
		// For 1.1 against 1.0, the first parts tie at 1 and the second part 1 beats 0, so this row
		// must bring the upgrade dialog even with the older row still in the table.
		newer.put("Version", "1.1");
		newer.put("Path", "iboss.apk");
		app.backend().store().table("apk").add(newer);
		app.tap(home.findViewById(R.id.lin_version));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，请立刻升级?", dialog.tip.getText().toString());
		app.tap(dialog.cancel);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void switchUserEndsTheSessionAndOpensTheLoginScreen() {
		// Auto-login is ticked so that switching user can be seen turning it off.
		Activity home = app.login("admin", "123456", true);
		String session = app.prefs().getString("SessionKey", "");
		app.openTab("设置");
		app.tap(home.findViewById(R.id.lin_changeuser));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		assertEquals("com.tortenia.ibosshj.activity.login.LoginActivity", app.nextIntent().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// A default of null tells an emptied code apart from a missing one.
		assertEquals("", app.prefs().getString("UserCode", null));
		assertFalse(app.prefs().getBoolean("selfmotionlogin", true));
		// The session may be dropped later than the screen change, so the test polls for it.
		app.waitFor("the logout", () -> app.backend().store().find("sessions", "SessionKey", session) == null);
	}

	@Test
	public void logoutEndsTheSessionAndClosesTheApp() {
		Activity home = app.login("admin", "123456", false);
		String session = app.prefs().getString("SessionKey", "");
		app.openTab("设置");
		app.tap(home.findViewById(R.id.lin_logout));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// The test waits for the app to close, and only then checks that the session is gone.
		app.waitFor("the app to close", home::isFinishing);
		assertEquals(null, app.backend().store().find("sessions", "SessionKey", session));
	}
}
