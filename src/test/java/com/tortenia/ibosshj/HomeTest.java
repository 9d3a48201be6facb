/*
 * Logs in as two users with different rights and reads the tiles on the 业务, 回执 and 报表 tabs in
 * their shown order, along with the audit dot and the 审批 badge. The sales user sees a short list
 * and an empty-report notice. Admin sees every tile, and some tiles are checked for the screen
 * their intent names.
 */
package com.tortenia.ibosshj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 (spec api-A.md): the tiles each tab shows follow the user's rights; pending audits show on 业务. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void fewRightsShowFewTilesAndNoAuditDot() {
		Activity home = app.login("sales", "888888", false);
		assertEquals(Arrays.asList("工作日志", "客户报备", "报备跟进", "手机开单", "销售订单"), app.tiles());
		app.openTab("回执");
		assertEquals(Arrays.asList("配送回执", "送安一体回执"), app.tiles());
		View report = app.openTab("报表").getView();
		assertEquals(Collections.emptyList(), app.tiles());
		// An empty 报表 tab must show its no-report notice instead of a blank page.
		assertEquals(View.VISIBLE, report.findViewById(R.id.tv_no_report).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.iv_home_dot).getVisibility());
	}

	@Test
	public void allRightsShowEveryTileWithPendingAuditsAndTilesOpenTheirScreens() {
		Activity home = app.login("admin", "123456", false);
		// The dot appears only once pending audits have loaded, so the test waits instead of
		// asserting at once.
		app.waitFor("the audit dot", () -> home.findViewById(R.id.iv_home_dot).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("工作日志", "审批", "客户报备", "报备跟进", "手机开单", "销售订单", "销售出库"), app.tiles());
		// The expected badge text is the count of audits for user 1 whose Pending is exactly true;
		// three such rows must show "3".
		String pending = String.valueOf(app.backend().store().where("audits", "AuditUserID", 1).stream()
				.filter(a -> Boolean.TRUE.equals(a.get("Pending"))).count());
		app.waitFor("the 审批 badge", () -> pending.equals(((TextView) app.tile("审批").findViewById(R.id.btn_dot)).getText().toString()));
		assertEquals("com.tortenia.ibosshj.activity.log.LogActivity",
				app.tileIntent("业务", "工作日志").getComponent().getClassName());

		app.openTab("回执");
		assertEquals(Arrays.asList("配送回执", "安装回执", "维修回执", "售前回执", "定制品回执", "送安一体回执"), app.tiles());
		assertEquals("com.tortenia.ibosshj.activity.receipt.RepairReceiptMergeAcitivity",
				app.tileIntent("回执", "维修回执").getComponent().getClassName());

		app.openTab("报表");
		assertEquals(Arrays.asList("日结对账表", "库存明细表", "订单销售单", "报备明细表", "库存盘点", "客户往来余额", "每单利润表",
				"费用明细表", "月销售额分析", "商品畅滞销", "库龄分析", "销售回款排行", "销售业绩排行", "均价监控表", "库存分析表", "收付款单明细表"), app.tiles());
	}
}
