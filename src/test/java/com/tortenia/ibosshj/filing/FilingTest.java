/*
 * Exercises the filing list, form, detail and follow-up screens reached from the business tiles.
 * Tests log in either as admin or as the "sales" role, which sees masked phones. List rows are
 * read from the adapter inside the list view's header/footer wrapper and found by customer name,
 * so row order is checked only where a test states it. Each child screen's result is passed back
 * with receiveResult or returnResult for the intent that opened it, using the code that screen
 * sets (101, 202, 1, 104). The tests then check the header counts, the rows and the backend
 * store's filings and filingFollows records.
 */
package com.tortenia.ibosshj.filing;

import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Customer filings and follow-ups (spec api-B.md J1-J9), from the Home tiles through the real screens to the
 * backend stand-in (seed: filings 1 王先生 with one follow-up, 2 李女士; user "sales" sees masked phones).
 */
@RunWith(RobolectricTestRunner.class)
public class FilingTest {
	/**
	 * A new test instance, and so a new driver, is made for each test method.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** J1: counts, rows, masked phones for a masked role, and the filter drawer's name search. */
	@Test
	public void listShowsCountsMaskedPhonesAndSearchesByName() {
		app.login("sales", "888888", false);
		Activity list = openList("客户报备");
		// All equals followed plus unfollowed: 2 = 1 + 1, with one seeded filing already followed.
		assertEquals("(2)", text(list, R.id.tv_all_follow));
		assertEquals("(1)", text(list, R.id.tv_followed));
		assertEquals("(1)", text(list, R.id.tv_unfollow));
		View row = row(list, "王先生");
		// For the masked role the phone shows only asterisks.
		assertEquals("***********", text(row, R.id.Telephone));
		assertEquals("已跟进", text(row, R.id.IsFollow));
		assertEquals("张经理", text(row, R.id.reporter));
		assertEquals("2024-05-10", text(row, R.id.reportDate));

		// The window's decor view is passed as the drawer, so the drawer's field and button are
		// looked up across the whole screen.
		app.filter(list.findViewById(R.id.ll_search), list.getWindow().getDecorView(), R.id.et_customer, "李",
				R.id.tv_filing_list_drawer_layout_btn_sure);
		// Both the header count and the adapter's row count must drop to one before the row is
		// read.
		app.waitFor("the search result", () -> "(1)".equals(text(list, R.id.tv_all_follow)) && rows(list).getCount() == 1);
		assertEquals("李女士", text(rowView(list, 0), R.id.customerkehu));
	}

	/** J2: a new filing through its pickers, with a photo taken by the camera, saved and listed. */
	@Test
	public void createFilingWithPickersAndPhoto() throws Exception {
		app.login("admin", "123456", false);
		Activity list = openList("客户报备");
		app.tap(list.findViewById(R.id.iv_right));
		Intent formIntent = app.nextIntent();
		Activity form = app.start(formIntent);
		app.waitFor("the form", () -> "新增报备".equals(text(form, R.id.tv_center)));
		app.type(form.findViewById(R.id.et_customer_name), "赵先生");
		app.type(form.findViewById(R.id.et_contact_phone), "13911112222");
		app.type(form.findViewById(R.id.et_address), "城南路1号");
		app.pick(form, R.id.customerStatusLin, "意向客户");
		// The chosen status turns the contact-person title red, marking that field as required;
		// waiting for it makes sure the status attributes have loaded.
		app.waitFor("the status attributes", () -> ((TextView) form.findViewById(R.id.contactPersonTitle)).getCurrentTextColor()
				== android.graphics.Color.RED);
		app.type(form.findViewById(R.id.et_contact_person), "赵太太");
		app.pick(form, R.id.channelLin, "工程渠道");
		app.pick(form, R.id.customerTypeLin, "零售客户");
		app.pick(form, R.id.customerLevelLin, "B级");
		app.pick(form, R.id.staffLin, "李导购");
		app.pick(form, R.id.ll_decoration_progress, "完工");
		app.takePhoto(form, R.id.ll_takephoto);
		app.tap(form.findViewById(R.id.btn_save));
		app.waitFor("the save", form::isFinishing);
		// The form ends with result 101, and the list reloads only once that result is delivered
		// for formIntent.
		assertEquals(101, shadowOf(form).getResultCode());
		shadowOf(list).receiveResult(formIntent, 101, shadowOf(form).getResultIntent());
		// The count rises from 2 to 3, and the new filing is listed first.
		app.waitFor("the new row", () -> "(3)".equals(text(list, R.id.tv_all_follow)) && rows(list).getCount() == 3);
		assertEquals("赵先生", text(rowView(list, 0), R.id.customerkehu));

		Map<String, Object> saved = app.backend().store().find("filings", "CustomerName", "赵先生");
		assertEquals("赵太太", saved.get("Contacts"));
		// Picked entries are saved as their ids, stored as long values.
		assertEquals(2L, saved.get("ChannelID"));
		assertEquals(2L, saved.get("SalesMan"));
		assertEquals(3L, saved.get("DecorationProcess"));
		List<?> photos = (List<?>) saved.get("Photos");
		assertEquals(1, photos.size());
		// The single photo entry must be a key in the store's received files.
		assertTrue(app.backend().store().files.containsKey(photos.get(0)));
	}

