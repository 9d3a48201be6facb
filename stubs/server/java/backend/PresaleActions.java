// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: pre-sale receipts (售前回执) and custom-product
// receipts (定制品回执): the pending pre-sale visits and custom orders (with an arrangement and no completing receipt),
// their number look-ups and loaders, the visit items of a brand, the saves, the done lists and the details. Data:
// seed/presale.json (pre-sales, custom orders, their lines, arrangements and receipts, visit items) with the shared
// customers, staff, goods and sales orders; settlement methods come from DeliveryActions.GetReceivableWay.
package backend;

import static backend.Call.fail;
import static backend.Call.json;
import static backend.Call.name;
import static backend.Call.num;
import static backend.Call.ok;
import static backend.Call.page;
import static backend.Call.row;
import static backend.Call.str;
import static backend.Receipts.add;
import static backend.Receipts.arrangement;
import static backend.Receipts.closes;
import static backend.Receipts.collected;
import static backend.Receipts.completed;
import static backend.Receipts.customer;
import static backend.Receipts.goods;
import static backend.Receipts.lastActive;
import static backend.Receipts.line;
import static backend.Receipts.lineList;
import static backend.Receipts.numbers;
import static backend.Receipts.open;
import static backend.Receipts.pending;
import static backend.Receipts.pendingRow;
import static backend.Receipts.receipts;
import static backend.Receipts.refusal;
import static backend.Receipts.revoked;
import static backend.Receipts.staff;

import backend.Receipts.Kind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PresaleActions {

	/** Pre-sale visits and custom (fixed) orders; a receipt's ReceiptStatus 完成 (1) closes it, 再次安排 (0) keeps it pending. */
	private static final Kind PRESALE = new Kind("preSales", "preSaleLines", "preSaleArrangements", "preSaleReceipts",
			"PreSaleID", "PreSaleNo", "ReceiptStatus", "SQHZ", "售前单");
	private static final Kind FIXED = new Kind("fixedOrders", "fixedLines", "fixedArrangements", "fixedReceipts",
			"FixedID", "FixedNo", "ReceiptStatus", "DZHZ", "定制单");

	// ---------------------------------------------------------------- pre-sales

	/** Pre-sale visits awaiting a receipt, filtered (date on the visit) and paged as the list sends. */
	public static Object GetPreSaleNoReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, PRESALE, "PreSaleDate", PRESALE.no)) {
			Map<String, Object> o = pendingRow(c, PRESALE, d, "ServiceStaffName");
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
		Object refused = refusal(c, PRESALE);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(PRESALE.docs, PRESALE.id, c.p(PRESALE.id));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> in : json(c.p("ReceiptDetailData"))) {
			if (line(c, PRESALE, d, in).isEmpty())
				return fail(-1, "明细不属于该售前单");
			String results = str(in.get("ReceiptResults")), remarks = str(in.get("ReceiptRemarks"));
			if (results.length() > 500 || remarks.length() > 255)
				return fail(-1, "回执结果或备注过长");
			lines.add(row("DetailID", num(in.get("DetailID")).longValue(), "ReceiptResults", results, "ReceiptRemarks", remarks));
		}
		return save(c, PRESALE, d, json(c.p("ReceiptData")).get(0), "", lines);
	}

	/** Pre-sale receipts, newest first, filtered by number, state (2 = 全部) and receipt date. */
	public static Object GetPreSaleReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, PRESALE, state(c)))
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
		for (Map<String, Object> d : pending(c, FIXED, null, FIXED.no)) {
			Map<String, Object> o = pendingRow(c, FIXED, d, "ServiceStaffName");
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
		Object refused = refusal(c, FIXED);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(FIXED.docs, FIXED.id, c.p(FIXED.id));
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
		return save(c, FIXED, d, json(c.p("ReceiptData")).get(0), c.p("ArrangementID"), lines);
	}

	/** Custom-product receipts, newest first, filtered by number, state (2 = 全部) and receipt date. */
	public static Object GetFixedReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, FIXED, state(c)))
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

	// ---------------------------------------------------------------- shared steps (more in Receipts)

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
		return add(c, k, k.prefix, row(k.id, d.get(k.id), "ArrangementID", a.get("ArrangementID"),
				"ReceiptStatus", Integer.parseInt(state), "Amount", amount, "Remarks", str(h.get("Remarks")),
				"SettlementType", str(h.get("SettlementType"))), lines);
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

	/** The keys every receipt row shares (Receipts.receiptRow) and its state. */
	private static Map<String, Object> receiptRow(Call c, Kind k, Map<String, Object> r) {
		Map<String, Object> o = Receipts.receiptRow(c, k, r, c.store.find(k.docs, k.id, r.get(k.id)));
		o.put("ReceiptStatus", num(r.get("ReceiptStatus")) == 1);
		return o;
	}

	/** The ReceiptStatus the done lists filter on; 2 (全部) reads as all. */
	private static String state(Call c) {
		String state = c.p("ReceiptStatus").trim();
		return state.equals("2") ? "" : state;
	}

	/** The amounts and flags of a receipt's detail header. */
	private static Map<String, Object> header(Call c, Kind k, Map<String, Object> r, Map<String, Object> d) {
		return row("recReceiptType", revoked(r), "Receivables", num(d.get("Receivables")), "CompleteReceivables", collected(c, k, d),
				"ReceiptAmount", num(r.get("Amount")), "ReceivablesType", num(d.get("ReceivablesType")).intValue(),
				"ReceiptFlag", closes(k, r));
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
}
