// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: installation receipts (安装回执) and repair
// receipts (维修回执): the pending installations and repairs (with an arrangement and no completing receipt), their
// number look-ups and loaders, the paving styles, the saves, the done lists, the details and the cancels. Data:
// seed/install.json (installations, repairs, their lines, arrangements and receipts, paving styles) with the shared
// customers, staff, goods and organisations; settlement methods come from DeliveryActions.GetReceivableWay.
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

public class InstallActions {

	/** The tables and keys of one kind of document: installations or repairs. */
	private static final class Kind {
		final String docs, lines, arrangements, receipts, id, no, date, qty, prefix, name;

		Kind(String docs, String lines, String arrangements, String receipts, String id, String no, String date, String qty,
				String prefix, String name) {
			this.docs = docs;
			this.lines = lines;
			this.arrangements = arrangements;
			this.receipts = receipts;
			this.id = id;
			this.no = no;
			this.date = date;
			this.qty = qty;
			this.prefix = prefix;
			this.name = name;
		}
	}

	private static final Kind INSTALL = new Kind("installations", "installationLines", "installArrangements", "installReceipts",
			"InstallationID", "InstallationNo", "InstallationDate", "InstallationQuantity", "AZHZ", "安装单");
	private static final Kind REPAIR = new Kind("repairs", "repairLines", "repairArrangements", "repairReceipts",
			"RepairID", "RepairNo", "RepairDate", "RepairQuantity", "WXHZ", "维修单");

	/** A receipt of this state closes its document: 完成 (1) for both kinds; 推迟安装 (3) and 再次安排 (0) keep it pending. */
	private static final int COMPLETE = 1;

	// ---------------------------------------------------------------- installations

