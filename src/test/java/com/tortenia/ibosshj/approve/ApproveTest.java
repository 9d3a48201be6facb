/*
 * Drives the approval screens through the AppDriver rule. Most tests log in, open the pending list
 * from the home tiles and wait for the two seeded audits before they act. Actions go through real
 * rows, buttons and the opinion popup. Results are checked on screen (rows, toasts, the tile
 * badge) and in the backend store's "audits" records, keyed by InvoiceID. The push test skips the
 * screens: it sends a broadcast straight to the app's package, then checks the cached log line,
 * the toast and the next activity started.
 */
package com.tortenia.ibosshj.approve;

import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.utils.PushUtils;

import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Approvals and push messages (spec api-A.md J9, J10, J16). */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so each test gets its own driver,
	 * and every helper here reaches the app and backend through it.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/**
	 * Saved by openApprovals so that a test can later hand the approvals screen's result back to
	 * home for the same intent that opened it.
	 */
	private Intent opened;

	/** Logs in as the user with every right, taps 业务 → 审批 and waits for the two pending audits of the seed. */
	private Activity openApprovals() {
		app.login("admin", "123456", false);
		opened = app.tileIntent("业务", "审批");
		Activity approvals = app.start(opened);
		// The later waits for one row count down from these two seeded audits, so the list must be
		// full before any action.
		app.waitFor("the pending list", () -> rows(list(approvals)) == 2);
		return approvals;
	}

	private static ListView list(Activity approvals) {
		return (ListView) approvals.findViewById(R.id.lv_WaitApprove_not_content);
	}

	private Map<String, Object> audit(String invoiceId) {
		// Returns the audit whose InvoiceID matches; the tests read AuditResult, Pending and
		// Suggestion from it.
		return app.backend().store().find("audits", "InvoiceID", invoiceId);
	}

	@Test
	public void approveFromTheListDropsTheItemAndTheBadgeFollows() {
		Activity approvals = openApprovals();
		View row = row(list(approvals), 0);
		// The discount is the goods total over the list-price total: 10880.00 / 12800.00 = 0.85.
		assertEquals("货物总额:10880.00 标价总额:12800.00 整单折扣:0.85", text(row, R.id.tv_approve_amount));
		app.tap(row.findViewById(R.id.btn_approve_consent));
		// Consent pre-fills the opinion, so confirming at once sends a non-empty opinion and
		// passes the check the next test trips.
		assertEquals("同意", text(app.popup(), R.id.et_approve_opinion));
		app.tap(app.popup().findViewById(R.id.btn_approve_opinion_confirm));
		app.waitFor("the list without it", () -> rows(list(approvals)) == 1);
		assertEquals("审批成功", app.toast());
		// Consent is stored as AuditResult "1", where the rejection in the detail test stores "0",
		// and a decided audit is no longer pending.
		assertEquals("1", audit("101").get("AuditResult"));
		assertEquals(Boolean.FALSE, audit("101").get("Pending"));

		app.tap(approvals.findViewById(R.id.iv_left));
		// The result goes to the home screen for the tile intent that opened the list; the badge
		// then shows the one audit still pending.
		app.returnResult(app.home(), opened, approvals);
		app.waitFor("the 审批 badge", () -> "1".equals(text(app.tile("审批"), R.id.btn_dot)));
	}

	@Test
	public void anEmptyOpinionIsRefused() {
		Activity approvals = openApprovals();
		app.tap(row(list(approvals), 1).findViewById(R.id.btn_approve_repulse));
		// Only spaces are typed, so blank text is refused just as empty text would be.
		app.type(app.popup().findViewById(R.id.et_approve_opinion), "  ");
		app.tap(app.popup().findViewById(R.id.btn_approve_opinion_confirm));
		assertEquals("请输入审批意见!", app.toast());
		// After the refusal the popup is still showing and the audit is still pending, so nothing
		// was sent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(Boolean.TRUE, audit("201").get("Pending"));
	}

	@Test
	public void detailShowsTheDocumentAndRejectsIt() {
		Activity approvals = openApprovals();
		ListView list = list(approvals);
		list.performItemClick(null, 2, 2);
		Activity detail = app.started();
		ListView lines = (ListView) detail.findViewById(R.id.lv_approve_details_commodity_list);
		app.waitFor("the document lines", () -> rows(lines) == 2);
		View head = lines.getAdapter().getView(0, null, lines);
		assertEquals("单据号：FYD20240521001", text(head, R.id.tv_approve_details_list_head__bills_id));
		assertEquals("350.00", text(head, R.id.tv_approve_details_list_head_approve_totalAmount_edit));
		assertEquals("李导购", text(head, R.id.tv_approve_details_list_head_salesman_edit));
		assertEquals("费用项目：运输费\n金额：350.00\n备注：外包车辆\n",
				text(lines.getAdapter().getView(2, null, lines), R.id.tv_approve_details_list_item_change));

		app.tap(detail.findViewById(R.id.btn_approve_details_bottom_reject));
		app.type(app.popup().findViewById(R.id.et_approve_opinion), "费用不合理");
		app.tap(app.popup().findViewById(R.id.btn_approve_opinion_confirm));
		// The detail closes itself after the rejection, and only then is the list's drop to one
		// row awaited.
		app.waitFor("the detail to close", detail::isFinishing);
		assertEquals("0", audit("201").get("AuditResult"));
		assertEquals("费用不合理", audit("201").get("Suggestion"));
		app.waitFor("the list without it", () -> rows(list(approvals)) == 1);
	}

	@Test
	public void aPushMessageIsShownAndBringsTheAppForward() {
		Application context = RuntimeEnvironment.getApplication();
		// no running task at all, as on this host and on current Android when the app has none
		shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(context.getPackageName())
				.putExtra("message", "您有新的待审批单据"));
		// Idling the main looper delivers the broadcast and runs the work it posts before any
		// check reads the log or the toast.
		shadowOf(Looper.getMainLooper()).idle();

		// The cached log line also serves as the assertion message, so a failure prints all of it.
		assertTrue(PushUtils.logStringCache, PushUtils.logStringCache.endsWith(": 透传消息 =\"您有新的待审批单据"));
		assertEquals(PushUtils.logStringCache, app.toast());
		assertEquals("com.tortenia.ibosshj.activity.common.MainActivity",
				app.nextIntent().getComponent().getClassName());
	}
}
