package com.tortenia.ibosshj.report;

import static com.tortenia.ibosshj.AppDriver.indexOf;
import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reports part 1 (spec api-D.md J1-J5, api-B.md J15), from the 报表 tiles through the real screens to figures the
 * backend stand-in computed from its seed (sales bills, receipts and deposits of June 2024, stock lots, filings, stock
 * counts; stubs/server/seed/report.json and the other seed files).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsPart1Test {
	@Rule
	public AppDriver app = new AppDriver();

	/** J1: totals under their labels, per organisation, narrowed by channel; the detail keeps the channel. */
	@Test
	public void dailyReconciliationByDateChannelAndOrganisation() {
		app.login("admin", "123456", false);
		Activity daily = app.tapTile("报表", "日结对账表");
		ListView list = (ListView) daily.findViewById(R.id.lv_result);
		app.pickDate(daily, R.id.tv_account_datefr, 2024, 6, 1);
		app.settle();
		app.pickDate(daily, R.id.tv_account_dateto, 2024, 6, 3);
		// 应收: bills 6310.00 + 5200.00 + 576.00; 实收: receipts 3310 + 4700 + 576 at 城东门店, 2000 intention money at 总部
		app.waitFor("the June totals", () -> list.getAdapter() != null
				&& "12086.00".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_day_report_loan)));
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("10586.00", text(head, R.id.tv_day_report_gethering));
		View shop = row(list, "城东门店");
		assertEquals("12086.00", text(shop, R.id.ReceivableAmount));
		assertEquals("8586.00", text(shop, R.id.ReceiptAmount));
		assertEquals("2000.00", text(row(list, "总部"), R.id.ReceiptAmount));

		app.tap(daily.findViewById(R.id.tv_right));
		Intent channelIntent = app.nextIntent();
		Activity channels = app.start(channelIntent);
		ListView options = (ListView) channels.findViewById(R.id.listview);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View v = options.getAdapter().getView(i, null, options);
			((CheckBox) v.findViewById(R.id.checkBox)).setChecked("工程渠道".equals(text(v, R.id.tv_type)));
		}
		app.tap(channels.findViewById(R.id.tv_right));
		app.returnResult(daily, channelIntent, channels);
		app.waitFor("the 工程渠道 totals", () -> "576.00".equals(text(head, R.id.tv_day_report_loan)));
		assertEquals("2576.00", text(head, R.id.tv_day_report_gethering));

		int position = indexOf(list, "城东门店");
		list.performItemClick(row(list, "城东门店"), position, position);
		Activity detail = app.started();
		ListView records = (ListView) detail.findViewById(R.id.result1_listview);
		app.waitFor("the documents", () -> records.getAdapter() != null);
		assertEquals(2, records.getAdapter().getCount());
		View receipt = records.getAdapter().getView(0, null, records);
		assertEquals("收款单", text(receipt, R.id.tv_document_types));
		assertEquals("收款额：576.00", text(receipt, R.id.receiptAmount));
		assertEquals("结算方式：现金", text(receipt, R.id.tv_clearing_form));
		View bill = records.getAdapter().getView(1, null, records);
		assertEquals("XS20240603001", text(bill, R.id.tv_business_number));
		assertEquals("销售货款总额：576.00", text(bill, R.id.tv_receivableAmount));
		assertEquals("对象名称：恒达地产", text(bill, R.id.tv_customer_name));

		// channels that could not load are loaded again, not opened as an empty list that ends the app
		app.backend().stop();
		int toasts = ShadowToast.shownToastCount();
		Activity offline = app.start(daily.getIntent());
		app.waitFor("the channels' and totals' network errors", () -> ShadowToast.shownToastCount() >= toasts + 2);
		app.tap(offline.findViewById(R.id.tv_right));
		app.waitFor("the channels' network error again", () -> ShadowToast.shownToastCount() == toasts + 3);
	}

	/** J2: the brand picked in the drawer narrows the stock lines; quantities and the detail come from the lot. */
	@Test
	public void inventoryDetailFilteredByBrand() {
		app.login("admin", "123456", false);
		Activity inventory = app.tapTile("报表", "库存明细表");
		ListView list = (ListView) inventory.findViewById(R.id.result_listview2);
		app.waitFor("the stock lines", () -> rows(list) == 4);
		app.tap(inventory.findViewById(R.id.ll_right));
		app.pick(inventory, R.id.rl_brand, "森林家居");
		app.tap(inventory.findViewById(R.id.btn_sure));
		app.waitFor("the brand's lines", () -> rows(list) == 2);
		View floor = row(list, 0);
		assertEquals("DB1205-M1", text(floor, R.id.tv_only_code));
		// 200 in stock, 20 occupied, 10 frozen; order XSDD20240520001 still wants 20 not yet occupied
		assertEquals("170.00", text(floor, R.id.tv_cansale_quantity));
		assertEquals("20.00", text(floor, R.id.tv_no_occupy_quantity));
		assertEquals("三人位布艺沙发", text(row(list, 1), R.id.tv_commodity_edit));

		list.performItemClick(floor, 1, 1);
		Activity detail = app.started();
		assertEquals("橡木实木地板", text(detail, R.id.tv_Goods_name_edit));
		assertEquals("170.00", text(detail, R.id.tv_available));
		assertEquals("152.00", text(detail, R.id.tv_price));
	}

	/** J3: counts and rows of the filings; the validity-end bound reaches the server; a filing's goods and orders. */
	@Test
	public void filingReportByValidityAndGoods() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "报备明细表");
		ListView list = (ListView) report.findViewById(R.id.report_listview);
		app.waitFor("the filings", () -> rows(list) == 2);
		assertEquals("(2)", text(report, R.id.tv_all_transaction));
		assertEquals("(0)", text(report, R.id.tv_transactioned));

		app.tap(report.findViewById(R.id.ll_search));
		// a start date left unpicked stays empty when the validity date is picked; the district picker shows at once
		app.tap(report.findViewById(R.id.tv_Start_Date));
		app.tap(report.findViewById(R.id.btnCancel));
		app.pick(report, R.id.tv_customer_area, "城东区");
		app.pickDate(report, R.id.tv_Valid_End_Date, 2024, 8, 9);
		assertEquals("", text(report, R.id.tv_Start_Date));
		app.tap(report.findViewById(R.id.tv_filing_list_drawer_layout_btn_sure));
		// valid 90 days: 王先生 (2024-05-10) until 2024-08-08, 李女士 (2024-05-12) until 2024-08-10
		app.waitFor("the filtered filings", () -> "(1)".equals(text(report, R.id.tv_all_transaction))
				&& rows(list) == 1);
		View filing = row(list, 0);
		assertEquals("王先生", text(filing, R.id.tvCustomerName));
		assertEquals("2024-08-08", text(filing, R.id.tvFilingValidDate));
		assertEquals("城东区", text(filing, R.id.tvCustomerArea));

		list.performItemClick(filing, 1, 1);
		Activity goods = app.started();
		ListView lines = (ListView) goods.findViewById(R.id.detail_listview);
		app.waitFor("the filing's goods", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
		View tile = lines.getAdapter().getView(0, null, lines);
		assertEquals("CZ8001-A01", text(tile, R.id.onlyCode));
		assertEquals("40.000000", text(tile, R.id.applyQuantity));
		assertEquals("32.000000", text(tile, R.id.toOrderQuantity));

		// a refresh without a reply lets the next one go out
		app.backend().stop();
		((XListViewNew.IXListViewListener) report).onRefresh();
		app.waitFor("the network error", () -> "网络异常".equals(app.toast()));
		ShadowToast.reset();
		((XListViewNew.IXListViewListener) report).onRefresh();
		app.waitFor("the network error again", () -> "网络异常".equals(app.toast()));
	}

	/** J4: saved counts newest first, and one count's detail with its reason and responsible person. */
	@Test
	public void browseSavedStockCounts() {
		app.login("admin", "123456", false);
		Activity counts = app.tapTile("报表", "库存盘点");
		ListView list = (ListView) counts.findViewById(R.id.lv_stock);
		app.waitFor("the counts", () -> rows(list) == 2);
		assertEquals("6901234567892", text(row(list, 0), R.id.tv_onlycode_name));
		View first = row(list, 1);
		assertEquals("DB1205-M1", text(first, R.id.tv_onlycode_name));

		list.performItemClick(first, 2, 2);
		Activity detail = app.started();
		app.waitFor("the count", () -> "PD20240528001".equals(text(detail, R.id.checkno)));
		assertEquals("198.000000", text(detail, R.id.stockCheckQuantity));
		assertEquals("破损", text(detail, R.id.reason));
		assertEquals("李导购", text(detail, R.id.personName));
	}

	/** J5: a count is entered for a looked-up lot, refused while the quantity or the shortage reason is bad, then saved and found. */
	@Test
	public void enterAndSaveStockCount() {
		app.login("admin", "123456", false);
		Activity counts = app.tapTile("报表", "库存盘点");
		ListView list = (ListView) counts.findViewById(R.id.lv_stock);
		app.waitFor("the counts", () -> rows(list) == 2);
		app.tap(counts.findViewById(R.id.iv_right));
		Activity form = app.started();
		TextView code = (TextView) form.findViewById(R.id.scanCode);
		app.type(code, "CZ-8001");
		code.onEditorAction(EditorInfo.IME_ACTION_GO);
		Intent lotsIntent = app.nextIntent();
		Activity lots = app.start(lotsIntent);
		ListView lotList = (ListView) lots.findViewById(R.id.listview_stock_check);
		app.waitFor("the lots of CZ-8001", () -> lotList.getAdapter() != null && lotList.getAdapter().getCount() == 2);
		lotList.performItemClick(lotList.getAdapter().getView(0, null, lotList), 0, 0);
		app.returnResult(form, lotsIntent, lots);
		assertEquals("CZ8001-A01", text(form, R.id.onlycode));
		assertEquals("320.000000", text(form, R.id.inventoryQuantity));
		assertEquals("64.000000", text(form, R.id.occupyQuantity));
		assertEquals("12.800000", text(form, R.id.noDeliveryQuantity));
		app.pick(form, R.id.personName, "王师傅");

		app.type(form.findViewById(R.id.stockCheckQuantity), ".");
		assertEquals("0.", text(form, R.id.stockCheckQuantity));
		app.type(form.findViewById(R.id.stockCheckQuantity), "1e3");
		app.tap(form.findViewById(R.id.btn_save));
		assertEquals("请输入正确的盘点数量", app.toast());
		app.type(form.findViewById(R.id.stockCheckQuantity), "318.5");
		app.tap(form.findViewById(R.id.btn_save));
		assertEquals("请选择盘亏原因", app.toast());
		assertEquals(2, app.backend().store().table("stockChecks").size());

		app.pick(form, R.id.reason, "破损");
		app.tap(form.findViewById(R.id.btn_save));
		app.waitFor("the save", () -> app.toast().startsWith("保存成功"));
		assertEquals("", text(form, R.id.onlycode));
		List<Map<String, Object>> saved = app.backend().store().table("stockChecks");
		assertEquals(3, saved.size());
		assertEquals(318.5, (Double) saved.get(2).get("CheckQuantity"), 0);
		assertEquals(11L, saved.get(2).get("ResponsiblePerson"));

		form.finish();
		app.tap(counts.findViewById(R.id.ll_search));
		TextView onlyCode = (TextView) counts.findViewById(R.id.et_onlycode);
		app.tap(counts.findViewById(R.id.rl_onlycode));
		assertTrue(onlyCode.hasFocus());
		// Robolectric's activity reports the focus it is told of; the screen reads it when 确定 hides the keyboard
		shadowOf(counts).setCurrentFocus(onlyCode);
		app.type(onlyCode, "CZ8001-A01");
		app.tap(counts.findViewById(R.id.btn_sure));
		app.waitFor("the new count", () -> rows(list) == 1);
		View row = row(list, 0);
		assertEquals("320.000000", text(row, R.id.tv_total_name));
		assertEquals("张经理", text(row, R.id.tv_uesr_name));
	}

	/** api-B J15: totals 货款/舍零/合计 and the sales bills of May-June; a row opens its own invoice's goods; 区域组 narrows them. */
	@Test
	public void orderSalesReportTotalsAndInvoiceGoods() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "订单销售单");
		app.waitFor("the empty current month", () ->
				report.findViewById(R.id.rl_sales_order_activity_framekuchun).getVisibility() == View.VISIBLE);
		app.tap(report.findViewById(R.id.iv_right));
		app.pickDate(report, R.id.tv_sales_order_list_drawer_layout_startDate, 2024, 5, 1);
		app.pickDate(report, R.id.tv_sales_order_list_drawer_layout_endDate, 2024, 6, 28);
		app.pick(report, R.id.tv_sales_order_list_drawer_layout_invoiceType, "销售单(包含转单)");
		app.tap(report.findViewById(R.id.tv_sales_order_list_drawer_layout_btn_sure));
		ListView list = (ListView) report.findViewById(R.id.lv_sales_order_activity_list);
		app.waitFor("the bills", () -> rows(list) == 4);
		// bills 6310.40 (less 0.40 round-off), 5200.00, 576.00 and 2300.00
		View totals = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		assertEquals("￥14386.40", text(totals, R.id.tv_sales_order_cargo));
		assertEquals("￥0.40", text(totals, R.id.tv_sales_order_abandon_zero_money));
		assertEquals("￥14386.00", text(totals, R.id.tv_sales_order_total_money));
		View second = row(list, 1);
		assertEquals("王先生", text(second, R.id.tv_sales_order_detail_list_item_client_name));
		assertEquals("6310.00", text(second, R.id.tv_sales_order_detail_list_item_little_count_edit));

		int position = list.getHeaderViewsCount() + 1;
		list.performItemClick(second, position, position);
		Intent goodsIntent = app.nextIntent();
		assertEquals("XS20240601001", goodsIntent.getStringExtra("InvoiceNo"));
		Activity goods = app.start(goodsIntent);
		ListView lines = (ListView) goods.findViewById(R.id.lv_sales_order_commodity_detail_list);
		app.waitFor("the bill's goods", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
		View tile = lines.getAdapter().getView(0, null, lines);
		assertEquals("CZ8001-A01", text(tile, R.id.tv_sales_order_commodity_detail_list_item_onlyCode));
		assertEquals("1510.40", text(tile, R.id.tv_sales_order_commodity_detail_list_item_amount));
		assertFalse(goods.isFinishing());

		// 区域组 张经理: the bills whose 区域组 is that staff member (rows have their own tv_subsalesman)
		app.tap(report.findViewById(R.id.iv_right));
		app.pick(report.findViewById(R.id.gdl_sales_order_activity_drawerlayout).findViewById(R.id.tv_subsalesman), "张经理");
		app.tap(report.findViewById(R.id.tv_sales_order_list_drawer_layout_btn_sure));
		app.waitFor("the 区域组's bills", () -> rows(list) == 2);
		assertEquals("张经理", text(row(list, 0), R.id.tv_subsalesman));

		// with the server gone, the report and a bill's goods say so instead of ending the app
		app.backend().stop();
		app.tap(report.findViewById(R.id.iv_right));
		app.tap(report.findViewById(R.id.tv_sales_order_list_drawer_layout_btn_sure));
		app.waitFor("the report's network error", () -> "网络连接异常".equals(app.toast()));
		int toasts = ShadowToast.shownToastCount();
		app.start(goodsIntent);
		app.waitFor("the goods' network error", () -> ShadowToast.shownToastCount() > toasts && "网络连接异常".equals(app.toast()));
	}
}
