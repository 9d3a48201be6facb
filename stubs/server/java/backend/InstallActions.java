// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: installation receipts (安装回执) and repair
// receipts (维修回执): the pending installations and repairs (with an arrangement and no completing receipt), their
// number look-ups and loaders, the paving styles, the saves, the done lists, the details and the cancels. Data:
// seed/install.json (installations, repairs, their lines, arrangements and receipts, paving styles) with the shared
// customers, staff, goods and organisations; settlement methods come from DeliveryActions.GetReceivableWay.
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
import static backend.Receipts.cancel;
import static backend.Receipts.closes;
import static backend.Receipts.collected;
import static backend.Receipts.completed;
import static backend.Receipts.customer;
import static backend.Receipts.detail;
import static backend.Receipts.goods;
import static backend.Receipts.lastActive;
import static backend.Receipts.line;
import static backend.Receipts.lineList;
import static backend.Receipts.numbers;
import static backend.Receipts.open;
import static backend.Receipts.organizationCode;
import static backend.Receipts.pending;
import static backend.Receipts.pendingRow;
import static backend.Receipts.receipts;
import static backend.Receipts.refusal;
import static backend.Receipts.revoked;
import static backend.Receipts.staff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstallActions {

	/**
	 * The tables and keys of one kind of document: installations or repairs (date and quantity keys besides). A receipt of
	 * state 完成 (1) closes its document, for both kinds; 推迟安装 (3) and 再次安排 (0) keep it pending.
	 */
	private static final class Kind extends Receipts.Kind {
		final String date, qty;

		Kind(String docs, String lines, String arrangements, String receipts, String id, String no, String date, String qty,
				String prefix, String name) {
			super(docs, lines, arrangements, receipts, id, no, "ReceiptType", prefix, name);
			this.date = date;
			this.qty = qty;
		}
	}

	private static final Kind INSTALL = new Kind("installations", "installationLines", "installArrangements", "installReceipts",
			"InstallationID", "InstallationNo", "InstallationDate", "InstallationQuantity", "AZHZ", "安装单");
	private static final Kind REPAIR = new Kind("repairs", "repairLines", "repairArrangements", "repairReceipts",
			"RepairID", "RepairNo", "RepairDate", "RepairQuantity", "WXHZ", "维修单");

	// ---------------------------------------------------------------- installations

	/** Installations awaiting a receipt, filtered and paged as the list sends. */
	public static Object GetInstallationNoReceipt(Call c) {
		return pendingList(c, INSTALL, "ServiceStaffName");
	}

	/** Numbers of pending installations containing the typed text. */
	public static Object GetInstallationNo(Call c) {
		return numbers(c, INSTALL);
	}

	/** An installation for a new receipt: header (Table; empty without an arrangement) and lines (Table1). */
	public static Object GetInstallationForNewReceipt(Call c) {
		Map<String, Object> d = document(c, INSTALL);
		Map<String, Object> a = d == null ? null : arrangement(c, INSTALL, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			Map<String, Object> last = lastActive(c, INSTALL, d);
			boolean postponed = last != null && num(last.get("ReceiptType")) == 3;
			table.add(row("ReceiptFlag", completed(c, INSTALL, d), "ReceiptType", postponed ? 3 : 1,
					"NextInstallDate", postponed ? str(last.get("NextDate")) : "", "Remarks", str(d.get("Remarks")),
					"CustomerName", customer(c, d, "CustomerName"), "Receivables", open(c, INSTALL, d),
					"ServiceStaffName", staff(c, a), "ArrangementID", a.get("ArrangementID"),
					"OrganizationCode", organizationCode(c, d), "InstallationID", d.get("InstallationID"),
					"BusinessOrganization", d.get("OrganizationID"), "SalesMan", d.get("SalesMan"), "CustomerID", d.get("CustomerID")));
			for (Map<String, Object> l : c.store.where(INSTALL.lines, INSTALL.id, d.get(INSTALL.id))) {
				Map<String, Object> g = goods(c, l);
				lines.add(row("DetailID", l.get("DetailID"), "InstallationID", d.get("InstallationID"),
						"SalesDetailID", l.get("SalesDetailID"), "InvoiceID", l.get("InvoiceID"), "InvoiceDetailID", l.get("InvoiceDetailID"),
						"DecimalPlaces", g.get("DecimalPlaces"), "InstallationQuantity", l.get(INSTALL.qty),
						"FinishQuantity", finished(c, INSTALL, d, l), "ReceiptQuantity", "", "ReceiptRemarks", "",
						"Code", str(g.get("Code")), "GoodsName", str(g.get("GoodsName")),
						"UnitName", name(c, "units", "UnitID", g.get("UnitID"), "UnitName"), "Package", packageOf(g),
						"Weight", num(g.get("Weight")), "Acreage", num(g.get("Acreage")), "CirculateType", str(g.get("CirculateType")),
						"ReceiptType", 0, "PaveStyle", 0, "SourceFrom", str(l.get("SourceFrom"))));
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	/** The account's paving styles (铺贴方式). */
	public static Object GetPaveStyle(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : c.store.table("paveStyles"))
			out.add(row("ID", p.get("ID"), "NAME", str(p.get("NAME"))));
		return ok("Result", out);
	}

	/** Saves an installation receipt: header, lines (with paving style), settlement, photos and position. */
	public static Object SaveInstallReceipt(Call c) {
		Object refused = refusal(c, INSTALL);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(INSTALL.docs, INSTALL.id, c.p(INSTALL.id)), h = json(c.p("ReceiptData")).get(0);
		int type = (int) num(h.get("ReceiptType")).doubleValue();
		if (type != 1 && type != 3)
			return fail(-1, "请选择回执状态");
		if (type == 3 && str(h.get("NextInstallDate")).trim().isEmpty())
			return fail(-1, "请输入推迟日期");
		return save(c, INSTALL, d, h, type, str(h.get("NextInstallDate")).trim());
	}

	/** Installation receipts, newest first, filtered by number, type and receipt date. */
	public static Object GetInstallationReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, INSTALL, c.p("ReceiptType"))) {
			Map<String, Object> d = c.store.find(INSTALL.docs, INSTALL.id, r.get(INSTALL.id));
			Map<String, Object> o = receiptRow(c, INSTALL, r, d);
			o.putAll(row("ReceiptType", r.get("ReceiptType"), "NextInstallDate", str(r.get("NextDate")),
					"ReceiptFlag", closes(INSTALL, r), "Receivables", num(d.get("Receivables")),
					"CompleteReceivables", collected(c, INSTALL, d), "ReceiptAmount", num(r.get("Amount"))));
			out.add(o);
		}
		return ok("Result", page(c, out));
	}

	/** One installation receipt: header, lines, photos and position. */
	public static Object GetInstallationReceiptDetail(Call c) {
		Map<String, Object> r = c.store.find(INSTALL.receipts, "ReceiptNo", c.p("RecReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find(INSTALL.docs, INSTALL.id, r.get(INSTALL.id));
		Map<String, Object> h = receiptRow(c, INSTALL, r, d);
		h.putAll(row("ReceiptTime", str(r.get("ReceiptTime")), "Address", str(d.get("Address")),
				"Receivables", num(d.get("Receivables")), "CompleteReceivables", collected(c, INSTALL, d),
				"ReceiptAmount", num(r.get("Amount")), "ReceivablesType", d.get("ReceivablesType"), "ReceiptFlag", closes(INSTALL, r),
				"ReceiptType", r.get("ReceiptType"), "NextInstallDate", str(r.get("NextDate"))));
		Map<String, Object> bill = c.store.find("salesBills", "SalesID", d.get("SalesID"));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> l = line(c, INSTALL, d, rl);
			Map<String, Object> o = goodsRow(c, goods(c, l));
			o.putAll(row("DetailID", rl.get("DetailID"), "InstallationDetailID", rl.get("DetailID"), "SourceFromName", "销售单",
					"SourceFrom", num(l.get("SourceFrom")).intValue(), "InvoiceNo", bill == null ? "" : str(bill.get("SalesNo")),
					"InvoiceID", num(l.get("InvoiceID")).intValue(), "InvoiceDetailID", num(l.get("InvoiceDetailID")).intValue(),
					"InstallationQuantity", str(l.get(INSTALL.qty)), "ReceiptQuantity", str(rl.get("ReceiptQuantity")),
					"ReceiptRemarks", str(rl.get("ReceiptRemarks")), "SalesNo", bill == null ? "" : str(bill.get("SalesNo")),
					"ReceiptType", num(rl.get("ReceiptType")).intValue(),
					"OtherContact", bill == null ? "" : str(bill.get("OtherContact"))));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	/** Revokes an installation receipt; its installation is pending again. */
	public static Object CancelInstallReceipt(Call c) {
		return cancel(c, INSTALL, r -> true);
	}

	// ---------------------------------------------------------------- repairs

	/** Repairs awaiting a receipt, filtered and paged as the list sends. */
	public static Object GetRepairNoReceipt(Call c) {
		return pendingList(c, REPAIR, "DistributionStaff");
	}

	/** Numbers of pending repairs containing the typed text. */
	public static Object GetRepairNo(Call c) {
		return numbers(c, REPAIR);
	}

	/** A repair for a new receipt: header (charge, what is left to collect, collected) and lines. */
	public static Object GetRepairForNewReceipt(Call c) {
		Map<String, Object> d = document(c, REPAIR);
		Map<String, Object> a = d == null ? null : arrangement(c, REPAIR, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			if (completed(c, REPAIR, d))
				return fail(-1, "该维修单已经回执");
			table.add(row("Receivables", num(d.get("Receivables")), "ReceivableSum", open(c, REPAIR, d),
					"ReceiptedAmount", collected(c, REPAIR, d), "CustomerServiceStaffName", staff(c, a),
					"RepairDate", str(d.get("RepairDate")), "RepairID", d.get("RepairID"), "CustomerID", d.get("CustomerID"),
					"BusinessOrganization", d.get("OrganizationID"), "SalesMan", d.get("SalesMan"),
					"ArrangementID", a.get("ArrangementID"), "OrganizationCode", organizationCode(c, d)));
			for (Map<String, Object> l : c.store.where(REPAIR.lines, REPAIR.id, d.get(REPAIR.id))) {
				Map<String, Object> g = goods(c, l);
				double left = num(l.get(REPAIR.qty)) - finished(c, REPAIR, d, l);
				lines.add(row("OnlyCode", "", "DecimalPlaces", g.get("DecimalPlaces"), "Code", str(g.get("Code")),
						"GoodsName", str(g.get("GoodsName")), "BrandName", name(c, "brands", "BrandID", g.get("BrandID"), "BrandName"),
						"Package", packageOf(g), "RepairQuantity", l.get(REPAIR.qty), "FinishQuantity", finished(c, REPAIR, d, l),
						"ReceiptQuantity", left, "Box", boxes(left, g), "ReturnQuantity", 0, "DetailID", l.get("DetailID"),
						"M2", left * num(g.get("Acreage")), "Acreage", num(g.get("Acreage")),
						"CirculateType", num(g.get("CirculateType")).intValue(), "ReceiptRemarks", ""));
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	/** Saves a repair receipt: header, lines, settlement, photos and position. */
	public static Object SaveRepairReceiptData(Call c) {
		Object refused = refusal(c, REPAIR);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(REPAIR.docs, REPAIR.id, c.p(REPAIR.id)), h = json(c.p("ReceiptData")).get(0);
		String t = str(h.get("ReceiptType")).trim();
		if (!t.equals("0") && !t.equals("1"))
			return fail(-1, "请选择回执状态");
		int type = Integer.parseInt(t);
		if (type == 0 && str(h.get("NextRepairDate")).trim().isEmpty())
			return fail(-1, "请输入安排日期");
		return save(c, REPAIR, d, h, type, type == 0 ? str(h.get("NextRepairDate")).trim() : "");
	}

	/** Repair receipts, newest first, filtered by number, state (2 = 全部) and receipt date. */
	public static Object GetRepairReceipt(Call c) {
		String state = c.p("ReceiptType").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, REPAIR, state.equals("2") ? "" : state)) {
			Map<String, Object> d = c.store.find(REPAIR.docs, REPAIR.id, r.get(REPAIR.id));
			Map<String, Object> o = receiptRow(c, REPAIR, r, d);
			o.putAll(row("RepairNo", str(d.get("RepairNo")), "ReceiptStatus", r.get("ReceiptType")));
			out.add(o);
		}
		return ok("Result", page(c, out));
	}

	/** One repair receipt: header, lines, photos and position. */
	public static Object GetRepairReceiptDetail(Call c) {
		Map<String, Object> r = c.store.find(REPAIR.receipts, "ReceiptNo", c.p("ReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find(REPAIR.docs, REPAIR.id, r.get(REPAIR.id));
		Map<String, Object> h = receiptRow(c, REPAIR, r, d);
		h.putAll(row("RepairNo", str(d.get("RepairNo")), "Address", str(d.get("Address")), "ReceiptAmount", num(r.get("Amount")),
				"CompleteReceivables", collected(c, REPAIR, d), "ReceiptFlag", closes(REPAIR, r),
				"NextRepairDate", str(r.get("NextDate")), "ReceiptStatus", r.get("ReceiptType")));
		Map<String, Object> bill = c.store.find("salesBills", "SalesID", d.get("SalesID"));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> l = line(c, REPAIR, d, rl);
			Map<String, Object> g = goods(c, l);
			double qty = num(rl.get("ReceiptQuantity"));
			Map<String, Object> o = goodsRow(c, g);
			o.putAll(row("DetailID", rl.get("DetailID"), "ReceiptID", r.get("ReceiptID"), "RepairDetailID", rl.get("DetailID"),
					"SalesNo", bill == null ? "" : str(bill.get("SalesNo")), "CustomerCode", customer(c, d, "CustomerCode"),
					"RepairNo", str(d.get("RepairNo")), "CodeID", g.get("CodeID"), "RepairQuantity", str(l.get(REPAIR.qty)),
					"Address", str(d.get("Address")), "ReceiptQuantity", qty, "Package", Integer.parseInt(packageOf(g)),
					"CirculateType", num(g.get("CirculateType")).intValue(), "ColorNumber", "",
					"WarrantyDate", str(l.get("WarrantyDate")), "ReceiptRemarks", str(rl.get("ReceiptRemarks")),
					"M2", qty * num(g.get("Acreage")), "Box", boxes(qty, g), "Remarks", str(l.get("Remarks")),
					"FinishQuantity", finishedBy(c, REPAIR, d, l, r)));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	/** Revokes a repair receipt; its repair is pending again. */
	public static Object CancelRepairReceipt(Call c) {
		return cancel(c, REPAIR, r -> true);
	}

	// ---------------------------------------------------------------- shared steps (more in Receipts)

	/** The pending documents of a kind as the list shows them (staff under staffKey), paged. */
	private static Object pendingList(Call c, Kind k, String staffKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, k, k.date, k.date)) {
			Map<String, Object> o = pendingRow(c, k, d, staffKey);
			o.put(k.date, str(d.get(k.date)));
			out.add(o);
		}
		return ok("Result", page(c, out));
	}

	/** Checks and stores a receipt of a document: amount within what is left, lines within what is left to do. */
	private static Object save(Call c, Kind k, Map<String, Object> d, Map<String, Object> h, int type, String nextDate) {
		if (completed(c, k, d))
			return fail(-1, "该" + k.name + "已经回执");
		Map<String, Object> a = arrangement(c, k, d, str(num(h.get("ArrangementID")).longValue()));
		if (a == null || !str(a.get("ArrangementID")).equals(str(num(h.get("ArrangementID")).longValue())))
			return fail(-1, "该" + k.name + "未建安排单");
		double amount = num(h.get("ReceivableSum"));
		if (amount > open(c, k, d) + 1e-6)
			return fail(-1, "回执金额不能大于应收金额");
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> in : json(c.p("ReceiptDetailData"))) {
			Map<String, Object> l = line(c, k, d, in);
			if (l.isEmpty())
				return fail(-1, "明细不属于该" + k.name);
			double qty = num(in.get("ReceiptQuantity"));
			if (qty < 0 || qty > num(l.get(k.qty)) - finished(c, k, d, l) + 1e-6)
				return fail(-1, str(goods(c, l).get("Code")) + "的回执数量不能大于未完成数量");
			lines.add(row("DetailID", l.get("DetailID"), "ReceiptType", num(in.get("ReceiptType")).intValue(),
					"ReceiptQuantity", qty, "ReceiptRemarks", str(in.get("ReceiptRemarks")),
					"PaveStyle", num(in.get("PaveStyle")).intValue()));
		}
		return add(c, k, k.prefix, row(k.id, d.get(k.id), "ArrangementID", a.get("ArrangementID"), "ReceiptType", type,
				"NextDate", nextDate, "Remarks", str(h.get("Remarks")), "Amount", amount), lines);
	}

	/** The document a loader asks for: by the number when one is sent, else by the id. */
	private static Map<String, Object> document(Call c, Kind k) {
		String no = c.p(k.no).trim();
		return no.isEmpty() ? c.store.find(k.docs, k.id, c.p(k.id)) : c.store.find(k.docs, k.no, no);
	}

	/** The pieces per package: the leading number of the goods' package text ("10片/箱" gives 10). */
	private static String packageOf(Map<String, Object> g) {
		String digits = str(g.get("Package")).replaceAll("^(\\d*).*$", "$1");
		return digits.isEmpty() ? "0" : digits;
	}

	/** Whole packages in a quantity of square metres (pieces of Acreage each) or of pieces. */
	private static double boxes(double qty, Map<String, Object> g) {
		double per = Double.parseDouble(packageOf(g)), acreage = num(g.get("Acreage"));
		if (per <= 0)
			return 0;
		double pieces = num(g.get("CirculateType")) == 2 && acreage > 0 ? Math.ceil(qty / acreage - 1e-9) : qty;
		return Math.floor(pieces / per);
	}

	/** The goods attributes every detail line carries. */
	private static Map<String, Object> goodsRow(Call c, Map<String, Object> g) {
		return row("Code", str(g.get("Code")), "OnlyCode", "", "GoodsName", str(g.get("GoodsName")),
				"ExpandAttribute", "", "ExpandAttribute2", "",
				"BrandName", name(c, "brands", "BrandID", g.get("BrandID"), "BrandName"),
				"KindName", name(c, "kinds", "KindID", g.get("KindID"), "KindName"),
				"VarietyName", name(c, "varieties", "VarietyID", g.get("VarietyID"), "VarietyName"),
				"SeriesName", name(c, "series", "SeriesID", g.get("SeriesID"), "SeriesName"),
				"UnitName", name(c, "units", "UnitID", g.get("UnitID"), "UnitName"), "DecimalPlaces", g.get("DecimalPlaces"),
				"Package", packageOf(g), "Weight", num(g.get("Weight")), "Acreage", num(g.get("Acreage")),
				"CirculateType", str(g.get("CirculateType")), "Specification", str(g.get("Specification")));
	}

	/** A line's quantity done by the document's standing receipts. */
	private static double finished(Call c, Kind k, Map<String, Object> d, Map<String, Object> line) {
		return finishedBy(c, k, d, line, null);
	}

	/** A line's quantity done by the standing receipts up to and including the given one (all when null). */
	private static double finishedBy(Call c, Kind k, Map<String, Object> d, Map<String, Object> line, Map<String, Object> upTo) {
		double sum = 0;
		for (Map<String, Object> r : c.store.where(k.receipts, k.id, d.get(k.id))) {
			if (!revoked(r) || r == upTo)
				for (Map<String, Object> rl : lineList(r))
					if (num(rl.get("DetailID")).longValue() == num(line.get("DetailID")).longValue())
						sum += num(rl.get("ReceiptQuantity"));
			if (r == upTo)
				break;
		}
		return sum;
	}

	/** The keys every receipt row shares (Receipts.receiptRow) and whether it is revoked. */
	private static Map<String, Object> receiptRow(Call c, Kind k, Map<String, Object> r, Map<String, Object> d) {
		Map<String, Object> o = Receipts.receiptRow(c, k, r, d);
		o.put("recReceiptType", revoked(r));
		return o;
	}
}
