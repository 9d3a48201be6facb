/*
 * Robolectric tests that drive the sales order and sales out-storage screens through AppDriver,
 * checking both what each screen shows and the backend store's rows afterwards. Each test logs in
 * and opens a tile with openOrders or openOutStorage, then taps views, waits on conditions and
 * reads text by view id. Screens started from another screen are fetched with app.started(), or
 * started by hand with nextIntent, start and returnResult. The private helpers find a list row by
 * order number and read one store record by key from the orders, inventory or bill-line tables.
 */
package com.tortenia.ibosshj.sales;

import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.photo.util.Bimp;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sales orders and sales out-storage (spec api-B.md J14, J16): Business → 销售订单 / 销售出库. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
	@Rule
	public AppDriver app = new AppDriver();

	/** J14: the list, an order reversed (冲正), the status filter, and the reversed order's card. */
	@Test
	public void reverseAnOrderThenFilterByStatusAndOpenItsCard() {
		// openOrders returns only after the list holds four rows, so orderRow below searches a
		// filled list.
		Activity list = openOrders();
		ListView orders = list.findViewById(R.id.report_listview);
		// Rows are found by order number, not position, so the assertions do not depend on the
		// list's sort order.
		View row = orderRow(orders, "XSDD20240526001");
		assertEquals("已审核", text(row, R.id.tv_state));
		assertEquals("共1件商品", text(row, R.id.tv_goods_number));
		assertEquals("定金:￥1000.00", text(row, R.id.tv_eposit));
		assertEquals("货物总额:￥5200.00", text(row, R.id.tv_total_amount));

		app.tap(row.findViewById(R.id.tv_correct));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// The row is looked up again inside the condition because ListView can rebuild or reuse
		// its row views once the data changes, so the view from before the tap may be stale.
		app.waitFor("the reversed order", () -> "冲正".equals(text(orderRow(orders, "XSDD20240526001"), R.id.tv_state)));
		assertEquals("冲正成功", app.toast());
		assertEquals(Color.RED, ((TextView) orderRow(orders, "XSDD20240526001").findViewById(R.id.tv_state)).getCurrentTextColor());
		// The store keeps Status as a Long, so the expected value is written 10L for assertEquals
		// to match.
		assertEquals(10L, order(104).get("Status"));

		View drawer = list.findViewById(R.id.filing_list_activity_drawerlayout);
		app.tap(list.findViewById(R.id.ll_search));
		// findViewById on the drawer finds the drawer's own tv_correct filter option, not the
		// reverse button of a row, which has the same id.
		app.tap(drawer.findViewById(R.id.tv_correct));
		app.tap(drawer.findViewById(R.id.btn_sure));
		// Only XSDD20240526001 has been reversed, so the filter should leave exactly one of the
		// four rows.
		app.waitFor("only reversed orders", () -> rows(orders) == 1);
		View reversed = orderRow(orders, "XSDD20240526001");

		orders.performItemClick(reversed, 1, 0);
		Activity card = app.started();
		assertEquals("冲正", text(card, R.id.tv_document_status));
		// The reversal gets its own number, formed as CZ followed by the original order number.
		assertEquals("CZXSDD20240526001", text(card, R.id.tv_correct_number));
		// The card's reverse button is disabled because this order is already reversed.
		assertFalse(card.findViewById(R.id.tv_correct).isEnabled());

		// a filter without a reply leaves no old order on the list to tap
		app.backend().stop();
		app.tap(list.findViewById(R.id.ll_search));
		app.tap(drawer.findViewById(R.id.btn_sure));
		// The last toast was 冲正成功, so any new toast text, such as the network error, ends the
		// wait.
		app.waitFor("the network error", () -> !"冲正成功".equals(app.toast()));
		assertEquals(0, rows(orders));
	}

	/** J14: an order's lines; 占库 occupies every line but the sample, 释放占库 gives one checked line back. */
	@Test
	public void occupyAnOrdersStockThenReleaseOneLine() {
		Activity list = openOrders();
		app.tap(orderRow(list.findViewById(R.id.report_listview), "XSDD20240520001").findViewById(R.id.tv_detail));
		Activity goods = app.started();
		ListView lines = goods.findViewById(R.id.listview);
		// Order XSDD20240520001 has three lines, and all of them start as 未占库.
		app.waitFor("three lines", () -> rows(lines) == 3);
		assertEquals("未占库", text(row(lines, 0), R.id.tv_state));

		app.tap(goods.findViewById(R.id.tv_occupy));
		app.waitFor("occupied lines", () -> "完全占库".equals(text(row(lines, 1), R.id.tv_state)));
		assertEquals("占库成功", app.toast());
		assertEquals("完全占库", text(row(lines, 0), R.id.tv_state));
		// The third line is the sample, so 占库 leaves it at 未占库.
		assertEquals("未占库", text(row(lines, 2), R.id.tv_state));
		assertEquals(96.0, lot(1).get("OccupyQuantity"));
		assertEquals(40.0, lot(3).get("OccupyQuantity"));

		// Only the first line is checked, so 释放占库 gives back that line alone and the second line
		// stays 完全占库.
		app.tap(row(lines, 0).findViewById(R.id.checkbox));
		app.tap(goods.findViewById(R.id.tv_no_occupy));
		app.waitFor("the released line", () -> "未占库".equals(text(row(lines, 0), R.id.tv_state)));
		assertEquals("释放占库成功", app.toast());
		assertEquals("完全占库", text(row(lines, 1), R.id.tv_state));
		// Lot 1's occupied quantity drops from 96 to 64, so the released first line had held 32 of
		// it.
		assertEquals(64.0, lot(1).get("OccupyQuantity"));
	}

	/** J14: an order's attachments: a photo taken and saved, shown again on the next visit, removed and saved. */
	@Test
	public void addAPhotoToAnOrderThenRemoveIt() throws Exception {
		Activity list = openOrders();
		Activity photos = openAttachments(list);
		app.takePhoto(photos, R.id.ll_takephoto);
		// Bimp.tempSelectBitmap is a static list shared with the attachment screen.
		assertEquals(1, Bimp.tempSelectBitmap.size());
		app.tap(photos.findViewById(R.id.btn_save));
		// The screen finishing after btn_save is what marks the save as done.
		app.waitFor("the saved attachment", () -> photos.isFinishing());
		List<Map<String, Object>> saved = app.backend().store().where("invoiceAttachments", "InvoiceID", "101");
		assertEquals(1, saved.size());
		// The attachment row's FilePath has to be a key of the store's files, so the photo bytes
		// were uploaded as well as the row.
		assertTrue(app.backend().store().files.containsKey(String.valueOf(saved.get(0).get("FilePath"))));

		Activity again = openAttachments(list);
		app.waitFor("the saved photo", () -> Bimp.tempSelectBitmap.size() == 1);
		// Bimp.tempSelectBitmap is static, so its size alone could match the photo taken earlier;
		// the "remote" flag shows this one was loaded from the saved attachment.
		assertEquals("remote", Bimp.tempSelectBitmap.get(0).getFlag());
		GridView grid = again.findViewById(R.id.grid_photo);
		// The cell is built straight from the adapter with no convertView, and its delete button
		// is tapped without the cell being attached to the grid.
		app.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete));
		app.tap(again.findViewById(R.id.btn_save));
		app.waitFor("the attachments cleared", () -> again.isFinishing());
		assertEquals(0, app.backend().store().where("invoiceAttachments", "InvoiceID", "101").size());
	}

	/**
	 * J16: the bills of one customer found through the drawer, their lines loaded, one line moved to another stock lot,
	 * driver and worker picked; more than is left refused, then the delivery saved.
	 */
	@Test
	public void deliverACustomersBillsFromAnotherLotAndRefuseMoreThanIsLeft() {
		FragmentActivity scan = openOutStorage();
		app.filter(scan.findViewById(R.id.no_Lin), scan.findViewById(R.id.out_storage_drawerlayout), R.id.et_CustomerCode, "C001",
				R.id.tv_sales_out_storage_scan_drawer_layout_btn_sure);
		// Robolectric only records the intent the scan screen starts, so the test starts the bill
		// list itself and later hands its result back with returnResult.
		Intent search = app.nextIntent();
		Activity bills = app.start(search);
		ListView billList = bills.findViewById(R.id.outNoLstView);
		// The adapter is null until the bills arrive, hence the null check before getCount.
		app.waitFor("the customer's two bills", () -> billList.getAdapter() != null && billList.getAdapter().getCount() == 2);
		app.tap(row(billList, 0).findViewById(R.id.orderCheck));
		app.tap(row(billList, 1).findViewById(R.id.orderCheck));
		app.tap(bills.findViewById(R.id.tv_right));
		app.returnResult(scan, search, bills);
		ListView goods = scan.findViewById(R.id.orderGoodsLst);
		app.waitFor("three lines", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
		assertEquals("王先生", text(scan, R.id.tv_CustomerName));
		assertEquals("12.80", text(row(goods, 0), R.id.edtDeliveryQuantity));
		assertEquals("12", text(row(goods, 1), R.id.tvUploadQuantity));

		app.tap(row(goods, 0).findViewById(R.id.tvColorNumber));
		Intent lots = app.nextIntent();
		Activity colors = app.start(lots);
		ListView lotList = colors.findViewById(R.id.colorNumberLstView);
		app.waitFor("the goods' two lots", () -> lotList.getAdapter() != null && lotList.getAdapter().getCount() == 2);
		// Picking the second lot puts its code, A02, on the first goods line.
		lotList.performItemClick(row(lotList, 1), 1, 1);
		app.returnResult(scan, lots, colors);
		assertEquals("A02", text(row(goods, 0), R.id.tvColorNumber));

		// The second child of vpi_merger is the tab that holds the driver and worker pickers.
		app.tap(((ViewGroup) scan.findViewById(R.id.vpi_merger)).getChildAt(1));
		app.pick(scan.findViewById(R.id.tv_Driver), 0);
		app.pick(scan.findViewById(R.id.tv_Worker), 1);
		assertEquals("赵师傅", text(scan, R.id.tv_Worker));

		quantity(goods, 1, "13");
		app.tap(scan.findViewById(R.id.btn_save));
		assertEquals("出库数量不能大于销售未出库数量", app.toast());
		assertEquals(8.0, billLine(2002).get("OutQuantity"));

		quantity(goods, 1, "12");
		app.tap(scan.findViewById(R.id.btn_save));
		app.waitFor("the saved delivery", () -> "保存成功".equals(app.toast()));
		assertEquals(12.8, billLine(2001).get("OutQuantity"));
		assertEquals(20.0, billLine(2002).get("OutQuantity"));
		// Lot 2 is compared with a 1e-9 tolerance because taking 12.8 off a double need not give
		// exactly 115.2.
		assertEquals(115.2, (Double) lot(2).get("InventoryQuantity"), 1e-9);
		assertEquals(320.0, lot(1).get("InventoryQuantity"));
		assertEquals(188.0, lot(3).get("InventoryQuantity"));
		List<Map<String, Object>> notes = app.backend().store().table("deliveryNotes");
		// The newest delivery note is the last row of its table.
		Object note = notes.get(notes.size() - 1).get("DeliveryID");
		List<Map<String, Object>> noteLines = app.backend().store().where("deliveryNoteLines", "DeliveryID", note);
		assertEquals(3, noteLines.size());
		assertEquals("", noteLines.get(0).get("Remarks"));
		// The picked driver and worker are stored on the arrangement as StaffIDs, in the order 11,
		// 12.
		assertEquals(Arrays.asList(11L, 12L), app.backend().store().find("deliveryArrangements", "DeliveryID", note).get("StaffIDs"));
		// After a successful save the screen clears the customer.
		assertEquals("", text(scan, R.id.tv_CustomerName));
	}

	/** J16: a sales number typed by a keyboard scanner (ending in its "\\n" suffix) loads that bill. */
	@Test
	public void aSalesNumberTypedByAScannerLoadsItsBill() {
		FragmentActivity scan = openOutStorage();
		app.tap(scan.findViewById(R.id.btnCheckAllTxt));
		// With no lines loaded, checking all counts none, so the save button reads 保存(0).
		assertEquals("保存(0)", ((TextView) scan.findViewById(R.id.btn_save)).getText().toString());
		EditText barcode = scan.findViewById(R.id.barcodeEdt);
		// In Java, "\\n" is a backslash and the letter n, not a newline: the scanner's suffix is
		// typed as those two characters.
		app.type(barcode, "XS20240603001\\n");
		ListView goods = scan.findViewById(R.id.orderGoodsLst);
		app.waitFor("the bill's line", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
		assertEquals("C002", text(scan, R.id.tv_CustomerCode));
		assertEquals("6.40", text(row(goods, 0), R.id.edtDeliveryQuantity));
		// The barcode box is emptied and stays enabled, ready for the next scan.
		assertEquals("", barcode.getText().toString());
		assertTrue(barcode.isEnabled());

		// a search from the drawer empties the lines on screen too, even when it is left without a pick
		app.tap(scan.findViewById(R.id.tv_sales_out_storage_scan_drawer_layout_btn_sure));
		// The intent is taken but never started, so no pick ever comes back to the scan screen.
		app.nextIntent();
		app.waitFor("the emptied lines", () -> goods.getChildCount() == 0);
	}

	private Activity openOrders() {
		// The false argument is passed to app.login as given; its meaning rests on AppDriver.
		app.login("admin", "123456", false);
		Activity list = app.tapTile("业务", "销售订单");
		ListView orders = list.findViewById(R.id.report_listview);
		app.waitFor("the orders", () -> rows(orders) == 4);
		return list;
	}

	private FragmentActivity openOutStorage() {
		app.login("admin", "123456", false);
		return (FragmentActivity) app.tapTile("业务", "销售出库");
	}

	/** Types a line's out quantity and leaves the box, as the user does. */
	private static void quantity(ListView goods, int index, String value) {
		EditText box = row(goods, index).findViewById(R.id.edtDeliveryQuantity);
		box.setText(value);
		// setText alone does not run the code that reads the box, so the focus-loss listener is
		// called directly, as when the user leaves the box.
		box.getOnFocusChangeListener().onFocusChange(box, false);
	}

	private Map<String, Object> billLine(long id) {
		// Bill lines are keyed by SourceDetailID, for example 2001 and 2002 in the delivery test.
		return app.backend().store().find("salesBillLines", "SourceDetailID", id);
	}

	private Activity openAttachments(Activity list) {
		app.tap(orderRow(list.findViewById(R.id.report_listview), "XSDD20240520001").findViewById(R.id.tv_attach));
		Activity photos = app.started();
		// The attachment screen counts as loaded once its latest dialog is no longer showing.
		app.waitFor("the attachments", () -> !ShadowDialog.getLatestDialog().isShowing());
		return photos;
	}

	/** The row of an order, by its number. */
	private static View orderRow(ListView list, String orderNo) {
		// rows(list) is read again on every pass, so the loop follows the rows the list holds at
		// that moment.
		for (int i = 0; i < rows(list); i++) {
			if (orderNo.equals(text(row(list, i), R.id.tv_code))) {
				return row(list, i);
			}
		}
		// An order number missing from the list fails the test with that number in the message.
		throw new AssertionError("no row for " + orderNo);
	}

	private Map<String, Object> order(long id) {
		return app.backend().store().find("salesOrders", "OrderID", id);
	}

	private Map<String, Object> lot(long id) {
		// Stock lots live in the inventory table, keyed by InventoryID.
		return app.backend().store().find("inventory", "InventoryID", id);
	}
}
