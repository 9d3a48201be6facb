// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the reports of part 3, analyses and
// rankings — monthly sales (月销售额分析), best and slow sellers (商品畅滞销), stock age (库龄分析), collections and
// sales rankings (销售回款排行, 销售业绩排行), stock by kind or brand (库存分析表) and the average price monitor
// (均价监控表). All are computed from the store: sales bills, orders and deposits of seed/sales.json, goods and stock
// lots of seed/order.json, bill prices, round-offs, receipts and lot costs of seed/report.json, and the 2023 bills,
// receipts and stock-in records of seed/report3.json. A bill's amount is Σ quantity × price of its lines less its
// round-off; a line's cost is its quantity × its lot's cost price (inventoryCosts.EnterPrice).
// Stock age: the stock left in a lot is taken from its newest stock-ins first (stock beyond the records dates from the
// oldest one, or from today when a lot has none); InventoryAge (days, default 720) is cut
// into six equal bands, the sixth also holding all older stock; a row's age is that of its oldest stock left.
package backend;

import static backend.Call.day;
import static backend.Call.name;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;
import static backend.ReportActions.billAmounts;
import static backend.ReportActions.num;
import static backend.ReportActions.opt;
import static backend.ReportActions.round;
import static backend.ReportActions.within;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Report3Actions {

	/** Line detail types: gift and transfer-out (the others count as normal sales). */
	private static final int GIFT = 1, TRANSFER = 4;
	private static final String REVERSED = "10";
	private static final String[] BANDS = { "one", "two", "three", "four", "five", "six" };

	/** One goods line of a sales bill or order. */
	private static final class Sale {
		Map<String, Object> doc, lot;
		String date;
		double qty, price;
		int type;
	}

	// ---------------------------------------------------------------- 月销售额分析

	/**
	 * Per department (ObjectType 1) or salesman (2): sales of Year-Month, of the month before and of the same month a
	 * year earlier; Proportion = share of the month's total in percent. OrganizationName / StaffName keep one name.
	 */
	public static Object SalesAnalysisByMonthAndroid(Call c) {
		YearMonth month;
		try {
			month = YearMonth.of(Integer.parseInt(c.p("Year").trim()), Integer.parseInt(c.p("Month").trim()));
		} catch (RuntimeException e) {
			month = YearMonth.now();
		}
		String[] periods = { month.toString(), month.minusMonths(1).toString(), month.minusYears(1).toString() };
		boolean byStaff = "2".equals(c.p("ObjectType").trim());
		String only = opt(c, byStaff ? "StaffName" : "OrganizationName");
		Map<String, double[]> sums = new LinkedHashMap<>();
		for (Map<String, Object> b : c.store.table("salesBills")) {
			int p = Arrays.asList(periods).indexOf(day(b.get("CreateTime")).length() >= 7 ? day(b.get("CreateTime")).substring(0, 7) : "");
			String name = objectName(c, b, byStaff);
			if (p < 0 || only != null && !only.equals(name))
				continue;
			sums.computeIfAbsent(name, k -> new double[3])[p] += billAmounts(c, b)[2];
		}
		double total = sums.values().stream().mapToDouble(s -> s[0]).sum();
		List<Map<String, Object>> out = new ArrayList<>();
		sums.forEach((name, s) -> out.add(row("ObjectName", name, "SalesSum", round(s[0]), "LastMonthSalesSum", round(s[1]),
				"LastSalesSum", round(s[2]), "Proportion", total == 0 ? 0.0 : round(s[0] / total * 100))));
		out.sort(Comparator.comparing((Map<String, Object> m) -> -num(m.get("SalesSum"))).thenComparing(m -> str(m.get("ObjectName"))));
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 商品畅滞销

	/**
	 * Sales of [OperateDateFrom, OperateDateTo] by goods, split by grade, colour, specification or customer channel when
	 * their flag is "1": Σ quantity, Σ amount and the number of bills; every stock lot matching the filters also gives
	 * its group a row, so slow sellers show with 0. Sorted by quantity (SortType 1), amount (2) or times (3), most first.
	 * The whole list: the app pages it itself.
	 */
	public static Object BestsellersAnalysisAndroid(Call c) {
		boolean grade = "1".equals(c.p("GradeFlag").trim()), color = "1".equals(c.p("ColorNoFlag").trim()),
				spec = "1".equals(c.p("SpecificationFlag").trim()), channel = "1".equals(c.p("ChannelFlag").trim());
		String[] range = { c.p("OperateDateFrom").trim(), c.p("OperateDateTo").trim() };
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		Map<String, Set<String>> bills = new LinkedHashMap<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = OrderActions.lot(c, inv.get("InventoryID"));
			if (goodsMatch(c, lot))
				group(groups, bills, lot, grade, color, spec, channel ? "" : null);
		}
		for (Sale s : billSales(c)) {
			if (!within(s.date, range) || !goodsMatch(c, s.lot))
				continue;
			Map<String, Object> cu = c.store.find("customers", "CustomerID", s.doc.get("CustomerID"));
			Map<String, Object> g = group(groups, bills, s.lot, grade, color, spec, channel ? str(cu == null ? "" : cu.get("ChannelID")) : null);
			g.put("SalesNumber", round(num(g.get("SalesNumber")) + s.qty));
			g.put("SalesAmount", round(num(g.get("SalesAmount")) + s.qty * s.price));
			Set<String> docs = bills.get(str(g.get("Key")));
			docs.add(str(s.doc.get("SalesID")));
			g.put("SalesTimes", docs.size());
		}
		String by = new String[] { "SalesNumber", "SalesAmount", "SalesTimes" }[Math.max(0, Math.min(2, (int) num(c.p("SortType")) - 1))];
		List<Map<String, Object>> out = new ArrayList<>(groups.values());
		out.sort(Comparator.comparing((Map<String, Object> m) -> -num(m.get(by))).thenComparing(m -> str(m.get("Key"))));
		out.forEach(m -> m.remove("Key"));
		return ok("Result", out);
	}

	/** Goods name contains, unique or goods code contains, brand and kind code (prefix) match when sent. */
	private static boolean goodsMatch(Call c, Map<String, Object> lot) {
		String brand = opt(c, "BrandID"), kind = opt(c, "KindCode"), code = c.p("OnlyCode").trim().toLowerCase();
		Map<String, Object> k = c.store.find("kinds", "KindID", lot.get("KindID"));
		return contains(lot.get("GoodsName"), opt(c, "GoodsName"))
				&& (str(lot.get("OnlyCode")).toLowerCase().contains(code) || str(lot.get("Code")).toLowerCase().contains(code))
				&& (brand == null || brand.equals(str(lot.get("BrandID"))))
				&& (kind == null || k != null && str(k.get("KindCode")).startsWith(kind));
	}

	/** The row of the lot's goods (and the split attributes), made with zero sales when new. */
	private static Map<String, Object> group(Map<String, Map<String, Object>> groups, Map<String, Set<String>> bills,
			Map<String, Object> lot, boolean grade, boolean color, boolean spec, String channel) {
		String key = str(lot.get("CodeID")) + "|" + (grade ? str(lot.get("GradeID")) : "") + "|" + (color ? str(lot.get("ColorNumber")) : "")
				+ "|" + (spec ? str(lot.get("Specification")) : "") + "|" + (channel == null ? "" : channel);
		bills.computeIfAbsent(key, k -> new HashSet<>());
		return groups.computeIfAbsent(key, k -> row("Key", key, "GoodsName", str(lot.get("GoodsName")), "OnlyCode", str(lot.get("Code")),
				"BrandName", str(lot.get("BrandName")), "ColorNumber", color ? str(lot.get("ColorNumber")) : "",
				"Specification", spec ? str(lot.get("Specification")) : "", "GradeName", grade ? str(lot.get("GradeName")) : "",
				"KindName", str(lot.get("KindName")), "SalesNumber", 0.0, "SalesAmount", 0.0, "SalesTimes", 0));
	}

	// ---------------------------------------------------------------- 库龄分析

	/**
	 * Per stock lot with stock (names, codes, colour and specification contain the text; warehouse equal): its age and
	 * its stock and cost value in the six age bands of InventoryAge days (see the file comment). Oldest first.
	 */
	public static Object InventoryAgeReportAndroid(Call c) {
		double span;
		try {
			span = Double.parseDouble(c.p("InventoryAge").trim());
		} catch (NumberFormatException e) {
			span = 0;
		}
		double width = (span > 0 ? span : 720) / 6;
		String warehouse = opt(c, "WarehouseID");
		LocalDate today = LocalDate.now();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = OrderActions.lot(c, inv.get("InventoryID"));
			double stock = num(lot.get("InventoryQuantity"));
			if (stock <= 0 || !contains(lot.get("GoodsName"), opt(c, "GoodsName")) || !contains(lot.get("OnlyCode"), opt(c, "OnlyCode"))
					|| !contains(lot.get("ColorNumber"), opt(c, "ColorNumber")) || !contains(lot.get("Specification"), opt(c, "Specification"))
					|| warehouse != null && !warehouse.equals(str(lot.get("WarehouseID"))))
				continue;
			Map<String, Object> cost = c.store.find("inventoryCosts", "InventoryID", lot.get("InventoryID"));
			double price = cost == null ? 0 : num(cost.get("EnterPrice"));
			List<Map<String, Object>> ins = c.store.where("stockIns", "InventoryID", lot.get("InventoryID"));
			ins.sort(Comparator.comparing((Map<String, Object> s) -> str(s.get("EnterDate"))).reversed());
			double[] qty = new double[6];
			double left = stock;
			long oldest = 0;
			for (int i = 0; i < ins.size() && left > 1e-9; i++) {
				long age = ChronoUnit.DAYS.between(LocalDate.parse(day(ins.get(i).get("EnterDate"))), today);
				double take = i == ins.size() - 1 ? left : Math.min(left, num(ins.get(i).get("Quantity")));
				qty[(int) Math.min(5, Math.max(0, age / width))] += take;
				oldest = Math.max(oldest, age);
				left -= take;
			}
			if (left > 1e-9)
				qty[0] += left;
			Map<String, Object> m = row("GoodsName", str(lot.get("GoodsName")), "OnlyCode", str(lot.get("OnlyCode")),
					"GradeName", str(lot.get("GradeName")), "ColorNumber", str(lot.get("ColorNumber")),
					"Specification", str(lot.get("Specification")), "WarehouseName", str(lot.get("WarehouseName")),
					"InventoryAge", oldest, "InventoryQuantity", stock);
			for (int b = 0; b < 6; b++)
				m.put("Quantity" + BANDS[b], round(qty[b]));
			for (int b = 0; b < 6; b++)
				m.put("Amount" + BANDS[b], round(qty[b] * price));
			out.add(m);
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> -num(m.get("InventoryAge"))));
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 销售回款排行

	/**
	 * Money collected in [AccountDateFrom, AccountDateTo] — receipts and order deposits — per department (SortType 1)
	 * or salesman (2), most first; OrderSort is the rank.
	 */
	public static Object SalesBackAmountRankingAndroid(Call c) {
		boolean byStaff = "2".equals(c.p("SortType").trim());
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		Map<String, Map<String, Object>> by = new LinkedHashMap<>();
		List<Map<String, Object>> money = new ArrayList<>();
		for (Map<String, Object> r : c.store.table("receipts"))
			money.add(row("Date", day(r.get("AccountDate")), "OrganizationID", r.get("OrganizationID"), "StaffID", r.get("StaffID"),
					"Amount", num(r.get("Amount"))));
		for (Map<String, Object> d : c.store.table("orderDeposits")) {
			Map<String, Object> o = c.store.find("salesOrders", "OrderID", d.get("OrderID"));
			if (o != null && !REVERSED.equals(str(o.get("Status"))))
				money.add(row("Date", day(d.get("Date")), "OrganizationID", o.get("OrganizationID"), "StaffID", o.get("StaffID"),
						"Amount", num(d.get("Amount"))));
		}
		for (Map<String, Object> m : money)
			if (within(str(m.get("Date")), range)) {
				Map<String, Object> g = object(c, by, m, byStaff);
				g.put("BackAmount", round(num(g.get("BackAmount")) + num(m.get("Amount"))));
			}
		return ok("Result", ranked(by, "BackAmount"));
	}

	// ---------------------------------------------------------------- 销售业绩排行

	/**
	 * Sales bills of [AccountDateFrom, AccountDateTo] per department (BusinessType 1) or salesman (2): Σ amount, Σ
	 * quantity, number of bills and of customers; ranked by quantity (SortType 1), amount (2) or bills (3).
	 */
	public static Object SalesPerformanceRankingAndroid(Call c) {
		boolean byStaff = "2".equals(c.p("BusinessType").trim());
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		Map<String, Map<String, Object>> by = new LinkedHashMap<>();
		Map<String, Set<String>> customers = new LinkedHashMap<>();
		for (Map<String, Object> b : c.store.table("salesBills")) {
			if (!within(day(b.get("CreateTime")), range))
				continue;
			Map<String, Object> g = object(c, by, b, byStaff);
			double qty = c.store.where("salesBillLines", "SalesID", b.get("SalesID")).stream().mapToDouble(l -> num(l.get("SalesQuantity"))).sum();
			g.put("GoodsAmount", round(num(g.get("GoodsAmount")) + billAmounts(c, b)[2]));
			g.put("SalesQuantity", round(num(g.get("SalesQuantity")) + qty));
			g.put("ObjectNoCount", (long) num(g.get("ObjectNoCount")) + 1);
			Set<String> cs = customers.computeIfAbsent(str(g.get("ObjectCode")), k -> new HashSet<>());
			cs.add(str(b.get("CustomerID")));
			g.put("ObjectCustomerCount", cs.size());
		}
		String sort = new String[] { "SalesQuantity", "GoodsAmount", "ObjectNoCount" }[Math.max(0, Math.min(2, (int) num(c.p("SortType")) - 1))];
		return ok("Result", ranked(by, sort));
	}

	/** The row of a document's department or salesman, made empty when new. */
	private static Map<String, Object> object(Call c, Map<String, Map<String, Object>> by, Map<String, Object> doc, boolean byStaff) {
		Map<String, Object> org = c.store.find("organizations", "OrganizationID", doc.get("OrganizationID"));
		Map<String, Object> staff = c.store.find("staff", "StaffID", doc.get("StaffID"));
		String code = byStaff ? str(staff == null ? doc.get("StaffID") : staff.get("StaffCode")) : str(org == null ? doc.get("OrganizationID") : org.get("OrganizationCode"));
		return by.computeIfAbsent(code, k -> row("ObjectName", objectName(c, doc, byStaff), "ObjectCode", code,
				"ObjectFullName", byStaff ? str(org == null ? "" : org.get("OrganizationFullName")) + "/" + objectName(c, doc, true)
						: str(org == null ? "" : org.get("OrganizationFullName"))));
	}

	/** The rows, most of the key first, each with its rank as OrderSort. */
	private static List<Map<String, Object>> ranked(Map<String, Map<String, Object>> by, String key) {
		List<Map<String, Object>> out = new ArrayList<>(by.values());
		out.sort(Comparator.comparing((Map<String, Object> m) -> -num(m.get(key))).thenComparing(m -> str(m.get("ObjectCode"))));
		for (int i = 0; i < out.size(); i++)
			out.get(i).put("OrderSort", String.valueOf(i + 1));
		return out;
	}

	// ---------------------------------------------------------------- 库存分析表

	/** Stock and can-sell quantity summed by goods kind (OperateType 1) or brand (2), most stock first. */
	public static Object GetInventoryStatisticsAndroid(Call c) {
		String name = "2".equals(c.p("OperateType").trim()) ? "BrandName" : "KindName";
		Map<String, Map<String, Object>> by = new LinkedHashMap<>();
		for (Map<String, Object> inv : c.store.table("inventory")) {
			Map<String, Object> lot = OrderActions.lot(c, inv.get("InventoryID"));
			Map<String, Object> g = by.computeIfAbsent(str(lot.get(name)),
					k -> row("SUMName", k, "SUMInventoryQuantity", 0.0, "SUMCanSaleQuantity", 0.0));
			g.put("SUMInventoryQuantity", round(num(g.get("SUMInventoryQuantity")) + num(lot.get("InventoryQuantity"))));
			g.put("SUMCanSaleQuantity", round(num(g.get("SUMCanSaleQuantity")) + num(lot.get("BalanceQuantity"))));
		}
		List<Map<String, Object>> out = new ArrayList<>(by.values());
		out.sort(Comparator.comparing((Map<String, Object> m) -> -num(m.get("SUMInventoryQuantity"))));
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 均价监控表

	/**
	 * Orders (OperateType 1, reversed ones left out) or sales bills (2) of [AccountDateFrom, AccountDateTo] per
	 * department × goods kind: quantity, amount, average price, cost, cost average and gross margin in percent, each
	 * department closed by a 汇总 row. Gift lines count only with SalesDetailType 1, transfer-out bill lines only with
	 * IsToSales 1; KindList (kind ids) and OrganizationCodeList (codes) keep those when sent.
	 */
	public static Object GetOrderSaleMonitorDataAndroid(Call c) {
		boolean orders = !"2".equals(c.p("OperateType").trim()), gifts = "1".equals(c.p("SalesDetailType").trim()),
				transfers = "1".equals(c.p("IsToSales").trim());
		Set<String> kinds = list(opt(c, "KindList")), orgs = list(opt(c, "OrganizationCodeList"));
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		Map<String, double[]> sums = new java.util.TreeMap<>();
		for (Sale s : orders ? orderSales(c) : billSales(c)) {
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", s.doc.get("OrganizationID"));
			Map<String, Object> kind = c.store.find("kinds", "KindID", s.lot.get("KindID"));
			String orgCode = str(org == null ? "" : org.get("OrganizationCode"));
			if (!within(s.date, range) || !gifts && s.type == GIFT || s.type == TRANSFER && (orders || !transfers)
					|| kinds != null && !kinds.contains(str(s.lot.get("KindID"))) || orgs != null && !orgs.contains(orgCode))
				continue;
			Map<String, Object> cost = c.store.find("inventoryCosts", "InventoryID", s.lot.get("InventoryID"));
			String kindKey = kind == null ? "}|" + str(s.lot.get("KindID")) : str(kind.get("KindCode")) + "|" + str(kind.get("KindID"));
			for (String k : new String[] { orgCode + "|" + str(s.doc.get("OrganizationID")) + "|" + kindKey, orgCode + "|" + str(s.doc.get("OrganizationID")) + "|~" }) {
				double[] t = sums.computeIfAbsent(k, x -> new double[3]);
				t[0] += s.qty;
				t[1] += s.qty * s.price;
				t[2] += s.qty * (cost == null ? 0 : num(cost.get("EnterPrice")));
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		sums.forEach((k, t) -> {
			String[] p = k.split("\\|", -1);
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", p[1]);
			boolean total = p[2].equals("~");
			Map<String, Object> kind = total ? null : c.store.find("kinds", "KindID", p[3]);
			out.add(row("OrganizationID", p[1], "OrganizationCode", p[0], "OrganizationName", str(org == null ? "" : org.get("OrganizationName")),
					"KindID", total ? "" : p[3], "KindName", total ? "汇总" : str(kind == null ? "" : kind.get("KindName")),
					"Quantity", round(t[0]), "GoodsAmount", round(t[1]), "AveragePrice", t[0] == 0 ? 0.0 : round(t[1] / t[0]),
					"CostAmount", round(t[2]), "CostAveragePrice", t[0] == 0 ? 0.0 : round(t[2] / t[0]),
					"Profit", t[1] == 0 ? 0.0 : round((t[1] - t[2]) / t[1] * 100)));
		});
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- sales data

	/** The goods lines of all sales bills, at their bill's date and line price. */
	private static List<Sale> billSales(Call c) {
		List<Sale> out = new ArrayList<>();
		for (Map<String, Object> l : c.store.table("salesBillLines")) {
			Map<String, Object> b = c.store.find("salesBills", "SalesID", l.get("SalesID"));
			Map<String, Object> p = c.store.find("salesBillLinePrices", "SourceDetailID", l.get("SourceDetailID"));
			Map<String, Object> lot = OrderActions.lot(c, l.get("InventoryID"));
			if (b != null && lot != null)
				out.add(sale(b, lot, day(b.get("CreateTime")), num(l.get("SalesQuantity")), p == null ? 0 : num(p.get("SalesPrice")),
						l.get("SalesDetailType")));
		}
		return out;
	}

	/** The goods lines of all orders not reversed, at their order's date. */
	private static List<Sale> orderSales(Call c) {
		List<Sale> out = new ArrayList<>();
		for (Map<String, Object> l : c.store.table("salesOrderLines")) {
			Map<String, Object> o = c.store.find("salesOrders", "OrderID", l.get("OrderID"));
			Map<String, Object> lot = OrderActions.lot(c, l.get("InventoryID"));
			if (o != null && lot != null && !REVERSED.equals(str(o.get("Status"))))
				out.add(sale(o, lot, day(o.get("CreateTime")), num(l.get("OrderQuantity")), num(l.get("OrderPrice")), l.get("SalesDetailType")));
		}
		return out;
	}

	private static Sale sale(Map<String, Object> doc, Map<String, Object> lot, String date, double qty, double price, Object type) {
		Sale s = new Sale();
		s.doc = doc;
		s.lot = lot;
		s.date = date;
		s.qty = qty;
		s.price = price;
		s.type = (int) num(type);
		return s;
	}

	/** The name of a document's department, or of its salesman. */
	private static String objectName(Call c, Map<String, Object> doc, boolean byStaff) {
		return byStaff ? name(c, "staff", "StaffID", doc.get("StaffID"), "StaffName")
				: name(c, "organizations", "OrganizationID", doc.get("OrganizationID"), "OrganizationName");
	}

	// ---------------------------------------------------------------- helpers

	/** The items of a comma list, or null for no list. */
	private static Set<String> list(String csv) {
		return csv == null ? null : Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
	}

	private static boolean contains(Object value, String text) {
		return text == null || str(value).toLowerCase().contains(text.trim().toLowerCase());
	}
}