	/** Installations awaiting a receipt, filtered and paged as the list sends. */
	public static Object GetInstallationNoReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, INSTALL)) {
			Map<String, Object> o = pendingRow(c, INSTALL, d);
			o.put("ServiceStaffName", staff(c, arrangement(c, INSTALL, d, "")));
			out.add(o);
		}
		return ok("Result", page(c, out));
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
		Object refused = licence(c);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(INSTALL.docs, INSTALL.id, c.p("InstallationID"));
		if (d == null)
			return fail(-1, "安装单不存在");
		List<Map<String, Object>> head = json(c.p("ReceiptData"));
		if (head.isEmpty())
			return fail(-1, "回执数据为空");
		Map<String, Object> h = head.get(0);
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
					"ReceiptFlag", closes(r), "Receivables", num(d.get("Receivables")),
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
				"ReceiptAmount", num(r.get("Amount")), "ReceivablesType", d.get("ReceivablesType"), "ReceiptFlag", closes(r),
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
		return cancel(c, INSTALL);
	}

	// ---------------------------------------------------------------- repairs

	/** Repairs awaiting a receipt, filtered and paged as the list sends. */
	public static Object GetRepairNoReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : pending(c, REPAIR)) {
			Map<String, Object> o = pendingRow(c, REPAIR, d);
			o.put("DistributionStaff", staff(c, arrangement(c, REPAIR, d, "")));
			out.add(o);
		}
		return ok("Result", page(c, out));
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
		Object refused = licence(c);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find(REPAIR.docs, REPAIR.id, c.p("RepairID"));
		if (d == null)
			return fail(-1, "维修单不存在");
		List<Map<String, Object>> head = json(c.p("ReceiptData"));
		if (head.isEmpty())
			return fail(-1, "回执数据为空");
		Map<String, Object> h = head.get(0);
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
				"CompleteReceivables", collected(c, REPAIR, d), "ReceiptFlag", closes(r),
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
		return cancel(c, REPAIR);
	}

	// ---------------------------------------------------------------- shared steps

	private static Object licence(Call c) {
		Map<String, Object> acc = c.store.find("accounts", "AccountID", c.user.get("AccountID"));
		return acc == null || !str(acc.get("LicenseCode")).equals(c.p("LicenseCode")) ? fail(-1, "授权码无效") : null;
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
		List<Map<String, Object>> receipts = c.store.table(k.receipts);
		String prefix = k.prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
		long seq = receipts.stream().filter(r -> str(r.get("ReceiptNo")).startsWith(prefix)).count() + 1;
		receipts.add(row("ReceiptID", receipts.stream().mapToLong(r -> num(r.get("ReceiptID")).longValue()).max().orElse(9000) + 1,
				"ReceiptNo", prefix + String.format("%03d", seq), k.id, d.get(k.id), "ArrangementID", a.get("ArrangementID"),
				"ReceiptType", type, "NextDate", nextDate, "Remarks", str(h.get("Remarks")), "Amount", amount, "Revoked", false,
				"ReceiptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UserID", c.user.get("UserID"),
				"Position", c.p("Position"), "ImagePath", split(c.p("ImagePath")),
				"Earnest", c.p("ReceiptEarnestData").trim().isEmpty() ? new ArrayList<>() : json(c.p("ReceiptEarnestData")),
				"Lines", lines));
		return ok("Message", "保存成功");
	}

	private static Object cancel(Call c, Kind k) {
		Map<String, Object> r = c.store.find(k.receipts, "ReceiptID", c.p("ReceiptID"));
		if (r == null)
			return fail(-1, "回执单不存在");
		if (revoked(r))
			return fail(-1, "该回执已撤销");
		Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
		if (lastActive(c, k, d) != r)
			return fail(-1, "该" + k.name + "已有后续回执，不能撤销");
		r.put("Revoked", true);
		return ok("Message", "撤销成功");
	}

	/** Documents with an arrangement and no completing receipt, matching the list filters (date on the document). */
	private static List<Map<String, Object>> pending(Call c, Kind k) {
		String from = c.p("BeginTime").trim(), to = c.p("EndTime").trim();
		return c.store.table(k.docs).stream()
				.filter(d -> arrangement(c, k, d, "") != null && !completed(c, k, d))
				.filter(d -> str(d.get(k.no)).contains(c.p(k.no).trim()))
				.filter(d -> str(arrangement(c, k, d, "").get("ArrangementNo")).contains(c.p("ArrangementNo").trim()))
				.filter(d -> customer(c, d, "CustomerName").contains(c.p("CustomerName").trim()))
				.filter(d -> staff(c, arrangement(c, k, d, "")).contains(c.p("StaffName").trim()))
				.filter(d -> from.isEmpty() || str(d.get(k.date)).compareTo(from) >= 0)
				.filter(d -> to.isEmpty() || str(d.get(k.date)).compareTo(to) <= 0)
				.sorted(Comparator.comparing((Map<String, Object> d) -> str(d.get(k.date))))
				.collect(Collectors.toList());
	}

	private static Map<String, Object> pendingRow(Call c, Kind k, Map<String, Object> d) {
		Map<String, Object> a = arrangement(c, k, d, "");
		return row(k.id, str(d.get(k.id)), k.no, str(d.get(k.no)), "ArrangementID", str(a.get("ArrangementID")),
				"ArrangementNo", str(a.get("ArrangementNo")), "CustomerCode", customer(c, d, "CustomerCode"),
				"CustomerName", customer(c, d, "CustomerName"), "Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")),
				k.date, str(d.get(k.date)), "Address", str(d.get("Address")), "AccountDate", str(d.get("AccountDate")),
				"Remarks", str(d.get("Remarks")));
	}

	private static Object numbers(Call c, Kind k) {
		String no = c.p(k.no).trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : c.store.table(k.docs))
			if (str(d.get(k.no)).contains(no) && arrangement(c, k, d, "") != null && !completed(c, k, d))
				out.add(row(k.no, str(d.get(k.no))));
		return ok("Result", out);
	}

	/** The document a loader asks for: by the number when one is sent, else by the id. */
	private static Map<String, Object> document(Call c, Kind k) {
		String no = c.p(k.no).trim();
		return no.isEmpty() ? c.store.find(k.docs, k.id, c.p(k.id)) : c.store.find(k.docs, k.no, no);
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
			for (Object id : (List<?>) a.get("StaffIDs")) {
				Map<String, Object> s = c.store.find("staff", "StaffID", num(id).longValue());
				if (s != null)
					names.add(str(s.get("StaffName")));
			}
		return String.join(",", names);
	}

	private static String customer(Call c, Map<String, Object> d, String key) {
		Map<String, Object> cu = c.store.find("customers", "CustomerID", d.get("CustomerID"));
		return cu == null ? "" : str(cu.get(key));
	}

	private static String organizationCode(Call c, Map<String, Object> d) {
		Map<String, Object> o = c.store.find("organizations", "OrganizationID", d.get("OrganizationID"));
		return o == null ? "" : str(o.get("OrganizationCode"));
	}

	private static Map<String, Object> goods(Call c, Map<String, Object> line) {
		Map<String, Object> g = c.store.find("goods", "CodeID", line.get("CodeID"));
		return g == null ? new LinkedHashMap<>() : g;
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

	/** The document's line a receipt line names, or an empty map. */
	private static Map<String, Object> line(Call c, Kind k, Map<String, Object> d, Map<String, Object> in) {
		for (Map<String, Object> l : c.store.where(k.lines, k.id, d.get(k.id)))
			if (num(l.get("DetailID")).longValue() == num(in.get("DetailID")).longValue())
				return l;
		return new LinkedHashMap<>();
	}

	private static boolean revoked(Map<String, Object> r) {
		return Boolean.TRUE.equals(r.get("Revoked"));
	}

	private static boolean closes(Map<String, Object> r) {
		return num(r.get("ReceiptType")) == COMPLETE && !revoked(r);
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
		return active(c, k, d).stream().anyMatch(InstallActions::closes);
	}

	/** The amount the document's standing receipts collected. */
	private static double collected(Call c, Kind k, Map<String, Object> d) {
		return round(active(c, k, d).stream().mapToDouble(r -> num(r.get("Amount"))).sum());
	}

	/** What is left to collect on the document. */
	private static double open(Call c, Kind k, Map<String, Object> d) {
		return round(Math.max(0, num(d.get("Receivables")) - collected(c, k, d)));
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

	/** Receipts of a kind, newest first, matching the document number, the state and the receipt date range. */
	private static List<Map<String, Object>> receipts(Call c, Kind k, String state) {
		String from = c.p("BeginTime").trim(), to = (c.p("EndTime") + c.p("endTime")).trim(), no = c.p(k.no).trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : c.store.table(k.receipts)) {
			Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
			String day = str(r.get("ReceiptTime")).length() > 10 ? str(r.get("ReceiptTime")).substring(0, 10) : str(r.get("ReceiptTime"));
			if (d != null && str(d.get(k.no)).contains(no)
					&& (state.trim().isEmpty() || str(num(r.get("ReceiptType")).intValue()).equals(state.trim()))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				out.add(r);
		}
		Collections.reverse(out);
		return out;
	}

	/** The keys every receipt row shares: receipt, document, arrangement, customer and staff. */
	private static Map<String, Object> receiptRow(Call c, Kind k, Map<String, Object> r, Map<String, Object> d) {
		Map<String, Object> a = c.store.find(k.arrangements, "ArrangementID", r.get("ArrangementID"));
		return row("ReceiptID", num(r.get("ReceiptID")).intValue(), "ReceiptNo", str(r.get("ReceiptNo")),
				"recReceiptType", revoked(r), k.id, num(d.get(k.id)).intValue(), k.no, str(d.get(k.no)),
				"ArrangementID", num(r.get("ArrangementID")).intValue(), "ArrangementNo", a == null ? "" : str(a.get("ArrangementNo")),
				"CustomerName", customer(c, d, "CustomerName"), "ServiceStaffName", staff(c, a),
				"ReceiptTime", str(r.get("ReceiptTime")));
	}

	private static Map<String, Object> detail(Map<String, Object> r, Map<String, Object> header, List<Map<String, Object>> lines) {
		List<Map<String, Object>> images = new ArrayList<>();
		if (r.get("ImagePath") instanceof List)
			for (Object p : (List<?>) r.get("ImagePath"))
				images.add(row("ImagePath", str(p)));
		return row("Table", Arrays.asList(header), "Table1", lines, "ImagePath", images,
				"Position", Arrays.asList(row("Position", str(r.get("Position")))));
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
