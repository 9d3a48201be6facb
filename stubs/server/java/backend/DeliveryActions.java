// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: delivery receipts (配送回执) and
// delivery-with-installation receipts (送安一体回执): the pending deliveries (with an arrangement and no completing
// receipt), their loaders, the saves, the done lists, the details and the cancels; and the settlement methods
// (GetReceivableWay) every receipt screen picks from. Data: seed/delivery.json (delivery notes, their lines and
// arrangements, receipts, settlement methods) with the shared customers, staff, goods and organisations.
package backend;

import static backend.Call.fail;
import static backend.Call.json;
import static backend.Call.name;
import static backend.Call.num;
import static backend.Call.ok;
import static backend.Call.page;
import static backend.Call.round;
import static backend.Call.row;
import static backend.Call.str;
import static backend.Receipts.active;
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
import static backend.Receipts.licence;
import static backend.Receipts.line;
import static backend.Receipts.lineList;
import static backend.Receipts.numbers;
import static backend.Receipts.organizationCode;
import static backend.Receipts.staff;

import backend.Receipts.Kind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DeliveryActions {

	/** Delivery notes, with or without installation (WithInstallation); receipt numbers start PSHZ or SAHZ. */
	private static final Kind DELIVERY = new Kind("deliveryNotes", "deliveryNoteLines", "deliveryArrangements", "deliveryReceipts",
			"DeliveryID", "DeliveryNo", "ReceiptType", null, "送货单");

	// ---------------------------------------------------------------- pending lists and loaders

	/** Deliveries (without installation) awaiting a receipt, filtered and paged as the list sends. */
	public static Object GetIntelligentNoReceipt(Call c) {
		return ok("Result", page(c, pending(c, false).stream().map(d -> pendingRow(c, d, "DistributionStaff"))
				.collect(Collectors.toList())));
	}

	/** Deliveries with installation awaiting a receipt. */
	public static Object GetDeliveryRequirementNoReceipt(Call c) {
		return ok("Result", page(c, pending(c, true).stream().map(d -> pendingRow(c, d, "ServiceStaffName"))
				.collect(Collectors.toList())));
	}

	/** Numbers of pending deliveries (either kind) containing the typed text. */
	public static Object GetDeliveryNo(Call c) {
		return numbers(c, DELIVERY);
	}

	/** A delivery for a new receipt: its header (Table, empty without an arrangement) and its goods (Table1). */
	public static Object GetIntelligentReceiptByDeliveryNo(Call c) {
		Map<String, Object> d = delivery(c, false);
		Map<String, Object> a = d == null ? null : arrangement(c, DELIVERY, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			Map<String, Object> last = lastActive(c, DELIVERY, d);
			boolean postponed = last != null && num(last.get("ReceiptType")) == 2;
			double receivables = num(d.get("Receivables")), complete = collected(c, DELIVERY, d);
			table.add(row("ReceiptFlag", completed(c, DELIVERY, d),
					"ReceiptType", last == null ? 0 : num(last.get("ReceiptType")).intValue(),
					"NextDeliveryDate", postponed ? str(last.get("NextDeliveryDate")) : "", "Remarks", str(d.get("Remarks")),
					"CustomerName", customer(c, d, "CustomerName"), "Receivables", receivables,
					"ReceiptAmount", postponed ? 0.0 : round(receivables - complete), "CompleteReceivables", complete,
					"OrganizationCode", organizationCode(c, d), "OrganizationID", d.get("OrganizationID"),
					"ArrangementID", a.get("ArrangementID"), "ServiceStaffName", staff(c, a), "DeliveryID", d.get("DeliveryID")));
			for (Map<String, Object> l : c.store.where("deliveryNoteLines", "DeliveryID", d.get("DeliveryID"))) {
				Map<String, Object> g = goods(c, l);
				lines.add(row("Code", str(g.get("Code")), "DecimalPlaces", g.get("DecimalPlaces"), "GoodsName", str(g.get("GoodsName")),
						"ReceiptType", 0, "DeliveryQuantity", l.get("DeliveryQuantity"), "ReceiptQuantity", "", "ReceiptRemarks", "",
						"OutQuantity", l.get("OutQuantity"), "SourceFrom", l.get("SourceFrom"), "DetailID", l.get("DetailID"),
						"InvoiceID", l.get("InvoiceID"), "InvoiceDetailID", l.get("InvoiceDetailID")));
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	/** A delivery with installation for a new receipt; refused when it is already receipted. */
	public static Object GetDeliveryRequirementForNewReceipt(Call c) {
		Map<String, Object> d = delivery(c, true);
		Map<String, Object> a = d == null ? null : arrangement(c, DELIVERY, d, c.p("ArrangementID"));
		List<Map<String, Object>> table = new ArrayList<>(), lines = new ArrayList<>();
		if (a != null) {
			if (completed(c, DELIVERY, d))
				return fail(-1, "该送货单已经回执");
			Map<String, Object> last = lastActive(c, DELIVERY, d);
			boolean postponed = last != null && num(last.get("ReceiptType")) == 2;
			table.add(row("CustomerName", customer(c, d, "CustomerName"), "Receivables", d.get("Receivables"),
					"DeliveryReceiptType", postponed ? "2" : "1", "NextDeliveryDate", postponed ? str(last.get("NextDeliveryDate")) : "",
					"CompleteReceivables", collected(c, DELIVERY, d), "OrganizationID", d.get("OrganizationID"),
					"OrganizationCode", organizationCode(c, d),
					"DeliveryReceivables", d.get("DeliveryReceivables"), "InstallationReceivables", d.get("InstallationReceivables"),
					"DeliveryNo", str(d.get("DeliveryNo")), "DeliveryID", d.get("DeliveryID"), "ArrangementNo", str(a.get("ArrangementNo")),
					"Telephone", str(d.get("Telephone")), "DeliveryAddress", str(d.get("DeliveryAddress")),
					"ServiceStaffName", staff(c, a), "DeliveryDate", str(d.get("DeliveryDate"))));
			for (Map<String, Object> l : c.store.where("deliveryNoteLines", "DeliveryID", d.get("DeliveryID"))) {
				Map<String, Object> g = goods(c, l);
				double delivered = done(c, d, l, "DeliveryReceiptQuantity"), installed = done(c, d, l, "InstallationReceiptQuantity");
				double install = num(l.get("InstallationQuantity"));
				lines.add(row("Code", str(g.get("Code")), "DecimalPlaces", g.get("DecimalPlaces"), "CirculateType", g.get("CirculateType"),
						"Acreage", g.get("Acreage"), "SalesDetailType", l.get("SalesDetailType"), "GoodsName", str(g.get("GoodsName")),
						"DeliveryReceiptType", 0, "DeliveryQuantity", l.get("DeliveryQuantity"), "ReceiptRemarks", "",
						"OutQuantity", l.get("OutQuantity"), "SourceFrom", l.get("SourceFrom"), "MNFManufactureQuantity", 0,
						"ReceiptNotInQuantity", 0, "CompleteReceiptQuantity", delivered, "ReturnQuantity", 0,
						"SourceFromQuantity", l.get("DeliveryQuantity"), "NoOutReturnQuantity", 0,
						"MaxInstallationReceiptQuantity", Math.max(0, Math.min(install, num(l.get("OutQuantity"))) - installed),
						"DetailID", l.get("DetailID"), "InvoiceID", l.get("InvoiceID"), "InvoiceDetailID", l.get("InvoiceDetailID"),
						"InstallationQuantity", install, "FinishQuantity", installed));
			}
		}
		return ok("Result", row("Table", table, "Table1", lines));
	}

	// ---------------------------------------------------------------- saves

	/** Saves a delivery receipt: header, goods lines, settlement, photos, position and signature. */
	public static Object SaveDsbReceipt(Call c) {
		return save(c, false);
	}

	/** Saves a delivery-with-installation receipt. */
	public static Object SaveDeliveryReceiptData(Call c) {
		return save(c, true);
	}

	private static Object save(Call c, boolean withInstallation) {
		Object refused = licence(c);
		if (refused != null)
			return refused;
		Map<String, Object> d = c.store.find("deliveryNotes", "DeliveryID", c.p("DeliveryID"));
		if (d == null || withInstallation(d) != withInstallation)
			return fail(-1, "送货单不存在");
		if (completed(c, DELIVERY, d))
			return fail(-1, "该送货单已经回执");
		List<Map<String, Object>> head = json(c.p("ReceiptData"));
		if (head.isEmpty())
			return fail(-1, "回执数据为空");
		Map<String, Object> h = head.get(0);
		String arrangementId = str(num(h.get("ArrangementID")).longValue());
		Map<String, Object> a = arrangement(c, DELIVERY, d, arrangementId);
		if (a == null)
			return fail(-1, "该送货单未建安排单");
		int type = (int) num(h.get("ReceiptType")).doubleValue();
		if (type != 1 && type != 2)
			return fail(-1, "请选择回执状态");
		if (type == 2 && str(h.get("NextDeliveryDate")).isEmpty())
			return fail(-1, "请输入推迟日期");
		double amount = num(h.get("ReceivableSum"));
		if (amount > round(num(d.get("Receivables")) - collected(c, DELIVERY, d)) + 1e-6)
			return fail(-1, "回执金额不能大于未回执金额");
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> in : json(c.p("ReceiptDetailData"))) {
			Map<String, Object> l = line(c, DELIVERY, d, in);
			if (l.isEmpty())
				return fail(-1, "明细不属于该送货单");
			String code = str(goods(c, l).get("Code"));
			double qty = num(in.get(withInstallation ? "DeliveryReceiptQuantity" : "ReceiptQuantity"));
			if (qty > num(l.get("DeliveryQuantity")) + 1e-6)
				return fail(-1, code + "的回执数量不能大于送货数量");
			long from = num(l.get("SourceFrom")).longValue();
			if (from != 4 && from != 6 && qty > num(l.get("OutQuantity")) + 1e-6)
				return fail(-1, code + "的回执数量不能大于出库数量");
			Map<String, Object> line = row("DetailID", l.get("DetailID"), "DeliveryQuantity", l.get("DeliveryQuantity"),
					"ReceiptRemarks", str(in.get("ReceiptRemarks")));
			if (withInstallation) {
				if (num(in.get("InstallationReceiptQuantity")) > num(l.get("InstallationQuantity")) + 1e-6)
					return fail(-1, code + "的安装回执数量不能大于安装数量");
				line.putAll(row("DeliveryReceiptType", num(in.get("DeliveryReceiptType")).intValue(), "DeliveryReceiptQuantity", qty,
						"InstallationReceiptType", num(in.get("InstallationReceiptType")).intValue(),
						"InstallationQuantity", l.get("InstallationQuantity"),
						"InstallationReceiptQuantity", num(in.get("InstallationReceiptQuantity"))));
			} else {
				line.putAll(row("ReceiptType", num(in.get("ReceiptType")).intValue(), "ReceiptQuantity", qty));
			}
			lines.add(line);
		}
		return add(c, DELIVERY, withInstallation ? "SAHZ" : "PSHZ", row("DeliveryID", d.get("DeliveryID"),
				"ArrangementID", a.get("ArrangementID"), "WithInstallation", withInstallation, "ReceiptType", type,
				"NextDeliveryDate", type == 2 ? str(h.get("NextDeliveryDate")) : "", "Remarks", str(h.get("Remarks")),
				"Amount", amount, "RecoverFlag", 0, "HandWriteSign", c.p("HandWriteSign")), lines);
	}

	// ---------------------------------------------------------------- done lists, details, cancels

	/** Delivery receipts, newest first, filtered by number, type, receipt date and recovery flag. */
	public static Object GetIntelligentReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, false, "ReceiptType")) {
			if (!c.p("RecoverFlag").isEmpty() && !str(r.get("RecoverFlag")).equals(c.p("RecoverFlag")))
				continue;
			Map<String, Object> d = c.store.find("deliveryNotes", "DeliveryID", r.get("DeliveryID"));
			Map<String, Object> a = c.store.find("deliveryArrangements", "ArrangementID", r.get("ArrangementID"));
			Map<String, Object> o = receiptRow(c, r, d, a);
			o.putAll(row("recReceiptNo", str(r.get("ReceiptNo")), "recReceiptType", r.get("Revoked"),
					"ReceivablesType", d.get("ReceivablesType"), "ReceiptFlag", completed(c, DELIVERY, d),
					"DistributionStaff", staff(c, a), "ReceiptType", r.get("ReceiptType"), "RecoverFlag", r.get("RecoverFlag")));
			out.add(o);
		}
		return ok("Result", page(c, out));
	}

	/** Delivery-with-installation receipts, newest first, filtered by number, type and receipt date. */
	public static Object GetDeliveryRequirementReceipt(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : receipts(c, true, "ReceiptType")) {
			Map<String, Object> d = c.store.find("deliveryNotes", "DeliveryID", r.get("DeliveryID"));
			Map<String, Object> a = c.store.find("deliveryArrangements", "ArrangementID", r.get("ArrangementID"));
			Map<String, Object> o = receiptRow(c, r, d, a);
			o.putAll(row("ReceiptNo", str(r.get("ReceiptNo")), "recReceiptType", r.get("Revoked"),
					"ServiceStaffName", staff(c, a), "DeliveryReceiptType", r.get("ReceiptType")));
			out.add(o);
		}
		return ok("Result", row("Table", page(c, out)));
	}

	/** One delivery receipt: header, goods lines, photos, position (and signature). */
	public static Object GetIntelligentReceiptDetail(Call c) {
		Map<String, Object> r = receipt(c, false, c.p("RecReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find("deliveryNotes", "DeliveryID", r.get("DeliveryID"));
		Map<String, Object> a = c.store.find("deliveryArrangements", "ArrangementID", r.get("ArrangementID"));
		Map<String, Object> h = receiptRow(c, r, d, a);
		h.putAll(row("ReceiptNo", str(r.get("ReceiptNo")), "DistributionStaff", staff(c, a), "recReceiptType", r.get("Revoked"),
				"ReceivablesType", d.get("ReceivablesType"), "ReceiptFlag", closes(DELIVERY, r),
				"ReceiptType", r.get("ReceiptType"), "RecoverFlag", r.get("RecoverFlag"), "HandWriteSign", str(r.get("HandWriteSign"))));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> o = detailLine(c, d, rl);
			o.putAll(row("ReceiptQuantity", rl.get("ReceiptQuantity"), "ReceiptType", num(rl.get("ReceiptType")).intValue()));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	/** One delivery-with-installation receipt. */
	public static Object GetDeliveryRequirementReceiptDetail(Call c) {
		Map<String, Object> r = receipt(c, true, c.p("ReceiptNo"));
		if (r == null)
			return fail(-1, "回执单不存在");
		Map<String, Object> d = c.store.find("deliveryNotes", "DeliveryID", r.get("DeliveryID"));
		Map<String, Object> a = c.store.find("deliveryArrangements", "ArrangementID", r.get("ArrangementID"));
		Map<String, Object> h = receiptRow(c, r, d, a);
		h.putAll(row("ReceiptNo", str(r.get("ReceiptNo")), "RecReceiptType", r.get("Revoked"), "ServiceStaffName", staff(c, a),
				"DeliveryReceiptAmount", r.get("Amount"), "ReceivablesType", d.get("ReceivablesType"),
				"DeliveryReceiptType", r.get("ReceiptType"), "Remarks", str(r.get("Remarks")), "CreateTime", str(r.get("ReceiptTime")),
				"RecoverFlag", r.get("RecoverFlag"), "HandWriteSign", str(r.get("HandWriteSign"))));
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Map<String, Object> rl : lineList(r)) {
			Map<String, Object> o = detailLine(c, d, rl);
			int dt = num(rl.get("DeliveryReceiptType")).intValue(), it = num(rl.get("InstallationReceiptType")).intValue();
			o.putAll(row("ReceiptID", r.get("ReceiptID"), "DeliveryReceiptQuantity", rl.get("DeliveryReceiptQuantity"),
					"DeliveryReceiptFlag", dt == 1, "DeliveryReceiptType", dt, "InstallationQuantity", rl.get("InstallationQuantity"),
					"InstallationReceiptQuantity", rl.get("InstallationReceiptQuantity"), "InstallationReceiptFlag", it == 1,
					"InstallationReceiptType", it, "RecoverQuantity", 0, "ReturnQuantity", dt == 4 ? rl.get("DeliveryQuantity") : 0,
					"Remarks", str(rl.get("ReceiptRemarks")), "CustomerName", customer(c, d, "CustomerName"),
					"Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")), "DeliveryAddress", str(d.get("DeliveryAddress"))));
			lines.add(o);
		}
		return ok("Result", detail(r, h, lines));
	}

	/** Revokes a delivery receipt; its delivery is pending again. */
	public static Object CancelDsbReceipt(Call c) {
		return cancel(c, DELIVERY, r -> !withInstallation(r));
	}

	/** Revokes a delivery-with-installation receipt. */
	public static Object CancelDeliveryReceipt(Call c) {
		return cancel(c, DELIVERY, DeliveryActions::withInstallation);
	}

	// ---------------------------------------------------------------- settlement methods (all receipt screens)

	/** The account's settlement methods. */
	public static Object GetReceivableWay(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> w : c.store.table("receivableWays"))
			out.add(new LinkedHashMap<>(w));
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- helpers (more in Receipts)

	/** Whether a delivery note or a receipt is of the kind with installation. */
	private static boolean withInstallation(Map<String, Object> noteOrReceipt) {
		return Boolean.TRUE.equals(noteOrReceipt.get("WithInstallation"));
	}

	/** Deliveries of one kind with an arrangement and no completing receipt, matching the list filters. */
	private static List<Map<String, Object>> pending(Call c, boolean withInstallation) {
		return Receipts.pending(c, DELIVERY, "DeliveryDate", "DeliveryDate").stream()
				.filter(d -> withInstallation(d) == withInstallation).collect(Collectors.toList());
	}

	private static Map<String, Object> pendingRow(Call c, Map<String, Object> d, String staffKey) {
		Map<String, Object> a = arrangement(c, DELIVERY, d, "");
		return row("DeliveryID", d.get("DeliveryID"), "CustomerCode", customer(c, d, "CustomerCode"),
				"ArrangementNo", str(a.get("ArrangementNo")), "ArrangementID", str(a.get("ArrangementID")),
				"DeliveryNo", str(d.get("DeliveryNo")), staffKey, staff(c, a), "CustomerName", customer(c, d, "CustomerName"),
				"Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")), "DeliveryDate", str(d.get("DeliveryDate")),
				"DeliveryAddress", str(d.get("DeliveryAddress")), "AccountDate", str(d.get("AccountDate")),
				"Remarks", str(d.get("Remarks")), "TruckID", str(d.get("TruckID")), "TruckName", str(d.get("TruckName")));
	}

	/** The delivery a loader asks for: by the number when one is sent, else by the id. */
	private static Map<String, Object> delivery(Call c, boolean withInstallation) {
		String no = c.p("DeliveryNo").trim();
		Map<String, Object> d = no.isEmpty() ? c.store.find("deliveryNotes", "DeliveryID", c.p("DeliveryID"))
				: c.store.find("deliveryNotes", "DeliveryNo", no);
		return d == null || withInstallation(d) != withInstallation ? null : d;
	}

	/** A line's quantity already receipted by the delivery's standing receipts. */
	private static double done(Call c, Map<String, Object> d, Map<String, Object> line, String key) {
		double sum = 0;
		for (Map<String, Object> r : active(c, DELIVERY, d))
			for (Map<String, Object> rl : lineList(r))
				if (num(rl.get("DetailID")).longValue() == num(line.get("DetailID")).longValue())
					sum += num(rl.get(key));
		return sum;
	}

	/** Receipts of one kind, newest first, matching DeliveryNo, the type key, and the receipt date range. */
	private static List<Map<String, Object>> receipts(Call c, boolean withInstallation, String typeKey) {
		return Receipts.receipts(c, DELIVERY, c.p(typeKey)).stream().filter(r -> withInstallation(r) == withInstallation)
				.collect(Collectors.toList());
	}

	private static Map<String, Object> receipt(Call c, boolean withInstallation, String no) {
		Map<String, Object> r = c.store.find("deliveryReceipts", "ReceiptNo", no);
		return r == null || withInstallation(r) != withInstallation ? null : r;
	}

	/** The keys every receipt row shares: receipt, delivery and customer. */
	private static Map<String, Object> receiptRow(Call c, Map<String, Object> r, Map<String, Object> d, Map<String, Object> a) {
		return row("ReceiptID", str(r.get("ReceiptID")), "DeliveryID", d.get("DeliveryID"), "ArrangementID", r.get("ArrangementID"),
				"ArrangementNo", a == null ? "" : str(a.get("ArrangementNo")), "DeliveryNo", str(d.get("DeliveryNo")),
				"CustomerName", customer(c, d, "CustomerName"), "Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")),
				"DeliveryDate", str(d.get("DeliveryDate")), "DeliveryAddress", str(d.get("DeliveryAddress")),
				"Receivables", num(d.get("Receivables")), "CompleteReceivables", collected(c, DELIVERY, d),
				"ReceiptAmount", num(r.get("Amount")), "NextDeliveryDate", str(r.get("NextDeliveryDate")),
				"AccountDate", str(d.get("AccountDate")), "ReceiptTime", str(r.get("ReceiptTime")));
	}

	/** A receipt line with its delivery line's source and goods attributes. */
	private static Map<String, Object> detailLine(Call c, Map<String, Object> d, Map<String, Object> rl) {
		Map<String, Object> l = line(c, DELIVERY, d, rl);
		Map<String, Object> g = goods(c, l);
		Map<String, Object> bill = c.store.find("salesBills", "SalesID", l.get("InvoiceID"));
		Map<String, Object> wh = c.store.find("warehouses", "WarehouseID", l.get("WarehouseID"));
		return row("DetailID", rl.get("DetailID"), "DeliveryID", d.get("DeliveryID"), "SourceFromName", "销售单",
				"SourceFrom", l.get("SourceFrom"), "InvoiceNo", bill == null ? "" : str(bill.get("SalesNo")),
				"InvoiceID", l.get("InvoiceID"), "InvoiceDetailID", l.get("InvoiceDetailID"),
				"DeliveryQuantity", l.get("DeliveryQuantity"), "OutQuantity", l.get("OutQuantity"),
				"ReceiptRemarks", str(rl.get("ReceiptRemarks")), "Code", str(g.get("Code")), "OnlyCode", "",
				"GoodsName", str(g.get("GoodsName")), "ExpandAttribute", "", "ExpandAttribute2", "",
				"BrandName", name(c, "brands", "BrandID", g.get("BrandID"), "BrandName"),
				"KindName", name(c, "kinds", "KindID", g.get("KindID"), "KindName"),
				"VarietyName", name(c, "varieties", "VarietyID", g.get("VarietyID"), "VarietyName"),
				"SeriesName", name(c, "series", "SeriesID", g.get("SeriesID"), "SeriesName"),
				"UnitName", name(c, "units", "UnitID", g.get("UnitID"), "UnitName"), "CirculateType", g.get("CirculateType"),
				"DecimalPlaces", g.get("DecimalPlaces"), "Package", str(g.get("Package")), "Weight", num(g.get("Weight")),
				"Acreage", num(g.get("Acreage")), "GradeName", str(l.get("GradeName")), "Specification", str(g.get("Specification")),
				"ColorNumber", str(l.get("ColorNumber")), "WarehouseName", wh == null ? "" : str(wh.get("WarehouseName")),
				"PositionNumber", str(l.get("PositionNumber")), "SalesDetailType", str(l.get("SalesDetailType")));
	}
}
