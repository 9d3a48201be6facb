/*
 * Drives the app under Robolectric through the two receipt tiles, checking installation and repair
 * receipts from the pending list through the saved record to revocation. Each test signs in and
 * opens a tile through open. It then waits for list rows that arrive asynchronously from the
 * AppDriver's fake backend, and works forms and dialogs through AppDriver helpers. Finally it
 * asserts both the screen text and the records in the backend store. A receipt form is started
 * from the Intent that the list click queued, and returnResult later hands the form's result back
 * to the tab activity so its pending list reloads. The row counts each test starts from assume the
 * same seed data.
 */
package com.tortenia.ibosshj.install;

import static com.tortenia.ibosshj.AppDriver.fragment;
import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Installation receipts and repair receipts (spec api-C.md J11-J20): Receipt tab → 安装回执 / 维修回执. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own AppDriver; the
	 * field must be public for the Rule to apply.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** J11: the installations awaiting a receipt (arranged, not yet receipted), then those of one service staff member. */
	@Test
	public void listPendingInstallationsThenSearchByStaff() {
		FragmentActivity tabs = open("安装回执");
		ListView list = tabs.findViewById(R.id.install_noreceipt_listview);
		// The rows come from an asynchronous fetch, so the count is polled with waitFor rather
		// than asserted straight after opening.
		app.waitFor("two pending installations", () -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("AZ20240605001", text(first, R.id.tv_install_no_receipt_list_item_receiptsaleno));
		assertEquals("APAZ20240604001", text(first, R.id.tv_install_no_receipt_list_item_arrangementNo));
		assertEquals("王师傅", text(first, R.id.tv_service_staff));
		assertEquals("2024-06-05", text(first, R.id.tv_install_no_receipt_list_item_noreceiptdate));

		// filter taps the search bar to open the drawer, types the staff name into the given field
		// and presses the confirm button; the list then reloads from the backend.
		app.filter(tabs.findViewById(R.id.installUnreceiptSearchLin), tabs.findViewById(R.id.install_unreceipt_fragment_drawerlayout),
				R.id.et_serviceStaff, "赵师傅", R.id.tv_install_unreceipt_drawer_layout_btn_sure);
		// The count falling from two to one shows the staff filter was applied to the reload.
		app.waitFor("the staff member's installation", () -> rows(list) == 1);
		assertEquals("AZ20240606001", text(row(list, 0), R.id.tv_install_no_receipt_list_item_receiptsaleno));
		assertEquals("恒达地产", text(row(list, 0), R.id.tv_install_no_receipt_list_item_noreceiptname));
	}

	/**
	 * J12: an installation receipted in full with a paving style, an amount, a settlement method, a photo, the position
	 * and remarks; it leaves the pending list.
	 */
	@Test
	public void receiptAnInstallationWithPhotoPositionAndRemarks() throws Exception {
		FragmentActivity tabs = open("安装回执");
		ListView list = tabs.findViewById(R.id.install_noreceipt_listview);
		app.waitFor("two pending installations", () -> rows(list) == 2);
		// Under the test runner the click only queues the form's Intent; nextIntent takes it and
		// start launches it by hand, and the Intent is kept so the result can be returned to the
		// tab later.
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		// The form fills its header from a backend fetch, so the wait on the customer field comes
		// before any other field is read.
		app.waitFor("the installation", () -> "王先生".equals(text(form, R.id.kehuname)));
		assertEquals("800.00", text(form, R.id.needcast));
		assertEquals("完成", text(form, R.id.deiverierstate));
		ListView lines = form.findViewById(R.id.receiptitemlist);
		assertEquals(2, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("CZ-8001", text(line, R.id.ProductCode));
		assertEquals("12.80", text(line, R.id.ReceiptQuantity));
		lines.getAdapter().getView(1, null, lines);

		// Comment.listPayStyle is static and may already be filled by an earlier test in the same
		// process; recording whether it is empty decides whether one tap or two are needed to open
		// the picker.
		boolean loaded = !Comment.listPayStyle.isEmpty();
		app.tap(line.findViewById(R.id.paveStyle));
		if (!loaded) {
			// the first tap only loads the paving styles
			app.waitFor("the paving styles", () -> !Comment.listPayStyle.isEmpty());
			app.tap(line.findViewById(R.id.paveStyle));
		}
		// Picking index 1 shows that style on the line and is stored as PaveStyle 2, as checked
		// against the saved line below.
		app.pickIn(ShadowDialog.getLatestDialog(), 1);
		// The line is bound again through getView so the check reads the adapter's current data,
		// not the view created before the pick.
		assertEquals("工字铺", text(lines.getAdapter().getView(0, null, lines), R.id.paveStyle));

		app.type(form.findViewById(R.id.paymentnumber), "500");
		app.tap(form.findViewById(R.id.paymenttype));
		// The settlement picker counts as ready only once its search field exists and is visible,
		// so pickIn never runs against a dialog that is still loading.
		app.waitFor("the settlement methods", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search).getVisibility() == View.VISIBLE);
		app.pickIn(ShadowDialog.getLatestDialog(), 0);
		assertEquals("现金", text(form, R.id.paymenttype));
		app.type(form.findViewById(R.id.installremark), "客厅已验收");
		// takePhoto attaches an image through the camera control, and locate puts the position
		// text into the position field.
		app.takePhoto(form, R.id.receiptCamera);
		app.locate(form, R.id.position, "城东路8号客厅");

		// After a successful save the form finishes itself, so isFinishing is the signal that the
		// backend has the receipt before the store is read.
		app.tap(form.findViewById(R.id.btsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		// Installation 701 is the record behind the first pending row; the receipt is looked up by
		// that id.
		Map<String, Object> receipt = app.backend().store().find("installReceipts", "InstallationID", 701);
		// Saving in the done state stores ReceiptType 1, and the typed "500" arrives as the double
		// 500.0.
		assertEquals(1, receipt.get("ReceiptType"));
		assertEquals(500.0, receipt.get("Amount"));
		assertEquals("客厅已验收", receipt.get("Remarks"));
		assertEquals("城东路8号客厅", receipt.get("Position"));
		// Earnest holds the settlement entries, and the first entry carries the method picked in
		// the dialog.
		assertEquals("现金", ((Map<?, ?>) ((List<?>) receipt.get("Earnest")).get(0)).get("SettlementTypeName"));
		// The first ImagePath entry must be a key of the store's uploaded files, which shows the
		// photo bytes were sent and not only named.
		assertTrue(app.backend().store().files.containsKey(String.valueOf(((List<?>) receipt.get("ImagePath")).get(0))));
		Map<?, ?> saved = (Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0);
		// The quantity shown as "12.80" is saved as the number 12.8, and the paving pick as 2.
		assertEquals(12.8, saved.get("ReceiptQuantity"));
		assertEquals(2, saved.get("PaveStyle"));

		// Handing the form's result to the tab activity makes the pending list reload, and the
		// receipted installation then drops out of it.
		app.returnResult(tabs, request, form);
		app.waitFor("the installation gone from the pending list", () -> rows(list) == 1);
		assertEquals("AZ20240606001", text(row(list, 0), R.id.tv_install_no_receipt_list_item_receiptsaleno));
	}

	/**
	 * J12: 推迟安装 locks the amount and the lines and is refused without a date; with one it is saved, the
	 * installation stays pending and opens again as postponed to that date.
	 */
	@Test
	public void postponingAnInstallationNeedsADateAndKeepsItPending() {
		FragmentActivity tabs = open("安装回执");
		ListView list = tabs.findViewById(R.id.install_noreceipt_listview);
		app.waitFor("two pending installations", () -> rows(list) == 2);
		// Opens the second pending row, which is installation 702.
		list.performItemClick(row(list, 1), 2, 1);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the installation", () -> "恒达地产".equals(text(form, R.id.kehuname)));
		// Choosing index 1 of the state spinner switches the form to postponement, which disables
		// the amount and sets each line quantity to 0.
		app.pick(form.findViewById(R.id.deiverierstate), 1);
		assertEquals("推迟安装", text(form, R.id.deiverierstate));
		assertFalse(form.findViewById(R.id.paymentnumber).isEnabled());
		ListView lines = form.findViewById(R.id.receiptitemlist);
		assertEquals("0", text(lines.getAdapter().getView(0, null, lines), R.id.ReceiptQuantity));

		// Saving with no postponement date is refused by a toast, and the empty query below
		// confirms nothing reached the store.
		app.tap(form.findViewById(R.id.btsure));
		assertEquals("请输入推迟日期", app.toast());
		assertTrue(app.backend().store().where("installReceipts", "InstallationID", 702).isEmpty());

		// Tapping the date field opens the picker, and submitting it unchanged writes the current
		// date, so the field must equal CommonUtil.getCurrentDate().
		app.tap(form.findViewById(R.id.delaydate));
		app.tap(form.findViewById(R.id.btnSubmit));
		String date = text(form, R.id.delaydate);
		assertEquals(CommonUtil.getCurrentDate(), date);
		app.tap(form.findViewById(R.id.btsure));
		app.waitFor("the saved receipt", form::isFinishing);
		Map<String, Object> receipt = app.backend().store().find("installReceipts", "InstallationID", 702);
		// A postponement is stored as ReceiptType 3 with the chosen date in NextDate and zero
		// quantity on its lines.
		assertEquals(3, receipt.get("ReceiptType"));
		assertEquals(date, receipt.get("NextDate"));
		assertEquals(0.0, ((Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0)).get("ReceiptQuantity"));

		app.returnResult(tabs, request, form);
		// The list still holds two rows because a postponed installation stays pending.
		app.waitFor("both installations still pending", () -> rows(list) == 2);
		// Reopening the same row loads the saved postponement, and the form shows that state and
		// date again.
		list.performItemClick(row(list, 1), 2, 1);
		Activity again = app.started();
		app.waitFor("the postponed installation", () -> "推迟安装".equals(text(again, R.id.deiverierstate)));
		assertEquals(date, text(again, R.id.delaydate));
	}

	/** J13-J15: the done receipts searched by type, one viewed (lines, photo, position), then revoked. */
	@Test
	public void searchViewAndRevokeAnInstallationReceipt() {
		FragmentActivity tabs = open("安装回执");
		// The second child of the tab strip switches the pager to the receipted list.
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_install_receipt_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.install_receipt_listview);
		app.waitFor("the done receipt", () -> rows(done) == 1);
		View drawer = tabs.findViewById(R.id.install_receipt_fragment_drawerlayout);
		// Filtering by the type at index 1 matches no receipt, so the wait is on the empty-state
		// frame becoming visible rather than on a row count.
		app.filter(tabs.findViewById(R.id.installReceiptSearchLin), drawer, R.id.tv_receiptType, 1,
				R.id.tv_install_receipt_drawer_layout_btn_sure);
		app.waitFor("no postponed receipt", () -> tabs.findViewById(R.id.frameinstallreceipt).getVisibility() == View.VISIBLE);
		// The drawer is reopened by hand so that index 2 can be picked and its 全部 label checked
		// before confirming, which brings the single receipt back.
		app.tap(tabs.findViewById(R.id.installReceiptSearchLin));
		app.pick(drawer.findViewById(R.id.tv_receiptType), 2);
		assertEquals("全部", text(drawer, R.id.tv_receiptType));
		app.tap(drawer.findViewById(R.id.tv_install_receipt_drawer_layout_btn_sure));
		app.waitFor("all receipts", () -> rows(done) == 1);
		View row = row(done, 0);
		assertEquals("AZHZ20240521001", text(row, R.id.tv_install_receipt_list_item_receiptno));
		assertEquals("完成", text(row, R.id.tv_install_receipt_list_item_receiptstate));
		assertEquals("回执", text(row, R.id.tv_type));

		// Tapping the row's content area opens the detail screen, which loads its own copy of the
		// receipt.
		app.tap(row.findViewById(R.id.content));
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "AZHZ20240521001".equals(text(detail, R.id.ReceiptNo)));
		assertEquals("恒达地产", text(detail, R.id.CustomerNameid));
		// Several service staff are shown joined by a comma.
		assertEquals("王师傅,赵师傅", text(detail, R.id.tvServiceStaff));
		assertEquals("1200.00", text(detail, R.id.ReceiptAmountsid));
		assertEquals("完成", text(detail, R.id.ReceiptTypeid));
		assertEquals("城西大道100号", text(detail, R.id.mlocation));
		ListView lines = detail.findViewById(R.id.receiptitem);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("DB-1205", text(line, R.id._Code));
		assertEquals("10.00", text(line, R.id._ReceiptQuantity));
		assertEquals("5", text(line, R.id._Piece));
		GridView photos = detail.findViewById(R.id.installdetailview);
		ImageView photo = photos.getAdapter().getView(0, null, photos).findViewById(R.id.detailimgview);
		// The photo loads asynchronously, so the wait lasts until the image view holds a
		// BitmapDrawable.
		app.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);

		// Revoking from the list asks for confirmation in a popup, and ll_ok confirms it.
		app.tap(row(done, 0).findViewById(R.id.btn_revoke));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// A revoked receipt stays in the list; only its type label changes, while the store marks
		// it Revoked.
		app.waitFor("the revoked receipt", () -> rows(done) == 1 && "撤销回执".equals(text(row(done, 0), R.id.tv_type)));
		assertEquals("撤销成功", app.toast());
		assertEquals(true, app.backend().store().find("installReceipts", "ReceiptNo", "AZHZ20240521001").get("Revoked"));
		// The pending tab is fragment 0, and calling its refresh listener directly reloads it; the
		// revoked installation joins the two pending ones, making three.
		ListView pending = tabs.findViewById(R.id.install_noreceipt_listview);
		((XListViewNew.IXListViewListener) fragment(tabs, 0)).onRefresh();
		app.waitFor("the installation pending again", () -> rows(pending) == 3);
	}

	/** J16: the repairs awaiting a receipt (one of them re-arranged), then those of one customer. */
	@Test
	public void listPendingRepairsThenSearchByCustomer() {
		FragmentActivity tabs = open("维修回执");
		ListView list = tabs.findViewById(R.id.xlv_repair_receipt_list_view);
		// Two repairs are pending in the seed data.
		app.waitFor("two pending repairs", () -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("WX20240610001", text(first, R.id.tv_repair_no_receipt_list_item_RepairNo));
		assertEquals("APWX20240610001", text(first, R.id.tv_repair_no_receipt_list_item_arrangementNo));
		assertEquals("赵师傅", text(first, R.id.tv_service_staff));

		// The search bar and drawer are looked up from the list's parent and grandparent views
		// rather than from the activity.
		app.filter(((View) list.getParent()).findViewById(R.id.ll_Search),
				((ViewGroup) list.getParent().getParent()).findViewById(R.id.drawerlayout), R.id.et_customer_name, "恒达", R.id.btn_sure);
		// Filtering by part of a customer name leaves one matching repair.
		app.waitFor("the customer's repair", () -> rows(list) == 1);
		assertEquals("WX20240611001", text(row(list, 0), R.id.tv_repair_no_receipt_list_item_RepairNo));
		assertEquals("城西大道100号", text(row(list, 0), R.id.tv_repair_no_receipt_list_item_DeliveryAddress));
	}

	/** J17: a repair receipted as done with part of its charge and the position; it leaves the pending list. */
	@Test
	public void receiptARepair() {
		FragmentActivity tabs = open("维修回执");
		ListView list = tabs.findViewById(R.id.xlv_repair_receipt_list_view);
		app.waitFor("two pending repairs", () -> rows(list) == 2);
		// The first pending row is repair 751; as before, its form is started from the queued
		// Intent.
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the repair", () -> "赵师傅".equals(text(form, R.id.CustomerServiceStaffName)));
		assertEquals("150.00", text(form, R.id.repairneedcast));
		assertEquals("2024-06-10", text(form, R.id.RepairDate));
		assertEquals("完成", text(form, R.id.repairttype));
		ListView lines = form.findViewById(R.id.repairlistdata);
		// The line quantity shown as "4.00" is later saved as 4.0.
		assertEquals("4.00", text(lines.getAdapter().getView(0, null, lines), R.id.repairreceiptnum));

		// Only part of the shown charge is entered as the received amount.
		app.type(form.findViewById(R.id.receiptcast), "100");
		app.tap(form.findViewById(R.id.repairtpaytype));
		app.waitFor("the settlement methods", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null);
		app.pickIn(ShadowDialog.getLatestDialog(), 0);
		app.locate(form, R.id.repairlocation, "城东路8号卧室");
		app.tap(form.findViewById(R.id.repairbtsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		// Repair 751 can have more than one receipt row, so the last entry is read as the one this
		// save added.
		List<Map<String, Object>> receipts = app.backend().store().where("repairReceipts", "RepairID", 751);
		Map<String, Object> receipt = receipts.get(receipts.size() - 1);
		assertEquals(1, receipt.get("ReceiptType"));
		// Amount is stored as the double 100.0, while the settlement entry keeps ReceivableSum as
		// the typed string "100".
		assertEquals(100.0, receipt.get("Amount"));
		assertEquals("100", ((Map<?, ?>) ((List<?>) receipt.get("Earnest")).get(0)).get("ReceivableSum"));
		assertEquals("城东路8号卧室", receipt.get("Position"));
		assertEquals(4.0, ((Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0)).get("ReceiptQuantity"));

		app.returnResult(tabs, request, form);
		// Returning the result reloads the pending list, and the receipted repair leaves it.
		app.waitFor("the repair gone from the pending list", () -> rows(list) == 1);
	}

	/**
	 * J18-J20: the done receipts searched by state (全部 reads as all), a re-arranged one viewed with its date, then
	 * the completed one revoked: its repair is pending again.
	 */
	@Test
	public void searchViewAndRevokeARepairReceipt() {
		FragmentActivity tabs = open("维修回执");
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_repair_receipt_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.xlv_repair_receipt_listview);
		// Two receipted repairs are seeded: one completed and one re-arranged.
		app.waitFor("the done receipts", () -> rows(done) == 2);
		View drawer = ((ViewGroup) done.getParent().getParent()).findViewById(R.id.drawerlayout);
		// Type index 1 keeps only the completed receipt; the second filter with index 2 shows all
		// of them again.
		app.filter(((View) done.getParent()).findViewById(R.id.ll_Search), drawer, R.id.rl_receiptType, 1, R.id.btn_sure);
		app.waitFor("the completed receipt", () -> rows(done) == 1);
		assertEquals("WXHZ20240526001", text(row(done, 0), R.id.tv_repair_receipt_list_item_receiptno));
		app.filter(((View) done.getParent()).findViewById(R.id.ll_Search), drawer, R.id.rl_receiptType, 2, R.id.btn_sure);
		app.waitFor("all receipts", () -> rows(done) == 2);
		// With all receipts shown, the re-arranged receipt is the first row.
		assertEquals("再安排", text(row(done, 0), R.id.tv_repair_receipt_list_item_receiptstate));

		// Opening the re-arranged receipt shows its next-date block, which is visible for this
		// state.
		app.tap(row(done, 0).findViewById(R.id.content));
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "WXHZ20240612001".equals(text(detail, R.id.repaircodedetail)));
		assertEquals("再安排", text(detail, R.id.receiptstatedetail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.textlin).getVisibility());
		assertEquals("2024-06-15", text(detail, R.id.NextInstallDatedetail));
		ListView lines = detail.findViewById(R.id.repairitem);
		assertEquals("缺料", text(lines.getAdapter().getView(0, null, lines), R.id.ReceiptRemarksdetail));
		assertEquals("城东路8号", text(detail, R.id.Locationdetail));

		// Row 1 is the completed receipt; revoking it leaves both rows in the list, with only its
		// type label changed.
		app.tap(row(done, 1).findViewById(R.id.btn_revoke));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the revoked receipt", () -> rows(done) == 2 && "撤销回执".equals(text(row(done, 1), R.id.tv_type)));
		assertEquals(true, app.backend().store().find("repairReceipts", "ReceiptNo", "WXHZ20240526001").get("Revoked"));
		// Refreshing the pending fragment directly brings the revoked repair back, so three
		// repairs are pending.
		ListView pending = tabs.findViewById(R.id.xlv_repair_receipt_list_view);
		((XListViewNew.IXListViewListener) fragment(tabs, 0)).onRefresh();
		app.waitFor("the repair pending again", () -> rows(pending) == 3);
	}

	/**
	 * Signs in as admin and taps the given tile under the 回执 group; the cast holds because both
	 * tiles used here open a tabbed FragmentActivity.
	 */
	private FragmentActivity open(String tile) {
		app.login("admin", "123456", false);
		return (FragmentActivity) app.tapTile("回执", tile);
	}
}