	/** J2 refused: fewer than two of name/phone/address, then a field the chosen status makes required. */
	@Test
	public void saveIsRefusedWithoutTwoKeyFieldsOrAStatusRequiredField() {
		app.login("admin", "123456", false);
		Activity list = openList("客户报备");
		app.tap(list.findViewById(R.id.iv_right));
		Activity form = app.started();
		app.waitFor("the form", () -> "新增报备".equals(text(form, R.id.tv_center)));
		app.type(form.findViewById(R.id.et_customer_name), "孙先生");
		app.tap(form.findViewById(R.id.btn_save));
		// A name alone is refused, because any two of name, phone and address are required.
		assertEquals("基本信息(客户名称，客户地址，电话信息)任意两项不能为空", app.toast());
		app.type(form.findViewById(R.id.et_contact_phone), "13900009999");
		app.pick(form, R.id.customerStatusLin, "意向客户");
		app.waitFor("the status attributes", () -> ((TextView) form.findViewById(R.id.contactPersonTitle)).getCurrentTextColor()
				== android.graphics.Color.RED);
		app.tap(form.findViewById(R.id.btn_save));
		// With name and phone given, the next refusal is for the contact person that the status
		// makes required.
		assertEquals("基本信息(联系人)不能为空", app.toast());
		// A refused save leaves the form open and writes no filing.
		assertFalse(form.isFinishing());
		assertNull(app.backend().store().find("filings", "CustomerName", "孙先生"));
	}

