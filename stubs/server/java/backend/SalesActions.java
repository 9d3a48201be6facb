// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: sales orders (销售订单) with their lines,
// stock occupation, reversal and attachments, and sales out-storage (销售出库) of sales bills, from the tables of
// seed/sales.json and the goods and stock lots of the shared seed.
package backend;

import static backend.Call.fail;
import static backend.Call.now;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;
import static backend.Call.toInt;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class SalesActions {

	/** Order statuses from which an order may be reversed (冲正). */
	private static final Set<String> REVERSIBLE = new TreeSet<>(Arrays.asList("4", "11"));
	/** The reversed status. */
	private static final int REVERSED = 10;

	// ---------------------------------------------------------------- sales orders

	/**
	 * Orders matching the drawer: order no, contained goods code, customer name and code, address (contains), created
	 * from/to (dates), InvoiceStatus (",4,10," style; empty means all); newest first, PageSize a page.
	 */
	public static Object GetOrderListNew(Call c) {
		Set<String> statuses = new TreeSet<>();
		for (String s : c.p("InvoiceStatus").split(","))
			if (!s.trim().isEmpty())
				statuses.add(s.trim());
		String code = c.p("Code").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : c.store.table("salesOrders")) {
			Map<String, Object> cu = customer(c, o.get("CustomerID"));
			if (!contains(o.get("OrderNo"), c.p("OrderNo")) || !contains(cu.get("CustomerName"), c.p("CustomerName"))
					|| !contains(cu.get("CustomerCode"), c.p("CustomerCode")) || !contains(o.get("Address"), c.p("Address"))
					|| !inDates(o.get("CreateTime"), c.p("CreateTimeFrom"), c.p("CreateTimeTo"))
					|| !statuses.isEmpty() && !statuses.contains(str(o.get("Status")))
					|| !code.isEmpty() && lines(c, o).stream().noneMatch(l -> contains(goods(c, l).get("Code"), code)))
				continue;
			out.add(o);
		}
		out.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("CreateTime"))).reversed());
		int size = Math.max(1, toInt(c.p("PageSize"), 20)), page = Math.max(1, toInt(c.p("PageNum"), 1));
		return ok("Result", out.stream().skip((long) (page - 1) * size).limit(size).map(o -> orderRow(c, o))
				.collect(Collectors.toList()));
	}

	/** Reverses an order in status 4 or 11: status 10 with a reversal number; its stock occupation is released. */
	public static Object SaveReverseOrderAndroid(Call c) {
		Map<String, Object> o = c.store.find("salesOrders", "OrderID", c.p("OrderID"));
		if (o == null)
			return fail(-1, "订单不存在");
		if (!REVERSIBLE.contains(str(o.get("Status"))))
			return fail(-1, "订单" + str(o.get("OrderNo")) + "当前状态为" + statusName(c, o.get("Status")) + "，不能冲正");
		for (Map<String, Object> l : lines(c, o))
			release(c, l);
		o.put("Status", (long) REVERSED);
		o.put("ReversedOrderNo", "CZ" + str(o.get("OrderNo")));
		o.put("UpdateUserID", c.user.get("UserID"));
		o.put("UpdateTime", now());
		return ok("Message", "冲正成功");
	}

	/** The lines of an order with their goods, stock lot and quantities ordered, sold and occupied. */
	public static Object GetSalesOrderDetailListAndroid(Call c) {
		Map<String, Object> o = c.store.find("salesOrders", "OrderID", c.p("OrderID"));
		if (o == null)
			return fail(-1, "订单不存在");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : lines(c, o)) {
			Map<String, Object> g = goods(c, l);
			double qty = num(l.get("OrderQuantity")), pack = num(g.get("Package")), acreage = num(g.get("Acreage"));
			// quantities of goods sold by area or length are in m² or m; boxes and pieces count pieces
			long pieces = Math.round((long) g.get("CirculateType") != 1 && acreage > 0 ? qty / acreage : qty);
			Map<String, Object> m = row("DetailID", l.get("DetailID"), "ID", l.get("DetailID"), "OrderID", o.get("OrderID"),
					"OrderNo", str(o.get("OrderNo")), "SalesDetailType", l.get("SalesDetailType"),
					"SalesDetailTypeName", DETAIL_TYPES[(int) num(l.get("SalesDetailType"))]);
			m.putAll(g);
			m.putAll(row("OrderQuantity", qty, "FactToSalesQuantity", num(l.get("FactToSalesQuantity")),
					"FactOccupyQuantity", num(l.get("FactOccupyQuantity")),
					"Box", pack > 0 ? pieces / (long) pack : 0, "Piece", pack > 0 ? pieces % (long) pack : pieces,
					"UsePositionName", str(l.get("UsePositionName")), "M2", pieces * acreage,
					"M3", qty * num(g.get("Volume")), "OrderPrice", num(l.get("OrderPrice")), "MarkedPrice", num(l.get("MarkedPrice")),
					"Discount", num(l.get("Discount")), "Remarks", str(l.get("Remarks"))));
			out.add(m);
		}
		return ok("Result", out);
	}

	/**
	 * Occupies stock for the lines in DetailIDList ("(1,2)"): each line's occupied quantity becomes ordered − sold, taken
	 * from the free quantity of its stock lot. Refused as a whole when a lot has too little free stock.
	 */
	public static Object SaveOrderOccupyAndroid(Call c) {
		Map<String, Object> o = c.store.find("salesOrders", "OrderID", c.p("OrderID"));
		if (o == null)
			return fail(-1, "订单不存在");
		if (str(o.get("Status")).equals(String.valueOf(REVERSED)) || str(o.get("Status")).equals("7"))
			return fail(-1, "订单当前状态为" + statusName(c, o.get("Status")) + "，不能占库");
		Set<String> ids = new TreeSet<>();
		for (String s : c.p("DetailIDList").replaceAll("[()\\s]", "").split(","))
			if (!s.isEmpty())
				ids.add(s);
		List<Map<String, Object>> chosen = lines(c, o).stream().filter(l -> ids.contains(str(l.get("DetailID"))))
				.collect(Collectors.toList());
		if (chosen.isEmpty())
			return fail(-1, "没有要占库的明细");
		Map<Object, Double> need = new LinkedHashMap<>();
		for (Map<String, Object> l : chosen)
			need.merge(l.get("InventoryID"), Math.max(0, num(l.get("OrderQuantity")) - num(l.get("FactToSalesQuantity"))
					- num(l.get("FactOccupyQuantity"))), Double::sum);
		for (Map.Entry<Object, Double> e : need.entrySet()) {
			Map<String, Object> lot = lot(c, e.getKey());
			if (lot == null || balance(lot) < e.getValue() - 1e-9)
				return fail(-1, "商品" + (lot == null ? "" : str(goods(c, lot).get("Code"))) + "可用库存不足，不能占库");
		}
		for (Map<String, Object> l : chosen) {
			double occupy = Math.max(0, num(l.get("OrderQuantity")) - num(l.get("FactToSalesQuantity")));
			Map<String, Object> lot = lot(c, l.get("InventoryID"));
			lot.put("OccupyQuantity", num(lot.get("OccupyQuantity")) + occupy - num(l.get("FactOccupyQuantity")));
			l.put("FactOccupyQuantity", occupy);
		}
		return ok("Message", "占库成功");
	}

	/** Gives one line's occupied stock back to its lot. */
	public static Object SaveReleaseOccupyAndroid(Call c) {
		Map<String, Object> o = c.store.find("salesOrders", "OrderID", c.p("OrderID"));
		Map<String, Object> l = o == null ? null
				: lines(c, o).stream().filter(x -> str(x.get("DetailID")).equals(c.p("DetailID"))).findFirst().orElse(null);
		if (l == null)
			return fail(-1, "订单明细不存在");
		if (num(l.get("FactOccupyQuantity")) <= 0)
			return fail(-1, "该商品占库数量为0,不能释放占库");
		release(c, l);
		return ok("Message", "释放占库成功");
	}

	/** The attachments (file paths) of a document. */
	public static Object GetInvoiceAttachment(Call c) {
		return ok("Result", attachments(c).stream()
				.map(a -> row("FileName", str(a.get("FileName")), "FilePath", str(a.get("FilePath")))).collect(Collectors.toList()));
	}

	/** Replaces a document's attachments by the sent set (every shown photo is uploaded again); none sent clears them. */
	public static Object SaveInvoiceAttachmentPath(Call c) {
		if (c.store.find("salesOrders", "OrderID", c.p("InvoiceID")) == null)
			return fail(-1, "单据不存在");
		c.store.table("invoiceAttachments").removeAll(attachments(c));
		if (!c.p("Attachment").isEmpty())
			for (Object a : new com.google.gson.Gson().fromJson(c.p("Attachment"), List.class)) {
				Map<?, ?> m = (Map<?, ?>) a;
				c.store.table("invoiceAttachments").add(row("InvoiceType", c.p("InvoiceType"), "InvoiceID", c.p("InvoiceID"),
						"FileName", str(m.get("FileName")), "FilePath", str(m.get("FilePath"))));
			}
		return ok("Message", "保存成功");
	}

	// ---------------------------------------------------------------- sales out-storage

	/** Sales bills with quantity not yet out, by sales no, customer code and name (contains) and creation dates. */
	public static Object GetDeliverySalesList(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : c.store.table("salesBills")) {
			Map<String, Object> cu = customer(c, b.get("CustomerID"));
			if (!contains(b.get("SalesNo"), c.p("SalesNo")) || !contains(cu.get("CustomerCode"), c.p("CustomerCode"))
					|| !contains(cu.get("CustomerName"), c.p("CustomerName"))
					|| !inDates(b.get("CreateTime"), c.p("CreateTimeFrom"), c.p("CreateTimeTo")) || openLines(c, b).isEmpty())
				continue;
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", b.get("OrganizationID"));
			out.add(row("SalesID", b.get("SalesID"), "SalesNo", str(b.get("SalesNo")), "CustomerID", b.get("CustomerID"),
					"StaffID", b.get("StaffID"), "OrganizationID", b.get("OrganizationID"),
					"OrganizationCode", org == null ? "" : str(org.get("OrganizationCode")),
					"CustomerCode", str(cu.get("CustomerCode")), "CustomerName", str(cu.get("CustomerName")),
					"InvoiceLayoutID", str(b.get("InvoiceLayoutID")), "Address", str(b.get("Address")),
					"CreateTime", str(b.get("CreateTime")), "Telephone", str(b.get("Telephone")), "Remarks", str(b.get("Remarks")),
					"Contacts", str(b.get("Contacts")), "OtherContact", str(b.get("OtherContact")),
					"TruckNumber", str(b.get("TruckNumber"))));
		}
		return ok("Result", out);
	}

	/**
	 * The lines still to deliver of the bills in SalesID ("1,2"), or of the bill numbered SalesNo: {Table:[the first
	 * bill's customer], Table1:[lines]}. No Result when nothing is found.
	 */
	public static Object GetDeliverySalesDetailList(Call c) {
		List<Map<String, Object>> bills = new ArrayList<>();
		for (String id : c.p("SalesID").split(","))
			if (!id.trim().isEmpty() && c.store.find("salesBills", "SalesID", id.trim()) != null)
				bills.add(c.store.find("salesBills", "SalesID", id.trim()));
		if (!c.p("SalesNo").trim().isEmpty())
			bills.addAll(c.store.table("salesBills").stream().filter(b -> str(b.get("SalesNo")).equalsIgnoreCase(c.p("SalesNo").trim()))
					.collect(Collectors.toList()));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> b : bills)
			for (Map<String, Object> l : openLines(c, b)) {
				Map<String, Object> lot = lot(c, l.get("InventoryID"));
				Map<String, Object> g = goods(c, lot);
				lines.add(row("SourceDetailID", l.get("SourceDetailID"), "InventoryID", lot.get("InventoryID"),
						"GoodsName", g.get("GoodsName"), "SalesNo", str(b.get("SalesNo")), "Code", g.get("Code"),
						"CodeID", lot.get("CodeID"), "OnlyCode", g.get("OnlyCode"), "ColorNumber", g.get("ColorNumber"),
						"PriorColorNumber", g.get("ColorNumber"), "WarehouseID", lot.get("WarehouseID"),
						"WarehouseName", g.get("WarehouseName"), "PriorWarehouseID", lot.get("WarehouseID"),
						"PriorPositionNumber", g.get("PositionNumber"), "PriorInventoryID", lot.get("InventoryID"),
						"Specification", g.get("Specification"), "GradeName", g.get("GradeName"), "GradeID", lot.get("GradeID"),
						"Package", g.get("Package"), "CirculateType", g.get("CirculateType"),
						"DecimalPlaces", g.get("DecimalPlaces"), "SalesQuantity", num(l.get("SalesQuantity")),
						"OutQuantity", num(l.get("OutQuantity"))));
			}
		if (bills.isEmpty() || lines.isEmpty())
			return ok();
		Map<String, Object> b = bills.get(0), cu = customer(c, b.get("CustomerID"));
		Map<String, Object> org = c.store.find("organizations", "OrganizationID", b.get("OrganizationID"));
		Map<String, Object> head = row("CustomerID", b.get("CustomerID"), "CustomerCode", str(cu.get("CustomerCode")),
				"CustomerName", str(cu.get("CustomerName")), "Telephone", str(b.get("Telephone")), "Address", str(b.get("Address")),
				"Remarks", str(b.get("Remarks")), "Contacts", str(b.get("Contacts")), "OtherContacts", str(b.get("OtherContact")),
				"OrganizationID", b.get("OrganizationID"), "OrganizationCode", org == null ? "" : str(org.get("OrganizationCode")),
				"TruckNumber", str(b.get("TruckNumber")));
		return ok("Result", row("Table", Arrays.asList(head), "Table1", lines));
	}

	/** Staff who deliver (drivers and workers); one list serves both pickers. */
	public static Object GetStaffForDelivery(Call c) {
		return ok("Result", c.store.table("staff").stream().filter(s -> !str(s.get("DeliveryPost")).isEmpty())
				.map(s -> row("StaffID", s.get("StaffID"), "StaffCode", str(s.get("StaffCode")), "StaffName", str(s.get("StaffName"))))
				.collect(Collectors.toList()));
	}

	/** Every stock lot of the goods (CodeID, else Code) with its stock and free quantity. */
	public static Object GetColorNumberOfInventory(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> lot : c.store.table("inventory")) {
			Map<String, Object> g = goods(c, lot);
			if (!c.p("CodeID").isEmpty() ? !str(lot.get("CodeID")).equals(c.p("CodeID")) : !str(g.get("Code")).equals(c.p("Code")))
				continue;
			out.add(row("InventoryID", lot.get("InventoryID"), "Code", g.get("Code"), "OnlyCode", g.get("OnlyCode"),
					"BrandName", g.get("BrandName"), "GradeID", lot.get("GradeID"), "GradeName", g.get("GradeName"),
					"ColorNumber", g.get("ColorNumber"), "Specification", g.get("Specification"),
					"WarehouseID", lot.get("WarehouseID"), "WarehouseName", g.get("WarehouseName"),
					"PositionNumber", g.get("PositionNumber"), "InventoryQuantity", num(lot.get("InventoryQuantity")),
					"BalanceQuantity", balance(lot)));
		}
		return ok("Result", out);
	}

	/**
	 * Delivers the sent lines: each quantity must be above 0, at most what is left of its sales line, and free in the
	 * chosen stock lot of the same goods. Raises the lines' out quantity, lowers the lots' stock and records the delivery
	 * note, arranged to the picked driver and worker.
	 */
	public static Object SaveSalesDelivery(Call c) {
		List<?> detail;
		try {
			detail = new com.google.gson.Gson().fromJson(c.p("DeliveryDetailData"), List.class);
		} catch (RuntimeException e) {
			detail = null;
		}
		if (detail == null || detail.isEmpty())
			return fail(-1, "没有出库明细");
		List<Object[]> moves = new ArrayList<>();
		Map<Object, Double> taken = new LinkedHashMap<>();
		for (Object d : detail) {
			Map<?, ?> m = (Map<?, ?>) d;
			Map<String, Object> l = c.store.find("salesBillLines", "SourceDetailID", str(m.get("SourceDetailID")));
			Map<String, Object> lot = lot(c, str(m.get("InventoryID")));
			if (l == null || lot == null)
				return fail(-1, "销售明细或库存不存在");
			BigDecimal qty;
			try {
				qty = new BigDecimal(str(m.get("DeliveryQuantity")).trim());
			} catch (NumberFormatException e) {
				return fail(-1, "出库数量不正确");
			}
			String code = str(goods(c, lot).get("Code"));
			double left = num(l.get("SalesQuantity")) - num(l.get("OutQuantity"));
			if (qty.signum() <= 0)
				return fail(-1, "商品" + code + "出库数量必须大于0");
			if (qty.doubleValue() > left + 1e-9)
				return fail(-1, "商品" + code + "出库数量不能大于销售未出库数量"
						+ BigDecimal.valueOf(left).stripTrailingZeros().toPlainString());
			if (!str(lot.get("CodeID")).equals(str(lot(c, l.get("InventoryID")).get("CodeID"))))
				return fail(-1, "商品" + code + "所选库存不是该商品");
			double total = taken.merge(lot.get("InventoryID"), qty.doubleValue(), Double::sum);
			if (total > balance(lot) + 1e-9)
				return fail(-1, "商品" + code + "可用库存不足");
			moves.add(new Object[] { l, lot, qty.doubleValue(), m });
		}
		// the delivery note (配送单) the receipt screens read, with its lines and, when staff are picked, its arrangement
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		long id = nextId(c, "deliveryNotes", "DeliveryID"), detailId = nextId(c, "deliveryNoteLines", "DetailID");
		Object salesId = null;
		for (Object[] mv : moves) {
			Map<String, Object> l = cast(mv[0]), lot = cast(mv[1]);
			double qty = (Double) mv[2];
			l.put("OutQuantity", num(l.get("OutQuantity")) + qty);
			lot.put("InventoryQuantity", num(lot.get("InventoryQuantity")) - qty);
			salesId = salesId == null ? l.get("SalesID") : salesId;
			c.store.table("deliveryNoteLines").add(row("DetailID", detailId++, "DeliveryID", id, "CodeID", lot.get("CodeID"),
					"DeliveryQuantity", qty, "OutQuantity", qty, "SourceFrom", 1L, "InvoiceID", l.get("SalesID"),
					"InvoiceDetailID", l.get("SourceDetailID"), "SalesDetailType", 1L, "WarehouseID", lot.get("WarehouseID"),
					"PositionNumber", str(lot.get("PositionNumber")), "ColorNumber", str(lot.get("ColorNumber")),
					"GradeName", str(goods(c, lot).get("GradeName")), "Remarks", str(((Map<?, ?>) mv[3]).get("Remarks"))));
		}
		c.store.table("deliveryNotes").add(row("DeliveryID", id, "DeliveryNo", "PS" + today.replace("-", "") + id,
				"WithInstallation", false, "SalesID", salesId, "CustomerID", (long) num(c.p("CustomerID")), "Contacts", c.p("Contacts"),
				"Telephone", c.p("Telephone"), "DeliveryAddress", c.p("Address"), "DeliveryDate", today, "AccountDate", today,
				"OrganizationID", (long) num(c.p("OrganizationID")), "Remarks", c.p("Remarks"), "TruckID", "",
				"TruckName", c.p("TruckNumber"), "Receivables", 0.0, "ReceivablesType", 0L));
		List<Long> staff = new ArrayList<>();
		for (String s : new String[] { c.p("Driver"), c.p("Docker") })
			if (num(s) > 0 && !staff.contains((long) num(s)))
				staff.add((long) num(s));
		if (!staff.isEmpty()) {
			long arrangement = nextId(c, "deliveryArrangements", "ArrangementID");
			c.store.table("deliveryArrangements").add(row("ArrangementID", arrangement,
					"ArrangementNo", "AP" + today.replace("-", "") + arrangement, "DeliveryID", id, "ArrangementDate", today,
					"StaffIDs", staff));
		}
		return ok("Message", "保存成功");
	}

	// ---------------------------------------------------------------- helpers

	private static final String[] DETAIL_TYPES = { "正常商品", "赠品", "样品", "转长单", "转货", "返梅时购" };
	/** Names of the goods circulate types 1..3: counted by piece, by square metre, by running metre. */
	private static final String[] CIRCULATE = { "按件", "按平米", "按延米" };

	/** One order as the list reads it, its amounts summed from its lines and deposits. */
	private static Map<String, Object> orderRow(Call c, Map<String, Object> o) {
		Map<String, Object> cu = customer(c, o.get("CustomerID"));
		int count = 0;
		double goods = 0, marked = 0, toSales = 0, weight = 0, volume = 0;
		for (Map<String, Object> l : lines(c, o)) {
			Map<String, Object> g = goods(c, l);
			double q = num(l.get("OrderQuantity"));
			count++;
			goods += q * num(l.get("OrderPrice"));
			marked += q * num(l.get("MarkedPrice"));
			toSales += num(l.get("FactToSalesQuantity")) * num(l.get("OrderPrice"));
			weight += q * num(g.get("Weight"));
			volume += q * num(g.get("Volume"));
		}
		double total = goods - num(o.get("DiscountAmount"));
		double earnest = 0, used = 0, customerEarnest = 0;
		for (Map<String, Object> d : c.store.table("orderDeposits")) {
			if (str(d.get("OrderID")).equals(str(o.get("OrderID")))) {
				earnest += num(d.get("Amount"));
				used += num(d.get("UsedAmount"));
			}
			Map<String, Object> of = c.store.find("salesOrders", "OrderID", d.get("OrderID"));
			if (of != null && str(of.get("CustomerID")).equals(str(o.get("CustomerID"))))
				customerEarnest += num(d.get("Amount"));
		}
		Map<String, Object> creator = c.store.find("users", "UserID", o.get("CreateUserID"));
		Map<String, Object> updater = c.store.find("users", "UserID", o.get("UpdateUserID"));
		Map<String, Object> r = row("OrderID", o.get("OrderID"), "OrderNo", str(o.get("OrderNo")), "Status", o.get("Status"),
				"InvoiceStatusName", statusName(c, o.get("Status")), "OrderType", o.get("OrderType"),
				"OrderTypeName", str(o.get("OrderTypeName")), "CustomerID", o.get("CustomerID"),
				"CustomerCode", str(cu.get("CustomerCode")), "CustomerName", str(cu.get("CustomerName")),
				"CustomerTypeName", name(c, "customerTypes", "CustomerType", cu.get("CustomerType"), "CustomerTypeName"),
				"Contacts", str(o.get("Contacts")), "Telephone", str(o.get("Telephone")), "OtherContact", str(o.get("OtherContact")),
				"IntermediateCustomersName", str(o.get("IntermediateCustomersName")), "ContractNumber", str(o.get("ContractNumber")),
				"ChannelName", name(c, "channels", "ChannelID", cu.get("ChannelID"), "ChannelName"),
				"OrganizationName", name(c, "organizations", "OrganizationID", o.get("OrganizationID"), "OrganizationName"),
				"StaffName", name(c, "staff", "StaffID", o.get("StaffID"), "StaffName"),
				"CreateUserName", creator == null ? "" : str(creator.get("UserName")),
				"UpdateUser", updater == null ? "" : str(updater.get("UserName")), "CreateTime", str(o.get("CreateTime")),
				"UpdateTime", str(o.get("UpdateTime")), "EstimateDeliveryDate", str(o.get("EstimateDeliveryDate")),
				"EstimateInstallationDate", str(o.get("EstimateInstallationDate")),
				"DeliveryFlag", Boolean.TRUE.equals(o.get("DeliveryFlag")),
				"InstallationFlag", Boolean.TRUE.equals(o.get("InstallationFlag")),
				"DeliveryAreaName", str(o.get("DeliveryAreaName")), "FloorsName", str(o.get("FloorsName")),
				"Remarks", str(o.get("Remarks")), "Weight", weight, "TotalVolume", volume, "GoodsCount", String.valueOf(count),
				"GoodsAmount", goods, "MarkedPriceAmount", marked,
				"ToSalesAmount", toSales, "TotalAmount", total, "DiscountAmount", num(o.get("DiscountAmount")),
				"Discount", marked > 0 ? goods / marked : 1, "EarnestAmount", earnest, "EarnestRate", total > 0 ? earnest * 100 / total : 0,
				"TotalEarnestAmount", customerEarnest, "TotalEarnestRate", total > 0 ? customerEarnest * 100 / total : 0,
				"OrderEarnestSum", used);
		if (!str(o.get("ReversedOrderNo")).isEmpty())
			r.put("ReversedOrderNo", str(o.get("ReversedOrderNo")));
		return r;
	}

	private static List<Map<String, Object>> lines(Call c, Map<String, Object> o) {
		return c.store.where("salesOrderLines", "OrderID", o.get("OrderID"));
	}

	/** Lines of a sales bill with quantity still to deliver. */
	private static List<Map<String, Object>> openLines(Call c, Map<String, Object> b) {
		return c.store.where("salesBillLines", "SalesID", b.get("SalesID")).stream()
				.filter(l -> num(l.get("SalesQuantity")) - num(l.get("OutQuantity")) > 1e-9).collect(Collectors.toList());
	}

	private static List<Map<String, Object>> attachments(Call c) {
		return c.store.table("invoiceAttachments").stream().filter(a -> str(a.get("InvoiceID")).equals(c.p("InvoiceID"))
				&& str(a.get("InvoiceType")).equals(c.p("InvoiceType"))).collect(Collectors.toList());
	}

	/** Gives a line's occupied quantity back to its stock lot. */
	private static void release(Call c, Map<String, Object> l) {
		Map<String, Object> lot = lot(c, l.get("InventoryID"));
		if (lot != null)
			lot.put("OccupyQuantity", Math.max(0, num(lot.get("OccupyQuantity")) - num(l.get("FactOccupyQuantity"))));
		l.put("FactOccupyQuantity", 0.0);
	}

	private static Map<String, Object> lot(Call c, Object inventoryId) {
		return c.store.find("inventory", "InventoryID", inventoryId);
	}

	/** Free stock of a lot: in stock − occupied − frozen. */
	private static double balance(Map<String, Object> lot) {
		return num(lot.get("InventoryQuantity")) - num(lot.get("OccupyQuantity")) - num(lot.get("FreezeQuantity"));
	}

	/** The goods and stock-lot fields of an order or bill line, or of a stock lot, as the lines read them. */
	private static Map<String, Object> goods(Call c, Map<String, Object> lineOrLot) {
		Map<String, Object> m = OrderActions.lot(c, lineOrLot.get("InventoryID"));
		if (m == null)
			m = row();
		int circulate = (int) num(m.get("CirculateType"));
		String pack = str(m.get("Package")).replaceAll("^\\D*(\\d*).*$", "$1");
		List<String> keep = Arrays.asList("Code", "OnlyCode", "GoodsName", "BrandName", "KindName", "VarietyName", "SeriesName",
				"UnitName", "Specification", "GradeName", "ColorNumber", "WarehouseCode", "WarehouseName", "PositionNumber",
				"ExpandAttribute", "ExpandAttribute2", "SupplierName");
		Map<String, Object> g = new LinkedHashMap<>();
		for (String k : keep)
			g.put(k, str(m.get(k)));
		g.putAll(row("CodeRemarks", str(m.get("Remarks")), "CirculateType", (long) circulate,
				"GoodsCirculateTypeName", circulate >= 1 && circulate <= CIRCULATE.length ? CIRCULATE[circulate - 1] : "",
				"DecimalPlaces", (long) num(m.get("DecimalPlaces")), "Package", pack.isEmpty() ? 0L : Long.parseLong(pack),
				"Acreage", num(m.get("Acreage")), "Volume", num(m.get("Volume")), "Weight", num(m.get("Weight"))));
		return g;
	}

	private static Map<String, Object> customer(Call c, Object id) {
		Map<String, Object> cu = c.store.find("customers", "CustomerID", id);
		return cu == null ? row() : cu;
	}

	private static String statusName(Call c, Object status) {
		return name(c, "salesOrderStatuses", "Status", status, "StatusName");
	}

	private static String name(Call c, String table, String key, Object id, String nameKey) {
		Map<String, Object> r = c.store.find(table, key, id);
		return r == null ? "" : str(r.get(nameKey));
	}

	private static boolean contains(Object value, String part) {
		return str(value).toLowerCase().contains(part.trim().toLowerCase());
	}

	/** Whether the date part of a time lies within from..to (each "" for open). */
	private static boolean inDates(Object time, String from, String to) {
		String d = str(time).length() >= 10 ? str(time).substring(0, 10) : str(time);
		return (from.trim().isEmpty() || d.compareTo(from.trim()) >= 0) && (to.trim().isEmpty() || d.compareTo(to.trim()) <= 0);
	}

	private static double num(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long nextId(Call c, String table, String key) {
		return Call.nextId(c.store.table(table), key);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}
}
