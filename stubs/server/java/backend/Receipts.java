// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the steps the receipt modules share
// (DeliveryActions, InstallActions, PresaleActions): a kind of document with its tables and keys, its arrangement,
// staff, customer and goods, its standing receipts and what they collected, the number look-up, the pending and done
// list filters, a new receipt's number and common fields, the detail answer and the revoke.
package backend;

import static backend.Call.fail;
import static backend.Call.json;
import static backend.Call.num;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.split;
import static backend.Call.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Receipts {

	/** The tables and keys of one kind of document; state is the receipt key whose 1 (完成) closes the document. */
	static class Kind {
		final String docs, lines, arrangements, receipts, id, no, state, prefix, name;

		Kind(String docs, String lines, String arrangements, String receipts, String id, String no, String state, String prefix,
				String name) {
			this.docs = docs;
			this.lines = lines;
			this.arrangements = arrangements;
			this.receipts = receipts;
			this.id = id;
			this.no = no;
			this.state = state;
			this.prefix = prefix;
			this.name = name;
		}
	}

	private Receipts() {
	}

	/** Null when the call's LicenseCode is the account's, else the refusal. */
	static Object licence(Call c) {
		Map<String, Object> acc = c.store.find("accounts", "AccountID", c.user.get("AccountID"));
		return acc == null || !str(acc.get("LicenseCode")).equals(c.p("LicenseCode")) ? fail(-1, "授权码无效") : null;
	}

	/** Why a save of a document (named by its id) is refused before its own checks: licence, document, header; else null. */
	static Object refusal(Call c, Kind k) {
		Object refused = licence(c);
		if (refused != null)
			return refused;
		if (c.store.find(k.docs, k.id, c.p(k.id)) == null)
			return fail(-1, k.name + "不存在");
		return json(c.p("ReceiptData")).isEmpty() ? fail(-1, "回执数据为空") : null;
	}

	/** The document's arrangement with the given id, else its latest one; null when it has none. */
	static Map<String, Object> arrangement(Call c, Kind k, Map<String, Object> d, String id) {
		Map<String, Object> latest = null;
		for (Map<String, Object> a : c.store.where(k.arrangements, k.id, d.get(k.id))) {
			if (str(a.get("ArrangementID")).equals(id))
				return a;
			latest = a;
		}
		return latest;
	}

	/** The names of an arrangement's service staff, joined with ",". */
	static String staff(Call c, Map<String, Object> a) {
		List<String> names = new ArrayList<>();
		if (a != null && a.get("StaffIDs") instanceof List)
			for (Object id : (List<?>) a.get("StaffIDs")) {
				Map<String, Object> s = c.store.find("staff", "StaffID", num(id).longValue());
				if (s != null)
					names.add(str(s.get("StaffName")));
			}
		return String.join(",", names);
	}

	static String customer(Call c, Map<String, Object> d, String key) {
		Map<String, Object> cu = d == null ? null : c.store.find("customers", "CustomerID", d.get("CustomerID"));
		return cu == null ? "" : str(cu.get(key));
	}

	static String organizationCode(Call c, Map<String, Object> d) {
		Map<String, Object> o = c.store.find("organizations", "OrganizationID", d.get("OrganizationID"));
		return o == null ? "" : str(o.get("OrganizationCode"));
	}

	static Map<String, Object> goods(Call c, Map<String, Object> line) {
		Map<String, Object> g = c.store.find("goods", "CodeID", line.get("CodeID"));
		return g == null ? new LinkedHashMap<>() : g;
	}

	/** The document's line a receipt line names (by DetailID), or an empty map. */
	static Map<String, Object> line(Call c, Kind k, Map<String, Object> d, Map<String, Object> in) {
		for (Map<String, Object> l : c.store.where(k.lines, k.id, d.get(k.id)))
			if (num(l.get("DetailID")).longValue() == num(in.get("DetailID")).longValue())
				return l;
		return new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> lineList(Map<String, Object> r) {
		return r.get("Lines") instanceof List ? (List<Map<String, Object>>) r.get("Lines") : new ArrayList<>();
	}

	static boolean revoked(Map<String, Object> r) {
		return Boolean.TRUE.equals(r.get("Revoked"));
	}

	/** A standing receipt of state 完成 (1) closes its document; the other states keep it pending. */
	static boolean closes(Kind k, Map<String, Object> r) {
		return num(r.get(k.state)) == 1 && !revoked(r);
	}

	/** The document's standing (not revoked) receipts, oldest first. */
	static List<Map<String, Object>> active(Call c, Kind k, Map<String, Object> d) {
		return c.store.where(k.receipts, k.id, d.get(k.id)).stream().filter(r -> !revoked(r)).collect(Collectors.toList());
	}

	static Map<String, Object> lastActive(Call c, Kind k, Map<String, Object> d) {
		List<Map<String, Object>> rs = active(c, k, d);
		return rs.isEmpty() ? null : rs.get(rs.size() - 1);
	}

	static boolean completed(Call c, Kind k, Map<String, Object> d) {
		return active(c, k, d).stream().anyMatch(r -> closes(k, r));
	}

	/** The amount the document's standing receipts collected. */
	static double collected(Call c, Kind k, Map<String, Object> d) {
		return Call.round(active(c, k, d).stream().mapToDouble(r -> num(r.get("Amount"))).sum());
	}

	/** What is left to collect on the document. */
	static double open(Call c, Kind k, Map<String, Object> d) {
		return Call.round(Math.max(0, num(d.get("Receivables")) - collected(c, k, d)));
	}

	/** Numbers of pending documents containing the typed text. */
	static Object numbers(Call c, Kind k) {
		String no = c.p(k.no).trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : c.store.table(k.docs))
			if (str(d.get(k.no)).contains(no) && arrangement(c, k, d, "") != null && !completed(c, k, d))
				out.add(row(k.no, str(d.get(k.no))));
		return ok("Result", out);
	}

	/**
	 * Documents with an arrangement and no completing receipt, matching the list filters (number, arrangement number,
	 * customer, staff, BeginTime..EndTime on dateKey of the document, else on the arrangement's date), sorted by sortKey.
	 */
	static List<Map<String, Object>> pending(Call c, Kind k, String dateKey, String sortKey) {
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
		out.sort(Comparator.comparing((Map<String, Object> d) -> str(d.get(sortKey))));
		return out;
	}

	/** The keys every pending row shares, with the arrangement's staff under staffKey. */
	static Map<String, Object> pendingRow(Call c, Kind k, Map<String, Object> d, String staffKey) {
		Map<String, Object> a = arrangement(c, k, d, "");
		return row(k.id, str(d.get(k.id)), k.no, str(d.get(k.no)), "ArrangementID", str(a.get("ArrangementID")),
				"ArrangementNo", str(a.get("ArrangementNo")), "CustomerCode", customer(c, d, "CustomerCode"),
				"CustomerName", customer(c, d, "CustomerName"), "Contacts", str(d.get("Contacts")), "Telephone", str(d.get("Telephone")),
				"Address", str(d.get("Address")), "AccountDate", str(d.get("AccountDate")), "Remarks", str(d.get("Remarks")),
				staffKey, staff(c, a));
	}

	/** Receipts of a kind, newest first, matching the document number, the state (empty: all) and the receipt date range. */
	static List<Map<String, Object>> receipts(Call c, Kind k, String state) {
		String from = c.p("BeginTime").trim(), to = (c.p("EndTime") + c.p("endTime")).trim(), no = c.p(k.no).trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : c.store.table(k.receipts)) {
			Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
			String day = Call.day(r.get("ReceiptTime"));
			if (d != null && str(d.get(k.no)).contains(no)
					&& (state.trim().isEmpty() || str(num(r.get(k.state)).intValue()).equals(state.trim()))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				out.add(r);
		}
		Collections.reverse(out);
		return out;
	}

	/** The keys every done-list row shares: receipt, document, arrangement, customer and staff. */
	static Map<String, Object> receiptRow(Call c, Kind k, Map<String, Object> r, Map<String, Object> d) {
		Map<String, Object> a = c.store.find(k.arrangements, "ArrangementID", r.get("ArrangementID"));
		return row("ReceiptID", num(r.get("ReceiptID")).intValue(), "ReceiptNo", str(r.get("ReceiptNo")),
				k.id, num(d.get(k.id)).intValue(), k.no, str(d.get(k.no)),
				"ArrangementID", num(r.get("ArrangementID")).intValue(), "ArrangementNo", a == null ? "" : str(a.get("ArrangementNo")),
				"CustomerName", customer(c, d, "CustomerName"), "ServiceStaffName", staff(c, a),
				"ReceiptTime", str(r.get("ReceiptTime")));
	}

	/**
	 * Stores a new receipt of the document: the next id, a number of the prefix, the day and a sequence, the given fields,
	 * then the user, the time, the position, the photos, the settlement and the lines the call sends.
	 */
	static Object add(Call c, Kind k, String prefix, Map<String, Object> fields, List<Map<String, Object>> lines) {
		List<Map<String, Object>> receipts = c.store.table(k.receipts);
		String no = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
		long seq = receipts.stream().filter(r -> str(r.get("ReceiptNo")).startsWith(no)).count() + 1;
		Map<String, Object> receipt = row("ReceiptID",
				receipts.stream().mapToLong(r -> num(r.get("ReceiptID")).longValue()).max().orElse(9000) + 1,
				"ReceiptNo", no + String.format("%03d", seq), "Revoked", false);
		receipt.putAll(fields);
		receipt.putAll(row("ReceiptTime", Call.now(), "UserID", c.user.get("UserID"), "Position", c.p("Position"),
				"ImagePath", split(c.p("ImagePath")),
				"Earnest", c.p("ReceiptEarnestData").trim().isEmpty() ? new ArrayList<>() : json(c.p("ReceiptEarnestData")),
				"Lines", lines));
		receipts.add(receipt);
		return ok("Message", "保存成功");
	}

	/** A detail answer: the header (Table), the lines (Table1), the photos and the position. */
	static Map<String, Object> detail(Map<String, Object> r, Map<String, Object> header, List<Map<String, Object>> lines) {
		List<Map<String, Object>> images = new ArrayList<>();
		if (r.get("ImagePath") instanceof List)
			for (Object p : (List<?>) r.get("ImagePath"))
				images.add(row("ImagePath", str(p)));
		return row("Table", Arrays.asList(header), "Table1", lines, "ImagePath", images,
				"Position", Arrays.asList(row("Position", str(r.get("Position")))));
	}

	/** Revokes the receipt the call names (ReceiptID) unless a later standing receipt follows it; its document is pending again. */
	static Object cancel(Call c, Kind k, Predicate<Map<String, Object>> ofKind) {
		Map<String, Object> r = c.store.find(k.receipts, "ReceiptID", c.p("ReceiptID"));
		if (r == null || !ofKind.test(r))
			return fail(-1, "回执单不存在");
		if (revoked(r))
			return fail(-1, "该回执已撤销");
		Map<String, Object> d = c.store.find(k.docs, k.id, r.get(k.id));
		if (lastActive(c, k, d) != r)
			return fail(-1, "该" + k.name + "已有后续回执，不能撤销");
		r.put("Revoked", true);
		return ok("Message", "撤销成功");
	}
}
