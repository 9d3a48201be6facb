// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: pre-sale receipts (售前回执) and custom-product
// receipts (定制品回执): the pending pre-sale visits and custom orders (with an arrangement and no completing receipt),
// their number look-ups and loaders, the visit items of a brand, the saves, the done lists and the details. Data:
// seed/presale.json (pre-sales, custom orders, their lines, arrangements and receipts, visit items) with the shared
// customers, staff, goods and sales orders; settlement methods come from DeliveryActions.GetReceivableWay.
package backend;

import static backend.Call.fail;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PresaleActions {

	/** The tables and keys of one kind of document: pre-sale visits or custom (fixed) orders. */
	private static final class Kind {
		final String docs, lines, arrangements, receipts, id, no, prefix, name;

		Kind(String docs, String lines, String arrangements, String receipts, String id, String no, String prefix, String name) {
			this.docs = docs;
			this.lines = lines;
			this.arrangements = arrangements;
			this.receipts = receipts;
			this.id = id;
			this.no = no;
			this.prefix = prefix;
			this.name = name;
		}
	}

	private static final Kind PRESALE = new Kind("preSales", "preSaleLines", "preSaleArrangements", "preSaleReceipts",
			"PreSaleID", "PreSaleNo", "SQHZ", "售前单");
	private static final Kind FIXED = new Kind("fixedOrders", "fixedLines", "fixedArrangements", "fixedReceipts",
			"FixedID", "FixedNo", "DZHZ", "定制单");

	// ---------------------------------------------------------------- pre-sales

	/** Pre-sale visits awaiting a receipt, filtered (date on the visit) and paged as the list sends. */
	public static Object GetPreSaleNoReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, PRESALE, "PreSaleDate")) {
			Map<String, Object> o = pendingRow(c, PRESALE, d);
			o.put("PreSaleDate", str(d.get("PreSaleDate")));
			out.add(o);
		}
		return ok("Result", page(c, out));
	}

	/** Numbers of pending pre-sales containing the typed text. */
	public static Object GetPreSaleNo(Call c) {
		return numbers(c, PRESALE);
	}

	/** A pre-sale for a new receipt: header (Table; empty without an arrangement) and goods (Table1). */
	public static Object GetPreSaleForNewReceipt(Call c) {
		Map<String, Object> d = c.store.find(PRESALE.docs, PRESALE.no, c.p("PreSaleNo").trim());
		Map<String, Object> a = d == null ? null : arrangement(c, PRESALE, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			Map<String, Object> h = row("ReceiptFlag", completed(c, PRESALE, d), "Remarks", str(d.get("Remarks")),
					"CustomerName", customer(c, d, "CustomerName"), "ServiceStaffName", staff(c, a),
					"Receivables", open(c, PRESALE, d), "PreSaleID", num(d.get("PreSaleID")).intValue(),
					"BusinessOrganization", d.get("OrganizationID"), "SalesMan", d.get("SalesMan"), "CustomerID", d.get("CustomerID"));
			Map<String, Object> last = lastActive(c, PRESALE, d);
			if (last != null)
				h.put("ReceiptStatus", num(last.get("ReceiptStatus")) == 1);
			table.add(h);
			for (Map<String, Object> l : c.store.where(PRESALE.lines, PRESALE.id, d.get(PRESALE.id))) {
				Map<String, Object> g = goods(c, l);
				Map<String, Object> o = goodsRow(c, g);
				o.putAll(row("DetailID", l.get("DetailID"), "PreSaleID", d.get("PreSaleID"), "OrderDetailID", str(l.get("OrderDetailID")),
						"ReceiptRemarks", "", "BrandID", num(g.get("BrandID")).intValue(), "TelephoneDetail", str(d.get("Telephone")),
						"Contacts", str(d.get("Contacts")), "GradeName", name(c, "grades", "GradeID", l.get("GradeID"), "GradeName")));
				lines.add(o);
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	/** The visit items (回执项目) set for a brand. */
	public static Object GetVisitsItem(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> v : c.store.where("visitsItems", "BrandID", num(c.p("BrandID")).longValue()))
			out.add(row("VisitsItemID", num(v.get("VisitsItemID")).intValue(), "VisitsItemName", str(v.get("VisitsItemName"))));
		return ok("Result", out);
	}

	/** Saves a pre-sale receipt: state, amount, visit results per line, settlement, photos and position. */
	public static Object SavePreSaleReceipt(Call c) {
		Object refused = licence(c);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(PRESALE.docs, PRESALE.id, c.p("PreSaleID"));
		if (d == null)
			return fail(-1, "售前单不存在");
		List<Map<String, Object>> head = json(c.p("ReceiptData"));
		if (head.isEmpty())
			return fail(-1, "回执数据为空");
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> in : json(c.p("ReceiptDetailData"))) {
			if (line(c, PRESALE, d, in).isEmpty())
				return fail(-1, "明细不属于该售前单");
			String results = str(in.get("ReceiptResults")), remarks = str(in.get("ReceiptRemarks"));
			if (results.length() > 500 || remarks.length() > 255)
				return fail(-1, "回执结果或备注过长");
			lines.add(row("DetailID", num(in.get("DetailID")).longValue(), "ReceiptResults", results, "ReceiptRemarks", remarks));
		}
		return save(c, PRESALE, d, head.get(0), "", lines);
	}

	/** Pre-sale receipts, newest first, filtered by number, state (2 = 全部) and receipt date. */
	public static Object GetPreSaleReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, PRESALE))
			out.add(receiptRow(c, PRESALE, r));
		return ok("Result", page(c, out));
	}

	/** One pre-sale receipt: header, lines with their visit results, photos and position. */
	public static Object GetPreSaleReceiptDetail(Call c) {
		Map<String, Object> r = c.store.find(PRESALE.receipts, "ReceiptNo", c.p("ReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find(PRESALE.docs, PRESALE.id, r.get(PRESALE.id));
		Map<String, Object> h = receiptRow(c, PRESALE, r);
		h.putAll(header(c, PRESALE, r, d));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> l = line(c, PRESALE, d, rl);
			Map<String, Object> o = goodsRow(c, goods(c, l));
			o.putAll(row("DetailID", num(rl.get("DetailID")).intValue(), "PresaleRegisterDetailID", num(rl.get("DetailID")).intValue(),
					"PreSaleNo", str(d.get("PreSaleNo")), "Contacts", str(d.get("Contacts")), "AddressDetail", str(d.get("Address")),
					"TelephoneDetail", str(d.get("Telephone")), "GradeName", name(c, "grades", "GradeID", l.get("GradeID"), "GradeName"),
					"ColorNumber", str(l.get("ColorNumber")), "ReceiptResults", str(rl.get("ReceiptResults")),
					"ReceiptRemarks", str(rl.get("ReceiptRemarks")), "OrderNo", orderNo(c, l), "OtherContact", ""));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	// ---------------------------------------------------------------- custom (fixed) orders

	/** Custom orders awaiting a receipt, filtered (date on the arrangement) and paged; Result is {"Table":[...]}. */
	public static Object GetFixedNoReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, FIXED, null)) {
			Map<String, Object> o = pendingRow(c, FIXED, d);
			o.put("ArrangementDate", str(arrangement(c, FIXED, d, "").get("ArrangementDate")));
			out.add(o);
		}
		return ok("Result", row("Table", page(c, out)));
	}

	/** Numbers of pending custom orders containing the typed text. */
	public static Object GetFixedNo(Call c) {
		return numbers(c, FIXED);
	}

	/** A custom order for a new receipt: header (charge, collected, left to collect) and lines. */
	public static Object GetFixedForNewReceipt(Call c) {
		Map<String, Object> d = c.store.find(FIXED.docs, FIXED.no, c.p("FixedNo").trim());
		Map<String, Object> a = d == null ? null : arrangement(c, FIXED, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			table.add(row("ReceiptFlag", completed(c, FIXED, d), "CustomerName", customer(c, d, "CustomerName"),
					"ServiceStaffName", staff(c, a), "FixedNo", str(d.get("FixedNo")), "Receivables", num(d.get("Receivables")),
					"ReceiptedAmount", collected(c, FIXED, d), "ReceiptSum", open(c, FIXED, d), "Telephone", str(d.get("Telephone")),
					"SalesMan", name(c, "staff", "StaffID", d.get("SalesMan"), "StaffName"), "FixedID", d.get("FixedID"),
					"ArrangementNo", str(a.get("ArrangementNo")), "ArrangementID", a.get("ArrangementID"),
					"CustomerID", d.get("CustomerID"), "CustomerCode", customer(c, d, "CustomerCode"), "Contacts", str(d.get("Contacts")),
					"Address", str(d.get("Address")), "ContractNumber", str(d.get("ContractNumber")),
					"BusinessOrganization", d.get("OrganizationID"), "ReceivablesType", d.get("ReceivablesType"),
					"Remarks", str(d.get("Remarks"))));
			for (Map<String, Object> l : c.store.where(FIXED.lines, FIXED.id, d.get(FIXED.id))) {
				Map<String, Object> g = goods(c, l);
				Map<String, Object> o = goodsRow(c, g);
				o.putAll(row("DetailID", l.get("DetailID"), "FixedID", d.get("FixedID"), "OrderDetailID", str(l.get("OrderDetailID")),
						"CodeID", g.get("CodeID"), "BrandID", g.get("BrandID"), "KindID", g.get("KindID"), "VarietyID", g.get("VarietyID"),
						"SeriesID", g.get("SeriesID"), "UnitID", g.get("UnitID"),
						"ReceiptSpecification", str(l.get("ReceiptSpecification")), "ReceiptRemarks", ""));
				lines.add(o);
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	/** Saves a custom-product receipt: state, amount, specification and remark per line, settlement, photos and position. */
	public static Object SaveFixedReceipt(Call c) {
		Object refused = licence(c);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(FIXED.docs, FIXED.id, c.p("FixedID"));
		if (d == null)
			return fail(-1, "定制单不存在");
		List<Map<String, Object>> head = json(c.p("ReceiptData"));
		if (head.isEmpty())
			return fail(-1, "回执数据为空");
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> in : json(c.p("ReceiptDetailData"))) {
			Map<String, Object> key = row("DetailID", in.get("FixedDetailID"));
			if (line(c, FIXED, d, key).isEmpty())
				return fail(-1, "明细不属于该定制单");
			if (str(in.get("ReceiptSpecification")).trim().isEmpty())
				return fail(-1, "回执规格不能为空！");
			lines.add(row("DetailID", num(in.get("FixedDetailID")).longValue(), "ReceiptSpecification", str(in.get("ReceiptSpecification")),
					"ReceiptRemarks", str(in.get("ReceiptRemarks")), "FilePath", str(in.get("FilePath")), "FileName", str(in.get("FileName"))));
		}
		return save(c, FIXED, d, head.get(0), c.p("ArrangementID"), lines);
	}

	/** Custom-product receipts, newest first, filtered by number, state (2 = 全部) and receipt date. */
	public static Object GetFixedReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, FIXED))
			out.add(receiptRow(c, FIXED, r));
		return ok("Result", page(c, out));
	}

	/** One custom-product receipt: header, lines with their specification, photos and position. */
	public static Object GetFixedReceiptDetail(Call c) {
		Map<String, Object> r = c.store.find(FIXED.receipts, "ReceiptNo", c.p("ReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find(FIXED.docs, FIXED.id, r.get(FIXED.id));
		Map<String, Object> h = receiptRow(c, FIXED, r);
		h.putAll(header(c, FIXED, r, d));
		h.putAll(row("Contacts", str(d.get("Contacts")), "Address", str(d.get("Address"))));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> o = goodsRow(c, goods(c, line(c, FIXED, d, rl)));
			o.putAll(row("ReceiptSpecification", str(rl.get("ReceiptSpecification")), "ReceiptRemarks", str(rl.get("ReceiptRemarks"))));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	// ---------------------------------------------------------------- shared steps

	private static Object licence(Call c) {
		Map<String, Object> acc = c.store.find("accounts", "AccountID", c.user.get("AccountID"));
		return acc == null || !str(acc.get("LicenseCode")).equals(c.p("LicenseCode")) ? fail(-1, "授权码无效") : null;
	}

	/** Checks and stores a receipt: state 再次安排 (0) or 完成 (1), amount within what is left, on the (given or latest) arrangement. */
	private static Object save(Call c, Kind k, Map<String, Object> d, Map<String, Object> h, String arrangementId,
			List<Map<String, Object>> lines) {
		if (completed(c, k, d))
			return fail(-1, "该" + k.name + "已经回执");
		Map<String, Object> a = arrangement(c, k, d, arrangementId);
		if (a == null || !arrangementId.isEmpty() && !str(a.get("ArrangementID")).equals(arrangementId))
			return fail(-1, "该" + k.name + "未建安排单");
		String state = str(h.get("ReceiptStatus")).trim();
		if (!state.equals("0") && !state.equals("1"))
			return fail(-1, "请选择回执状态");
		double amount = num(h.get("ReceivableSum"));
		if (amount < 0 || amount > open(c, k, d) + 1e-6)
			return fail(-1, "回执金额不能大于应收金额");
		List<Map<String, Object>> receipts = c.store.table(k.receipts);
		String prefix = k.prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
		long seq = receipts.stream().filter(r -> str(r.get("ReceiptNo")).startsWith(prefix)).count() + 1;
		receipts.add(row("ReceiptID", receipts.stream().mapToLong(r -> num(r.get("ReceiptID")).longValue()).max().orElse(9000) + 1,
				"ReceiptNo", prefix + String.format("%03d", seq), k.id, d.get(k.id), "ArrangementID", a.get("ArrangementID"),
				"ReceiptStatus", Integer.parseInt(state), "Amount", amount, "Revoked", false, "Remarks", str(h.get("Remarks")),
				"SettlementType", str(h.get("SettlementType")),
				"ReceiptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UserID", c.user.get("UserID"),
				"Position", c.p("Position"), "ImagePath", split(c.p("ImagePath")),
				"Earnest", c.p("ReceiptEarnestData").trim().isEmpty() ? new ArrayList<>() : json(c.p("ReceiptEarnestData")),
				"Lines", lines));
		return ok("Message", "保存成功");
	}

	/** Documents with an arrangement and no completing receipt, matching the list filters (date on dateKey, else the arrangement). */
	private static List<Map<String, Object>> pending(Call c, Kind k, String dateKey) {
		String from = c.p("BeginTime").trim(), to = c.p("EndTime").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : c.store.table(k.docs)) {
			Map<String, Object> a = arrangement(c, k, d, "");
			if (a == null || completed(c, k, d))
				continue;
			String day = str(dateKey == null ? a.get("ArrangementDate") : d.get(dateKey));
			if (str(d.get(k.no)).contains(c.p(k.no).trim()) && str(a.get("ArrangementNo")).contains(c.p("ArrangementNo").trim())
					&& customer(c, d, "CustomerName").contains(c.p("CustomerName").trim())
					&& staff(c, a).contains(c.p("StaffName").trim())
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				out.add(d);
		}
		out.sort(Comparator.comparing((Map<String, Object> d) -> str(d.get(k.no))));
		return out;
	}

	private static Map<String, Object> pendingRow(Call c, Kind k, Map<String, Object> d) {
		Map<String, Object> a = arrangement(c, k, d, "");
		return row(k.id, str(d.get(k.id)), k.no, str(d.get(k.no)), "ArrangementID", str(a.get("ArrangementID")),
				"ArrangementNo", str(a.get("ArrangementNo")), "CustomerCode", customer(c, d, "CustomerCode"),
				"CustomerName", customer(c, d, "CustomerName"), "Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")),
				"Address", str(d.get("Address")), "AccountDate", str(d.get("AccountDate")), "Remarks", str(d.get("Remarks")),
				"ServiceStaffName", staff(c, a));
	}

	private static Object numbers(Call c, Kind k) {
		String no = c.p(k.no).trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : c.store.table(k.docs))
			if (str(d.get(k.no)).contains(no) && arrangement(c, k, d, "") != null && !completed(c, k, d))
				out.add(row(k.no, str(d.get(k.no))));
		return ok("Result", out);
	}

	/** The document's arrangement with the given id, else its latest one; null when it has none. */
	private static Map<String, Object> arrangement(Call c, Kind k, Map<String, Object> d, String id) {
		Map<String, Object> latest = null;
		for (Map<String, Object> a : c.store.where(k.arrangements, k.id, d.get(k.id))) {
			if (str(a.get("ArrangementID")).equals(id))
				return a;
			latest = a;
		}
		return latest;
	}

	/** The names of an arrangement's service staff, joined with ",". */
	private static String staff(Call c, Map<String, Object> a) {
		List<String> names = new ArrayList<>();
		if (a != null && a.get("StaffIDs") instanceof List)
			for (Object id : (List<?>) a.get("StaffIDs"))
				names.add(name(c, "staff", "StaffID", num(id).longValue(), "StaffName"));
		return String.join(",", names);
	}

	private static String customer(Call c, Map<String, Object> d, String key) {
		Map<String, Object> cu = d == null ? null : c.store.find("customers", "CustomerID", d.get("CustomerID"));
		return cu == null ? "" : str(cu.get(key));
	}

	private static Map<String, Object> goods(Call c, Map<String, Object> line) {
		Map<String, Object> g = c.store.find("goods", "CodeID", line.get("CodeID"));
		return g == null ? new LinkedHashMap<>() : g;
	}

	/** The number of the sales order a line came from ("" when none). */
	private static String orderNo(Call c, Map<String, Object> l) {
		Map<String, Object> ol = c.store.find("salesOrderLines", "DetailID", l.get("OrderDetailID"));
		Map<String, Object> o = ol == null ? null : c.store.find("salesOrders", "OrderID", ol.get("OrderID"));
		return o == null ? "" : str(o.get("OrderNo"));
	}

	/** The goods attributes every line carries; Package is the pieces per package ("10片/箱" gives 10). */
	private static Map<String, Object> goodsRow(Call c, Map<String, Object> g) {
		String digits = str(g.get("Package")).replaceAll("^(\\d*).*$", "$1");
		return row("Code", str(g.get("Code")), "OnlyCode", "", "GoodsName", str(g.get("GoodsName")),
				"ExpandAttribute", "", "ExpandAttribute2", "",
				"BrandName", name(c, "brands", "BrandID", g.get("BrandID"), "BrandName"),
				"KindName", name(c, "kinds", "KindID", g.get("KindID"), "KindName"),
				"VarietyName", name(c, "varieties", "VarietyID", g.get("VarietyID"), "VarietyName"),
				"SeriesName", name(c, "series", "SeriesID", g.get("SeriesID"), "SeriesName"),
				"UnitName", name(c, "units", "UnitID", g.get("UnitID"), "UnitName"), "DecimalPlaces", str(g.get("DecimalPlaces")),
				"Package", digits.isEmpty() ? 0 : Integer.parseInt(digits), "Weight", num(g.get("Weight")),
				"Acreage", num(g.get("Acreage")));
	}

	/** The document's line a receipt line names (by DetailID), or an empty map. */
	private static Map<String, Object> line(Call c, Kind k, Map<String, Object> d, Map<String, Object> in) {
		for (Map<String, Object> l : c.store.where(k.lines, k.id, d.get(k.id)))
			if (num(l.get("DetailID")).longValue() == num(in.get("DetailID")).longValue())
				return l;
		return new LinkedHashMap<>();
	}

	private static boolean revoked(Map<String, Object> r) {
		return Boolean.TRUE.equals(r.get("Revoked"));
	}

	/** A standing receipt of state 完成 closes its document; 再次安排 keeps it pending. */
	private static boolean closes(Map<String, Object> r) {
		return num(r.get("ReceiptStatus")) == 1 && !revoked(r);
	}

	/** The document's standing (not revoked) receipts, oldest first. */
	private static List<Map<String, Object>> active(Call c, Kind k, Map<String, Object> d) {
		return c.store.where(k.receipts, k.id, d.get(k.id)).stream().filter(r -> !revoked(r)).collect(Collectors.toList());
	}

	private static Map<String, Object> lastActive(Call c, Kind k, Map<String, Object> d) {
		List<Map<String, Object>> rs = active(c, k, d);
		return rs.isEmpty() ? null : rs.get(rs.size() - 1);
	}

	private static boolean completed(Call c, Kind k, Map<String, Object> d) {
		return active(c, k, d).stream().anyMatch(PresaleActions::closes);
	}

	/** The amount the document's standing receipts collected. */
	private static double collected(Call c, Kind k, Map<String, Object> d) {
		return round(active(c, k, d).stream().mapToDouble(r -> num(r.get("Amount"))).sum());
	}

	/** What is left to collect on the document. */
	private static double open(Call c, Kind k, Map<String, Object> d) {
		return round(Math.max(0, num(d.get("Receivables")) - collected(c, k, d)));
	}

	/** Receipts of a kind, newest first, matching the document number, ReceiptStatus ("2" or "" = all) and the receipt date. */
	private static List<Map<String, Object>> receipts(Call c, Kind k) {
		String from = c.p("BeginTime").trim(), to = (c.p("EndTime") + c.p("endTime")).trim(), no = c.p(k.no).trim();
		String state = c.p("ReceiptStatus").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : c.store.table(k.receipts)) {
			Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
			String day = str(r.get("ReceiptTime")).length() > 10 ? str(r.get("ReceiptTime")).substring(0, 10) : str(r.get("ReceiptTime"));
			if (d != null && str(d.get(k.no)).contains(no)
					&& (state.isEmpty() || state.equals("2") || str(num(r.get("ReceiptStatus")).intValue()).equals(state))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				out.add(r);
		}
		Collections.reverse(out);
		return out;
	}

	/** The keys every receipt row shares: receipt, state, document, arrangement, customer and staff. */
	private static Map<String, Object> receiptRow(Call c, Kind k, Map<String, Object> r) {
		Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
		Map<String, Object> a = c.store.find(k.arrangements, "ArrangementID", r.get("ArrangementID"));
		return row("ReceiptID", num(r.get("ReceiptID")).intValue(), "ReceiptNo", str(r.get("ReceiptNo")),
				"ReceiptStatus", num(r.get("ReceiptStatus")) == 1, k.id, num(d.get(k.id)).intValue(), k.no, str(d.get(k.no)),
				"ArrangementID", num(r.get("ArrangementID")).intValue(), "ArrangementNo", a == null ? "" : str(a.get("ArrangementNo")),
				"CustomerName", customer(c, d, "CustomerName"), "ServiceStaffName", staff(c, a),
				"ReceiptTime", str(r.get("ReceiptTime")));
	}

	/** The amounts and flags of a receipt's detail header. */
	private static Map<String, Object> header(Call c, Kind k, Map<String, Object> r, Map<String, Object> d) {
		return row("recReceiptType", revoked(r), "Receivables", num(d.get("Receivables")), "CompleteReceivables", collected(c, k, d),
				"ReceiptAmount", num(r.get("Amount")), "ReceivablesType", num(d.get("ReceivablesType")).intValue(),
				"ReceiptFlag", closes(r));
	}

	private static Map<String, Object> detail(Map<String, Object> r, Map<String, Object> header, List<Map<String, Object>> lines) {
		List<Map<String, Object>> images = new ArrayList<>();
		if (r.get("ImagePath") instanceof List)
			for (Object p : (List<?>) r.get("ImagePath"))
				images.add(row("ImagePath", str(p)));
		List<Map<String, Object>> position = new ArrayList<>();
		if (!str(r.get("Position")).isEmpty())
			position.add(row("Position", str(r.get("Position"))));
		return row("Table", Arrays.asList(header), "Table1", lines, "ImagePath", images, "Position", position);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> lineList(Map<String, Object> r) {
		return r.get("Lines") instanceof List ? (List<Map<String, Object>>) r.get("Lines") : new ArrayList<>();
	}

	private static String name(Call c, String table, String key, Object id, String nameKey) {
		Map<String, Object> r = id == null ? null : c.store.find(table, key, id);
		return r == null ? "" : str(r.get(nameKey));
	}

	/** The rows of the page the list asks for (PageNum from 1, PageSize rows). */
	private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> rows) {
		int size = toInt(c.p("PageSize"), 20), num = toInt(c.p("PageNum"), 1);
		int from = Math.max(0, (num - 1) * size);
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> json(String text) {
		if (text == null || text.trim().isEmpty())
			return new ArrayList<>();
		List<Map<String, Object>> rows = new Gson().fromJson(text, List.class);
		return rows == null ? new ArrayList<>() : rows;
	}

	private static List<String> split(String joined) {
		return Arrays.stream(joined.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
	}

	private static Double num(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		try {
			return str(o).trim().isEmpty() ? 0.0 : Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
