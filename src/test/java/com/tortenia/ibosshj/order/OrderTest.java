/*
 * Drives the phone-order screens through the app, from finding goods and filling the cart to
 * submitting an order and managing its history. Each test logs in and opens the orders screen
 * through AppDriver, then reads the views and checks the backend store's tables. Results that
 * would pass between activities are handed over by hand with receiveResult or returnResult. Focus
 * is told to the shadow activity wherever the screen reads getCurrentFocus().
 */
package com.tortenia.ibosshj.order;

import static com.tortenia.ibosshj.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.tortenia.ibosshj.AppDriver;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.order.HistoryOrderSearchFragment;
import com.tortenia.ibosshj.activity.order.OrderFragmentActivity;
import com.tortenia.ibosshj.activity.order.OrderSearchFragment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/**
 * Phone orders (spec api-B.md J10-J13): Business → 手机开单, goods, cart, submit, history. A tall screen lays out every
 * row of the short lists; the focused field is told to the shadow activity, which answers getCurrentFocus().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderTest {
	/**
	 * A fresh AppDriver per test supplies login, typing, taps, waits, popups, toasts and the
	 * backend store that the assertions read.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** J10: goods found by typed code and by scan, a lot's detail, a lot added to the cart. */
	@Test
	public void findGoodsByCodeAndScanSeeDetailAndAddToCart() {
		FragmentActivity orders = openOrders();
		View search = fragment(orders, OrderSearchFragment.class).getView();
		EditText code = search.findViewById(R.id.edtOnlyCode);
		// Focus is both requested on the view and reported to the shadow, because the view's own
		// focus does not change what getCurrentFocus() returns.
		code.requestFocus();
		shadowOf(orders).setCurrentFocus(code);
		app.type(code, "cz8001");
		// The GO editor action is what starts the code search; typing alone only fills the field.
		code.onEditorAction(EditorInfo.IME_ACTION_GO);
		ListView list = search.findViewById(R.id.orderList);
		app.waitFor("two lots", () -> list.getChildCount() == 2);
		// The second of the two lots found is the one checked, opened and added below.
		View lot = list.getChildAt(1);
		assertEquals("CZ8001-A02", text(lot, R.id.tvOnlyCode));
		assertEquals("1.28", text(lot, R.id.edtQuantity));

		app.tap(lot.findViewById(R.id.ll_content));
		Activity detail = app.started();
		app.waitFor("the lot's detail", () -> !text(detail, R.id.tvBalanceQuantity).isEmpty());
		assertEquals("121.6", text(detail, R.id.tvBalanceQuantity));
		assertEquals("城东仓", text(detail, R.id.tvWarehouseName));
		assertEquals("东方陶瓷", text(detail, R.id.tvBrandName));

		app.tap(lot.findViewById(R.id.ivcart));
		app.waitFor("the added popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& "去购物车".equals(text(app.popup(), R.id.tv_popup_window_ok)));
		// The cart rows are filtered by InventoryID through String.valueOf, so the match holds
		// whether the store keeps the id as a number or a string.
		List<Map<String, Object>> added = cart(1).stream().filter(r -> "2".equals(String.valueOf(r.get("InventoryID"))))
				.collect(Collectors.toList());
		assertEquals(1, added.size());
		// The quantity saved in the cart is the 1.28 shown in the lot's quantity field, compared
		// with a 1e-9 tolerance.
		assertEquals(1.28, ((Number) added.get(0).get("SalesQuantity")).doubleValue(), 1e-9);
		// The popup's confirm area is tapped, not its label, and it leads to the cart screen
		// instead of staying on the search.
		app.tap(app.popup().findViewById(R.id.ll_ok));
		assertEquals("com.tortenia.ibosshj.activity.order.CartActivity", app.nextIntent().getComponent().getClassName());

		app.tap(search.findViewById(R.id.ivScan));
		Intent scan = app.nextIntent();
		assertEquals("com.tortenia.ibosshj.activity.photo.CaptureActivity", scan.getComponent().getClassName());
		// The capture screen's reply is delivered by hand, carrying the code in the SCAN_RESULT
		// extra it is read from.
		shadowOf(orders).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6901234567892"));
		app.waitFor("the scanned lot", () -> list.getChildCount() == 1 && "SF-301".equals(text(list.getChildAt(0), R.id.tvProductCode)));
	}

	/** J11: the cart's rows, 全选 by its label, quantity +1, a row deleted, the checked rows taken to submit. */
	@Test
	public void manageCartAndGoToSubmit() {
		Activity cart = openCart();
		ListView rows = cart.findViewById(R.id.car_recyclerview);
		CheckBox all = cart.findViewById(R.id.btnCheckall);
		// Both seeded rows start checked, so the submit label counts 2.
		assertEquals("去结算(2)", text(cart, R.id.submitOrder));
		// Tapping the text beside the select-all box toggles it just as the box would, here
		// unchecking every row and dropping the count to 0.
		app.tap(cart.findViewById(R.id.btnCheckalltext));
		assertEquals("去结算(0)", text(cart, R.id.submitOrder));
		assertTrue(!all.isChecked() && !((CheckBox) rows.getChildAt(0).findViewById(R.id.cartcheck)).isChecked());
		app.tap(cart.findViewById(R.id.btnCheckalltext));
		assertEquals("去结算(2)", text(cart, R.id.submitOrder));
		assertTrue(all.isChecked() && ((CheckBox) rows.getChildAt(1).findViewById(R.id.cartcheck)).isChecked());

		// Incrementing the second row takes its quantity from 1 to 2.
		app.tap(rows.getChildAt(1).findViewById(R.id.btnadd));
		assertEquals("2", text(rows.getChildAt(1), R.id.edtQuantity));

		app.tap(rows.getChildAt(0).findViewById(R.id.deleteLin));
		// Deletion waits for the confirm popup, so nothing is removed until ll_ok is tapped.
		app.tap(app.popup().findViewById(R.id.ll_ok));
		app.waitFor("the row deleted", () -> rows.getAdapter().getCount() == 1);
		assertEquals("去结算(1)", text(cart, R.id.submitOrder));
		assertEquals(1, cart(1).size());
		// The surviving row has CartID 2, so the first row held the other cart line.
		assertEquals("2", String.valueOf(cart(1).get(0).get("CartID")));

		app.tap(cart.findViewById(R.id.submitOrder));
		Intent submit = app.nextIntent();
		assertEquals("com.tortenia.ibosshj.activity.order.SubmitOrderActivity", submit.getComponent().getClassName());
		// The submit screen gets only the remaining checked line, as a serializable list in the
		// cartList extra.
		List<?> lines = (List<?>) submit.getSerializableExtra("cartList");
		assertEquals(1, lines.size());
	}

	/** J12: customer picked on the 客户编码 search screen, its prices, round-off, the order saved and the cart emptied. */
	@Test
	public void submitOrderForSearchedCustomer() {
		Activity cart = openCart();
		app.tap(cart.findViewById(R.id.submitOrder));
		Intent intent = app.nextIntent();
		// The intent is kept so that submit's result can be sent back to the cart at the end.
		Activity submit = app.start(intent);
		// a lone "." typed as round-off counts as none, also when the customer's prices come in
		app.type(submit.findViewById(R.id.etRound), ".");
		app.tap(submit.findViewById(R.id.customerCodeLin));
		Intent searchIntent = app.nextIntent();
		Activity search = app.start(searchIntent);
		EditText name = search.findViewById(R.id.etCustomerName);
		app.type(name, "王先生");
		shadowOf(search).setCurrentFocus(name);
		app.tap(search.findViewById(R.id.searchc));
		ListView found = search.findViewById(R.id.searchlist);
		app.waitFor("the customer found", () -> found.getChildCount() == 2);
		assertEquals("C001", text(found.getChildAt(1), R.id.customerCode));
		// Clicking the found customer finishes the search screen with result code 100, which is
		// then forwarded to the submit screen.
		found.performItemClick(found.getChildAt(1), 1, 0);
		assertEquals(100, shadowOf(search).getResultCode());
		shadowOf(submit).receiveResult(searchIntent, 100, shadowOf(search).getResultIntent());
		// 5351.04 is the cart total at this customer's prices; the lone "." typed earlier does not
		// block the total from being shown.
		app.waitFor("the customer's prices", () -> "5351.04".equals(text(submit, R.id.Discount)));
		assertEquals("王先生", text(submit, R.id.CustomerName));
		assertEquals("门店零售", text(submit, R.id.tvChannel));
		assertEquals("城东门店", text(submit, R.id.Organization));
		assertEquals("李导购", text(submit, R.id.Staff));
		// a code typed over the customer's and sent at once waits for its own customer, not saved under this one
		EditText code = submit.findViewById(R.id.CustomerCode);
		code.requestFocus();
		app.type(code, "C002");
		app.tap(submit.findViewById(R.id.submitOrder));
		app.waitFor("the typed code's customer", () -> "恒达地产".equals(text(submit, R.id.CustomerName)));
		// The store still holds its two seeded orders, so the submit with a freshly typed code
		// saved nothing.
		assertEquals(2, app.backend().store().table("iOrders").size());
		// Leaving the field, not just typing, is what loads C001's customer and prices again.
		enterCustomerCode(submit, "C001");
		app.waitFor("the customer's prices again", () -> "5351.04".equals(text(submit, R.id.Discount)));
		app.type(submit.findViewById(R.id.etRound), "1.04");
		// The round-off is subtracted from the total: 5351.04 − 1.04 gives 5350.00.
		assertEquals("5350.00", text(submit, R.id.Discount));

		// Unlike the earlier submit made while the code field held focus, focus now rests on a
		// neutral view, so the customer already loaded is the one used.
		shadowOf(submit).setCurrentFocus(submit.findViewById(R.id.focus));
		app.tap(submit.findViewById(R.id.submitOrder));
		ShadowActivity shadow = shadowOf(submit);
		app.waitFor("the order saved", () -> submit.isFinishing());
		// A successful save finishes the screen with result code 101.
		assertEquals(101, shadow.getResultCode());
		List<Map<String, Object>> orders = app.backend().store().table("iOrders");
		assertEquals(3, orders.size());
		// The new order is the third row, after the two seeded ones.
		Map<String, Object> order = orders.get(2);
		assertEquals(5350.0, ((Number) order.get("Discount")).doubleValue(), 1e-9);
		assertEquals("1", String.valueOf(order.get("CustomerID")));
		List<Map<String, Object>> lines = app.backend().store().where("iOrderLines", "OrderID", order.get("OrderID"));
		assertEquals(118.0, ((Number) lines.get(0).get("SalesPrice")).doubleValue(), 1e-9);
		// The second line is saved at the customer's 5200, while its marked price stays 5800.
		assertEquals(5200.0, ((Number) lines.get(1).get("SalesPrice")).doubleValue(), 1e-9);
		assertEquals(5800.0, ((Number) lines.get(1).get("MarkedPrice")).doubleValue(), 1e-9);
		// Saving the order also deletes the user's cart rows from the store.
		assertEquals(0, cart(1).size());

		// The cart only reloads once submit's result reaches it, after which its empty-state view
		// shows.
		app.returnResult(cart, intent, submit);
		app.waitFor("the emptied cart", () -> cart.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
	}

	/**
	 * J12, a new customer: prices follow the department picked by hand (its code goes to GetMarkedPriceAndroid), and a
	 * phone that is no mobile number is refused while SS_CMN_23 is 1.
	 */
	@Test
	public void newCustomerGetsDepartmentPricesAndBadPhoneIsRefused() {
		Activity cart = openCart();
		app.tap(cart.findViewById(R.id.submitOrder));
		Activity submit = app.started();
		// C900 is a code with no existing customer, so the name, phone, channel, type and
		// department are filled in by hand.
		enterCustomerCode(submit, "C900");
		app.type(submit.findViewById(R.id.CustomerName), "赵女士");
		app.type(submit.findViewById(R.id.Telephone), "12345");
		app.pick(submit, R.id.tvChannel, "门店零售");
		app.pick(submit, R.id.CustomerType, "零售客户");
		app.pick(submit, R.id.Organization, "城东门店");
		// Prices load only once the department is picked; the total is 5951.04 here against
		// 5351.04 at the known customer's prices.
		app.waitFor("the department's prices", () -> "5951.04".equals(text(submit, R.id.Discount)));
		app.pick(submit, R.id.Staff, "李导购");
		assertEquals("李导购", text(submit, R.id.Staff));

		shadowOf(submit).setCurrentFocus(submit.findViewById(R.id.focus));
		app.tap(submit.findViewById(R.id.submitOrder));
		assertEquals("电话号码格式不正确", app.toast());
		// The refused phone keeps the order count at the two seeded orders.
		assertEquals(2, app.backend().store().table("iOrders").size());
	}

	/** J13: history searched from a date, one order opened, one deleted. */
	@Test
	public void searchOpenAndDeleteHistoryOrders() {
		OrderFragmentActivity orders = (OrderFragmentActivity) openOrders();
		// The pager's second page holds the history search.
		orders.mViewPager.setCurrentItem(1);
		View history = fragment(orders, HistoryOrderSearchFragment.class).getView();
		app.tap(history.findViewById(R.id.orderSearchLin));
		app.type(history.findViewById(R.id.tv_start_date), "2024-05-01");
		app.tap(history.findViewById(R.id.btn_sure));
		ListView list = history.findViewById(R.id.result_lstView);
		// Results list the newest order first.
		app.waitFor("two orders", () -> list.getChildCount() == 2);
		View newest = list.getChildAt(0), older = list.getChildAt(1);
		assertEquals("SJ20240520001", text(newest, R.id.tvOrderCode));
		assertEquals("2024-05-20", text(newest, R.id.tv_create_time));
		assertEquals("5800.00", text(newest, R.id.tvMarkedPriceAmount));
		assertEquals("4667.20", text(older, R.id.tvMarkedPriceAmount));
		assertEquals("20.64", text(older, R.id.tvGoodsAmount));

		app.tap(older.findViewById(R.id.parentLin));
		Activity detail = app.started();
		ListView lines = detail.findViewById(R.id.resultListView);
		app.waitFor("the order's lines", () -> lines.getChildCount() == 2);
		assertEquals("恒达地产", text(detail, R.id.tvCustomerName));
		assertEquals("DB-1205", text(lines.getChildAt(0), R.id.tvCode));

		app.tap(newest.findViewById(R.id.deleteLin));
		app.tap(app.popup().findViewById(R.id.ll_ok));
		// Deletion is confirmed in a popup and reported by a toast before the list drops to one
		// row.
		app.waitFor("the order deleted", () -> "删除成功".equals(app.toast()));
		assertEquals(1, list.getAdapter().getCount());
		// The deleted newest order is OrderID 2, and its lines are gone from iOrderLines as well.
		assertEquals(null, app.backend().store().find("iOrders", "OrderID", 2));
		assertEquals(0, app.backend().store().where("iOrderLines", "OrderID", 2).size());
	}

	private FragmentActivity openOrders() {
		// Every test starts by logging in as admin with the third argument false, then opening the
		// orders screen from its tile.
		app.login("admin", "123456", false);
		return (FragmentActivity) app.tapTile("业务", "手机开单");
	}

	/** The cart from the title bar's cart icon, loaded. */
	private Activity openCart() {
		FragmentActivity orders = openOrders();
		app.tap(orders.findViewById(R.id.iv_right));
		Activity cart = app.started();
		ListView rows = cart.findViewById(R.id.car_recyclerview);
		// The seeded cart holds two rows; returning before both are laid out would make row
		// lookups fail.
		app.waitFor("the cart", () -> rows.getChildCount() == 2);
		return cart;
	}

	/** Types a customer code and leaves the field, as the user does. */
	private void enterCustomerCode(Activity submit, String code) {
		EditText field = submit.findViewById(R.id.CustomerCode);
		field.requestFocus();
		app.type(field, code);
		submit.findViewById(R.id.Telephone).requestFocus();
	}

	private Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
		// The tab's fragment may not be attached yet, so this waits until the fragment manager
		// holds an instance; the get() after it cannot then come up empty.
		app.waitFor("the tabs", () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
	}

	private List<Map<String, Object>> cart(int userId) {
		// Reads the backend's shoppingCart rows directly, not the screen, for the given UserID.
		return app.backend().store().where("shoppingCart", "UserID", userId);
	}
}
