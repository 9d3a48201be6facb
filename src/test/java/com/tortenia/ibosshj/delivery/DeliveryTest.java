/*
 * Covers the two tiles under the receipt tab. Each tile opens a tabbed screen with a list of
 * pending deliveries and a list of done receipts. Tests log in as admin, open a tile and wait for
 * the seeded rows. They then drive the filter drawers, the receipt form with its pickers, photo,
 * position and signature pad, the detail and photo browser, and revocation. Checks cover both the
 * screen and the backend store's deliveryReceipts records. A form started by intent is finished
 * and its result handed back to the tabs for that same intent with returnResult; the pending
 * list's drop to fewer rows is awaited after that hand-back. postponeAndReopen and sign hold flows
 * shared by several tests.
 */
package com.tortenia.ibosshj.delivery;

import static com.tortenia.ibosshj.AppDriver.fragment;
import static com.tortenia.ibosshj.AppDriver.row;
import static com.tortenia.ibosshj.AppDriver.rows;
import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.photo.ImagePagerActivity;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delivery receipts and delivery-with-installation receipts (spec api-C.md J1-J10): Receipt tab → 配送回执 /
 * 送安一体回执.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
	/**
	 * JUnit creates a fresh test instance per method, so each test runs with its own driver.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** J1: the deliveries awaiting a receipt (arranged, not yet receipted), then those of one customer. */
	@Test
	public void listPendingDeliveriesThenSearchByCustomer() {
		FragmentActivity tabs = open("配送回执");
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		// Each test first waits for the two seeded pending deliveries, and the later counts are
		// measured from these two.
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("PS20240601001", text(first, R.id.tv_receiptsaleno));
		assertEquals("AP20240601001", text(first, R.id.tv_arrangementNo));
		assertEquals("王师傅,赵师傅", text(first, R.id.tv_deliveryStaff));
		assertEquals("2024-06-01", text(first, R.id.tv_noreceiptdate));

		// Arguments are, in order: the view that opens the drawer, the drawer, the field to fill,
		// its text and the drawer's confirm button.
		app.filter(tabs.findViewById(R.id.deliveryUnreceiptSearchLin), tabs.findViewById(R.id.delivery_unreceipt_fragment_drawerlayout),
				R.id.et_customerName, "恒达", R.id.tv_delivery_unreceipt_drawer_layout_btn_sure);
		app.waitFor("the customer's delivery", () -> rows(list) == 1);
		assertEquals("PS20240603001", text(row(list, 0), R.id.tv_receiptsaleno));
		assertEquals("恒达地产", text(row(list, 0), R.id.tv_noreceiptname));
	}

	/**
	 * J2: a delivery receipted with an amount, a settlement method found by search, a photo, the position and a
	 * signature; the delivery leaves the pending list.
	 */
	@Test
	public void receiptADeliveryWithPhotoPositionAndSignature() throws Exception {
		FragmentActivity tabs = open("配送回执");
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		list.performItemClick(row(list, 0), 1, 0);
		// The intent is taken before the form starts, so that returnResult can later answer this
		// exact request.
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the delivery", () -> "王先生".equals(text(form, R.id.tv_costome_name)));
		ListView lines = form.findViewById(R.id.lv_new_delivery);
		assertEquals(2, lines.getAdapter().getCount());
		// The first line's receipt quantity starts at 12.80; the saved ReceiptQuantity of 12.8 at
		// the end shows it was sent unchanged.
		assertEquals("12.80", text(lines.getAdapter().getView(0, null, lines), R.id.receiptnumbers));
		assertEquals("完成", text(form, R.id.tv_delivery_state));

		app.type(form.findViewById(R.id.et_return_receipt), "1000");
		app.tap(form.findViewById(R.id.tv_payment_type));
		app.waitFor("the settlement methods", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null);
		Dialog methods = ShadowDialog.getLatestDialog();
		app.pickIn(methods, 0);
		// tapped again, the field lets go of the method it showed, as the save would
		app.tap(form.findViewById(R.id.tv_payment_type));
		// The second tap empties the field and reopens the same dialog, so the method is chosen
		// again, this time through the search box.
		assertEquals("", text(form, R.id.tv_payment_type));
		app.waitFor("the settlement methods again", methods::isShowing);
		// The search text leaves exactly one settlement method, and tapping it puts that name in
		// the field.
		app.type(methods.findViewById(R.id.et_search), "银行");
		ListView found = methods.findViewById(R.id.select_list);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals("银行卡", text(form, R.id.tv_payment_type));

		app.takePhoto(form, R.id.ll_receipt_camera);
		app.locate(form, R.id.ll_position, "城东路8号门口");
		sign(form);

		app.tap(form.findViewById(R.id.btnsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		// Exactly one receipt for delivery 501 is expected, so a save sent twice would fail here.
		List<Map<String, Object>> saved = app.backend().store().where("deliveryReceipts", "DeliveryID", 501);
		assertEquals(1, saved.size());
		Map<String, Object> receipt = saved.get(0);
		// The typed "1000" comes back from the store as the double 1000.0, hence the double in the
		// comparison.
		assertEquals(1000.0, receipt.get("Amount"));
		assertEquals("城东路8号门口", receipt.get("Position"));
		// Earnest is a list of settlement entries; the first entry must carry the method picked by
		// search.
		assertEquals("银行卡", ((Map<?, ?>) ((List<?>) receipt.get("Earnest")).get(0)).get("SettlementTypeName"));
		// Both the first photo path and the signature value must name files that the backend
		// received.
		assertTrue(app.backend().store().files.containsKey(String.valueOf(((List<?>) receipt.get("ImagePath")).get(0))));
		assertTrue(app.backend().store().files.containsKey(String.valueOf(receipt.get("HandWriteSign"))));
		assertEquals(12.8, ((Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0)).get("ReceiptQuantity"));

		app.returnResult(tabs, request, form);
		// The row still listed is the delivery the customer search found earlier, so the receipted
		// one is the one removed.
		app.waitFor("the delivery gone from the pending list", () -> rows(list) == 1);
		assertEquals("PS20240603001", text(row(list, 0), R.id.tv_receiptsaleno));
	}

	/** J2: a postponed delivery stays pending and opens again postponed: no amount taken, its lines at nothing. */
	@Test
	public void aPostponedDeliveryOpensAgainPostponed() throws Exception {
		Activity again = postponeAndReopen("配送回执", "推迟送货");
		// A postponed delivery reopens with the amount field disabled and its line quantity shown
		// as "0".
		assertFalse(again.findViewById(R.id.et_return_receipt).isEnabled());
		ListView lines = again.findViewById(R.id.lv_new_delivery);
		assertEquals("0", text(lines.getAdapter().getView(0, null, lines), R.id.receiptnumbers));
	}

	/** J2: goods not yet out of stock cannot be receipted; nothing is saved. */
	@Test
	public void aDeliveryWhoseGoodsAreNotOutIsRefused() {
		FragmentActivity tabs = open("配送回执");
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		list.performItemClick(row(list, 1), 2, 1);
		Activity form = app.started();
		app.waitFor("the delivery", () -> "恒达地产".equals(text(form, R.id.tv_costome_name)));
		app.tap(form.findViewById(R.id.btnsure));
		// The refusal toast names the item code whose goods have not left stock, and no receipt
		// exists for delivery 502 afterwards.
		assertEquals("DB-1205的商品没有出库!", app.toast());
		assertTrue(app.backend().store().where("deliveryReceipts", "DeliveryID", 502).isEmpty());
	}

	/**
	 * J3-J5: the done receipts searched by recovery flag, one viewed (lines, photo and signature from the stand-in),
	 * then revoked: it shows as revoked and its delivery is pending again.
	 */
	@Test
	public void searchViewAndRevokeADeliveryReceipt() {
		FragmentActivity tabs = open("配送回执");
		// The second child of the tab indicator switches the screen to the done receipts.
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.receipt_listview);
		app.waitFor("the done receipt", () -> rows(done) == 1);
		View drawer = tabs.findViewById(R.id.delivery_receipt_fragment_drawerlayout);
		app.tap(tabs.findViewById(R.id.deliveryReceiptSearchLin));
		// Option index 1 of the recovery-flag picker shows "未回收"; index 2 is used below for the
		// recovered receipts.
		app.pick(drawer.findViewById(R.id.tv_recycle_flag), 1);
		assertEquals("未回收", text(drawer, R.id.tv_recycle_flag));
		app.tap(drawer.findViewById(R.id.tv_delivery_receipt_drawer_layout_btn_sure));
		// The framereceipt view becoming visible marks an empty result; the row count is checked
		// as zero right after.
		app.waitFor("no receipt not recovered", () -> tabs.findViewById(R.id.framereceipt).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(done));
		app.filter(tabs.findViewById(R.id.deliveryReceiptSearchLin), drawer, R.id.tv_recycle_flag, 2,
				R.id.tv_delivery_receipt_drawer_layout_btn_sure);
		app.waitFor("the recovered receipt", () -> rows(done) == 1);
		View row = row(done, 0);
		assertEquals("PSHZ20240521001", text(row, R.id.tv_receiptno));
		assertEquals("回执", text(row, R.id.tv_type));
		assertEquals("完成", text(row, R.id.tv_receiptstate));

		app.tap(row.findViewById(R.id.content));
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "PSHZ20240521001".equals(text(detail, R.id.tv_receiptno)));
		assertEquals("恒达地产", text(detail, R.id.tv_customer_name));
		assertEquals("赵师傅", text(detail, R.id.tv_deliveryStaff));
		assertEquals("是", text(detail, R.id.tv_recover_flag));
		assertEquals("城西大道100号", text(detail, R.id.tv_location));
		ListView lines = detail.findViewById(R.id.lv_delivery_detail);
		assertEquals("DB-1205", text(lines.getAdapter().getView(0, null, lines), R.id.tv_code));
		assertEquals("10.00", text(lines.getAdapter().getView(0, null, lines), R.id.tv_receiptquantity));
		GridView photos = detail.findViewById(R.id.gv_delivery_detail);
		ImageView photo = photos.getAdapter().getView(0, null, photos).findViewById(R.id.detailimgview);
		// The photo and the signature load as bitmaps after the screen opens, so both are awaited
		// rather than read at once.
		app.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_handwritesign).getVisibility());
		app.waitFor("the signature", () -> ((ImageView) detail.findViewById(R.id.iv_handwritesign)).getDrawable() instanceof BitmapDrawable);

		// The row is fetched again from the done list rather than reusing the view tapped before.
		app.tap(row(done, 0).findViewById(R.id.btn_revoke));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// A revoked receipt stays in the done list; only its type changes, to "撤销回执".
		app.waitFor("the revoked receipt", () -> rows(done) == 1 && "撤销回执".equals(text(row(done, 0), R.id.tv_type)));
		assertEquals("撤销成功", app.toast());
		assertEquals(true, app.backend().store().find("deliveryReceipts", "ReceiptNo", "PSHZ20240521001").get("Revoked"));
		ListView pending = tabs.findViewById(R.id.receipt_task_listview);
		((XListViewNew.IXListViewListener) fragment(tabs, 0)).onRefresh();
		app.waitFor("the delivery pending again", () -> rows(pending) == 3);
	}

	/** J6: the deliveries with installation awaiting a receipt, then those of one service staff member; its tile line rounds. */
	@Test
	public void listPendingInstallationDeliveriesThenSearchByStaff() {
		FragmentActivity tabs = open("送安一体回执");
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		assertEquals("PA20240608001", text(row(list, 0), R.id.tv_receiptsaleno));
		assertEquals("赵师傅", text(row(list, 0), R.id.tv_serviceStaff));
		assertEquals("2024-06-08", text(row(list, 0), R.id.tv_noreceiptdate));

		app.filter(tabs.findViewById(R.id.deliveryUnreceiptSearchLin), tabs.findViewById(R.id.delivery_unreceipt_fragment_drawerlayout),
				R.id.et_serviceStaff, "王师傅", R.id.tv_delivery_unreceipt_drawer_layout_btn_sure);
		app.waitFor("the staff member's delivery", () -> rows(list) == 1);
		assertEquals("PA20240610001", text(row(list, 0), R.id.tv_receiptsaleno));

		// its tiles (0.64 m² each, 2 decimals): 12 m² typed is rounded up to whole tiles, 19 × 0.64
		list.performItemClick(row(list, 0), 1, 0);
		Activity form = app.started();
		ListView lines = form.findViewById(R.id.lv_new_delivery);
		app.waitFor("the delivery's line", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		EditText quantity = lines.getAdapter().getView(0, null, lines).findViewById(R.id.receiptnumbers);
		quantity.setText("12");
		// Setting the text alone does not round the value; calling the focus-lost listener does.
		// With 0.64 m² per tile, 12 / 0.64 = 18.75, rounded up to 19 tiles, and 19 × 0.64 = 12.16,
		// shown with six decimals as "12.160000".
		quantity.getOnFocusChangeListener().onFocusChange(quantity, false);
		assertEquals("12.160000", quantity.getText().toString());
	}

	/** J7: a delivery with installation receipted (delivered and installed in full, part paid); it leaves the list. */
	@Test
	public void receiptADeliveryWithInstallation() {
		FragmentActivity tabs = open("送安一体回执");
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the delivery", () -> "王先生".equals(text(form, R.id.tv_costome_name)));
		assertEquals("PA20240608001", text(form, R.id.tv_anpaicode));
		assertEquals("AP20240607001", text(form, R.id.tv_arrangement));
		ListView lines = form.findViewById(R.id.lv_new_delivery);
		View line = lines.getAdapter().getView(0, null, lines);
		// Delivered and installed quantities both start at the full 1, so saving without edits
		// receipts the line in full.
		assertEquals("1", text(line, R.id.receiptnumbers));
		assertEquals("1", text(line, R.id.et_install));

		app.type(form.findViewById(R.id.et_return_receipt), "600");
		app.tap(form.findViewById(R.id.tv_payment_type));
		app.waitFor("the settlement methods", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_search) != null);
		app.pickIn(ShadowDialog.getLatestDialog(), 0);
		// tapped again, the field lets go of the method it showed, as the save would
		app.tap(form.findViewById(R.id.tv_payment_type));
		assertEquals("", text(form, R.id.tv_payment_type));
		app.tap(form.findViewById(R.id.btnsure));
		app.waitFor("the saved receipt", form::isFinishing);
		assertEquals("保存成功", app.toast());
		Map<String, Object> receipt = app.backend().store().find("deliveryReceipts", "DeliveryID", 511);
		assertEquals(600.0, receipt.get("Amount"));
		Map<?, ?> saved = (Map<?, ?>) ((List<?>) receipt.get("Lines")).get(0);
		// The untouched quantities are saved as 1.0 for delivery and 1.0 for installation.
		assertEquals(1.0, saved.get("DeliveryReceiptQuantity"));
		assertEquals(1.0, saved.get("InstallationReceiptQuantity"));

		app.returnResult(tabs, request, form);
		app.waitFor("the delivery gone from the pending list", () -> rows(list) == 1);
	}

	/** J7: a postponed delivery with installation opens again postponed: no amount taken, its lines at nothing. */
	@Test
	public void aPostponedInstallationOpensAgainPostponed() throws Exception {
		Activity again = postponeAndReopen("送安一体回执", "推迟送安");
		assertFalse(again.findViewById(R.id.et_return_receipt).isEnabled());
		ListView lines = again.findViewById(R.id.lv_new_delivery);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("0", text(line, R.id.receiptnumbers));
		assertEquals("0", text(line, R.id.et_install));
	}

	/** J8-J10: the done receipts searched by type, one viewed (amount, recovery, signature, photo browsed), then revoked. */
	@Test
	public void searchViewAndRevokeAnInstallationReceipt() throws Exception {
		FragmentActivity tabs = open("送安一体回执");
		app.tap(((ViewGroup) tabs.findViewById(R.id.vpi_merger)).getChildAt(1));
		ListView done = tabs.findViewById(R.id.receipt_listview);
		app.waitFor("the done receipt", () -> rows(done) == 1);
		View drawer = tabs.findViewById(R.id.delivery_receipt_fragment_drawerlayout);
		app.filter(tabs.findViewById(R.id.deliveryReceiptSearchLin), drawer, R.id.tv_receiptType, 1,
				R.id.tv_delivery_receipt_drawer_layout_btn_sure);
		// Receipt type index 1 yields the empty view; index 0 then finds the one completed
		// receipt.
		app.waitFor("no postponed receipt", () -> tabs.findViewById(R.id.framereceipt).getVisibility() == View.VISIBLE);
		app.filter(tabs.findViewById(R.id.deliveryReceiptSearchLin), drawer, R.id.tv_receiptType, 0,
				R.id.tv_delivery_receipt_drawer_layout_btn_sure);
		app.waitFor("the completed receipt", () -> rows(done) == 1);
		assertEquals("SAHZ20240525001", text(row(done, 0), R.id.tv_receiptno));
		assertEquals("完成", text(row(done, 0), R.id.tv_receiptstate));

		app.tap(row(done, 0).findViewById(R.id.content));
		Activity detail = app.started();
		app.waitFor("the receipt", () -> "SAHZ20240525001".equals(text(detail, R.id.tv_receiptno)));
		assertEquals("回执", text(detail, R.id.tv_recreceipt_type));
		assertEquals("2024-05-25", text(detail, R.id.tv_delivery_date));
		// A completed receipt has no next delivery date, so that field is empty.
		assertEquals("", text(detail, R.id.tv_next_delivery_date));
		assertEquals("2000.00", text(detail, R.id.tv_receipt_amounts));
		assertEquals("否", text(detail, R.id.tv_recover_flag));
		ListView lines = detail.findViewById(R.id.lv_delivery_detail);
		assertEquals("完成", text(lines.getAdapter().getView(0, null, lines), R.id.tv_installation_receipt_type));
		app.waitFor("the signature", () -> ((ImageView) detail.findViewById(R.id.iv_handwritesign)).getDrawable() instanceof BitmapDrawable);
		// the photo tapped while its local copy is still empty (download not ended) opens the browser on the picture
		// itself (32×24), not the 24×24 error image
		GridView photos = detail.findViewById(R.id.gv_delivery_detail);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Intent browse = app.nextIntent();
		List<?> images = (List<?>) browse.getSerializableExtra(ImagePagerActivity.EXTRA_IMAGE_URLS);
		// An empty file is written at the photo's local path before the browser starts, so the
		// browser meets a zero-length local copy.
		new FileOutputStream(((ImagePath) images.get(0)).getLocalPath()).close();
		Activity browser = app.start(browse);
		app.waitFor("the photo in the browser", () -> {
			Drawable shown = ((ImageView) browser.findViewById(R.id.image)).getDrawable();
			// The 32×24 size is what tells the real picture apart from the 24×24 error image.
			return shown != null && shown.getIntrinsicWidth() == 32 && shown.getIntrinsicHeight() == 24;
		});

		app.tap(row(done, 0).findViewById(R.id.btn_revoke));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the revoked receipt", () -> rows(done) == 1 && "撤销回执".equals(text(row(done, 0), R.id.tv_type)));
		assertEquals(true, app.backend().store().find("deliveryReceipts", "ReceiptNo", "SAHZ20240525001").get("Revoked"));
	}

	/**
	 * Every tile is opened as admin, the user the seed gives all rights.
	 */
	private FragmentActivity open(String tile) {
		app.login("admin", "123456", false);
		return (FragmentActivity) app.tapTile("回执", tile);
	}

	/** Postpones the first pending delivery of a tile to the picker's date, saves, and opens it again. */
	private Activity postponeAndReopen(String tile, String postponed) throws InterruptedException {
		FragmentActivity tabs = open(tile);
		ListView list = tabs.findViewById(R.id.receipt_task_listview);
		app.waitFor("two pending deliveries", () -> rows(list) == 2);
		list.performItemClick(row(list, 0), 1, 0);
		Intent request = app.nextIntent();
		Activity form = app.start(request);
		app.waitFor("the delivery", () -> "王先生".equals(text(form, R.id.tv_costome_name)));
		// State option 1 is the postponed state; the delay-date field then opens a picker, and
		// btnSubmit accepts its preset date.
		app.pick(form.findViewById(R.id.tv_delivery_state), 1);
		app.tap(form.findViewById(R.id.tv_delaydate));
		app.tap(form.findViewById(R.id.btnSubmit));
		app.tap(form.findViewById(R.id.btnsure));
		app.waitFor("the saved postponement", form::isFinishing);
		app.returnResult(tabs, request, form);

		// Postponing saves without receipting, so both deliveries stay pending.
		app.waitFor("both deliveries still pending", () -> rows(list) == 2);
		Thread.sleep(1050); // the list takes no second tap within a second
		list.performItemClick(row(list, 0), 1, 0);
		Activity again = app.started();
		// The caller passes the postponed-state text of its tile, since the two tiles word it
		// differently.
		app.waitFor("the postponed delivery", () -> postponed.equals(text(again, R.id.tv_delivery_state)));
		return again;
	}

	/** Opens the signature pad, draws a stroke and taps 确定. */
	private void sign(Activity form) {
		app.tap(form.findViewById(R.id.ll_click_signature));
		Dialog pad = ShadowDialog.getLatestDialog();
		View paper = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
		// The pad's view is measured and laid out by hand at 300×150, so the stroke from (20,20)
		// through (150,90) to (260,40) falls inside it.
		paper.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
		paper.layout(0, 0, 300, 150);
		// All three events share the down time t and are 10 ms apart, so they form one stroke.
		long t = SystemClock.uptimeMillis();
		paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 90, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 260, 40, 0));
		app.tap(pad.findViewById(R.id.tablet_ok));
		// Idling runs the work posted when the pad is confirmed before the signature row is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_signature).getVisibility());
	}
}
