// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the approval actions (an audited document's
// detail, approving or rejecting a pending audit). The pending list itself is StartActions.GetAuditList.
package backend;

import static backend.Call.fail;
import static backend.Call.now;
import static backend.Call.ok;
import static backend.Call.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApproveActions {

	/** The separator the app splits each detail row on. */
	private static final String SEP = "!-#@%&";

	/**
	 * The audited document as rows of text: a summary row (number, 业务员 or 请购人, line count, total), then one row
	 * per goods or fee line with its amount computed from quantity and price.
	 */
	public static Object GetNewAuditDetail(Call c) {
		List<String> rows = new ArrayList<>();
		Map<String, Object> doc = document(c, c.p("FlowCode"), c.p("InvoiceID"));
		if (doc == null)
			return ok("Result", rows);
		double total = 0;
		for (Map<?, ?> line : (List<Map<?, ?>>) doc.get("Lines")) {
			if (line.containsKey("GoodsName")) {
				double qty = num(line.get("Quantity")), price = num(line.get("Price"));
				total += qty * price;
				rows.add("商品：" + str(line.get("GoodsName")) + "（" + str(line.get("GoodsCode")) + "）" + SEP + "规格："
						+ str(line.get("Specification")) + SEP + "数量：" + fmt(qty) + SEP + "标价："
						+ money(num(line.get("MarkedPrice"))) + SEP + "单价：" + money(price) + SEP + "金额："
						+ money(qty * price));
			} else {
				total += num(line.get("Amount"));
				rows.add("费用项目：" + str(line.get("FeeItemName")) + SEP + "金额：" + money(num(line.get("Amount"))) + SEP
						+ "备注：" + str(line.get("Remarks")));
			}
		}
		String who = doc.containsKey("Salesman") ? "业务员：" + str(doc.get("Salesman"))
				: "请购人：" + str(doc.get("Requester"));
		rows.add(0, "单据号：" + str(doc.get("InvoiceNo")) + SEP + who + SEP + "明细行数：" + (rows.size()) + SEP + "合计金额："
				+ money(total));
		return ok("Result", rows);
	}

	/**
	 * Records the caller's decision on a pending audit step ("1" agree, "0" reject, with a non-empty opinion) under a
	 * valid licence; an agreed step hands the flow to its next step, if any, else the flow is closed.
	 */
	public static Object AuditInvoiceInfo(Call c) {
		String result = c.p("AuditResult");
		if (!result.equals("1") && !result.equals("0"))
			return fail(-1, "审批结果无效");
		if (c.p("Suggestion").trim().isEmpty())
			return fail(-1, "请输入审批意见");
		Map<String, Object> acc = c.store.find("accounts", "AccountID", c.user.get("AccountID"));
		if (acc == null || !str(acc.get("LicenseCode")).equals(c.p("LicenseCode")))
			return fail(-1, "授权码无效");
		Map<String, Object> audit = null, next = null;
		for (Map<String, Object> a : c.store.where("audits", "FlowCode", c.p("FlowCode")))
			if (str(a.get("InvoiceID")).equals(c.p("InvoiceID"))) {
				if (str(a.get("StepNo")).equals(c.p("StepNo")) && Boolean.TRUE.equals(a.get("Pending"))
						&& str(a.get("AuditUserID")).equals(str(c.user.get("UserID"))))
					audit = a;
				else if (str(a.get("StepNo")).equals(String.valueOf((long) num(c.p("StepNo")) + 1)))
					next = a;
			}
		if (audit == null)
			return fail(-1, "单据不在您的待审批列表中");
		if (!str(audit.get("Status")).equals(c.p("Status")))
			return fail(-1, "单据状态已变化，请刷新后再审批");
		audit.put("Pending", false);
		audit.put("AuditResult", result);
		audit.put("Suggestion", c.p("Suggestion"));
		audit.put("AuditTime", now());
		if (result.equals("1") && next != null)
			next.put("Pending", true);
		return ok();
	}

	private static Map<String, Object> document(Call c, String flowCode, String invoiceId) {
		for (Map<String, Object> d : c.store.where("auditDocuments", "FlowCode", flowCode))
			if (str(d.get("InvoiceID")).equals(invoiceId))
				return d;
		return null;
	}

	private static double num(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : str(o).isEmpty() ? 0 : Double.parseDouble(str(o));
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
