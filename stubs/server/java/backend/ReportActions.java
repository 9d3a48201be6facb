// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the reports of part 1 — daily
// reconciliation (日结对账表), stock detail (库存明细表), the filings report (报备明细表), stock counts (库存盘点) and
// the order-sales report (订单销售单). All are computed from the store: sales orders, sales bills and deposits of
// seed/sales.json, goods and stock lots of seed/order.json, filings of seed/filing.json, and the receipts, sales bill
// prices, filing goods and stock counts of seed/report.json. Sales bill amounts: Σ quantity × price of its lines
// (salesBillLinePrices) less its round-off (salesBillTerms, which also names the order a bill came from, 0 = none).
package backend;

import static backend.Call.day;
import static backend.Call.fail;
import static backend.Call.name;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ReportActions {

	/** Order statuses: finished (nothing left to occupy) and reversed (冲正, left out of reports). */
	private static final String DONE = "7", REVERSED = "10";
	private static final String[] DETAIL_TYPES = { "正常商品", "赠品", "样品", "转长单", "转货", "返梅时购" };
	/** Receipt types 1..3. */
	private static final String[] RECEIPT_TYPES = { "收款单", "意向金", "定金" };

	// ---------------------------------------------------------------- 日结对账表

	/**
	 * Per organisation, the documents of [AccountDateFrom, AccountDateTo] whose customer's channel is in Channels ("" =
	 * all): 应收 = sales bill amounts, 实收 = money received (receipts and order deposits), of which 意向金 and 定金.
	 */
	public static Object GetNewDailyReconciliationList(Call c) {
		String from = c.p("AccountDateFrom").trim(), to = c.p("AccountDateTo").trim();
		Map<String, double[]> byOrg = new TreeMap<>();
		for (Map<String, Object> d : dailyDocs(c, from, to, opt(c, "Channels"), null)) {
			double[] s = byOrg.computeIfAbsent(str(d.get("OrganizationID")), k -> new double[4]);
			s[0] += num(d.get("Receivable"));
			s[1] += num(d.get("Receipt"));
			s[2] += num(d.get("Earnest"));
			s[3] += num(d.get("Deposit"));
		}
		String orgCode = opt(c, "OrganizationCode");
		List<Map<String, Object>> pivot = new ArrayList<>();
		double receivable = 0, receipt = 0;
		for (Map.Entry<String, double[]> e : byOrg.entrySet()) {
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", e.getKey());
			if (orgCode != null && (org == null || !str(org.get("OrganizationCode")).startsWith(orgCode)))
				continue;
			double[] s = e.getValue();
			pivot.add(row("AccountDate", from, "OrganizationID", org == null ? 0 : org.get("OrganizationID"),
					"OrganizationName", org == null ? "" : str(org.get("OrganizationName")), "ReceivableAmount", round(s[0]),
					"ReceiptAmount", round(s[1]), "EarnestAmount", round(s[2]), "DepositAmount", round(s[3])));
			receivable += s[0];
			receipt += s[1];
		}
		List<Map<String, Object>> total = new ArrayList<>();
		if (!pivot.isEmpty())
			total.add(row("ReceivableAmount", round(receivable), "ReceiptAmount", round(receipt)));
		return ok("Result", row("TotalTable", total, "PivotDataTable", pivot));
	}

	/**
	 * The documents behind one organisation's row, one text record each: date, type, number, operation, then labelled
	 * tokens (a token without a value is left out). Channels narrows them as in the list.
	 */
	public static Object GetNewDailyReconciliationDetail(Call c) {
		String from = c.p("AccountDateFr").trim().isEmpty() ? c.p("AccountDateFrom").trim() : c.p("AccountDateFr").trim();
		List<String> out = new ArrayList<>();
		for (Map<String, Object> d : dailyDocs(c, from, c.p("AccountDateTo").trim(), opt(c, "Channels"), c.p("OrganizationID"))) {
			Map<String, Object> cu = c.store.find("customers", "CustomerID", d.get("CustomerID"));
			StringBuilder s = new StringBuilder();
			s.append(d.get("Date")).append(' ').append(d.get("Type")).append(' ').append(d.get("No")).append(' ').append(d.get("Operation"));
			token(s, "销售货款总额", d.get("Receivable"));
			token(s, "结算方式", d.get("Settlement"));
			token(s, "收款额", d.get("Receipt"));
			token(s, "使用定金", d.get("UseEarnest"));
			token(s, "使用预存", d.get("UseAdvance"));
			if (cu != null) {
				token(s, "对象编码", cu.get("CustomerCode"));
				token(s, "对象名称", cu.get("CustomerName"));
				token(s, "联系电话", cu.get("Telephone"));
				token(s, "客户地址", cu.get("Address"));
			}
			out.add(s.toString());
		}
		return ok("Result", out);
	}

	/** Sales bills, receipts and order deposits of the days, in date order; channels "1,2" keeps those customers' only. */
	private static List<Map<String, Object>> dailyDocs(Call c, String from, String to, String channels, String orgId) {
		Set<String> keep = channels == null ? null
				: Arrays.stream(channels.split(",")).map(String::trim).collect(Collectors.toCollection(TreeSet::new));
		List<Map<String, Object>> docs = new ArrayList<>();
		for (Map<String, Object> b : c.store.table("salesBills"))
			docs.add(row("Date", day(b.get("CreateTime")), "OrganizationID", b.get("OrganizationID"), "CustomerID", b.get("CustomerID"),
					"Type", "销售单", "No", str(b.get("SalesNo")), "Operation", "新增", "Receivable", round(billAmounts(c, b)[2])));
		for (Map<String, Object> r : c.store.table("receipts")) {
			int type = (int) num(r.get("ReceiptType"));
			Map<String, Object> way = c.store.find("receivableWays", "SettlementType", r.get("SettlementType"));
			docs.add(row("Date", day(r.get("AccountDate")), "OrganizationID", r.get("OrganizationID"), "CustomerID", r.get("CustomerID"),
					"Type", RECEIPT_TYPES[type - 1], "No", str(r.get("ReceiptNo")), "Operation", "收款",
					"Settlement", way == null ? "" : str(way.get("SettlementTypeName")), "Receipt", round(num(r.get("Amount"))),
					"Earnest", type == 2 ? num(r.get("Amount")) : 0, "Deposit", type == 3 ? num(r.get("Amount")) : 0,
					"UseEarnest", round(num(r.get("UseEarnest"))), "UseAdvance", round(num(r.get("UseAdvance")))));
		}
		for (Map<String, Object> d : c.store.table("orderDeposits")) {
			Map<String, Object> o = c.store.find("salesOrders", "OrderID", d.get("OrderID"));
			if (o == null || REVERSED.equals(str(o.get("Status"))))
				continue;
			docs.add(row("Date", day(d.get("Date")), "OrganizationID", o.get("OrganizationID"), "CustomerID", o.get("CustomerID"),
					"Type", "定金", "No", str(o.get("OrderNo")), "Operation", "收定金", "Receipt", round(num(d.get("Amount"))),
					"Deposit", num(d.get("Amount"))));
		}
		return docs.stream()
				.filter(d -> (from.isEmpty() || str(d.get("Date")).compareTo(from) >= 0) && (to.isEmpty() || str(d.get("Date")).compareTo(to) <= 0))
				.filter(d -> orgId == null || str(d.get("OrganizationID")).equals(orgId))
				.filter(d -> {
					Map<String, Object> cu = c.store.find("customers", "CustomerID", d.get("CustomerID"));
					return keep == null || cu != null && keep.contains(str(cu.get("ChannelID")));
				})
				.sorted(Comparator.comparing((Map<String, Object> d) -> str(d.get("Date"))).thenComparing(d -> str(d.get("No"))))
				.collect(Collectors.toList());
	}

	/** Appends " label：value" unless the value is empty or a zero amount; spaces inside the value are dropped. */
	private static void token(StringBuilder s, String label, Object value) {
		if (value == null || value instanceof Number && ((Number) value).doubleValue() == 0 || str(value).trim().isEmpty())
			return;
		s.append(' ').append(label).append('：').append(value instanceof Number ? money((Number) value) : str(value).replace(" ", ""));
	}

	// ---------------------------------------------------------------- 库存明细表

	/**
	 * Stock lots matching the drawer (names, codes and specification contain the text; warehouse code, brand, position
	 * and discontinued flag equal; can-sell quantity in range; zero stock dropped when isfilterQuantityEqZero=true),
	 * by InventoryID, one page of PageSize.
	 */
	public static Object GetNewInventoryList(Call c) {
		String cease = opt(c, "CeaseFlag"), warehouse = opt(c, "WarehouseCode"), brand = opt(c, "BrandID"),
				position = opt(c, "PositionNumber"), min = opt(c, "CanSaleQuantityBegin"), max = opt(c, "CanSaleQuantityEnd");
		boolean dropZero = !"false".equalsIgnoreCase(c.p("isfilterQuantityEqZero").trim());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = OrderActions.lot(c, inv.get("InventoryID"));
			double stock = num(lot.get("InventoryQuantity")), canSale = num(lot.get("BalanceQuantity"));
			boolean discontinued = c.store.find("discontinuedGoods", "CodeID", lot.get("CodeID")) != null;
			if (!contains(lot.get("Code"), c.p("GoodsCode")) || !contains(lot.get("OnlyCode"), c.p("OnlyCode"))
					|| !contains(lot.get("GoodsName"), c.p("GoodsName")) || !contains(lot.get("Specification"), c.p("Specification"))
					|| warehouse != null && !warehouse.equals(str(lot.get("WarehouseCode")))
					|| brand != null && !brand.equals(str(lot.get("BrandID")))
					|| position != null && !position.equals(str(lot.get("PositionNumber")))
					|| cease != null && !cease.equals(discontinued ? "1" : "0")
					|| min != null && canSale < Double.parseDouble(min) || max != null && canSale > Double.parseDouble(max)
					|| dropZero && stock == 0)
				continue;
			Map<String, Object> m = row("InventoryID", lot.get("InventoryID"), "Code", str(lot.get("Code")),
					"OnlyCode", str(lot.get("OnlyCode")), "GoodsName", str(lot.get("GoodsName")),
					"WarehouseName", str(lot.get("WarehouseName")), "Specification", str(lot.get("Specification")),
					"BrandName", str(lot.get("BrandName")), "GradeName", str(lot.get("GradeName")),
					"ColorNumber", str(lot.get("ColorNumber")), "PositionNumber", str(lot.get("PositionNumber")),
					"DecimalPlaces", (long) num(lot.get("DecimalPlaces")), "Acreage", num(lot.get("Acreage")), "InventoryQuantity", stock,
					"OccupyQuantity", num(lot.get("OccupyQuantity")), "NoBookOccupyQuantity", unoccupied(c, lot.get("InventoryID")),
					"CanSaleQuantity", canSale);
			Map<String, Object> cost = c.store.find("inventoryCosts", "InventoryID", lot.get("InventoryID"));
			if (cost != null) {
				m.put("jzj", num(cost.get("BalancePrice")));
				m.put("EnterPrice", num(cost.get("EnterPrice")));
			}
			out.add(m);
		}
		return ok("Result", page(c, out));
	}

	/** Quantity of open orders (neither finished nor reversed) on this lot neither delivered into sales nor occupied. */
	private static double unoccupied(Call c, Object inventoryId) {
		double q = 0;
		for (Map<String, Object> l : c.store.where("salesOrderLines", "InventoryID", inventoryId)) {
			Map<String, Object> o = c.store.find("salesOrders", "OrderID", l.get("OrderID"));
			if (o != null && !DONE.equals(str(o.get("Status"))) && !REVERSED.equals(str(o.get("Status"))))
				q += Math.max(0, num(l.get("OrderQuantity")) - num(l.get("FactToSalesQuantity")) - num(l.get("FactOccupyQuantity")));
		}
		return round(q);
	}

	/** The position numbers the stock lots use, as a dictionary. */
	public static Object GetPositionNumber(Call c) {
		List<Map<String, Object>> table = new ArrayList<>();
		for (String p : c.store.table("inventory").stream().map(r -> str(r.get("PositionNumber"))).filter(p -> !p.isEmpty())
				.collect(Collectors.toCollection(TreeSet::new)))
			table.add(row("DictionaryID", table.size() + 1, "DictionaryValue", p));
		return ok("Result", row("Table", table));
	}

	// ---------------------------------------------------------------- 报备明细表

	/** The caller's hidden items with the given code (sent in single quotes): any row means phones are masked. */
	public static Object GetRoleMoneyHideItemTelByCode(Call c) {
		String code = c.p("Code").replace("'", "").trim();
		return ok("Result", c.store.where("roleHideItems", "UserID", c.user.get("UserID")).stream()
				.filter(r -> code.equals(str(r.get("ItemCode")))).map(r -> row("ItemCode", code)).collect(Collectors.toList()));
	}

	public static Object GetCustomersFilingSearchReportCount(Call c) {
		List<Map<String, Object>> rows = filings(c);
		long dealt = rows.stream().filter(f -> Boolean.TRUE.equals(f.get("TurnoverStatus"))).count();
		return ok("Result", rows.isEmpty() ? new ArrayList<>()
				: Arrays.asList(row("Total", rows.size(), "IsTurnoverStatus", dealt, "NoTurnoverStatus", rows.size() - dealt)));
	}

	/** One page of the matching filings with their names, deal amount and validity end. */
	public static Object GetCustomersFilingSearchReport(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : page(c, filings(c))) {
			List<Map<String, Object>> follows = c.store.where("filingFollows", "FilingID", f.get("FilingID"));
			Object status = follows.isEmpty() ? f.get("StatusID")
					: follows.stream().max(Comparator.comparing(r -> str(r.get("FollowDate")))).get().get("FollowStatus");
			out.add(row("FilingID", f.get("FilingID"), "CustomerName", str(f.get("CustomerName")), "Telephone", str(f.get("Telephone")),
					"Address", str(f.get("Address")), "ChannelName", name(c, "channels", "ChannelID", f.get("ChannelID"), "ChannelName"),
					"CustomerTypeName", name(c, "customerTypes", "CustomerType", f.get("CustomerType"), "CustomerTypeName"),
					"Contacts", str(f.get("Contacts")), "DistrictName", name(c, "districts", "DistrictID", f.get("DeliveryAreaID"), "DistrictName"),
					"OrganizationName", name(c, "organizations", "OrganizationID", f.get("OrganizationID"), "OrganizationName"),
					"StaffName", name(c, "staff", "StaffID", f.get("SalesMan"), "StaffName"),
					"EstimateTransactionAmount", num(f.get("EstimateTransactionAmount")), "TurnoverAmount", turnover(c, f),
					"StatusName", name(c, "customerStatuses", "StatusID", status, "StatusName"),
					"TurnoverStatus", Boolean.TRUE.equals(f.get("TurnoverStatus")) ? "成交" : "未成交",
					"CreateTime", str(f.get("CreateTime")), "FilingPeriodDate", validUntil(c, f) + " 23:59:59"));
		}
		return ok("Result", out);
	}

	/** The goods applied for on a filing, with the quantity its customer has ordered since. */
	public static Object GetCustomersFilingDetailReport(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		Map<String, Object> f = c.store.find("filings", "FilingID", c.p("FilingID").trim());
		for (Map<String, Object> g : c.store.where("filingGoods", "FilingID", c.p("FilingID").trim())) {
			Map<String, Object> inv = c.store.find("inventory", "InventoryID", g.get("InventoryID"));
			double ordered = 0;
			for (Map<String, Object> o : f == null ? new ArrayList<Map<String, Object>>() : filingOrders(c, f))
				for (Map<String, Object> l : c.store.where("salesOrderLines", "OrderID", o.get("OrderID")))
					if (str(l.get("InventoryID")).equals(str(g.get("InventoryID"))))
						ordered += num(l.get("OrderQuantity"));
			out.add(row("OnlyCode", inv == null ? "" : str(inv.get("OnlyCode")), "ApplyQuantity", num(g.get("ApplyQuantity")),
					"OrderPrice", num(g.get("OrderPrice")), "ToOrderQuantity", round(ordered)));
		}
		return ok("Result", out);
	}

	/** Valid filings matching the drawer, newest first. */
	private static List<Map<String, Object>> filings(Call c) {
		String[] created = { c.p("CreateTimeFrom").trim(), c.p("CreateTimeTo").trim() };
		String[] valid = { c.p("StopTimeFrom").trim(), c.p("StopTimeTo").trim() };
		String min = opt(c, "EstimateTransactionAmountFrom"), max = opt(c, "EstimateTransactionAmountTo");
		String org = opt(c, "OrganizationCode"), salesman = opt(c, "SalesManName"), deal = opt(c, "TurnoverStatus"),
				area = opt(c, "DeliveryArea");
		return c.store.table("filings").stream()
				.filter(f -> Boolean.TRUE.equals(f.get("ValueFlag")))
				.filter(f -> within(day(f.get("CreateTime")), created) && within(validUntil(c, f), valid))
				.filter(f -> contains(f.get("Address"), c.p("Address")) && contains(f.get("Telephone"), c.p("Telephone")))
				.filter(f -> min == null || num(f.get("EstimateTransactionAmount")) >= Double.parseDouble(min))
				.filter(f -> max == null || num(f.get("EstimateTransactionAmount")) <= Double.parseDouble(max))
				.filter(f -> org == null || name(c, "organizations", "OrganizationID", f.get("OrganizationID"), "OrganizationCode").startsWith(org))
				.filter(f -> salesman == null || salesman.equals(name(c, "staff", "StaffID", f.get("SalesMan"), "StaffName")))
				.filter(f -> deal == null || deal.equals(Boolean.TRUE.equals(f.get("TurnoverStatus")) ? "1" : "0"))
				.filter(f -> area == null || area.equals(str(f.get("DeliveryAreaID"))))
				.sorted(Comparator.comparing((Map<String, Object> f) -> str(f.get("CreateTime"))).reversed())
				.collect(Collectors.toList());
	}

	/** Last day of a filing's validity: its date plus the FilingValidDays setting. */
	private static String validUntil(Call c, Map<String, Object> f) {
		Map<String, Object> s = c.store.find("systemSettings", "SettingType", "FilingValidDays");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day(f.get("CreateTime"))));
		} catch (java.text.ParseException e) {
			return "";
		}
		cal.add(Calendar.DAY_OF_MONTH, s == null ? 0 : Integer.parseInt(str(s.get("SettingValues")).trim()));
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/** The orders (not reversed) of the customers made from this filing. */
	private static List<Map<String, Object>> filingOrders(Call c, Map<String, Object> f) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> cu : c.store.where("customers", "FilingID", f.get("FilingID")))
			for (Map<String, Object> o : c.store.where("salesOrders", "CustomerID", cu.get("CustomerID")))
				if (!REVERSED.equals(str(o.get("Status"))))
					out.add(o);
		return out;
	}

	private static double turnover(Call c, Map<String, Object> f) {
		return round(filingOrders(c, f).stream().mapToDouble(o -> orderAmounts(c, o)[2]).sum());
	}

	// ---------------------------------------------------------------- 库存盘点

	/** Saved count lines (filters contain the text), newest first, a page; or the one line of DetailID with its names. */
	public static Object GetInventoryCheckData(Call c) {
		String id = opt(c, "DetailID");
		if (id != null) {
			Map<String, Object> d = c.store.find("stockChecks", "DetailID", id);
			if (d == null)
				return ok("Result", new ArrayList<>());
			Map<String, Object> lot = OrderActions.lot(c, d.get("InventoryID"));
			Map<String, Object> reason = c.store.find("shortageReasons", "DictionaryID", d.get("ShortageReason"));
			return ok("Result", Arrays.asList(row("OnlyCode", str(lot.get("OnlyCode")),
					"ShortageReasonName", reason == null ? "" : str(reason.get("DictionaryValue")),
					"Specification", str(lot.get("Specification")), "ColorNumber", str(lot.get("ColorNumber")),
					"PositionNumber", str(lot.get("PositionNumber")), "InventoryQuantity", num(d.get("InventoryQuantity")),
					"CheckQuantity", num(d.get("CheckQuantity")), "GradeName", str(lot.get("GradeName")),
					"WarehouseName", str(lot.get("WarehouseName")), "CheckNo", str(d.get("CheckNo")),
					"StaffName", name(c, "staff", "StaffID", d.get("ResponsiblePerson"), "StaffName"),
					"KindName", str(lot.get("KindName")), "BrandName", str(lot.get("BrandName")), "SeriesName", str(lot.get("SeriesName")),
					"VarietyName", str(lot.get("VarietyName")), "UserName", name(c, "users", "UserID", d.get("UserID"), "UserName"),
					"CreateTime", str(d.get("CreateTime")))));
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : c.store.table("stockChecks")) {
			Map<String, Object> lot = OrderActions.lot(c, d.get("InventoryID"));
			if (!contains(lot.get("OnlyCode"), c.p("OnlyCode")) || !contains(lot.get("WarehouseName"), c.p("WarehouseName"))
					|| !contains(d.get("CheckNo"), c.p("CheckNo")))
				continue;
			out.add(row("DetailID", d.get("DetailID"), "InventoryID", lot.get("InventoryID"), "CodeID", lot.get("CodeID"),
					"Code", str(lot.get("Code")), "OnlyCode", str(lot.get("OnlyCode")), "GradeID", lot.get("GradeID"),
					"Specification", str(lot.get("Specification")), "ColorNumber", str(lot.get("ColorNumber")),
					"WarehouseID", lot.get("WarehouseID"), "PositionNumber", str(lot.get("PositionNumber")),
					"InventoryQuantity", num(d.get("InventoryQuantity")), "SaleQuantity", num(lot.get("BalanceQuantity")),
					"GradeName", str(lot.get("GradeName")), "WarehouseName", str(lot.get("WarehouseName")),
					"CheckNo", str(d.get("CheckNo")), "UserName", name(c, "users", "UserID", d.get("UserID"), "UserName"),
					"CreateTime", str(d.get("CreateTime"))));
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("CreateTime")))
				.thenComparing(m -> num(m.get("DetailID"))).reversed());
		return ok("Result", page(c, out));
	}

	/** The shortage reasons and the staff who may be made responsible. */
	public static Object GetInventoyCheckInitData(Call c) {
		List<Map<String, Object>> staff = c.store.table("staff").stream()
				.map(s -> row("StaffID", s.get("StaffID"), "StaffName", str(s.get("StaffName")), "StaffCode", str(s.get("StaffCode"))))
				.collect(Collectors.toList());
		return ok("Result", row("ShortageReason", c.store.table("shortageReasons"), "ResponsiblePerson", staff));
	}

	/** The stock lots whose unique code or goods code is the given code. */
	public static Object GetInventoryByOnlyCode(Call c) {
		String code = c.p("OnlyCode").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = OrderActions.lot(c, inv.get("InventoryID"));
			if (!code.equalsIgnoreCase(str(lot.get("OnlyCode"))) && !code.equalsIgnoreCase(str(lot.get("Code"))))
				continue;
			out.add(row("InventoryID", lot.get("InventoryID"), "CodeID", lot.get("CodeID"), "Code", str(lot.get("Code")),
					"OnlyCode", str(lot.get("OnlyCode")), "GradeID", lot.get("GradeID"), "Specification", str(lot.get("Specification")),
					"ColorNumber", str(lot.get("ColorNumber")), "WarehouseID", lot.get("WarehouseID"),
					"PositionNumber", str(lot.get("PositionNumber")), "InventoryQuantity", num(lot.get("InventoryQuantity")),
					"BalanceQuantity", num(lot.get("BalanceQuantity")), "OccupyQuantity", num(lot.get("OccupyQuantity")),
					"FreezeQuantity", num(lot.get("FreezeQuantity")), "NoDeliveryQuantity", num(lot.get("NoDeliveryQuantity")),
					"NoEnterQuantity", num(lot.get("NoEnterQuantity")), "GradeName", str(lot.get("GradeName")),
					"WarehouseName", str(lot.get("WarehouseName"))));
		}
		return ok("Result", out);
	}

	/**
	 * Saves the count lines of CheckDetailData under a new count number (PD + date + sequence), each with the lot's
	 * book quantity, the counted quantity (a number from 0 to 9999999999.999999), the responsible staff (required) and,
	 * when counted short, the shortage reason (required). The licence code must be the account's.
	 */
	public static Object SaveCheckData(Call c) {
		Object refused = Receipts.licence(c);
		if (refused != null)
			return refused;
		JsonArray lines;
		try {
			lines = JsonParser.parseString(c.p("CheckDetailData")).getAsJsonArray();
		} catch (RuntimeException e) {
			return fail(-1, "盘点数据格式不正确");
		}
		if (lines.size() == 0)
			return fail(-1, "没有盘点数据");
		List<Map<String, Object>> add = new ArrayList<>();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		long seq = c.store.table("stockChecks").stream().filter(d -> str(d.get("CheckNo")).startsWith("PD" + today)).count() + 1;
		String checkNo = String.format("PD%s%03d", today, seq);
		long next = Call.nextId(c.store.table("stockChecks"), "DetailID");
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			Map<String, Object> inv = c.store.find("inventory", "InventoryID", text(l, "InventoryID"));
			if (inv == null)
				return fail(-1, "库存不存在");
			double counted;
			try {
				counted = new BigDecimal(text(l, "CheckQuantity")).doubleValue();
			} catch (NumberFormatException ex) {
				return fail(-1, "请输入正确的盘点数量");
			}
			if (counted < 0 || counted > 9999999999.999999)
				return fail(-1, "请输入正确的盘点数量");
			Map<String, Object> person = c.store.find("staff", "StaffID", text(l, "ResponsiblePerson"));
			if (person == null)
				return fail(-1, "请选择责任人");
			double book = num(inv.get("InventoryQuantity"));
			String reason = text(l, "ShortageReason");
			if (counted < book && c.store.find("shortageReasons", "DictionaryID", reason) == null)
				return fail(-1, "请选择盘亏原因");
			add.add(row("DetailID", next + add.size(), "CheckNo", checkNo, "InventoryID", inv.get("InventoryID"), "InventoryQuantity", book,
					"CheckQuantity", counted, "ShortageReason", reason.isEmpty() ? 0L : Long.parseLong(reason),
					"ResponsiblePerson", person.get("StaffID"), "UserID", c.user.get("UserID"),
					"CreateTime", Call.now(), "Remarks", text(l, "Remarks")));
		}
		c.store.table("stockChecks").addAll(add);
		return ok("Message", "保存成功，盘点单号：" + checkNo);
	}

	// ---------------------------------------------------------------- 订单销售单

	/** Σ goods, round-off and total of the documents the list shows; [] when there are none. */
	public static Object GetOrderSalesReportTotal(Call c) {
		List<Map<String, Object>> docs = invoices(c);
		if (docs.isEmpty())
			return ok("Result", new ArrayList<>());
		double goods = 0, discount = 0, total = 0;
		for (Map<String, Object> d : docs) {
			goods += num(d.get("GoodsAmount"));
			discount += num(d.get("DiscountAmount"));
			total += num(d.get("TotalAmount"));
		}
		return ok("Result", Arrays.asList(row("GoodsAmount", round(goods), "DiscountAmount", round(discount), "TotalAmount", round(total))));
	}

	public static Object GetOrderSalesReportList(Call c) {
		return ok("Result", invoices(c));
	}

	/** The goods lines of one order or sales bill, by its number. */
	public static Object GetOrderSalesReportListDetail(Call c) {
		String no = c.p("InvoiceNo").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		Map<String, Object> o = c.store.find("salesOrders", "OrderNo", no);
		if (o != null)
			for (Map<String, Object> l : c.store.where("salesOrderLines", "OrderID", o.get("OrderID")))
				out.add(detailLine(c, no, "订单", str(o.get("OrderTypeName")), l, num(l.get("OrderQuantity")),
						num(l.get("FactToSalesQuantity")), num(l.get("OrderPrice")), num(l.get("MarkedPrice"))));
		Map<String, Object> b = c.store.find("salesBills", "SalesNo", no);
		if (b != null)
			for (Map<String, Object> l : c.store.where("salesBillLines", "SalesID", b.get("SalesID"))) {
				Map<String, Object> p = c.store.find("salesBillLinePrices", "SourceDetailID", l.get("SourceDetailID"));
				out.add(detailLine(c, no, "销售单", billType(c, b), l, num(l.get("SalesQuantity")), num(l.get("SalesQuantity")),
						p == null ? 0 : num(p.get("SalesPrice")), p == null ? 0 : num(p.get("MarkedPrice"))));
			}
		return ok("Result", out);
	}

	private static Map<String, Object> detailLine(Call c, String no, String type, String orderSalesType, Map<String, Object> l,
			double ordered, double sold, double price, double marked) {
		Map<String, Object> lot = OrderActions.lot(c, l.get("InventoryID"));
		double qty = ordered;
		return row("DetailInvoiceNo", no, "InvoiceTypeName", type,
				"SalesDetailTypeName", DETAIL_TYPES[(int) num(l.get("SalesDetailType"))], "OrderSalesTypeName", orderSalesType,
				"DecimalPlaces", (long) num(lot.get("DecimalPlaces")), "OnlyCode", str(lot.get("OnlyCode")), "Code", str(lot.get("Code")),
				"BrandName", str(lot.get("BrandName")), "KindName", str(lot.get("KindName")), "VarietyName", str(lot.get("VarietyName")),
				"SeriesName", str(lot.get("SeriesName")), "UnitName", str(lot.get("UnitName")),
				"Specification", str(lot.get("Specification")), "GradeName", str(lot.get("GradeName")),
				"ColorNumber", str(lot.get("ColorNumber")), "OrderQuantity", ordered, "SalesQuantity", sold, "SalesPrice", price,
				"GoodsSettlementPrice", price, "GoodsSettlementAmount", round(qty * price), "Amount", round(qty * price),
				"MarkedPrice", marked, "Discount", marked > 0 ? round(price / marked) : 1.0);
	}

	/**
	 * Orders and sales bills of [BeginTime, EndTime] matching the drawer: InvoiceType 0 all, 1 orders, 2 sales bills not
	 * made from an order, 3 all sales bills; OrganizationCode also takes its sub-units; StaffID "0" is anyone; SubSalesMan
	 * is the name of the doc's 区域组 staff (SubStaffID); Status 1 leaves reversed orders out. In date order.
	 */
	private static List<Map<String, Object>> invoices(Call c) {
		String type = c.p("InvoiceType").trim(), org = opt(c, "OrganizationCode"), staff = opt(c, "StaffID"),
				sub = opt(c, "SubSalesMan");
		String[] range = { c.p("BeginTime").trim(), c.p("EndTime").trim() };
		List<Map<String, Object>> docs = new ArrayList<>();
		if (type.isEmpty() || type.equals("0") || type.equals("1"))
			for (Map<String, Object> o : c.store.table("salesOrders")) {
				if ("1".equals(c.p("Status").trim()) && REVERSED.equals(str(o.get("Status"))))
					continue;
				double[] a = orderAmounts(c, o);
				double deposit = c.store.where("orderDeposits", "OrderID", o.get("OrderID")).stream().mapToDouble(d -> num(d.get("Amount"))).sum();
				docs.add(invoice(c, o.get("OrderID"), o.get("OrderNo"), "订单", str(o.get("OrderTypeName")), o, a, deposit, o.get("CreateTime")));
			}
		if (!type.equals("1"))
			for (Map<String, Object> b : c.store.table("salesBills")) {
				boolean fromOrder = num(terms(c, b).get("OrderID")) > 0;
				if (type.equals("2") && fromOrder)
					continue;
				docs.add(invoice(c, b.get("SalesID"), b.get("SalesNo"), "销售单", billType(c, b), b, billAmounts(c, b), 0, b.get("CreateTime")));
			}
		return docs.stream()
				.filter(d -> within(str(d.get("AccountDate")), range))
				.filter(d -> contains(d.get("CustomerName"), c.p("CustomerName")) && contains(d.get("Telephone"), c.p("Telephone"))
						&& contains(d.get("Address"), c.p("Address")))
				.filter(d -> org == null || str(d.get("OrganizationCode")).startsWith(org))
				.filter(d -> staff == null || staff.equals("0") || staff.equals(str(d.get("StaffID"))))
				.filter(d -> sub == null || sub.equals(str(d.get("SubSalesMan"))))
				.sorted(Comparator.comparing((Map<String, Object> d) -> str(d.get("AccountDate"))).thenComparing(d -> str(d.get("InvoiceNo"))))
				.collect(Collectors.toList());
	}

	/** A list row for an order or bill: doc holds its customer, contact, organisation and staff ids. */
	private static Map<String, Object> invoice(Call c, Object id, Object no, String type, String orderSalesType, Map<String, Object> doc,
			double[] a, double deposit, Object time) {
		Map<String, Object> cu = c.store.find("customers", "CustomerID", doc.get("CustomerID"));
		Map<String, Object> org = c.store.find("organizations", "OrganizationID", doc.get("OrganizationID"));
		return row("InvoiceID", id, "InvoiceNo", str(no), "InvoicesTypeName", type, "OrderSalesTypeName", orderSalesType,
				"CustomerName", cu == null ? "" : str(cu.get("CustomerName")), "CustomerCode", cu == null ? "" : str(cu.get("CustomerCode")),
				"Contacts", str(doc.get("Contacts")), "Telephone", str(doc.get("Telephone")), "Address", str(doc.get("Address")),
				"GoodsAmount", round(a[0]), "DiscountAmount", round(a[1]), "TotalAmount", round(a[2]), "MarkedPriceAmount", round(a[3]),
				"DepositReceivedAmount", round(deposit), "AccountDate", day(time),
				"OrganizationCode", org == null ? "" : str(org.get("OrganizationCode")),
				"OrganizationName", org == null ? "" : str(org.get("OrganizationName")), "StaffID", doc.get("StaffID"),
				"StaffName", name(c, "staff", "StaffID", doc.get("StaffID"), "StaffName"),
				"SubSalesMan", name(c, "staff", "StaffID", doc.get("SubStaffID"), "StaffName"));
	}

	/** {goods, round-off, total, marked} of an order: Σ quantity × order price less its round-off. */
	private static double[] orderAmounts(Call c, Map<String, Object> o) {
		double goods = 0, marked = 0;
		for (Map<String, Object> l : c.store.where("salesOrderLines", "OrderID", o.get("OrderID"))) {
			goods += num(l.get("OrderQuantity")) * num(l.get("OrderPrice"));
			marked += num(l.get("OrderQuantity")) * num(l.get("MarkedPrice"));
		}
		double discount = num(o.get("DiscountAmount"));
		return new double[] { goods, discount, goods - discount, marked };
	}

	/** {goods, round-off, total, marked} of a sales bill. */
	static double[] billAmounts(Call c, Map<String, Object> b) {
		double goods = 0, marked = 0;
		for (Map<String, Object> l : c.store.where("salesBillLines", "SalesID", b.get("SalesID"))) {
			Map<String, Object> p = c.store.find("salesBillLinePrices", "SourceDetailID", l.get("SourceDetailID"));
			if (p == null)
				continue;
			goods += num(l.get("SalesQuantity")) * num(p.get("SalesPrice"));
			marked += num(l.get("SalesQuantity")) * num(p.get("MarkedPrice"));
		}
		double discount = num(terms(c, b).get("DiscountAmount"));
		return new double[] { goods, discount, goods - discount, marked };
	}

	private static Map<String, Object> terms(Call c, Map<String, Object> b) {
		Map<String, Object> t = c.store.find("salesBillTerms", "SalesID", b.get("SalesID"));
		return t == null ? row() : t;
	}

	/** 转单 for a bill made from an order, else 现货销售. */
	private static String billType(Call c, Map<String, Object> b) {
		return num(terms(c, b).get("OrderID")) > 0 ? "转单" : "现货销售";
	}

	// ---------------------------------------------------------------- helpers

	/** A field with a value, or null when missing, empty or "null". */
	static String opt(Call c, String key) {
		String v = c.p(key).trim();
		return v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
	}

	/** One page (PageNum 1-based, PageSize rows; all rows when PageSize is not sent). */
	private static <T> List<T> page(Call c, List<T> rows) {
		int size, page;
		try {
			size = Integer.parseInt(c.p("PageSize").trim());
			page = Math.max(1, Integer.parseInt(c.p("PageNum").trim()));
		} catch (NumberFormatException e) {
			return rows;
		}
		return rows.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
	}

	private static boolean contains(Object value, String text) {
		return str(value).toLowerCase().contains(text.trim().toLowerCase());
	}

	/** Whether a yyyy-MM-dd date lies in {from, to}; an empty bound is open. */
	static boolean within(String date, String[] range) {
		return (range[0].isEmpty() || date.compareTo(range[0]) >= 0) && (range[1].isEmpty() || date.compareTo(range[1]) <= 0);
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	static double num(Object o) {
		return Call.num(o);
	}

	static double round(double d) {
		return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	static String money(Number n) {
		return new BigDecimal(Double.toString(n.doubleValue())).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
