// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the reports of part 2 — customer balances
// (客户往来余额), profit per sales bill (每单利润表), fee documents (费用明细表) and cash receipts and payments
// (收付款单明细表). All are computed from the store: customers of seed/filing.json, sales bills and order deposits of
// seed/sales.json, bill prices, round-offs and receipts of seed/report.json, stock cost prices (inventoryCosts), and the
// customer accounts, bill agents, fee items, fee documents and cash documents of seed/report2.json.
// A fee document linked to a bill (InvoiceID) counts in that bill's profit: income fees as service income, expense
// fees paid to the customer, to staff, or to anyone else as customer, staff and other fees. A fee is paid (or, for an
// income fee, received) by the cash document lines naming it (FeeID).
package backend;

import static backend.Call.day;
import static backend.Call.name;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;
import static backend.ReportActions.billAmounts;
import static backend.ReportActions.money;
import static backend.ReportActions.num;
import static backend.ReportActions.opt;
import static backend.ReportActions.round;
import static backend.ReportActions.within;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Report2Actions {

	private static final String[] OBJECT_TYPES = { "", "客户", "员工", "往来单位" };
	private static final String[] FEE_DIRECTIONS = { "", "支出", "收入" };
	private static final String[] FEE_STATUSES = { "", "未审核", "已审核" };
	private static final String[] CASH_TYPES = { "", "收款单", "付款单" };
	private static final String[] VALUE_FLAGS = { "", "正常", "冲红" };

	// ---------------------------------------------------------------- 客户往来余额

	/**
	 * Per customer, as of AccountDateTo (today when empty): receivable = its sales bills less what its receipts settled
	 * (cash, earnest and advance used); advance = intention money received less advance used; earnest = order deposits and
	 * earnest received less earnest used. Filters: unit (OrganizationID, with its sub-units), salesman (Reporter), address,
	 * code, name, secondary staff (name contains); IsBalanceFee=true drops customers with nothing open. SortType 2 orders by
	 * unit, 3 by salesman, else by customer code.
	 */
	public static Object GetCustomerBalanceAndroid(Call c) {
		String to = opt(c, "AccountDateTo") == null ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : opt(c, "AccountDateTo");
		String orgId = opt(c, "OrganizationID"), reporter = opt(c, "Reporter"), secondary = opt(c, "SecondaryStaff");
		String orgCode = orgId == null ? null : name(c, "organizations", "OrganizationID", orgId, "OrganizationCode");
		boolean dropSettled = "true".equalsIgnoreCase(c.p("IsBalanceFee").trim());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> cu : c.store.table("customers")) {
			Object id = cu.get("CustomerID");
			Map<String, Object> acc = c.store.find("customerAccounts", "CustomerID", id);
			List<Object> seconds = acc != null && acc.get("SecondaryStaff") instanceof List ? (List<Object>) acc.get("SecondaryStaff") : new ArrayList<>();
			String secondNames = seconds.stream().map(s -> name(c, "staff", "StaffID", s, "StaffName")).collect(Collectors.joining(","));
			if (orgCode != null && !name(c, "organizations", "OrganizationID", cu.get("OrganizationID"), "OrganizationCode").startsWith(orgCode)
					|| reporter != null && !reporter.equals(str(cu.get("StaffID")))
					|| !contains(cu.get("Address"), c.p("Address")) || !contains(cu.get("CustomerCode"), c.p("CustomerCode"))
					|| !contains(cu.get("CustomerName"), c.p("CustomerName")) || secondary != null && !secondNames.contains(secondary))
				continue;
			double ar = 0, advance = 0, earnest = 0;
			for (Map<String, Object> b : c.store.where("salesBills", "CustomerID", id))
				if (day(b.get("CreateTime")).compareTo(to) <= 0)
					ar += billAmounts(c, b)[2];
			for (Map<String, Object> r : c.store.where("receipts", "CustomerID", id)) {
				if (day(r.get("AccountDate")).compareTo(to) > 0)
					continue;
				int type = (int) num(r.get("ReceiptType"));
				if (type == 1)
					ar -= num(r.get("Amount")) + num(r.get("UseEarnest")) + num(r.get("UseAdvance"));
				else if (type == 2)
					advance += num(r.get("Amount"));
				else if (type == 3)
					earnest += num(r.get("Amount"));
				advance -= num(r.get("UseAdvance"));
				earnest -= num(r.get("UseEarnest"));
			}
			for (Map<String, Object> d : c.store.table("orderDeposits")) {
				Map<String, Object> o = c.store.find("salesOrders", "OrderID", d.get("OrderID"));
				if (o != null && str(o.get("CustomerID")).equals(str(id)) && !"10".equals(str(o.get("Status")))
						&& day(d.get("Date")).compareTo(to) <= 0)
					earnest += num(d.get("Amount"));
			}
			ar = round(ar);
			advance = round(advance);
			earnest = round(earnest);
			if (dropSettled && ar == 0 && advance == 0 && earnest == 0)
				continue;
			double credit = acc == null ? 0 : num(acc.get("CreditLine"));
			Object district = acc == null ? null : acc.get("DistrictID");
			out.add(row("CustomerID", id, "CustomerCode", str(cu.get("CustomerCode")), "CustomerName", str(cu.get("CustomerName")),
					"OrganizationID", cu.get("OrganizationID"),
					"OrganizationName", name(c, "organizations", "OrganizationID", cu.get("OrganizationID"), "OrganizationName"),
					"SalesMan", cu.get("StaffID"), "SalesManName", name(c, "staff", "StaffID", cu.get("StaffID"), "StaffName"),
					"AccountReceivable", ar, "DepositReceived", advance, "Earnest", earnest, "Balance", money(ar - advance - earnest),
					"OverdraftStatus", credit > 0 && ar > credit ? "超额" : "正常", "CreditLine", money(credit),
					"Address", str(cu.get("Address")), "Telephone", str(cu.get("Telephone")),
					"AccountOrganizationName", acc == null ? "" : name(c, "organizations", "OrganizationID", acc.get("AccountOrganizationID"), "OrganizationName"),
					"DistrictName", name(c, "districts", "DistrictID", district, "DistrictName"),
					"DistrictCode", name(c, "districts", "DistrictID", district, "DistrictCode"),
					"DictionaryValue", name(c, "customerTypes", "CustomerType", cu.get("CustomerType"), "CustomerTypeName"),
					"ChannelName", name(c, "channels", "ChannelID", cu.get("ChannelID"), "ChannelName"),
					"SecondaryStaffArray", secondNames,
					"SortKey", "2".equals(c.p("SortType").trim()) ? name(c, "organizations", "OrganizationID", cu.get("OrganizationID"), "OrganizationCode")
							: "3".equals(c.p("SortType").trim()) ? name(c, "staff", "StaffID", cu.get("StaffID"), "StaffCode") : ""));
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("SortKey"))).thenComparing(m -> str(m.get("CustomerCode"))));
		for (int i = 0; i < out.size(); i++) {
			out.get(i).remove("SortKey");
			out.get(i).put("SortNo", String.valueOf(i + 1));
		}
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 每单利润表

	/**
	 * One row per sales bill of [AccountDateFrom, AccountDateTo]: income = the bill's amount, cost = Σ quantity × the
	 * lot's cost price, margin = income − cost, and the linked fees; profit = margin + service − customer − staff − other
	 * fees. BusinessType 6 names the bill's own salesman (承单人), 7 or none the agent who wrote it (代单人, the salesman when
	 * none is recorded); StaffName filters on that name. Unit (with sub-units) and customer name/code/address narrow it.
	 */
	public static Object GetSingleProfitAndroid(Call c) {
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		String org = opt(c, "OrganizationCode"), staffName = opt(c, "StaffName");
		boolean taker = "6".equals(c.p("BusinessType").trim());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : c.store.table("salesBills")) {
			Map<String, Object> cu = c.store.find("customers", "CustomerID", b.get("CustomerID"));
			Map<String, Object> o = c.store.find("organizations", "OrganizationID", b.get("OrganizationID"));
			Map<String, Object> agent = c.store.find("salesBillAgents", "SalesID", b.get("SalesID"));
			Object staff = taker || agent == null ? b.get("StaffID") : agent.get("StaffID");
			String staffShown = name(c, "staff", "StaffID", staff, "StaffName");
			String orgCode = o == null ? "" : str(o.get("OrganizationCode"));
			if (!within(day(b.get("CreateTime")), range) || org != null && !orgCode.startsWith(org)
					|| staffName != null && !staffName.equals(staffShown)
					|| !contains(cu == null ? "" : cu.get("CustomerName"), c.p("CustomerName"))
					|| !contains(cu == null ? "" : cu.get("CustomerCode"), c.p("CustomerCode")) || !contains(b.get("Address"), c.p("Address")))
				continue;
			double income = billAmounts(c, b)[2], cost = 0, customer = 0, staffFee = 0, service = 0, other = 0;
			for (Map<String, Object> l : c.store.where("salesBillLines", "SalesID", b.get("SalesID"))) {
				Map<String, Object> lotCost = c.store.find("inventoryCosts", "InventoryID", l.get("InventoryID"));
				cost += num(l.get("SalesQuantity")) * (lotCost == null ? 0 : num(lotCost.get("EnterPrice")));
			}
			for (Map<String, Object> f : c.store.where("fees", "InvoiceID", b.get("SalesID"))) {
				double sum = num(f.get("FeeSum"));
				int object = (int) num(f.get("ObjectType"));
				if ((int) num(f.get("FeeDirection")) == 2)
					service += sum;
				else if (object == 1)
					customer += sum;
				else if (object == 2)
					staffFee += sum;
				else
					other += sum;
			}
			out.add(row("InvoiceID", b.get("SalesID"), "InvoiceNo", str(b.get("SalesNo")), "InvoiceTypeName", "销售单",
					"OrganizationCode", orgCode, "OrganizationName", o == null ? "" : str(o.get("OrganizationName")), "StaffName", staffShown,
					"CustomerCode", cu == null ? "" : str(cu.get("CustomerCode")), "CustomerName", cu == null ? "" : str(cu.get("CustomerName")),
					"CustomerTypeName", cu == null ? "" : name(c, "customerTypes", "CustomerType", cu.get("CustomerType"), "CustomerTypeName"),
					"Telephone", str(b.get("Telephone")), "CustomerAddress", str(b.get("Address")),
					"ChannelName", cu == null ? "" : name(c, "channels", "ChannelID", cu.get("ChannelID"), "ChannelName"),
					"AccountDate", str(b.get("CreateTime")), "Amount", round(income), "CostAmount", round(cost),
					"MarginAmount", round(income - cost), "CustomerAmount", round(customer), "StaffAmount", round(staffFee),
					"ServiceAmount", round(service), "FeeAmount", round(other),
					"ProfitAmount", round(income - cost + service - customer - staffFee - other), "Remarks", str(b.get("Remarks"))));
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("AccountDate"))).thenComparing(m -> str(m.get("InvoiceNo"))));
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 费用明细表

	/**
	 * The fee documents of [AccountDateFrom, AccountDateTo] of the unit (with sub-units) and salesman (by name) whose
	 * customer (the fee's object, else the linked bill's customer) matches name and code. PaySum = what payment lines
	 * paid on an expense fee, ReceivablesSum = what receipt lines took on an income fee.
	 */
	public static Object GetExpenseDetailAndroid(Call c) {
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		String org = opt(c, "OrganizationCode"), staffName = opt(c, "StaffName");
		List<Map<String, Object>> out = new ArrayList<>();
		List<Map<String, Object>> fees = new ArrayList<>(c.store.table("fees"));
		fees.sort(Comparator.comparing((Map<String, Object> f) -> str(f.get("AccountDate"))).thenComparing(f -> str(f.get("FeeNo"))));
		for (Map<String, Object> f : fees) {
			Map<String, Object> o = c.store.find("organizations", "OrganizationID", f.get("OrganizationID"));
			Map<String, Object> bill = c.store.find("salesBills", "SalesID", f.get("InvoiceID"));
			int object = (int) num(f.get("ObjectType")), direction = (int) num(f.get("FeeDirection")), status = (int) num(f.get("Status"));
			Object customerId = object == 1 ? f.get("ObjectID") : bill == null ? null : bill.get("CustomerID");
			Map<String, Object> cu = customerId == null ? null : c.store.find("customers", "CustomerID", customerId);
			String staffShown = name(c, "staff", "StaffID", f.get("Salesman"), "StaffName");
			if (!within(str(f.get("AccountDate")), range) || org != null && (o == null || !str(o.get("OrganizationCode")).startsWith(org))
					|| staffName != null && !staffName.equals(staffShown)
					|| !contains(cu == null ? "" : cu.get("CustomerName"), c.p("CustomerName"))
					|| !contains(cu == null ? "" : cu.get("CustomerCode"), c.p("CustomerCode")))
				continue;
			double sum = num(f.get("FeeSum")), settled = 0;
			for (Map<String, Object> l : c.store.where("cashDocumentLines", "FeeID", f.get("BusinessFeeID"))) {
				Map<String, Object> doc = c.store.find("cashDocuments", "InvoiceID", l.get("InvoiceID"));
				if (doc != null && (int) num(doc.get("InvoiceType")) == (direction == 2 ? 1 : 2))
					settled += num(l.get("Amount"));
			}
			int flag = settled == 0 ? 0 : settled < sum ? 1 : 2;
			Map<String, Object> acc = c.store.find("organizations", "OrganizationID", f.get("AccountOrganization"));
			Map<String, Object> item = c.store.find("feeItems", "FeeItemID", f.get("FeeItemID"));
			Map<String, Object> lot = num(f.get("InventoryID")) > 0 ? OrderActions.lot(c, f.get("InventoryID")) : null;
			out.add(row("AccountOrganization", f.get("AccountOrganization"),
					"AccountOrganizationCode", acc == null ? "" : str(acc.get("OrganizationCode")),
					"AccountOrganizationName", acc == null ? "" : str(acc.get("OrganizationName")),
					"Address", cu == null ? "" : str(cu.get("Address")), "BrandName", lot == null ? "" : str(lot.get("BrandName")),
					"BusinessFeeID", f.get("BusinessFeeID"), "BusinessFunction", bill == null ? "FEE" : "SALES",
					"BusinessFunctionName", bill == null ? "日常费用" : "销售费用", "CheckRemarks", "", "CheckTime", str(f.get("CheckTime")),
					"CheckUser", f.get("CheckUser"), "CheckUserName", name(c, "users", "UserID", f.get("CheckUser"), "UserName"),
					"ConfirmFeeSum", num(f.get("ConfirmFeeSum")), "CreateTime", str(f.get("CreateTime")), "CreateUserID", f.get("CreateUserID"),
					"CreateUserName", name(c, "users", "UserID", f.get("CreateUserID"), "UserName"),
					"CustomerCode", cu == null ? "" : str(cu.get("CustomerCode")), "CustomerName", cu == null ? "" : str(cu.get("CustomerName")),
					"FeeAuditFlag", status == 2 ? 1 : 0, "FeeCategoryItemName", item == null ? "" : str(item.get("FeeCategoryItemName")),
					"FeeDirection", direction, "FeeDirectionName", FEE_DIRECTIONS[direction], "FeeItemID", f.get("FeeItemID"),
					"FeeItemName", item == null ? "" : str(item.get("FeeItemName")), "FeeNo", str(f.get("FeeNo")),
					"FeePayFlag", direction == 2 ? 0 : flag, "FeePayName", direction == 2 ? "" : new String[] { "未支付", "部分支付", "已支付" }[flag],
					"FeeSum", sum, "InvoiceID", bill == null ? 0 : bill.get("SalesID"), "InvoiceNo", bill == null ? "" : str(bill.get("SalesNo")),
					"KindName", lot == null ? "" : str(lot.get("KindName")), "ObjectID", f.get("ObjectID"),
					"ObjectName", objectName(c, object, f.get("ObjectID"), f.get("ObjectName")), "ObjectType", object,
					"ObjectTypeName", OBJECT_TYPES[object], "OrganizationID", f.get("OrganizationID"),
					"OrganizationName", o == null ? "" : str(o.get("OrganizationName")), "PaySum", direction == 2 ? 0.0 : round(settled),
					"PrintTimes", 0, "ReceivablesFlag", direction == 2 ? flag : 0,
					"ReceivablesName", direction == 2 ? new String[] { "未收款", "部分收款", "已收款" }[flag] : "",
					"ReceivablesSum", direction == 2 ? round(settled) : 0.0, "Remarks", str(f.get("Remarks")),
					"ReversedFeeNo", str(f.get("ReversedFeeNo")), "Salesman", f.get("Salesman"), "Sel", 0,
					"SeriesName", lot == null ? "" : str(lot.get("SeriesName")), "SortNo", out.size() + 1, "StaffName", staffShown,
					"Status", status, "StatusName", FEE_STATUSES[status], "StepNo", status, "Suggestion", str(f.get("Suggestion")),
					"ToFinanceFlag", flag == 2 ? 1 : 0, "UpdateTime", str(f.get("UpdateTime")), "UpdateUserID", f.get("UpdateUserID"),
					"UpdateUserName", name(c, "users", "UserID", f.get("UpdateUserID"), "UserName"), "ValueFlag", 1));
		}
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- 收付款单明细表

	public static Object SerachFeeItemEntityData(Call c) {
		return ok("Result", c.store.table("feeItems"));
	}

	/**
	 * The lines of the cash receipts (debit) and payments (credit) of [AccountDateFrom, AccountDateTo], of the unit (with
	 * sub-units), the staff member and the fee item when given, in date and number order.
	 */
	public static Object SerachCasReceiptsAndPamentsReportForAndroid(Call c) {
		String[] range = { c.p("AccountDateFrom").trim(), c.p("AccountDateTo").trim() };
		String org = opt(c, "OrganizationCode"), staff = opt(c, "StaffID"), feeItem = opt(c, "FeeItemID");
		List<Map<String, Object>> docs = new ArrayList<>(c.store.table("cashDocuments"));
		docs.sort(Comparator.comparing((Map<String, Object> d) -> str(d.get("AccountDate"))).thenComparing(d -> str(d.get("InvoiceNo"))));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : docs) {
			Map<String, Object> o = c.store.find("organizations", "OrganizationID", d.get("OrganizationID"));
			if (!within(str(d.get("AccountDate")), range) || org != null && (o == null || !str(o.get("OrganizationCode")).startsWith(org))
					|| staff != null && !staff.equals(str(d.get("StaffID"))))
				continue;
			int type = (int) num(d.get("InvoiceType")), object = (int) num(d.get("ObjectType")), value = (int) num(d.get("ValueFlag"));
			Map<String, Object> reversed = c.store.find("cashDocuments", "InvoiceID", d.get("ReversedInvoiceID"));
			for (Map<String, Object> l : c.store.where("cashDocumentLines", "InvoiceID", d.get("InvoiceID"))) {
				if (feeItem != null && !feeItem.equals(str(l.get("FeeItemID"))))
					continue;
				double amount = round(num(l.get("Amount")));
				out.add(row("InvoiceNo", str(d.get("InvoiceNo")), "InvoiceType", CASH_TYPES[type], "AccountDate", d.get("AccountDate") + " 00:00:00",
						"ObjectTypeName", OBJECT_TYPES[object], "ObjectID", str(d.get("ObjectID")),
						"ObjectName", objectName(c, object, d.get("ObjectID"), d.get("ObjectName")), "OrganizationID", str(d.get("OrganizationID")),
						"OrganizationCode", o == null ? "" : str(o.get("OrganizationCode")), "OrganizationName", o == null ? "" : str(o.get("OrganizationName")),
						"StaffID", str(d.get("StaffID")), "StaffName", name(c, "staff", "StaffID", d.get("StaffID"), "StaffName"),
						"SettlementType", str(d.get("SettlementType")),
						"SettlementTypeName", name(c, "receivableWays", "SettlementType", d.get("SettlementType"), "SettlementTypeName"),
						"FeeItemName", name(c, "feeItems", "FeeItemID", l.get("FeeItemID"), "FeeItemName"),
						"DebitAmount", type == 1 ? amount : 0.0, "CreditAmount", type == 2 ? amount : 0.0, "ValueFlag", value,
						"ValueFlagName", VALUE_FLAGS[value], "ReversedInvoiceID", reversed == null ? "" : str(reversed.get("InvoiceID")),
						"ReversedInvoiceNo", reversed == null ? "" : str(reversed.get("InvoiceNo")), "Remarks", str(d.get("Remarks")),
						"DetailRemarks", str(l.get("DetailRemarks")), "CreateUserName", name(c, "users", "UserID", d.get("CreateUserID"), "UserName")));
			}
		}
		return ok("Result", out);
	}

	// ---------------------------------------------------------------- helpers

	/** A customer's or staff member's name by id, else the name the document holds. */
	private static String objectName(Call c, int type, Object id, Object own) {
		return type == 1 ? name(c, "customers", "CustomerID", id, "CustomerName")
				: type == 2 ? name(c, "staff", "StaffID", id, "StaffName") : str(own);
	}

	private static boolean contains(Object value, String text) {
		String t = text.trim();
		return t.isEmpty() || t.equalsIgnoreCase("null") || str(value).toLowerCase().contains(t.toLowerCase());
	}
}
