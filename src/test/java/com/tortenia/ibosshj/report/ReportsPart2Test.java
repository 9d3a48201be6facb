package com.tortenia.ibosshj.report;

import static com.tortenia.ibosshj.AppDriver.indexOf;
import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reports part 2 (spec api-D.md J6-J8, J15), from the 报表 tiles through the real screens to figures the backend
 * stand-in computed from its seed: sales bills, receipts and order deposits (seed/sales.json, seed/report.json), stock
 * cost prices, and the fee documents and cash receipts/payments of seed/report2.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsPart2Test {
	@Rule
	public AppDriver app = new AppDriver();

	/** J6: balances as of a date; the detail shows the row's unit and earnest. */
	@Test
	public void customerBalancesAsOfADate() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "客户往来余额");
		ListView list = (ListView) report.findViewById(R.id.lv_customer_current);
		app.waitFor("today's balances", () -> list.getAdapter() != null);
		View head = list.getAdapter().getView(0, null, list);
		// today: 恒达地产 owes bill XS20240520002 (2300) and holds 2000 intention money; 王先生 holds 4000 deposits − 3500 used
		assertEquals("-200.00", text(head, R.id.tv_total));
		assertEquals("500.00", text(head, R.id.tv_deposit));

		app.tap(report.findViewById(R.id.ll_right));
		app.pickDate(report, R.id.tv_account_end_date, 2024, 6, 1);
		app.tap(report.findViewById(R.id.btn_sure));
		// on 1 June the intention money (3 June) and 500 of the earnest use (2 June) are still to come
		app.waitFor("the balances of 1 June", () -> "1300.00".equals(text(head, R.id.tv_total)));
		assertEquals("2300.00", text(head, R.id.tv_receivables));
		assertEquals("0.00", text(head, R.id.tv_collection));
		assertEquals("1000.00", text(head, R.id.tv_deposit));
		// a reload without a reply keeps the rows shown
		app.backend().stop();
		app.tap(report.findViewById(R.id.ll_right));
		app.tap(report.findViewById(R.id.btn_sure));
		app.waitFor("the failed reload", () -> "数据解析异常".equals(app.toast()));

		int position = indexOf(list, "王先生");
		list.performItemClick(row(list, "王先生"), position, position);
		Activity detail = app.started();
		assertEquals("城东门店", text(detail, R.id.tv_organization_name));
		assertEquals("1000.00", text(detail, R.id.tv_earnest));
		assertEquals("0.00", text(detail, R.id.tv_able));
	}

	/** J7: the bills a salesman took (承单人) in June, with cost from the stock lots and the fees linked to the bill. */
	@Test
	public void profitPerBillOfOneSalesman() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "每单利润表");
		ListView list = (ListView) report.findViewById(R.id.lv_profit_activity_list);
		app.tap(report.findViewById(R.id.ll_right));
		app.pickDate(report, R.id.tv_account_start_date, 2024, 6, 1);
		app.pickDate(report, R.id.tv_account_end_date, 2024, 6, 30);
		app.pick(report, R.id.tv_staff, "张经理");
		app.tap(report.findViewById(R.id.rbOrderid));
		app.tap(report.findViewById(R.id.tv_profit_drawer_layout_btn_sure));
		app.waitFor("the bills", () -> rows(list) == 1);
		View head = list.getAdapter().getView(0, null, list);
		// XS20240603001: 6.4 × 90 sold, 6.4 × 55 cost
		assertEquals("¥576.00", text(head, R.id.tv_profit));
		assertEquals("¥352.00", text(head, R.id.tv_cost));
		assertEquals("¥224.00", text(head, R.id.tv_margin));

		list.performItemClick(row(list, 0), 1, 1);
		Activity detail = app.started();
		assertEquals("XS20240603001", text(detail, R.id.tvInvoiceNo));
		// margin 224 + 80 delivery service charged (fee FY20240603001)
		assertEquals("80.00", text(detail, R.id.tvServiceAmount));
		assertEquals("304.00", text(detail, R.id.tvProfit));
	}

	/** J8: June's fee documents, then one unit's; a second query keeps one header, so a tap opens the row tapped. */
	@Test
	public void feeDocumentsOfAUnit() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "费用明细表");
		ListView list = (ListView) report.findViewById(R.id.lv_fees_detail_report_list);
		app.tap(report.findViewById(R.id.ll_fees_detail_report_right));
		app.pickDate(report, R.id.tv_account_start_date, 2024, 6, 1);
		app.pickDate(report, R.id.tv_account_end_date, 2024, 6, 30);
		app.tap(report.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_btn_sure));
		app.waitFor("June's fees", () -> rows(list) == 5);
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("¥5736.00", text(head, R.id.tv_fees_detail_report_total_money));
		// paid by payment lines: 300 freight, 120 of the 200 rebate, 5000 rent
		assertEquals("¥5420.00", text(head, R.id.tv_fees_detail_report_abandon_zero_money));

		app.tap(report.findViewById(R.id.ll_fees_detail_report_right));
		app.pick(report, R.id.tv_fees_detail_report_list_drawer_layout_startDate, "城东门店");
		app.tap(report.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_btn_sure));
		app.waitFor("the unit's fees", () -> rows(list) == 4);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("¥736.00", text(head, R.id.tv_fees_detail_report_total_money));
		assertEquals("¥420.00", text(head, R.id.tv_fees_detail_report_abandon_zero_money));

		int position = indexOf(list, "客户返利");
		list.performItemClick(row(list, "客户返利"), position, position);
		Activity detail = app.started();
		assertEquals("FY20240601002", text(detail, R.id.tv_cost_number));
		assertEquals("王先生", text(detail, R.id.tv_finance_bean));
		assertEquals("部分支付", text(detail, R.id.tv_pay_identification));
		assertEquals("120.00", text(detail, R.id.tv_pay_money));

		// with the server gone, the query says so instead of ending the app
		app.backend().stop();
		app.tap(report.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_btn_sure));
		app.waitFor("the network error", () -> "网络连接异常".equals(app.toast()));
	}

	/** J15: June's lines of one fee item picked from the list of items; the detail shows the whole date. */
	@Test
	public void cashPaymentsOfAFeeItem() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "收付款单明细表");
		ListView list = (ListView) report.findViewById(R.id.listview);
		app.tap(report.findViewById(R.id.ll_right));
		app.pickDate(report, R.id.rl_start_date, 2024, 6, 1);
		app.pickDate(report, R.id.rl_end_date, 2024, 6, 30);
		app.tap(report.findViewById(R.id.rl_price_type));
		Intent itemsIntent = app.nextIntent();
		Activity items = app.start(itemsIntent);
		ListView options = (ListView) items.findViewById(R.id.listview);
		app.waitFor("the fee items", () -> options.getAdapter() != null);
		int item = indexOf(options, "运输费（物流费用）");
		options.performItemClick(options.getAdapter().getView(item, null, options), item, item);
		app.returnResult(report, itemsIntent, items);
		app.tap(report.findViewById(R.id.btn_sure));
		// the freight paid in June (300); the 150 paid on 28 May falls outside
		app.waitFor("June's freight", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("¥0.00", text(head, R.id.tv_goods_total));
		assertEquals("¥300.00", text(head, R.id.tv_cost_total));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity detail = app.started();
		assertEquals("FK20240602001", text(detail, R.id.tv_InvoiceNo));
		assertEquals("2024-06-02", text(detail, R.id.tv_AccountDate));
		assertEquals("顺达物流", text(detail, R.id.tv_ObjectName));
		assertEquals("现金", text(detail, R.id.tv_SettlementTypeName));

		// a total in cents is rounded to the cent, not cut a cent short (300 + 32.16 sums to 332.15999...)
		Map<String, Object> cents = new HashMap<>();
		cents.put("InvoiceID", 702);
		cents.put("FeeItemID", 1);
		cents.put("Amount", 32.16);
		app.backend().store().table("cashDocumentLines").add(cents);
		app.tap(report.findViewById(R.id.btn_sure));
		app.waitFor("both freight lines", () -> list.getAdapter().getCount() == 3);
		assertEquals("¥332.16", text(list.getAdapter().getView(0, null, list), R.id.tv_cost_total));
	}
}