	/** J3: the detail shows the filing and its follow history; editing it keeps the detail address and the list row follows. */
	@Test
	public void viewAndEditFilingKeepsItsDetailAddress() {
		app.login("admin", "123456", false);
		Activity list = openList("客户报备");
		app.tap(row(list, "王先生").findViewById(R.id.ll_content));
		Intent detailIntent = app.nextIntent();
		Activity detail = app.start(detailIntent);
		app.waitFor("the detail", () -> "王先生".equals(text(detail, R.id.CustomerName)));
		assertEquals("3栋502", text(detail, R.id.detailAddress));
		assertEquals("意向客户", text(detail, R.id.Status));
		assertEquals("城东区", text(detail, R.id.aero2));
		assertEquals("有效", text(detail, R.id.valueflag));
		// The follow history loads only after its tab is tapped, hence the wait on its adapter.
		app.tap(detail.findViewById(R.id.followinfo));
		ListView history = (ListView) detail.findViewById(R.id.dlistview);
		app.waitFor("the follow history", () -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
		assertEquals("上门量房", text(history.getAdapter().getView(0, null, history), R.id.dffollewcontent));

		app.tap(detail.findViewById(R.id.tv_right));
		Intent formIntent = app.nextIntent();
		Activity form = app.start(formIntent);
		app.waitFor("the pre-filled form", () -> "王先生".equals(text(form, R.id.et_customer_name)));
		assertEquals("3栋502", text(form, R.id.et_detail_address));
		app.type(form.findViewById(R.id.et_customer_name), "王志强");
		app.tap(form.findViewById(R.id.btn_save));
		app.waitFor("the save", form::isFinishing);
		// Result code 202 from the form makes the detail reload the filing.
		shadowOf(detail).receiveResult(formIntent, 202, shadowOf(form).getResultIntent());
		app.waitFor("the reloaded detail", () -> "王志强".equals(text(detail, R.id.CustomerName)));
		Map<String, Object> saved = app.backend().store().find("filings", "FilingID", 1);
		// Only the name was typed, so the detail address and the delivery area must come through
		// the edit unchanged.
		assertEquals("3栋502", saved.get("DetailAddress"));
		assertEquals(1L, saved.get("DeliveryAreaID"));

		detail.onBackPressed();
		app.returnResult(list, detailIntent, detail);
		// After the edit the renamed filing is read at row index 1.
		assertEquals("王志强", text(rowView(list, 1), R.id.customerkehu));
	}

	/** J3 for a role that sees masked phones: saving the edit without touching the phone keeps the real number. */
	@Test
	public void editAsAMaskedRoleKeepsThePhone() {
		app.login("sales", "888888", false);
		Activity list = openList("客户报备");
		app.tap(row(list, "王先生").findViewById(R.id.ll_content));
		Activity detail = app.started();
		app.waitFor("the detail", () -> "王先生".equals(text(detail, R.id.CustomerName)));
		app.tap(detail.findViewById(R.id.tv_right));
		Activity form = app.started();
		app.waitFor("the pre-filled form", () -> "王先生".equals(text(form, R.id.et_customer_name)));
		// The form is pre-filled with the masked phone; saving unchanged must keep the stored
		// number, not the asterisks.
		assertEquals("***********", text(form, R.id.et_contact_phone));
		app.tap(form.findViewById(R.id.btn_save));
		app.waitFor("the save", form::isFinishing);
		assertEquals("13900000001", app.backend().store().find("filings", "FilingID", 1).get("Telephone"));

		// the follow history without a reply
		app.backend().stop();
		// With the backend stopped, opening the follow history gets no reply and ends in the
		// network-error toast.
		app.tap(detail.findViewById(R.id.followinfo));
		app.waitFor("the network error", () -> "网络异常".equals(app.toast()));
	}

	/** J4: [无效] and [删除] each confirm, remove the row and lower the counts. */
	@Test
	public void invalidateAndDeleteFilings() {
		app.login("admin", "123456", false);
		Activity list = openList("客户报备");
		app.tap(row(list, "李女士").findViewById(R.id.btn_filling_invalid));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// Invalidating the unfollowed filing drops the rows to one and the unfollowed count to
		// zero, and stores ValueFlag false.
		app.waitFor("the invalidated row", () -> rows(list).getCount() == 1);
		assertEquals("(1)", text(list, R.id.tv_all_follow));
		assertEquals("(0)", text(list, R.id.tv_unfollow));
		assertEquals(false, app.backend().store().find("filings", "FilingID", 2).get("ValueFlag"));

		app.tap(row(list, "王先生").findViewById(R.id.btn_delete));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the reloaded counts", () -> "(0)".equals(text(list, R.id.tv_all_follow)));
		assertNull(app.backend().store().find("filings", "FilingID", 1));
		// Deleting a filing also removes its follow-ups from filingFollows.
		assertTrue(app.backend().store().where("filingFollows", "FilingID", 1).isEmpty());
	}

	/** J5-J9: add a follow-up with a photo, view it, delete another; the list's counts move both ways. */
	@Test
	public void addViewAndDeleteFollowUps() throws Exception {
		app.login("admin", "123456", false);
		Activity list = openList("报备跟进");
		assertEquals("报备跟进", text(list, R.id.tv_center));
		// In the follow-up list the delete button is hidden on this row.
		assertEquals(View.GONE, row(list, "李女士").findViewById(R.id.btn_delete).getVisibility());

		app.tap(row(list, "李女士").findViewById(R.id.btn_follow));
		Intent followsIntent = app.nextIntent();
		Activity follows = app.start(followsIntent);
		// The second filing has no follow-ups yet, so the empty-data view shows.
		app.waitFor("the empty follow list", () -> follows.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		app.tap(follows.findViewById(R.id.iv_right));
		Intent addIntent = app.nextIntent();
		Activity add = app.start(addIntent);
		app.pick(add, R.id.tv_follower, "李导购");
		app.pick(add, R.id.tv_follow_status, "待签约");
		app.pick(add, R.id.tv_decoration_progress, "水电阶段");
		app.tap(add.findViewById(R.id.tv_follow_date));
		// The follow date field opens a picker whose preset date btnSubmit accepts.
		app.tap(add.findViewById(R.id.btnSubmit));
		app.type(add.findViewById(R.id.followcontent), "约了周六看样");
		app.type(add.findViewById(R.id.etRemark), "预算三万");
		app.takePhoto(add, R.id.ll_takephoto);
		app.tap(add.findViewById(R.id.follow_sure));
		app.waitFor("the save", add::isFinishing);
		// Result code 1 from the add screen makes the follow list reload.
		shadowOf(follows).receiveResult(addIntent, 1, shadowOf(add).getResultIntent());
		ListView followList = (ListView) follows.findViewById(R.id.report_fellowlistview);
		app.waitFor("the new follow-up", () -> followList.getAdapter() != null && followList.getAdapter().getCount() == 1);
		View followRow = followList.getAdapter().getView(0, null, followList);
		assertEquals("约了周六看样", text(followRow, R.id.followContent));
		assertEquals("待签约", text(followRow, R.id.followStatus));
		// The remark typed on the follow-up is saved onto the filing itself as Remarks.
		assertEquals("预算三万", app.backend().store().find("filings", "FilingID", 2).get("Remarks"));

		app.tap(followRow.findViewById(R.id.parentLin));
		Activity view = app.started();
		app.waitFor("the follow-up detail", () -> "约了周六看样".equals(text(view, R.id.followcontent))
				&& "预算三万".equals(text(view, R.id.tvRemarks)));
		assertEquals(1, ((android.widget.GridView) view.findViewById(R.id.showgridview)).getAdapter().getCount());

		follows.onBackPressed();
		// Result 104 to the list moves the counts: followed goes from 1 to 2, unfollowed from 1 to
		// 0.
		shadowOf(list).receiveResult(followsIntent, 104, shadowOf(follows).getResultIntent());
		assertEquals("(2)", text(list, R.id.tv_followed));
		assertEquals("(0)", text(list, R.id.tv_unfollow));

		app.tap(row(list, "王先生").findViewById(R.id.btn_follow));
		Intent secondIntent = app.nextIntent();
		Activity second = app.start(secondIntent);
		ListView secondList = (ListView) second.findViewById(R.id.report_fellowlistview);
		app.waitFor("the seeded follow-up", () -> secondList.getAdapter() != null && secondList.getAdapter().getCount() == 1);
		app.tap(secondList.getAdapter().getView(0, null, secondList).findViewById(R.id.btn_delete_follow));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the emptied follow list", () -> second.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		second.onBackPressed();
		shadowOf(list).receiveResult(secondIntent, 104, shadowOf(second).getResultIntent());
		// Deleting the first filing's only follow-up moves the counts back: followed 2 to 1,
		// unfollowed 0 to 1.
		assertEquals("(1)", text(list, R.id.tv_followed));
		assertEquals("(1)", text(list, R.id.tv_unfollow));

		// with the server gone, saving a follow-up says so instead of ending the app
		Activity retry = app.start(addIntent);
		app.pick(retry, R.id.tv_follower, "李导购");
		app.pick(retry, R.id.tv_follow_status, "待签约");
		app.pick(retry, R.id.tv_decoration_progress, "水电阶段");
		app.tap(retry.findViewById(R.id.tv_follow_date));
		app.tap(retry.findViewById(R.id.btnSubmit));
		// The backend stops only after the pickers are filled, so only the save meets the outage.
		app.backend().stop();
		app.tap(retry.findViewById(R.id.follow_sure));
		app.waitFor("the network error", () -> "网络异常".equals(app.toast()));
		// The failed save leaves the add screen open.
		assertFalse(retry.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private Activity openList(String tile) {
		Activity list = app.tapTile("业务", tile);
		// The wait needs a non-null adapter with at least one row before the list is returned.
		app.waitFor("the filing list", () -> rows(list) != null && rows(list).getCount() > 0);
		return list;
	}

	/** The list's own adapter (inside the header/footer wrapper). */
	private static ListAdapter rows(Activity list) {
		ListAdapter a = ((ListView) list.findViewById(R.id.report_listview)).getAdapter();
		// When header or footer views are present, the list view wraps the adapter, so the inner
		// one is returned for counts and row views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View rowView(Activity list, int i) {
		return rows(list).getView(i, null, (ListView) list.findViewById(R.id.report_listview));
	}

	/**
	 * Searches rows by the customer name shown on each; a missing name fails the test with an
	 * AssertionError naming it.
	 */
	private static View row(Activity list, String customer) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			View v = rowView(list, i);
			if (customer.equals(text(v, R.id.customerkehu))) {
				return v;
			}
		}
		throw new AssertionError("no row " + customer);
	}
}
