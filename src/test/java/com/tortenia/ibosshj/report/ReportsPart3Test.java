package com.tortenia.ibosshj.report;

import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reports part 3 (spec api-D.md J9-J14, J16), from the 报表 tiles through the real screens to figures the backend
 * stand-in computed from its seed: sales bills of 2023 (stubs/server/seed/report3.json) and 2024 (sales.json, with
 * prices in report.json), receipts and deposits, stock lots with their costs and stock-in dates.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsPart3Test {
	@Rule
	public AppDriver app = new AppDriver();

	/** J9: June 2024 against May 2024 and June 2023, by department. */
	@Test
	public void monthlySalesAgainstLastMonthAndLastYear() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "月销售额分析");
		app.waitFor("the first answer", () -> report.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
		app.tap(report.findViewById(R.id.tv_date));
		((NumberPicker) report.findViewById(R.id.year)).setValue(2024);
		((NumberPicker) report.findViewById(R.id.month)).setValue(6);
		app.tap(report.findViewById(R.id.btnSubmit));
		app.tap(report.findViewById(R.id.btn_sure));
		// June 2024: bills 6310.00 + 5200.00 + 576.00; May 2024: 2300.00; June 2023: 5525.40 (城东门店) + 10000.00 (总部)
		app.waitFor("the June totals", () -> "12086.00".equals(text(report, R.id.tvSalesAmount)));
		assertEquals("2300.00", text(report, R.id.tvLastMonthAmount));
		assertEquals("15525.40", text(report, R.id.tvLastYearSalesAmount));
		ListView list = (ListView) report.findViewById(R.id.monthlySalesLst);
		View head = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		assertEquals("+425.48%", text(head, R.id.tvLastMonthSalesAmount));
		assertEquals("-22.15%", text(head, R.id.tvCurrentMonthSales));
		View shop = row(list, "城东门店");
		assertEquals("(100.00%)", text(shop, R.id.tvSalesAmountPercent));
		assertEquals("5525.40", text(shop, R.id.tvLastYearSalesAmount));
		assertEquals("10000.00", text(row(list, "总部"), R.id.tvLastYearSalesAmount));
	}

	/** J10: 2023's goods by amount, quantities and bill counts summed over the bills. */
	@Test
	public void bestSellersByAmount() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "商品畅滞销");
		ListView list = (ListView) report.findViewById(R.id.goodsSalesLst);
		// the screen's own first load must land first, or its late answer would replace the query's
		app.waitFor("the first load", () -> list.getAdapter() != null);
		app.type(report.findViewById(R.id.tv_start_date), "2023-01-01");
		app.type(report.findViewById(R.id.tv_end_date), "2023-12-31");
		app.tap(report.findViewById(R.id.rbSalesAmount));
		app.tap(report.findViewById(R.id.btn_sure));
		app.waitFor("the goods ranked by amount", () -> rows(list) == 3
				&& "12175.00".equals(text(row(list, 0), R.id.tvSalesAmount)));
		// 地板: 15 × 225 + 40 × 220 on two bills; 沙发: 2 × 5000; 瓷砖: 19.2 × 112 + a 12.8 gift
		View first = row(list, 0);
		assertEquals("橡木实木地板", text(first, R.id.tvProductName));
		assertEquals("12175.00", text(first, R.id.tvSalesAmount));
		assertEquals("55.00", text(first, R.id.tvSalesQuantity));
		assertEquals("2", text(first, R.id.tvSalesTimes));
		assertEquals("三人位布艺沙发", text(row(list, 1), R.id.tvProductName));
		View last = row(list, 2);
		assertEquals("2150.40", text(last, R.id.tvSalesAmount));
		assertEquals("32.00", text(last, R.id.tvSalesQuantity));
	}

	/** J11: a lot's stock in the age bands of 720 days (six of 120), dated from its newest stock-ins. */
	@Test
	public void stockAgeBands() {
		List<Map<String, Object>> ins = app.backend().store().table("stockIns");
		ins.removeIf(r -> r.get("InventoryID").equals(4L));
		ins.add(stockIn(LocalDate.now().minusDays(30), 2.0));
		ins.add(stockIn(LocalDate.now().minusDays(400), 9.0));
		app.backend().store().find("inventory", "InventoryID", 4).put("InventoryQuantity", 6.4);
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "库龄分析");
		ListView list = (ListView) report.findViewById(R.id.ageAnalysisLst);
		app.type(report.findViewById(R.id.et_only_code), "6901234567892");
		app.tap(report.findViewById(R.id.btn_sure));
		app.waitFor("the sofa lot", () -> rows(list) == 1);
		// 6.4 in stock at cost 3100: the newest 2 are 30 days old (band 1), the other 4.4 are 400 days old (band 4)
		View lot = row(list, 0);
		assertEquals("6.4", text(lot, R.id.tvInventoryQuantity));
		assertEquals("400.00", text(lot, R.id.tvWarehouseAge));
		assertEquals("2", text(lot, R.id.tvQuantityOne));
		assertEquals("6200.00", text(lot, R.id.tvAmountOne));
		assertEquals("4.4", text(lot, R.id.tvQuantityFour));
		assertEquals("13640.00", text(lot, R.id.tvAmountFour));
		assertEquals("0", text(lot, R.id.tvQuantitySix));
	}

	/** J12: money collected in June 2023 per department, most first; a span over 31 days is refused. */
	@Test
	public void collectionsRanking() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "销售回款排行");
		app.type(report.findViewById(R.id.tv_start_date), "2023-05-01");
		app.type(report.findViewById(R.id.tv_end_date), "2023-06-30");
		app.tap(report.findViewById(R.id.btn_sure));
		assertEquals("日期间隔天数不能大于31天", app.toast());
		app.type(report.findViewById(R.id.tv_start_date), "2023-06-01");
		app.type(report.findViewById(R.id.tv_end_date), "2023-06-30");
		app.tap(report.findViewById(R.id.btn_sure));
		// receipts of 2023-06-16 (总部, 10000.00) and 2023-06-03 (城东门店, 5525.40)
		app.waitFor("the June 2023 total", () -> "回款总额(元) ￥15525.40".equals(text(report, R.id.tv_total)));
		ListView list = listTab(report);
		View first = row(list, 0);
		assertEquals("总部", text(first, R.id.tv_objectname));
		assertEquals("1", text(first, R.id.tv_sort));
		assertEquals("回款金额：￥10000.00", text(first, R.id.tv_amount));
		assertEquals("64.41%", text(first, R.id.tv_proportion));
		assertEquals("城东门店", text(row(list, 1), R.id.tv_objectname));
	}

	/** J13: May-June 2023 sales per department ranked by amount, with bills, customers and amount per customer. */
	@Test
	public void salesPerformanceByAmount() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "销售业绩排行");
		app.type(report.findViewById(R.id.tv_start_date), "2023-05-01");
		app.type(report.findViewById(R.id.tv_end_date), "2023-06-30");
		app.tap(report.findViewById(R.id.rbSalesAmount));
		app.tap(report.findViewById(R.id.btn_sure));
		// 总部: bills of 10000.00 and 8800.00 to one customer; 城东门店: one bill of 5525.40
		app.waitFor("the sales total", () -> "销售金额(元) ￥24325.40".equals(text(report, R.id.tv_total)));
		ListView list = listTab(report);
		View first = row(list, 0);
		assertEquals("总部", text(first, R.id.tv_objectname));
		assertEquals("销售金额：￥18800.00", text(first, R.id.tv_amount));
		assertEquals("2", text(first, R.id.tv_object_count));
		assertEquals("1", text(first, R.id.tv_object_customer_count));
		assertEquals("￥18800.00", text(first, R.id.tv_average_value));
		assertEquals("77.29%", text(first, R.id.tv_proportion));
	}

	/** J14: stock and can-sell quantity by kind, then by brand. */
	@Test
	public void inventoryByKindAndBrand() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "库存分析表");
		TextView total = (TextView) report.findViewById(R.id.tv_inventoryquantity);
		// lots 320 + 128 (瓷砖), 200 (地板), 6 (家具); can sell = stock - occupied - frozen
		app.waitFor("the stock totals", () -> "654.00".equals(total.getText().toString()));
		assertEquals("552.60", text(report, R.id.total_cansalequantity));
		ListView list = listTab(report);
		View tiles = row(list, 0);
		assertEquals("瓷砖", text(tiles, R.id.tv_objectname));
		assertEquals("结存量：448.00", text(tiles, R.id.tv_inventoryquantity));
		assertEquals("68.50%", text(tiles, R.id.tv_proportion));
		assertEquals("377.60", text(tiles, R.id.tv_cansalequantity));
		app.tap(report.findViewById(R.id.tv_brand));
		app.tap(report.findViewById(R.id.btn_sure));
		app.waitFor("the brands", () -> rows(list) == 2
				&& "森林家居".equals(text(row(list, 1), R.id.tv_objectname)));
		assertEquals("结存量：206.00", text(row(list, 1), R.id.tv_inventoryquantity));
	}

	/** J16: the new tile; May 2024 orders of the kind picked in the kind tree, with cost and margin. */
	@Test
	public void averagePriceOfOneKind() {
		app.login("admin", "123456", false);
		Activity report = app.tapTile("报表", "均价监控表");
		app.type(report.findViewById(R.id.tv_start_date), "2024-05-01");
		app.type(report.findViewById(R.id.tv_end_date), "2024-05-31");
		app.tap(report.findViewById(R.id.rl_kind_name));
		app.waitFor("the kind tree", () -> tree() != null);
		ListView tree = tree();
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View node = tree.getAdapter().getView(i, null, tree);
			if ("地板".equals(text(node, R.id.itemvalue)))
				app.tap(node.findViewById(R.id.checkbox));
		}
		app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_right));
		assertEquals("地板", text(report, R.id.tv_kind_name));
		app.tap(report.findViewById(R.id.btn_sure));
		ListView list = (ListView) report.findViewById(R.id.result_listview2);
		app.waitFor("the floor rows", () -> rows(list) == 2);
		// orders of 2024-05: 20 × 240 and 50 × 230 of lot 3, cost 150 each
		View floor = row(list, 0);
		assertEquals("城东门店", text(floor, R.id.tv_business_department));
		assertEquals("订单均价：", text(floor, R.id.tv_order_average_price_title));
		assertEquals("16300.00", text(floor, R.id.tv_total_order));
		assertEquals("232.86", text(floor, R.id.tv_order_average_price));
		assertEquals("10500.00", text(floor, R.id.tv_cost_amount));
		assertEquals("35.58%", text(floor, R.id.tv_gross_profit));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_summary).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	private static Map<String, Object> stockIn(LocalDate date, double qty) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("InventoryID", 4L);
		r.put("EnterDate", date.toString());
		r.put("Quantity", qty);
		return r;
	}

	/** Taps the tab 全部列表数据 and returns its list once it has rows. */
	private ListView listTab(Activity report) {
		ViewGroup tabs = (ViewGroup) report.findViewById(R.id.vpi_merger);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (tabs.getChildAt(i) instanceof TextView && "全部列表数据".equals(((TextView) tabs.getChildAt(i)).getText().toString()))
				app.tap(tabs.getChildAt(i));
		app.waitFor("the list tab", () -> {
			ListView list = (ListView) report.findViewById(R.id.listview);
			return list != null && rows(list) > 0;
		});
		return (ListView) report.findViewById(R.id.listview);
	}

	/** The tree list of the latest dialog, once it shows. */
	private static ListView tree() {
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup holder = d == null ? null : (ViewGroup) d.findViewById(R.id.main_relative_layout);
		return holder == null || holder.getChildCount() == 0 ? null : (ListView) holder.getChildAt(0);
	}
}
