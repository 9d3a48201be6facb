package com.tortenia.ibosshj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.FileProvider;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Backend;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;

import com.tortenia.ibosshj.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does, under Robolectric, against the backend stand-in. Use it as a rule in a
 * Robolectric test: {@code @Rule public AppDriver app = new AppDriver();}. Before each test it starts
 * {@link Backend} in-process on a free port (fresh seed data); after it, it stops it. The app's screens are
 * reached by class name from the intents the app starts. The app's permissions count as granted (as after the
 * first start).
 * <ul>
 * <li>{@link #backend()}: the stand-in (port, store).</li>
 * <li>{@link #launch()}: starts the manifest's launcher activity (splash), lets its 2 s pass and returns the
 * screen it opens (login, or Home on auto-login).</li>
 * <li>{@link #openServerSettings(Activity)}, {@link #saveServer(Activity, String, String)}: on the login
 * screen tap 设置; in SetActivity type IP and port and tap 保存.</li>
 * <li>{@link #login(String, String, boolean)}: launcher, 设置 with 127.0.0.1 and the stand-in's port, account
 * {@link #ACCOUNT}, user, password and the 自动登录 box, 登录; returns Home once it shows. Seed users
 * (stubs/server/seed/start.json): admin / 123456 with every Android right, sales / 888888 with a few.</li>
 * <li>{@link #tap(View)} clicks and runs the main looper; {@link #tapAfterGuard(View)} first waits until 1 s
 * has passed since the previous tap (the login screen and the Home tiles ignore quicker taps).</li>
 * <li>{@link #type(View, String)} sets the text of an input.</li>
 * <li>{@link #nextIntent()} waits for the next activity the app starts and returns its intent;
 * {@link #start(Intent)} creates that activity (Robolectric.buildActivity(intent).setup());
 * {@link #started()} does both; {@link #controller(Activity)} gives the lifecycle controller of one.</li>
 * <li>{@link #home()}: the Home screen of the last login; {@link #openTab(String)} taps its tab 业务, 回执,
 * 报表 or 设置 and returns the fragment shown; {@link #tiles()} the tile titles of the shown tab;
 * {@link #tile(String)} the view of one tile; {@link #tileIntent(String, String)} opens a tab, taps a tile
 * by title and returns the intent it started; {@link #tapTile(String, String)} also creates that screen (a
 * tab ignores a second tile tap within 1 s).</li>
 * <li>{@link #popup()}: the content of the latest popup window; {@link #toast()}: the latest toast text;
 * {@link #prefs()}: the app's "user" preferences.</li>
 * <li>{@link #waitFor(String, BooleanSupplier)}: runs the main looper, sleeping a few ms between rounds,
 * until the condition holds; fails after {@link #TIMEOUT_MS}.</li>
 * <li>{@link #returnResult(Activity, Intent, Activity)} hands a finished screen's result to the screen that
 * started it; {@link #locate(Activity, int, String)} taps a position control and answers the map screen with a
 * place; {@link #takePhoto(Activity, int)} taps a camera control and answers with a picture written where the
 * app asked for it.</li>
 * <li>{@link #pickDate(Activity, int, int, int, int)} taps a date field, sets the date picker and confirms.</li>
 * <li>{@link #pick(View, int)} taps a picker and picks a row of its dialog's list ({@link #pickIn(Dialog, int)}
 * in a dialog already shown); {@link #pick(Activity, int, String)} and {@link #pick(View, String)} pick the row
 * showing a text;
 * {@link #filter(View, View, int, String, int)} opens a filter drawer, types into one field and confirms;
 * {@link #filter(View, View, int, int, int)} picks a row of one of its pickers instead.</li>
 * <li>Static, for a static import: {@link #text(View, int)} and {@link #text(Activity, int)} the text of a
 * TextView; {@link #rows(ListView)} the data rows a list shows; {@link #row(ListView, int)} one of them bound
 * afresh; {@link #indexOf(ListView, String)} the list position (headers counted) of the data row showing a text,
 * {@link #row(ListView, String)} that row bound afresh; {@link #fragment(FragmentActivity, int)} a fragment of a
 * screen by index.</li>
 * </ul>
 */
public class AppDriver extends ExternalResource {

	/** The seed account the tests log in to. */
	public static final String ACCOUNT = "01";
	public static final long TIMEOUT_MS = 30000;
	private static final Map<String, Integer> TABS = Map.of("业务", R.id.ll_home_business, "回执", R.id.ll_home_receipt,
			"报表", R.id.ll_home_report, "设置", R.id.ll_home_set);

	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private Backend backend;
	private Activity home;
	private long lastTap;

	@Override
	protected void before() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		backend = Backend.start(0);
		// FileProvider keeps the storage root of the first test that used it; each test has its own
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// nor may the last test's "loading" dialog stand in this one's way
		Field loading = ProcessDialogUtils.class.getDeclaredField("mDialog");
		loading.setAccessible(true);
		loading.set(null, null);
	}

	@Override
	protected void after() {
		if (backend != null) {
			backend.stop();
		}
	}

	public Backend backend() {
		return backend;
	}

	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return started();
	}

	/** Taps 设置 on the login screen; returns SetActivity. */
	public Activity openServerSettings(Activity login) {
		tap(login.findViewById(R.id.rl_set));
		controller(login).pause();
		return started();
	}

	/** Types IP and port into SetActivity and taps 保存. */
	public void saveServer(Activity set, String ip, String port) {
		type(set.findViewById(R.id.set_ip), ip);
		type(set.findViewById(R.id.set_port), port);
		tap(set.findViewById(R.id.rl_save));
	}

	public Activity login(String user, String password, boolean autoLogin) {
		Activity login = launch();
		Activity set = openServerSettings(login);
		saveServer(set, "127.0.0.1", String.valueOf(backend.port()));
		controller(login).resume();
		type(login.findViewById(R.id.accountEditText), ACCOUNT);
		type(login.findViewById(R.id.userEditText), user);
		type(login.findViewById(R.id.passwordEditText), password);
		((CheckBox) login.findViewById(R.id.cb_autoPass)).setChecked(autoLogin);
		tapAfterGuard(login.findViewById(R.id.rl_login));
		home = started();
		return home;
	}

	public Activity home() {
		return home;
	}

	public void tap(View view) {
		assertNotNull("no such view", view);
		lastTap = System.currentTimeMillis();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tapAfterGuard(View view) {
		long wait = lastTap + 1050 - System.currentTimeMillis();
		if (wait > 0) {
			sleep(wait);
		}
		tap(view);
	}

	public void type(View input, String text) {
		((TextView) input).setText(text);
	}

	public Intent nextIntent() {
		Application app = RuntimeEnvironment.getApplication();
		waitFor("an activity to start", () -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public Activity started() {
		return start(nextIntent());
	}

	public ActivityController<? extends Activity> controller(Activity activity) {
		return controllers.get(activity);
	}

	public Fragment openTab(String title) {
		tap(home.findViewById(TABS.get(title)));
		return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_home_content);
	}

	public List<String> tiles() {
		GridView grid = grid();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	public View tile(String title) {
		GridView grid = grid();
		int index = tiles().indexOf(title);
		if (index < 0) {
			fail("no tile " + title + " in " + tiles());
		}
		return grid.getAdapter().getView(index, null, grid);
	}

	public Intent tileIntent(String tab, String title) {
		openTab(tab);
		int index = tiles().indexOf(title);
		if (index < 0) {
			fail("no tile " + title + " in " + tiles());
		}
		GridView grid = grid();
		grid.performItemClick(tile(title), index, grid.getAdapter().getItemId(index));
		return nextIntent();
	}

	public Activity tapTile(String tab, String title) {
		Activity screen = start(tileIntent(tab, title));
		// a screen's own first load must land before a test queries, or its late answer replaces the test's
		waitFor("the first load of " + title, () -> {
			Dialog loading = loadingDialog();
			return loading == null || !loading.isShowing();
		});
		return screen;
	}

	/** The app's one "loading" dialog (ProcessDialogUtils), null when none stands. */
	private static Dialog loadingDialog() {
		try {
			Field dialog = ProcessDialogUtils.class.getDeclaredField("mDialog");
			dialog.setAccessible(true);
			return (Dialog) dialog.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(5);
		}
	}

	/**
	 * Waits until no request of the app's clients is in flight and every reply has reached its screen, so that a
	 * late reply to an earlier request can't overwrite what a later one showed.
	 */
	public void settle() {
		long[] quietSince = {0};
		waitFor("the app's requests to end", () -> {
			boolean quiet = shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream()
					.noneMatch(t -> t.getKey().getName().equals("AsyncHttpClient")
							&& Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("getTask")));
			quietSince[0] = !quiet ? 0 : quietSince[0] == 0 ? System.currentTimeMillis() : quietSince[0];
			return quiet && System.currentTimeMillis() - quietSince[0] >= 50;
		});
	}

	/** Hands the result a finished screen set to the screen that started it with the given intent. */
	public void returnResult(Activity caller, Intent request, Activity finished) {
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Taps a position control and answers the map screen it opens with the given place. */
	public void locate(Activity screen, int field, String place) {
		tap(screen.findViewById(field));
		shadowOf(screen).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra("location", place));
	}

	/** Takes a photo: taps the camera control; the camera's answer is a picture written where the app asked for it. */
	public void takePhoto(Activity screen, int camera) throws IOException {
		tap(screen.findViewById(camera));
		Intent capture = nextIntent();
		File dir = new File(CommonUtil.getRootFilePath(), "ibossPicture");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "image.jpg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a date field, sets the picker to the date and confirms. */
	public void pickDate(Activity screen, int field, int year, int month, int day) {
		tap(screen.findViewById(field));
		((NumberPicker) screen.findViewById(R.id.year)).setValue(year);
		((NumberPicker) screen.findViewById(R.id.month)).setValue(month);
		((NumberPicker) screen.findViewById(R.id.day)).setValue(day);
		tap(screen.findViewById(R.id.btnSubmit));
	}

	/** Taps a picker and picks a row of the list its dialog shows. */
	public void pick(View picker, int index) {
		tap(picker);
		pickIn(ShadowDialog.getLatestDialog(), index);
	}

	/** Picks a row of the list of a dialog, once it has that row. */
	public void pickIn(Dialog dialog, int index) {
		ListView list = dialog.findViewById(R.id.select_list);
		waitFor("row " + index + " of the picker", () -> list.getAdapter() != null && list.getAdapter().getCount() > index);
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a picker field, waits for its dialog and taps the row showing the given text. */
	public void pick(Activity screen, int field, String choice) {
		pick(screen.findViewById(field), choice);
	}

	/** Taps a picker, waits for its dialog and taps the row showing the given text. */
	public void pick(View picker, String choice) {
		tap(picker);
		waitFor("the picker of " + choice, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.select_list) != null
					&& ((ListView) d.findViewById(R.id.select_list)).getAdapter() != null
					&& ((ListView) d.findViewById(R.id.select_list)).getAdapter().getCount() > 0;
		});
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View v = options.getAdapter().getView(i, null, options);
			if (shows(v, choice)) {
				options.performItemClick(v, i, i);
				waitFor("the choice " + choice, () -> !ShadowDialog.getLatestDialog().isShowing());
				return;
			}
		}
		fail("no option " + choice);
	}

	/** Opens a filter drawer by its opener, types a value into one of its fields and taps its confirm button. */
	public void filter(View opener, View drawer, int field, String value, int sure) {
		tap(opener);
		type(drawer.findViewById(field), value);
		tap(drawer.findViewById(sure));
	}

	/** Opens a filter drawer by its opener, picks a row of one of its pickers and taps its confirm button. */
	public void filter(View opener, View drawer, int picker, int index, int sure) {
		tap(opener);
		pick(drawer.findViewById(picker), index);
		tap(drawer.findViewById(sure));
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Rows shown: the list's rows less its header and footer (0 before it has an adapter). */
	public static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A row of the list bound afresh by its adapter (index among the data rows). */
	public static View row(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** The list position (headers counted) of the data row showing the text. */
	public static int indexOf(ListView list, String shown) {
		for (int i = 0; i < rows(list); i++) {
			if (shows(row(list, i), shown)) {
				return i + list.getHeaderViewsCount();
			}
		}
		throw new AssertionError("no row " + shown);
	}

	/** The data row showing the text, bound afresh. */
	public static View row(ListView list, String shown) {
		return row(list, indexOf(list, shown) - list.getHeaderViewsCount());
	}

	public static Fragment fragment(FragmentActivity activity, int index) {
		return activity.getSupportFragmentManager().getFragments().get(index);
	}

	private GridView grid() {
		Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_home_content);
		GridView grid = find(shown.getView(), GridView.class);
		assertNotNull("the shown tab has no tiles", grid);
		return grid;
	}

	private static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the view, or a view inside it, is a TextView showing the text. */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
