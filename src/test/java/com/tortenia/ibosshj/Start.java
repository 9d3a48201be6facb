package com.tortenia.ibosshj;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test: surefire's default patterns skip it): starts the backend stand-in, launches
 * the app's launcher activity, types 127.0.0.1 and the stand-in's port into 设置, logs in as admin and prints
 * what each Home tab shows. {@code mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void start() {
		Activity home = app.login("admin", "123456", false);
		app.waitFor("the pending audits", () -> home.findViewById(R.id.iv_home_dot).getVisibility() == View.VISIBLE);
		System.out.println("Home of admin, stand-in at 127.0.0.1:" + app.backend().port());
		for (String tab : new String[] { "业务", "回执", "报表" }) {
			app.openTab(tab);
			List<String> tiles = new ArrayList<>();
			for (String title : app.tiles()) {
				TextView badge = app.tile(title).findViewById(R.id.btn_dot);
				tiles.add(badge.getVisibility() == View.VISIBLE ? title + "(" + badge.getText() + ")" : title);
			}
			boolean dot = tab.equals("业务") && home.findViewById(R.id.iv_home_dot).getVisibility() == View.VISIBLE;
			System.out.println("  " + tab + (dot ? " (red dot)" : "") + ": " + String.join(", ", tiles));
		}
		app.openTab("设置");
		System.out.println("  设置: " + ((TextView) home.findViewById(R.id.tv_user)).getText());
	}
}
