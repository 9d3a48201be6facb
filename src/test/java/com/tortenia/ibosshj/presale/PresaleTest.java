/*
 * Drives the two receipt screens, pre-sale and custom-product, from the 回执 tiles through listing,
 * filtering, filling a receipt form and viewing finished receipts. Each test opens a tile and
 * waits for the list's rows. Forms are started from a captured intent, and their result is handed
 * back so the pending list reloads. What was saved is checked in the backend store's
 * preSaleReceipts and fixedReceipts tables. No tall-screen qualifier is set, so form and detail
 * rows are built with the adapter's getView rather than read as laid-out children.
 */
package com.tortenia.ibosshj.presale;

import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pre-sale receipts and custom-product receipts (spec api-C.md J21-J28): Receipt tab → 售前回执 / 定制品回执.
 */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {
	/**
	 * A fresh AppDriver per test supplies login, taps, typing, drawer filters, photo and location
	 * input, and the backend store.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** J21: the arranged pre-sale visits not yet receipted, then those of one customer. */
	@Test
	public void listPendingPreSalesThenSearchByCustomer() {
		FragmentActivity tabs = open("售前回执");
		ListView list = tabs.findViewById(R.id.lv_pre_noreceipt);
		app.waitFor("two pending pre-sales", () -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("SQ20240610001", text(first, R.id.tv_presaleno));
		assertEquals("APSQ20240609001", text(first, R.id.tv_arrangementno));
		assertEquals("2024-06-10", text(first, R.id.tv_presaledate));
		assertEquals("王师傅", text(first, R.id.tv_staff));

		// Opens the search drawer, types the customer name into its field and confirms, leaving
		// one pending pre-sale of that customer.
		app.filter(tabs.findViewById(R.id.ll_Search), tabs.findViewById(R.id.drawerlayout), R.id.et_customer_name, "恒达", R.id.btn_sure);
		app.waitFor("the customer's pre-sale", () -> rows(list) == 1);
		assertEquals("SQ20240612001", text(row(list, 0), R.id.tv_presaleno));
		assertEquals("恒达地产", text(row(list, 0), R.id.tv_customername));
	}

	/**
	 * J22: a pre-sale receipted with visit results, an amount, a settlement method found by search, a photo and the
	 * position; it leaves the pending list.
	 */
	@Test
	public void receiptAPreSaleWithResultsPhotoAndPosition() throws Exception {
		FragmentActivity tabs = open("售前回执");
		ListView list = tabs.findViewById(R.id.lv_pre_noreceipt);
		app.waitFor("two pending pre-sales", () -> rows(list) == 2);
		// Opening the first pending row starts the form; its intent is captured so the form's
		// result can later reach the tabs.
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the pre-sale", () -> "王先生".equals(text(form, R.id.kehuname)));
		assertEquals("200.00", text(form, R.id.needcast));
		assertEquals("完成", text(form, R.id.deiverierstate));
		ListView lines = form.findViewById(R.id.receiptitemlist);
		assertEquals(2, lines.getAdapter().getCount());

		View line = lines.getAdapter().getView(0, null, lines);
		app.tap(line.findViewById(R.id.ReceiptResult));
		// The visit-item dialog opens asynchronously, so the wait checks both that a dialog exists
		// and that it is this one, by its confirm button.
		app.waitFor("the visit items", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btsure) != null);
		Dialog items = ShadowDialog.getLatestDialog();
		ListView itemList = items.findViewById(R.id.select_list);
		assertEquals(2, itemList.getAdapter().getCount());
		View item = itemList.getAdapter().getView(0, null, itemList);
		assertEquals("量尺寸", text(item, R.id.receiptName));
		app.type(item.findViewById(R.id.receipresult), "已量");
		app.type(item.findViewById(R.id.receipremark), "客厅");
		app.tap(items.findViewById(R.id.btsure));
		// Confirming the dialog writes the item results back joined with a trailing semicolon,
		// giving "已量;" from the single entry.
		assertEquals("已量;", text(lines.getAdapter().getView(0, null, lines), R.id.ReceiptResult));

		app.type(form.findViewById(R.id.paymentnumber), "150");
		app.tap(form.findViewById(R.id.paymenttype));
		app.waitFor("the settlement methods", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null);
		Dialog methods = ShadowDialog.getLatestDialog();
		// Typing in the dialog's search field narrows the settlement methods to the one match.
		app.type(methods.findViewById(R.id.et_search), "微信");
		ListView found = methods.findViewById(R.id.select_list);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals("微信支付", text(form, R.id.paymenttype));

		app.takePhoto(form, R.id.receiptCamera);
		app.locate(form, R.id.position, "城东路8号");

		app.tap(form.findViewById(R.id.btsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		Map<String, Object> receipt = app.backend().store().find("preSaleReceipts", "PreSaleID", 501);
		// assertEquals here compares objects, so the stored Amount must be a Double 150.0, and
		// ReceiptStatus an Integer 1.
		assertEquals(150.0, receipt.get("Amount"));
		assertEquals(1, receipt.get("ReceiptStatus"));
		assertEquals("城东路8号", receipt.get("Position"));
		// The chosen method is saved as SettlementType "3" in the first Earnest entry.
		assertEquals("3", ((Map<?, ?>) ((List<?>) receipt.get("Earnest")).get(0)).get("SettlementType"));
		Map<?, ?> saved = (Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0);
		assertEquals("已量;", saved.get("ReceiptResults"));
		assertEquals("客厅;", saved.get("ReceiptRemarks"));
		// The photo's path in ImagePath must name a file the backend actually received.
		assertTrue(app.backend().store().files.containsKey(String.valueOf(((List<?>) receipt.get("ImagePath")).get(0))));

		app.returnResult(tabs, request, form);
		// Only after the form's result is returned does the list reload, leaving the other
		// pre-sale.
		app.waitFor("the pre-sale gone from the pending list", () -> rows(list) == 1);
		assertEquals("SQ20240612001", text(row(list, 0), R.id.tv_presaleno));
	}

	/** J22: an amount above what is receivable is refused; nothing is saved. */
	@Test
	public void anAmountAboveTheReceivableIsRefused() {
		FragmentActivity tabs = open("售前回执");
		ListView list = tabs.findViewById(R.id.lv_pre_noreceipt);
		app.waitFor("two pending pre-sales", () -> rows(list) == 2);
		list.performItemClick(row(list, 0), 1, 0);
		Activity form = app.started();
		app.waitFor("the pre-sale", () -> "200.00".equals(text(form, R.id.needcast)));
		// 300 exceeds the 200.00 receivable shown, so saving is refused before anything reaches
		// the store.
		app.type(form.findViewById(R.id.paymentnumber), "300");
		app.tap(form.findViewById(R.id.btsure));
		assertEquals("回执金额不能大于应收金额", app.toast());
		assertTrue(app.backend().store().where("preSaleReceipts", "PreSaleID", 501).isEmpty());
	}

	/** J23-J24: the done pre-sale receipts by state (再次安排: none; 全部: one), one viewed with its results and photo. */
	@Test
	public void searchAndViewAPreSaleReceipt() {
		FragmentActivity tabs = open("售前回执");
		// The second tab indicator shows the finished receipts.
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.receipt_listview);
		app.waitFor("the done receipt", () -> rows(done) == 1);
		// The drawer and search button belong to the second fragment's view, not to the activity's
		// first page.
		View page = tabs.getSupportFragmentManager().getFragments().get(1).getView();
		View drawer = page.findViewById(R.id.drawerlayout);
		// State option 0 (再次安排) matches no receipt, so the empty-state frame shows instead of
		// rows.
		app.filter(page.findViewById(R.id.ll_Search), drawer, R.id.rl_receiptType, 0, R.id.btn_sure);
		app.waitFor("no receipt to arrange again", () -> tabs.findViewById(R.id.framereceipt).getVisibility() == View.VISIBLE);
		// Option 2 (全部) brings back the one finished receipt.
		app.filter(page.findViewById(R.id.ll_Search), drawer, R.id.rl_receiptType, 2, R.id.btn_sure);
		app.waitFor("all receipts", () -> rows(done) == 1);
		View row = row(done, 0);
		assertEquals("SQHZ20240602001", text(row, R.id.tv_receiptno));
		assertEquals("完成", text(row, R.id.tv_receiptstate));

		done.performItemClick(row, 1, 0);
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "SQHZ20240602001".equals(text(detail, R.id.tv_receiptno)));
		assertEquals("SQ20240601001", text(detail, R.id.tv_registerno));
		assertEquals("王师傅,赵师傅", text(detail, R.id.tv_serviceStaff));
		assertEquals("完成", text(detail, R.id.tv_receipt_status));
		assertEquals("城西大道100号", text(detail, R.id.tv_location));
		ListView lines = detail.findViewById(R.id.lv_presale_detail);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("CZ-8001", text(line, R.id.tv_code));
		assertEquals("已量;", text(line, R.id.tv_receipt_result));
		// One photo is shown in the grid.
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_presale_detail)).getAdapter().getCount());
	}

	/** J25: the arranged custom orders not yet receipted, then those of one service staff member. */
	@Test
	public void listPendingCustomOrdersThenSearchByStaff() {
		FragmentActivity tabs = open("定制品回执");
		ListView list = tabs.findViewById(R.id.FixedNoReceipt_listview);
		app.waitFor("two pending custom orders", () -> rows(list) == 2);
		assertEquals("DZ20240611001", text(row(list, 0), R.id.tv_presaleno));
		assertEquals("2024-06-10", text(row(list, 0), R.id.tv_presaledate));

		// Filtering by service staff leaves the one custom order assigned to 王师傅.
		app.filter(tabs.findViewById(R.id.ll_Search), tabs.findViewById(R.id.drawerlayout), R.id.et_service_staff, "王师傅", R.id.btn_sure);
		app.waitFor("the staff member's order", () -> rows(list) == 1);
		assertEquals("DZ20240613001", text(row(list, 0), R.id.tv_presaleno));
		assertEquals("王师傅", text(row(list, 0), R.id.tv_serviceStaff));
	}

	/** J26: a custom order receipted with a specification per line, part paid, with the position; it leaves the list. */
	@Test
	public void receiptACustomOrder() {
		FragmentActivity tabs = open("定制品回执");
		ListView list = tabs.findViewById(R.id.FixedNoReceipt_listview);
		app.waitFor("two pending custom orders", () -> rows(list) == 2);
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the custom order", () -> "3000.00".equals(text(form, R.id.tReceivables)));
		assertEquals("王先生", text(form, R.id.tCustomerName));
		assertEquals("3000.00", text(form, R.id.tReceiptSum));
		assertEquals("完成", text(form, R.id.tstate));
		ListView lines = form.findViewById(R.id.prereceiptitemlist);
		assertEquals(2, lines.getAdapter().getCount());
		// Each of the two lines gets its own specification and remark, 规格0/备注0 and 规格1/备注1.
		for (int i = 0; i < 2; i++) {
			View line = lines.getAdapter().getView(i, null, lines);
			app.type(line.findViewById(R.id.preReceiptSpecification), "规格" + i);
			app.type(line.findViewById(R.id.preReceiptRemarks), "备注" + i);
		}
		// Typing 1000 over the prefilled 3000.00 records a part payment.
		app.type(form.findViewById(R.id.tReceiptSum), "1000");
		app.locate(form, R.id.preposition, "城东路8号");

		app.tap(form.findViewById(R.id.prebtsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		Map<String, Object> receipt = app.backend().store().find("fixedReceipts", "FixedID", 551);
		assertEquals(1000.0, receipt.get("Amount"));
		// ArrangementID is compared as a Long 651, so the store must keep it as a Long.
		assertEquals(651L, receipt.get("ArrangementID"));
		assertEquals("城东路8号", receipt.get("Position"));
		// The second saved line carries the values typed for index 1.
		Map<?, ?> saved = (Map<?, ?>) ((List<?>) receipt.get("Lines")).get(1);
		assertEquals("规格1", saved.get("ReceiptSpecification"));
		assertEquals("备注1", saved.get("ReceiptRemarks"));

		// Returning the form's result makes the pending list reload without the receipted order.
		app.returnResult(tabs, request, form);
		app.waitFor("the order gone from the pending list", () -> rows(list) == 1);
	}

	/** J27-J28: the done custom receipts, one viewed with its specification, remark and position (no photos). */
	@Test
	public void viewACustomReceipt() {
		FragmentActivity tabs = open("定制品回执");
		// The second tab lists the finished custom receipts.
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.product_receipt_listview);
		app.waitFor("the done receipt", () -> rows(done) == 1);
		View row = row(done, 0);
		assertEquals("DZHZ20240604001", text(row, R.id.tv_receiptno));
		assertEquals("完成", text(row, R.id.tv_receiptstatus));

		done.performItemClick(row, 1, 0);
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "DZHZ20240604001".equals(text(detail, R.id.tv_receiptno)));
		assertEquals("DZ20240603001", text(detail, R.id.tv_fixedno));
		assertEquals("500.00", text(detail, R.id.tv_receivablesid));
		ListView lines = detail.findViewById(R.id.lv_prereceipt_detail);
		View line = lines.getAdapter().getView(0, null, lines);
		// The specification is shown as saved, a plain text with no further formatting.
		assertEquals("2100*900*850", text(line, R.id.tv_specification));
		assertEquals("已复尺", text(line, R.id.remark));
		assertEquals("城西大道100号", text(detail, R.id.tv_location));
	}

	private FragmentActivity open(String tile) {
		// Both tiles sit under 回执 and need the admin login first.
		app.login("admin", "123456", false);
		return (FragmentActivity) app.tapTile("回执", tile);
	}
}
