// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the phone-order actions (手机开单): stock
// lots found by code or scan, each user's shopping cart, the customer's order prices and the marked (list) prices,
// saving a phone order with its lines (numbered SJ+date+sequence), and the history of saved orders. Data: the
// goods, stock lots, prices, carts and orders of seed/order.json, with customers, organisations and staff from
// the other seed files.
package backend;

import static backend.Call.fail;
import static backend.Call.name;
import static backend.Call.nextId;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.split;
import static backend.Call.str;
import static backend.FilingActions.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OrderActions {

	// ---------------------------------------------------------------- goods and stock lots

	/** Stock lots whose code, unique code, colour number, warehouse code and specification contain the typed text. */
	public static Object GetInventoryAndroid(Call c) {
		return ok("Result", lots(c, false));
	}

	/** A scanned code: the lots whose unique code or goods code is exactly the scanned text. */
	public static Object GetInventoryByScanAndroid(Call c) {
		return ok("Result", lots(c, true));
	}

	/** One stock lot with its goods, grade, place and quantities. */
	public static Object GetInventoryDetailAndroid(Call c) {
		Map<String, Object> lot = lot(c, c.p("InventoryID"));
		if (lot == null)
			return fail(-1, "库存不存在");
		Map<String, Object> m = row("Code", lot.get("Code"), "OnlyCode", lot.get("OnlyCode"), "BrandName", lot.get("BrandName"),
				"KindName", lot.get("KindName"), "VarietyName", lot.get("VarietyName"), "SeriesName", lot.get("SeriesName"),
				"ColorNumber", lot.get("ColorNumber"), "GradeName", lot.get("GradeName"), "WarehouseName", lot.get("WarehouseName"),
				"PositionNumber", lot.get("PositionNumber"), "Specification", lot.get("Specification"), "Weight", lot.get("Weight"),
				"Acreage", lot.get("Acreage"), "Package", lot.get("Package"));
		for (String q : Arrays.asList("InventoryQuantity", "OccupyQuantity", "FreezeQuantity", "NoDeliveryQuantity",
				"NoEnterQuantity", "BalanceQuantity"))
			m.put(q, lot.get(q));
		if (lot.get("Photo") != null)
			m.put("Photo", lot.get("Photo"));
		return ok("Result", list(m));
	}

	// ---------------------------------------------------------------- cart (per user)

	/** Adds the sent lots to the caller's cart; a lot already there gets the quantity added. */
	public static Object SaveOrderShoppingCartAndroid(Call c) {
		JsonArray data = array(c.p("ShoppingCartData"));
		if (data == null || data.size() == 0)
			return fail(-1, "没有要加入购物车的商品");
		List<Map<String, Object>> cart = c.store.table("shoppingCart");
		for (JsonElement e : data) {
			JsonObject o = e.getAsJsonObject();
			Map<String, Object> lot = lot(c, text(o, "InventoryID"));
			if (lot == null)
				return fail(-1, "库存不存在: " + text(o, "OnlyCode"));
			double qty = number(text(o, "SalesQuantity"));
			if (qty <= 0)
				return fail(-1, "商品的数量不能为0");
			Map<String, Object> line = cart.stream().filter(r -> same(r.get("UserID"), c.user.get("UserID"))
					&& same(r.get("InventoryID"), lot.get("InventoryID"))).findFirst().orElse(null);
			if (line == null) {
				line = row("CartID", nextId(cart, "CartID"), "UserID", c.user.get("UserID"), "InventoryID", lot.get("InventoryID"),
						"SalesQuantity", 0.0, "SalesPrice", number(text(o, "SalesPrice")), "Remarks", text(o, "Remarks"));
				cart.add(line);
			}
			line.put("SalesQuantity", number(line.get("SalesQuantity")) + qty);
		}
		return ok("Message", "加入购物车成功");
	}

	/** The caller's cart lines with their lot, goods ids and the standard price as the marked price. */
	public static Object GetShoppingCartListAndroid(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> line : c.store.where("shoppingCart", "UserID", c.user.get("UserID"))) {
			Map<String, Object> lot = lot(c, line.get("InventoryID"));
			if (lot == null)
				continue;
			Map<String, Object> m = row("CartID", line.get("CartID"), "InventoryID", lot.get("InventoryID"),
					"DecimalPlaces", lot.get("DecimalPlaces"), "SalesQuantity", line.get("SalesQuantity"),
					"SalesPrice", line.get("SalesPrice"), "MarkedPrice", price(c, "standardPrices", lot, "StandardPrice", null, null),
					"Remarks", str(line.get("Remarks")));
			for (String k : Arrays.asList("CirculateType", "Specification", "Acreage", "Volume", "CodeID", "Code", "OnlyCode",
					"GradeID", "GradeName", "ColorNumber", "WarehouseID", "PositionNumber", "WarehouseName", "BalanceQuantity",
					"BrandID", "BrandName", "KindID", "KindName", "VarietyID", "VarietyName", "SeriesID", "SeriesName", "UnitID",
					"UnitName", "Package", "Weight"))
				m.put(k, lot.get(k));
			m.values().removeIf(v -> v == null);
			out.add(m);
		}
		return ok("Result", out);
	}

	public static Object DeleteOrderShoppingCartAndroid(Call c) {
		boolean removed = c.store.table("shoppingCart").removeIf(r -> same(r.get("CartID"), c.p("CartID"))
				&& same(r.get("UserID"), c.user.get("UserID")));
		return removed ? ok("Message", "删除成功") : fail(-1, "购物车中没有这件商品");
	}

	// ---------------------------------------------------------------- prices

	/** The customer's own order price of each goods and grade; lines without one come back without OrderPrice. */
	public static Object GetOrderPriceAndroid(Call c) {
		String customer = param(c, "CustomerID");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> k : detailKeys(c)) {
			Map<String, Object> m = row("CodeID", k.get("CodeID"), "GradeID", k.get("GradeID"));
			Object p = customer == null ? null : price(c, "customerPrices", k, "OrderPrice", "CustomerID", customer);
			if (p != null)
				m.put("OrderPrice", p);
			out.add(m);
		}
		return ok("Result", out);
	}

	/**
	 * The marked prices of each goods and grade: the channel's price, the department's base price and the standard
	 * price, each where one is set (the app takes the first present in that order).
	 */
	public static Object GetMarkedPriceAndroid(Call c) {
		Map<String, Object> org = c.store.find("organizations", "OrganizationCode", c.p("OrganizationCode").trim());
		String channel = param(c, "ChannelID");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> k : detailKeys(c)) {
			Map<String, Object> m = row("CodeID", k.get("CodeID"), "GradeID", k.get("GradeID"),
					"ChannelPrice", channel == null ? null : price(c, "channelPrices", k, "ChannelPrice", "ChannelID", channel),
					"BasePrice", org == null ? null : price(c, "basePrices", k, "BasePrice", "OrganizationID", org.get("OrganizationID")),
					"StandardPrice", price(c, "standardPrices", k, "StandardPrice", null, null));
			m.values().removeIf(v -> v == null);
			out.add(m);
		}
		return ok("Result", out);
	}

	/** A system setting by SettingType ("SS_CMN_23" = 1: the order phone must be an 11-digit mobile number). */
	public static Object GetSystemSetting(Call c) {
		return ok("Result", c.store.where("systemSettings", "SettingType", c.p("SettingType").trim()).stream()
				.map(r -> row("SettingValues", str(r.get("SettingValues")))).collect(Collectors.toList()));
	}

	// ---------------------------------------------------------------- phone orders

	/**
	 * Saves a phone order: the header as sent (Discount is the total after round-off), its lines from
	 * ShoppingCartData, a new order number; the ordered cart lines leave the caller's cart.
	 */
	public static Object SaveIOrderAndroid(Call c) {
		JsonArray data = array(c.p("ShoppingCartData"));
		if (data == null || data.size() == 0)
			return fail(-1, "没有要提交的商品");
		if (c.p("CustomerCode").trim().isEmpty() || c.p("CustomerName").trim().isEmpty())
			return fail(-1, "客户编码和客户名称不能为空");
		for (String k : Arrays.asList("ChannelID", "CustomerType", "OrganizationID", "StaffID"))
			if (param(c, k) == null)
				return fail(-1, "缺少" + k);
		List<Map<String, Object>> lines = new ArrayList<>();
		for (JsonElement e : data) {
			JsonObject o = e.getAsJsonObject();
			Map<String, Object> lot = lot(c, text(o, "InventoryID"));
			if (lot == null)
				return fail(-1, "库存不存在: " + text(o, "OnlyCode"));
			double qty = number(text(o, "SalesQuantity"));
			if (qty <= 0)
				return fail(-1, "每件商品的数量不能为0");
			lines.add(row("CartID", (long) number(text(o, "CartID")), "InventoryID", lot.get("InventoryID"),
					"CodeID", lot.get("CodeID"), "GradeID", lot.get("GradeID"), "SalesQuantity", qty,
					"SalesPrice", number(text(o, "SalesPrice")), "MarkedPrice", number(text(o, "MarkedPrice")),
					"Remarks", text(o, "Remarks")));
		}
		List<Map<String, Object>> orders = c.store.table("iOrders");
		Date now = new Date();
		String day = new SimpleDateFormat("yyyyMMdd").format(now);
		long seq = orders.stream().filter(o -> str(o.get("OrderNo")).startsWith("SJ" + day)).count() + 1;
		long id = nextId(orders, "OrderID");
		String customerId = param(c, "CustomerID");
		Map<String, Object> customer = customerId != null ? c.store.find("customers", "CustomerID", customerId)
				: c.store.find("customers", "CustomerCode", c.p("CustomerCode").trim());
		Map<String, Object> order = row("OrderID", id, "OrderNo", String.format("SJ%s%03d", day, seq),
				"CustomerID", customer == null ? 0L : customer.get("CustomerID"), "CustomerCode", c.p("CustomerCode").trim(),
				"CustomerName", c.p("CustomerName").trim(), "Telephone", c.p("Telephone").trim(), "Address", c.p("Address").trim(),
				"ChannelID", Long.parseLong(param(c, "ChannelID")), "CustomerType", Long.parseLong(param(c, "CustomerType")),
				"OrganizationID", Long.parseLong(param(c, "OrganizationID")), "StaffID", Long.parseLong(param(c, "StaffID")),
				"Discount", number(c.p("Discount")), "Remarks", c.p("Remarks"), "FilingID", str(param(c, "FilingID")),
				"CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "CreateUserID", c.user.get("UserID"));
		orders.add(order);
		for (Map<String, Object> l : lines) {
			l.put("OrderID", id);
			c.store.table("iOrderLines").add(l);
			c.store.table("shoppingCart").removeIf(r -> same(r.get("CartID"), l.get("CartID"))
					&& same(r.get("UserID"), c.user.get("UserID")));
		}
		return ok("Message", "保存成功，订单号" + order.get("OrderNo"));
	}

	/** Saved phone orders matching the drawer filters (text contained; created between the two dates), newest first. */
	public static Object GetOrderListAndroid(Call c) {
		String from = c.p("CreateTimeFrom").trim(), to = c.p("CreateTimeTo").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : c.store.table("iOrders")) {
			String day = str(o.get("CreateTime")).length() >= 10 ? str(o.get("CreateTime")).substring(0, 10) : "";
			if (!contains(o.get("OrderNo"), c.p("OrderNo")) || !contains(o.get("CustomerName"), c.p("CustomerName"))
					|| !contains(o.get("CustomerCode"), c.p("CustomerCode")) || !contains(o.get("Address"), c.p("Address"))
					|| !from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0)
				continue;
			double quantity = 0, marked = 0;
			for (Map<String, Object> l : c.store.where("iOrderLines", "OrderID", o.get("OrderID"))) {
				quantity += number(l.get("SalesQuantity"));
				marked += number(l.get("MarkedPrice")) * number(l.get("SalesQuantity"));
			}
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", o.get("OrganizationID"));
			Map<String, Object> staff = c.store.find("staff", "StaffID", o.get("StaffID"));
			out.add(row("OrderID", str(o.get("OrderID")), "OrderNo", str(o.get("OrderNo")), "CustomerName", str(o.get("CustomerName")),
					"CustomerCode", str(o.get("CustomerCode")),
					"CustomerTypeName", name(c, "customerTypes", "CustomerType", o.get("CustomerType"), "CustomerTypeName"),
					"ChannelName", name(c, "channels", "ChannelID", o.get("ChannelID"), "ChannelName"),
					"OrganizationName", org == null ? "" : str(org.get("OrganizationName")),
					"StaffName", staff == null ? "" : str(staff.get("StaffName")), "Address", str(o.get("Address")),
					"Discount", String.format("%.2f", number(o.get("Discount"))), "GoodsAmount", round(quantity),
					"MarkedPriceAmount", round(marked), "Telephone", str(o.get("Telephone")), "Remarks", str(o.get("Remarks")),
					"CreateTime", str(o.get("CreateTime"))));
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("CreateTime"))).reversed());
		return ok("Result", out);
	}

	/** The lines of one saved phone order with their goods. */
	public static Object GetIOrderDetailSourceAndroid(Call c) {
		if (c.store.find("iOrders", "OrderID", c.p("OrderID")) == null)
			return fail(-1, "订单不存在");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : c.store.where("iOrderLines", "OrderID", c.p("OrderID"))) {
			Map<String, Object> lot = lot(c, l.get("InventoryID"));
			Map<String, Object> m = row("InventoryID", str(l.get("InventoryID")), "SalesPrice", l.get("SalesPrice"),
					"MarkedPrice", l.get("MarkedPrice"), "SalesQuantity", l.get("SalesQuantity"), "Remarks", str(l.get("Remarks")));
			for (String k : Arrays.asList("Specification", "Acreage", "Volume", "Code", "OnlyCode", "ColorNumber", "PositionNumber",
					"WarehouseName", "BrandName", "KindName", "VarietyName", "SeriesName", "UnitName", "GradeName", "Package", "Weight"))
				m.put(k, lot == null || lot.get(k) == null ? "" : lot.get(k));
			out.add(m);
		}
		return ok("Result", out);
	}

	/** Deletes the given phone orders (OrderIDs, comma-separated) with their lines. */
	public static Object DeleteIOrderAndroidPad(Call c) {
		List<String> ids = split(c.p("OrderIDs"));
		boolean removed = c.store.table("iOrders").removeIf(o -> ids.contains(str(o.get("OrderID"))));
		if (!removed)
			return fail(-1, "订单不存在");
		c.store.table("iOrderLines").removeIf(l -> ids.contains(str(l.get("OrderID"))));
		return ok("Message", "删除成功");
	}

	// ---------------------------------------------------------------- helpers

	private static List<Map<String, Object>> lots(Call c, boolean exact) {
		String only = c.p("OnlyCode").trim().toLowerCase();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = lot(c, inv.get("InventoryID"));
			boolean code = exact ? str(lot.get("OnlyCode")).equalsIgnoreCase(only) || str(lot.get("Code")).equalsIgnoreCase(only)
					: str(lot.get("OnlyCode")).toLowerCase().contains(only);
			if (!code || !contains(lot.get("Code"), c.p("Code")) || !contains(lot.get("ColorNumber"), c.p("ColorNumber"))
					|| !contains(lot.get("WarehouseCode"), c.p("WarehouseCode"))
					|| !contains(lot.get("Specification"), c.p("Specification")))
				continue;
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : Arrays.asList("InventoryID", "Code", "OnlyCode", "GradeName", "BrandName", "Specification", "ColorNumber",
					"WarehouseName", "PositionNumber", "BalanceQuantity", "CirculateType", "Acreage", "DecimalPlaces"))
				m.put(k, lot.get(k));
			out.add(m);
		}
		return out;
	}

	/** A stock lot joined with its goods, grade, warehouse and names; BalanceQuantity = stock − occupied − frozen. */
	static Map<String, Object> lot(Call c, Object inventoryId) {
		Map<String, Object> inv = c.store.find("inventory", "InventoryID", inventoryId);
		if (inv == null)
			return null;
		Map<String, Object> goods = c.store.find("goods", "CodeID", inv.get("CodeID"));
		Map<String, Object> m = new LinkedHashMap<>(goods == null ? row() : goods);
		m.putAll(inv);
		m.put("GradeName", name(c, "grades", "GradeID", inv.get("GradeID"), "GradeName"));
		m.put("BrandName", name(c, "brands", "BrandID", m.get("BrandID"), "BrandName"));
		m.put("KindName", name(c, "kinds", "KindID", m.get("KindID"), "KindName"));
		m.put("VarietyName", name(c, "varieties", "VarietyID", m.get("VarietyID"), "VarietyName"));
		m.put("SeriesName", name(c, "series", "SeriesID", m.get("SeriesID"), "SeriesName"));
		m.put("UnitName", name(c, "units", "UnitID", m.get("UnitID"), "UnitName"));
		m.put("WarehouseName", name(c, "warehouses", "WarehouseID", inv.get("WarehouseID"), "WarehouseName"));
		m.put("WarehouseCode", name(c, "warehouses", "WarehouseID", inv.get("WarehouseID"), "WarehouseCode"));
		m.put("BalanceQuantity", round(number(inv.get("InventoryQuantity")) - number(inv.get("OccupyQuantity"))
				- number(inv.get("FreezeQuantity"))));
		return m;
	}

	/** The price column of the row of a price table for this goods and grade (and owner, when given); null if none. */
	private static Object price(Call c, String table, Map<String, Object> key, String column, String owner, Object ownerId) {
		for (Map<String, Object> r : c.store.table(table))
			if (same(r.get("CodeID"), key.get("CodeID")) && same(r.get("GradeID"), key.get("GradeID"))
					&& (owner == null || same(r.get(owner), ownerId)))
				return r.get(column);
		return null;
	}

	/** The distinct CodeID/GradeID pairs of OrderDetail. */
	private static List<Map<String, Object>> detailKeys(Call c) {
		List<Map<String, Object>> keys = new ArrayList<>();
		JsonArray detail = array(c.p("OrderDetail"));
		if (detail != null)
			for (JsonElement e : detail) {
				Map<String, Object> k = row("CodeID", (long) number(text(e.getAsJsonObject(), "CodeID")),
						"GradeID", (long) number(text(e.getAsJsonObject(), "GradeID")));
				if (!keys.contains(k))
					keys.add(k);
			}
		return keys;
	}

	private static JsonArray array(String json) {
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonArray() ? e.getAsJsonArray() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double number(Object v) {
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		try {
			return Double.parseDouble(str(v).replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double round(double v) {
		return Math.round(v * 1000000) / 1000000.0;
	}

	/** Ids compared as text or, when both are numbers (1 and 1.0), as numbers. */
	private static boolean same(Object a, Object b) {
		if (a == null || b == null)
			return false;
		if (str(a).equals(str(b)))
			return true;
		try {
			return Double.parseDouble(str(a)) == Double.parseDouble(str(b));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean contains(Object value, String text) {
		return str(value).toLowerCase().contains(text.trim().toLowerCase());
	}

	private static List<Map<String, Object>> list(Map<String, Object> m) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(m);
		return l;
	}
}
