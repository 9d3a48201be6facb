/*
 * Exercises the work-log screens under Robolectric: paging through the tabs, filtering one tab,
 * writing a log with location, photo and voice, reviewing a log and replying. Tests reach the
 * screens through openLog and openAdd and find each tab's ListView by the pager's fragment tag.
 * Row data is read as LogReadInfo items through rows and ids, which unwrap the adapter that wraps
 * headers and footers. User pickers are read from the latest dialog once pickDialog sees its list,
 * and results are checked both on screen and in the AppDriver's fake backend store.
 */
package com.tortenia.ibosshj.log;

import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogAddActivity;
import com.tortenia.ibosshj.activity.log.PagerSlidingTabStrip;
import com.tortenia.ibosshj.adapter.SoundListViewAdapter;
import com.tortenia.ibosshj.model.LogReadInfo;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.FileUtil;
import com.tortenia.ibosshj.utils.Md5Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The work log (spec api-A.md J11-J15), signed in as admin, the reviewer of most seed logs. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own AppDriver and starts
	 * from the seed logs.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/**
	 * J11: the 全部 tab lists 5 logs a page, newest first; 查看更多 adds the last 2 and then ends. The oldest log
	 * (given a photo and a voice clip here) shows its review, reply, photo and a voice bubble that fetches the clip.
	 */
	@Test
	public void browsePageByPage() throws Exception {
		// The oldest seed log is given a photo and a voice clip, and matching bytes are put into
		// the store's files, before the screen opens so the first load includes them.
		Map<String, Object> oldestLog = app.backend().store().find("dailyRecords", "RecordID", "1");
		oldestLog.put("Photos", Arrays.asList(Map.of("SourcePath", "Upload/Img/t/shop.jpg")));
		oldestLog.put("Sounds", Arrays.asList(Map.of("SoundPath", "Upload/Sound/t/visit.aac", "SoundTime", 3)));
		app.backend().store().files.put("Upload/Img/t/shop.jpg", new byte[] { 9, 9 });
		app.backend().store().files.put("Upload/Sound/t/visit.aac", new byte[] { 1, 2, 3, 4, 5 });
		Activity log = openLog();
		ListView all = list(log, 0);
		// rows counts model items, not views, so 5 is exactly the first page.
		app.waitFor("page 1", () -> rows(all).size() == 5);
		View first = row(all, 0);
		assertEquals("整理本周报备客户，安排下周跟进计划。", text(first, R.id.tv_article_item_content));
		assertEquals("2025-03-17", text(first, R.id.tv_logdate));
		assertEquals("李导购", text(first, R.id.tv_user_name));
		assertEquals("(未点评)", text(first, R.id.tv_record_status));
		// Tapping the footer fetches the next page, and 5 plus the last 2 makes 7.
		app.tap(footer(all));
		app.waitFor("page 2", () -> rows(all).size() == 7);
		View oldest = row(all, 6);
		assertEquals("(已点评)", text(oldest, R.id.tv_record_status));
		assertEquals("以下是张经理的评论:", text(oldest, R.id.tv_checker));
		assertEquals("跟进及时，继续保持。", text(oldest, R.id.tv_comment_result));
		assertEquals("收到，谢谢经理。", text(reply(oldest, 0), R.id.replyContent));
		assertEquals(1, ((ViewGroup) oldest.findViewById(R.id.gv_img)).getChildCount());
		ListView sounds = oldest.findViewById(R.id.lv_sound);
		View bubble = sounds.getAdapter().getView(0, null, sounds);
		assertEquals("3″", text(bubble, R.id.duration));
		// The clip is cached under the root path plus /ibosshj/, named by the MD5 of its server
		// path with .aac appended; media info of 3000 ms is registered for that file so the shadow
		// player can prepare it.
		File clip = new File(CommonUtil.getRootFilePath() + "/ibosshj/" + Md5Utils.encode("Upload/Sound/t/visit.aac") + ".aac");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		app.tap(bubble.findViewById(R.id.ll_chatcontent));
		app.waitFor("the clip to play", () -> ((SoundListViewAdapter) sounds.getAdapter()).mMediaPlayer.isPlaying());
		// The cached file holds the 5 bytes put into the store, which shows the bubble downloaded
		// the clip before playing it.
		assertEquals(5, clip.length());
		// A further tap finds no more logs, so the footer is hidden and the count stays at 7.
		app.tap(footer(all));
		app.waitFor("the end of the list", () -> footer(all).getVisibility() == View.GONE);
		assertEquals(7, rows(all).size());
	}

	/** J12: creator and dates filter the shown tab (未点评) only. */
	@Test
	public void filterReloadsTheCurrentTab() {
		Activity log = openLog();
		ListView all = list(log, 0), noRead = list(log, 1);
		// Opening tab 1 loads the unreviewed list, while tab 0 keeps its own first page.
		app.tap(tab(log, 1));
		app.waitFor("both tabs", () -> rows(all).size() == 5 && rows(noRead).size() == 5);
		// The drawer's user field opens a picker dialog, and position 1 in its list is the log
		// creator.
		app.tap(log.findViewById(R.id.ll_drawerlayout));
		app.tap(log.findViewById(R.id.rl_reservoir));
		Dialog users = pickDialog();
		((ListView) users.findViewById(R.id.lv_dialog_select_list)).performItemClick(null, 1, 1);
		app.tap(users.findViewById(R.id.dialog_select_right));
		// The chosen name is read through the decor view, where the drawer's field is found.
		assertEquals("李导购", text(log.getWindow().getDecorView(), R.id.tv_reservoir));
		// pickDate sets the year, month and day pickers directly and submits, giving the start and
		// end of the range.
		pickDate(log, R.id.rl_brand, 2025, 3, 6);
		pickDate(log, R.id.rl_zero_inventory, 2025, 3, 14);
		app.tap(log.findViewById(R.id.btn_sure));
		// Only the shown tab reloads, and its filtered result is logs 6 then 4, newest first; the
		// other tab keeps its 5 rows.
		app.waitFor("the filtered tab", () -> ids(noRead).equals(Arrays.asList("6", "4")));
		assertEquals(5, rows(all).size());
	}

	/** J13: a log with its location, a photo and a voice note is saved with its files uploaded. */
	@Test
	public void writeALogWithPhotoVoiceAndLocation() throws Exception {
		// The GPS fix is set as the last known location before the add screen opens, so the screen
		// can fill the location text from it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LogAddActivity add = openAdd();
		TextView location = add.findViewById(R.id.tv_new_log_add_location_TextView);
		app.waitFor("the location", () -> location.getText().length() > 0);
		app.type(add.findViewById(R.id.et_new_log_add_log_content), "回访两户客户");
		chooseShareRangeAndReviewer(add, true);

		app.takePhoto(add, R.id.tv_new_log_add_photograph_text);

		// Switches to hold-to-talk recording, where the second child of the speak bar takes the
		// touches.
		app.tap(add.findViewById(R.id.tv__new_log_add_long_recording_text));
		View speak = ((ViewGroup) add.findViewById(R.id.ll_new_log_add_down_speak)).getChildAt(1);
		// Pressing down starts a recording named by mVoiceName; four bytes are written at that
		// path so the upload carries real content.
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Files.write(new File(FileUtil.getRecordFilePath(add.mVoiceName)).toPath(), new byte[] { 1, 2, 3, 4 });
		// Holding for 1100 ms before releasing gives a recording just over one second, stored as
		// SoundTime "1".
		Thread.sleep(1100);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		// The location text is captured before saving so the stored RecordLocation can be compared
		// with it.
		String where = location.getText().toString();
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.et_new_log_add_log_content));
		app.tap(add.findViewById(R.id.btn_new_log_add_save));
		app.waitFor("保存成功", () -> "保存成功".equals(app.toast()));
		// The new log is the last row of the table.
		List<Map<String, Object>> logs = app.backend().store().table("dailyRecords");
		Map<String, Object> saved = logs.get(logs.size() - 1);
		assertEquals("回访两户客户", saved.get("RecordContent"));
		assertEquals(where, saved.get("RecordLocation"));
		// The reviewer picked in the dialog is stored as user 2.
		assertEquals("2", String.valueOf(saved.get("CommentUserID")));
		String photo = String.valueOf(((Map<?, ?>) ((List<?>) saved.get("Photos")).get(0)).get("SourcePath"));
		Map<?, ?> sound = (Map<?, ?>) ((List<?>) saved.get("Sounds")).get(0);
		assertTrue(app.backend().store().files.containsKey(photo));
		// The store holds the 4 bytes written for the voice note under the saved SoundPath.
		assertEquals(4, app.backend().store().files.get(String.valueOf(sound.get("SoundPath"))).length);
		assertEquals("1", String.valueOf(sound.get("SoundTime")));
	}

	/** J13 refused: without content, then without a reviewer, nothing is sent. */
	@Test
	public void saveWithoutReviewerIsRefused() {
		LogAddActivity add = openAdd();
		app.tap(add.findViewById(R.id.btn_new_log_add_save));
		// An empty content is refused before the reviewer is checked.
		assertEquals("日志内容不能为空", app.toast());
		app.type(add.findViewById(R.id.et_new_log_add_log_content), "只选了范围");
		// Only the share range is chosen, so the save fails for the missing reviewer.
		chooseShareRangeAndReviewer(add, false);
		app.tap(add.findViewById(R.id.btn_new_log_add_save));
		assertEquals("请选择点评人！！！", app.toast());
		// The table still has the 7 seed logs, so neither refused save was sent.
		assertEquals(7, app.backend().store().table("dailyRecords").size());
	}

	/** J14: the reviewer comments on an unreviewed log; a log someone else reviews is refused. */
	@Test
	public void reviewAsTheReviewer() {
		Activity log = openLog();
		ListView noRead = list(log, 1);
		app.tap(tab(log, 1));
		// The unreviewed tab lists logs 7, 6, 4, 3 and 2, newest first.
		app.waitFor("未点评", () -> ids(noRead).equals(Arrays.asList("7", "6", "4", "3", "2")));
		// Row 3 is log 3, which another user reviews, so the comment is refused with a toast.
		app.tap(row(noRead, 3).findViewById(R.id.ll_reply));
		assertEquals("该日志没有权限进行评论", app.toast());
		// Tapping reply on log 7 opens the reply bar, where the review is typed.
		app.tap(row(noRead, 0).findViewById(R.id.ll_reply));
		assertEquals(View.VISIBLE, log.findViewById(R.id.rl_reply).getVisibility());
		app.type(log.findViewById(R.id.et_reply), "计划清楚，按时跟进");
		app.tap(log.findViewById(R.id.btn_reply));
		// The row counts as reviewed once its RecordStatus becomes "1".
		app.waitFor("the review", () -> "1".equals(rows(noRead).get(0).getRecordStatus()));
		View reviewed = row(noRead, 0);
		assertEquals("(已点评)", text(reviewed, R.id.tv_record_status));
		assertEquals("以下是张经理的评论:", text(reviewed, R.id.tv_checker));
		Map<String, Object> stored = app.backend().store().find("dailyRecords", "RecordID", "7");
		assertEquals("计划清楚，按时跟进", stored.get("Remarks"));
		// The comment time on screen must equal the CheckUpdateTime stored with the review.
		assertEquals(stored.get("CheckUpdateTime"), text(reviewed, R.id.tv_comment_time));
	}

	/** J15: replies to a reply and to one's own new reply (已点评 tab) and to a log; other tabs keep their rows. */
	@Test
	public void replyToAReplyAndToALog() {
		Activity log = openLog();
		ListView all = list(log, 0), reviewed = list(log, 2);
		app.tap(tab(log, 2));
		// The reviewed tab holds logs 5 and 1; the wait also makes sure the 全部 tab has loaded so
		// its rows can be compared later.
		app.waitFor("已点评", () -> ids(reviewed).equals(Arrays.asList("5", "1")) && rows(all).size() == 5);
		// Tapping the first reply on log 1 addresses its author, which the hint shows as "@" plus
		// the name.
		app.tap(reply(row(reviewed, 1), 0));
		assertEquals("@李导购", ((TextView) log.findViewById(R.id.et_reply)).getHint().toString());
		app.type(log.findViewById(R.id.et_reply), "周末一起去量尺");
		app.tap(log.findViewById(R.id.btn_reply));
		app.waitFor("the reply", () -> rows(reviewed).get(1).getLogAnswerList().size() == 2);
		// Tapping the newly added reply at index 1 makes the next message a reply to one's own
		// reply.
		app.tap(reply(row(reviewed, 1), 1));
		app.type(log.findViewById(R.id.et_reply), "记得带卷尺");
		app.tap(log.findViewById(R.id.btn_reply));
		app.waitFor("the reply to the new reply", () -> rows(reviewed).get(1).getLogAnswerList().size() == 3);
		// The first new reply answers user 2 and the second answers user 1, the signed-in admin.
		assertEquals("2", String.valueOf(replies("1").get(1).get("RepliedUserID")));
		assertEquals("1", String.valueOf(replies("1").get(2).get("RepliedUserID")));
		View row = row(reviewed, 1);
		assertEquals("张经理:", text(reply(row, 2), R.id.userId));
		assertEquals("@张经理", text(reply(row, 2), R.id.atUserId));
		// The 全部 tab keeps its rows: its second item is still log 6.
		assertEquals("6", rows(all).get(1).getRecordId());

		// ll_answer replies to the log itself, so the stored reply has no RepliedUserID.
		app.tap(row(reviewed, 0).findViewById(R.id.ll_answer));
		app.type(log.findViewById(R.id.et_reply), "收到");
		app.tap(log.findViewById(R.id.btn_reply));
		app.waitFor("the reply to the log", () -> rows(reviewed).get(0).getLogAnswerList() != null);
		assertFalse(replies("5").get(0).containsKey("RepliedUserID"));
		assertEquals("收到", text(reply(row(reviewed, 0), 0), R.id.replyContent));

		// with the server gone, a reply and a reload of the tab each say so
		app.backend().stop();
		// With the backend stopped, a reply to the log, a reply to a reply and a reload from the
		// drawer each show the network toast; ShadowToast is reset between them so each wait sees
		// a new toast.
		app.tap(row(reviewed, 0).findViewById(R.id.ll_answer));
		app.type(log.findViewById(R.id.et_reply), "好的");
		app.tap(log.findViewById(R.id.btn_reply));
		app.waitFor("the reply's network error", () -> "网络异常".equals(app.toast()));
		ShadowToast.reset();
		app.tap(reply(row(reviewed, 1), 0));
		app.type(log.findViewById(R.id.et_reply), "好的");
		app.tap(log.findViewById(R.id.btn_reply));
		app.waitFor("the reply's network error", () -> "网络异常".equals(app.toast()));
		ShadowToast.reset();
		app.tap(log.findViewById(R.id.ll_drawerlayout));
		app.tap(log.findViewById(R.id.btn_sure));
		app.waitFor("the reload's network error", () -> "网络异常".equals(app.toast()));
	}

	/**
	 * Signs in as admin and opens the work-log tile under the 业务 group.
	 */
	private Activity openLog() {
		app.login("admin", "123456", false);
		return app.tapTile("业务", "工作日志");
	}

	/**
	 * The iv_right button on the log screen opens LogAddActivity, which started() returns.
	 */
	private LogAddActivity openAdd() {
		Activity log = openLog();
		app.tap(log.findViewById(R.id.iv_right));
		return (LogAddActivity) app.started();
	}

	/** Picks 李导购 as share range (and as reviewer when asked) in the pick dialogs. */
	private void chooseShareRangeAndReviewer(LogAddActivity add, boolean reviewer) {
		// The range dialog needs its tv_right button to confirm, while the reviewer dialog takes
		// the item click alone; the same person sits at position 1 of the range list and position
		// 0 of the reviewer list.
		app.tap(add.findViewById(R.id.tv_new_log_add_select_permission_range));
		Dialog range = pickDialog();
		((ListView) range.findViewById(R.id.lv_dialog_select_list)).performItemClick(null, 1, 1);
		app.tap(range.findViewById(R.id.tv_right));
		assertEquals("李导购", text(add.getWindow().getDecorView(), R.id.tv_new_log_add_select_permission_range));
		if (reviewer) {
			app.tap(add.findViewById(R.id.tv_new_log_add_select_remark_person));
			((ListView) pickDialog().findViewById(R.id.lv_dialog_select_list)).performItemClick(null, 0, 0);
			assertEquals("李导购", text(add.getWindow().getDecorView(), R.id.tv_new_log_add_select_remark_person));
		}
	}

	/** The user pick dialog, once the user list has come. */
	private Dialog pickDialog() {
		// The dialog must be showing and hold its list view, so callers never click into a dialog
		// whose users have not arrived.
		app.waitFor("the user list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_select_list) != null);
		return ShadowDialog.getLatestDialog();
	}

	private void pickDate(Activity log, int field, int year, int month, int day) {
		// Tapping the field opens the date picker that is part of the activity's layout; the
		// pickers are set directly and btnSubmit writes the date back to the field.
		app.tap(log.findViewById(field));
		((NumberPicker) log.findViewById(R.id.year)).setValue(year);
		((NumberPicker) log.findViewById(R.id.month)).setValue(month);
		((NumberPicker) log.findViewById(R.id.day)).setValue(day);
		app.tap(log.findViewById(R.id.btnSubmit));
	}

	private List<Map<String, Object>> replies(String recordId) {
		// Reads the stored Replies list of a log straight from the backend, for checks on
		// RepliedUserID.
		return (List<Map<String, Object>>) app.backend().store().find("dailyRecords", "RecordID", recordId).get("Replies");
	}

	private static View tab(Activity log, int index) {
		// The strip's first child is the row of tab views, so index picks a tab by its position.
		return ((ViewGroup) ((PagerSlidingTabStrip) log.findViewById(R.id.vpi_merger)).getChildAt(0)).getChildAt(index);
	}

	private static ListView list(Activity log, int tab) {
		// The pager's fragments are tagged "android:switcher:" plus the pager id plus the
		// position, and each tab's list has the id listview.
		return ((FragmentActivity) log).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_merger + ":" + tab).getView().findViewById(R.id.listview);
	}

	private static ListAdapter rowsAdapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The list wraps its adapter when it has header or footer views; unwrapping gives the
		// adapter that holds only the log items.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<LogReadInfo> rows(ListView list) {
		List<LogReadInfo> rows = new ArrayList<>();
		ListAdapter adapter = rowsAdapter(list);
		// A list with no adapter yet yields an empty result, so waits can poll before the first
		// load.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add((LogReadInfo) adapter.getItem(i));
		}
		return rows;
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (LogReadInfo info : rows(list)) {
			ids.add(info.getRecordId());
		}
		return ids;
	}

	private static View reply(View row, int index) {
		// Replies are a nested list in each row, and a reply's view is built through that list's
		// adapter.
		ListView answers = row.findViewById(R.id.lv_answer);
		return answers.getAdapter().getView(index, null, answers);
	}

	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last position of the wrapped adapter is the footer, and its content view is the one
		// tapped to load more and hidden at the end.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}
}
