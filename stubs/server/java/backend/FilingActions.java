// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: customer filings (客户报备), their
// follow-ups (报备跟进), and the pickers they and later modules read (GetDataSource, GetCutomersDataSource,
// GetOrganizationDataSource, GetStaffDataSource), all from the tables of seed/filing.json and seed/start.json.
package backend;

import static backend.Call.day;
import static backend.Call.fail;
import static backend.Call.name;
import static backend.Call.nextId;
import static backend.Call.now;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.split;
import static backend.Call.str;
import static backend.Call.toInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FilingActions {

	/** Filing keys that hold an id (saved and read under the same name). */
	private static final String[] ID_KEYS = { "StatusID", "CustomersTypeID", "ChannelID", "CustomerType", "OrganizationID",
			"SalesMan", "IntCustomer", "IntCustomerStaff", "DecorationProcess" };
	private static final String[] NUMBER_KEYS = { "EstimateTransactionAmount", "FilingAmount", "Acreage" };
	private static final String[] TEXT_KEYS = { "CustomerName", "Contacts", "Telephone", "Address", "DetailAddress",
			"OtherContact", "Remarks", "Household", "Gender", "PhysicalCharacteristics", "Hobby", "Occupation", "LoveStyle",
			"FurnitureColor", "DecorationCompany", "FocusPelple", "ProductDisplay", "DiscussionResults" };
	private static final String[] DATE_KEYS = { "EstimateStartDate", "EstimateDealDate", "Birthday" };

	// ---------------------------------------------------------------- pickers (shared)

	/**
	 * The list named by DataSourceCode: the "dataSources" table names the seed table that holds it and the request
	 * params (Filters) that narrow it by equal value when sent.
	 */
	public static Object GetDataSource(Call c) {
		Map<String, Object> source = c.store.find("dataSources", "DataSourceCode", c.p("DataSourceCode"));
		if (source == null)
			return fail(-1, "未知的数据源: " + c.p("DataSourceCode"));
		List<Map<String, Object>> rows = c.store.table(str(source.get("Table")));
		Object filters = source.get("Filters");
		if (filters instanceof List)
			for (Object f : (List<?>) filters) {
				String v = param(c, str(f));
				if (v != null)
					rows = rows.stream().filter(r -> str(r.get(str(f))).equals(v)).collect(Collectors.toList());
			}
		return ok("Result", rows);
	}

	/** Customers whose code and name contain the given text, of the given channel and nature when sent. */
	public static Object GetCutomersDataSource(Call c) {
		String code = c.p("CustomerCode").trim(), name = c.p("CustomerName").trim();
		String channel = param(c, "ChannelID"), type = param(c, "CustomerType");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : c.store.table("customers")) {
			if (!str(r.get("CustomerCode")).toLowerCase().contains(code.toLowerCase())
					|| !str(r.get("CustomerName")).contains(name)
					|| channel != null && !str(r.get("ChannelID")).equals(channel)
					|| type != null && !str(r.get("CustomerType")).equals(type))
				continue;
			Map<String, Object> staff = c.store.find("staff", "StaffID", r.get("StaffID"));
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", r.get("OrganizationID"));
			Map<String, Object> m = row("CustomerID", r.get("CustomerID"), "CustomerCode", str(r.get("CustomerCode")),
					"CustomerName", str(r.get("CustomerName")), "ChannelID", r.get("ChannelID"),
					"ChannelName", name(c, "channels", "ChannelID", r.get("ChannelID"), "ChannelName"),
					"FilingID", str(r.get("FilingID")), "Telephone", str(r.get("Telephone")), "Address", str(r.get("Address")),
					"StaffID", r.get("StaffID"), "StaffName", staff == null ? "" : str(staff.get("StaffName")),
					"CustomerType", r.get("CustomerType"),
					"CustomerTypeName", name(c, "customerTypes", "CustomerType", r.get("CustomerType"), "CustomerTypeName"),
					"OrganizationID", r.get("OrganizationID"),
					"OrganizationCode", org == null ? "" : str(org.get("OrganizationCode")),
					"OrganizationName", org == null ? "" : str(org.get("OrganizationName")));
			m.values().removeIf(v -> v == null);
			out.add(m);
		}
		// a typed code finds its own customer first
		out.sort(Comparator.comparing(m -> str(m.get("CustomerCode")).equalsIgnoreCase(code) ? 0 : 1));
		return ok("Result", out);
	}

	/** Units of the caller's account whose name and code contain the given text; IsOnlyDisplayEnd=true keeps leaves only. */
	public static Object GetOrganizationDataSource(Call c) {
		List<Map<String, Object>> orgs = c.store.where("organizations", "AccountID", c.user.get("AccountID"));
		boolean leaves = "true".equalsIgnoreCase(c.p("IsOnlyDisplayEnd"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : orgs) {
			if (leaves && orgs.stream().anyMatch(x -> str(x.get("ParentID")).equals(str(o.get("OrganizationID")))))
				continue;
			if (!str(o.get("OrganizationName")).contains(c.p("OrganizationName").trim())
					|| !str(o.get("OrganizationCode")).contains(c.p("OrganizationCode").trim()))
				continue;
			out.add(row("OrganizationID", o.get("OrganizationID"), "OrganizationCode", str(o.get("OrganizationCode")),
					"OrganizationName", str(o.get("OrganizationName")),
					"OrganizationFullName", str(o.get("OrganizationFullName"))));
		}
		return ok("Result", out);
	}

	/** Staff whose code and name contain the given text, each with its unit. */
	public static Object GetStaffDataSource(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : c.store.table("staff")) {
			if (!str(s.get("StaffCode")).contains(c.p("StaffCode").trim())
					|| !str(s.get("StaffName")).contains(c.p("StaffName").trim()))
				continue;
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", s.get("OrganizationID"));
			if (org == null)
				continue;
			out.add(row("StaffID", s.get("StaffID"), "StaffCode", str(s.get("StaffCode")), "StaffName", str(s.get("StaffName")),
					"OrganizationID", org.get("OrganizationID"), "OrganizationCode", str(org.get("OrganizationCode")),
					"OrganizationName", str(org.get("OrganizationName")),
					"OrganizationFullName", str(org.get("OrganizationFullName"))));
		}
		return ok("Result", out);
	}

	/** Rows of "roleHideItems" for the caller's user and the telephone item: any row means phones are masked. */
	public static Object GetRoleMoneyHideItemTel(Call c) {
		return ok("Result", c.store.where("roleHideItems", "UserID", c.user.get("UserID")).stream()
				.filter(r -> "Telephone".equals(str(r.get("ItemCode")))).collect(Collectors.toList()));
	}

	/** The customer address setting: "0" means the address is built from district and detail address. */
	public static Object GetSystemSettingValuesCustomer(Call c) {
		return ok("Result", c.store.where("systemSettings", "SettingType", "CustomerAddress").stream()
				.map(r -> row("SettingValues", str(r.get("SettingValues")))).collect(Collectors.toList()));
	}

	// ---------------------------------------------------------------- filings

	public static Object GetCustomersFilingListTotalCount(Call c) {
		List<Map<String, Object>> rows = filter(c);
		long followed = rows.stream().filter(f -> isFollowed(c, f)).count();
		return ok("Result", Arrays.asList(row("Total", rows.size(), "IsFollowed", followed, "NoFollowed", rows.size() - followed)));
	}

	public static Object GetCustomersFilingList(Call c) {
		int size = Math.max(1, toInt(c.p("PageSize"), 20)), page = Math.max(1, toInt(c.p("PageNum"), 1));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : filter(c).stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList())) {
			Map<String, Object> creator = c.store.find("users", "UserID", f.get("CreateUserID"));
			out.add(row("FilingID", f.get("FilingID"), "CustomerName", str(f.get("CustomerName")),
					"Address", str(f.get("Address")), "Telephone", str(f.get("Telephone")), "CreateTime", str(f.get("CreateTime")),
					"CreateUserName", creator == null ? "" : str(creator.get("UserName")), "IsFollow", isFollowed(c, f) ? 1 : 0));
		}
		return ok("Result", out);
	}

	/** {Table:[the filing with its names], Table1:[its photos]}. */
	public static Object GetCustomersFilingDetail(Call c) {
		Map<String, Object> f = filing(c);
		if (f == null)
			return fail(-1, "报备不存在");
		Map<String, Object> d = new LinkedHashMap<>(f);
		d.remove("Photos");
		d.remove("CreateUserID");
		d.put("ValueFlag", Boolean.TRUE.equals(f.get("ValueFlag")) ? 1 : 0);
		d.put("TurnoverStatus", Boolean.TRUE.equals(f.get("TurnoverStatus")));
		d.put("Status", name(c, "customerStatuses", "StatusID", f.get("StatusID"), "StatusName"));
		d.put("CustomersType", name(c, "customerLevels", "CustomersTypeID", f.get("CustomersTypeID"), "CustomersTypeName"));
		d.put("ChannelName", name(c, "channels", "ChannelID", f.get("ChannelID"), "ChannelName"));
		d.put("CustomerTypeName", name(c, "customerTypes", "CustomerType", f.get("CustomerType"), "CustomerTypeName"));
		d.put("DeliveryArea", name(c, "districts", "DistrictID", f.get("DeliveryAreaID"), "DistrictName"));
		d.put("OrganizationName", name(c, "organizations", "OrganizationID", f.get("OrganizationID"), "OrganizationName"));
		d.put("SalesManName", name(c, "staff", "StaffID", f.get("SalesMan"), "StaffName"));
		d.put("IntCustomerName", name(c, "intCustomers", "IntCustomer", f.get("IntCustomer"), "IntCustomerName"));
		d.put("IntCustomerStaffName", name(c, "intCustomerStaff", "IntCustomerStaff", f.get("IntCustomerStaff"),
				"IntCustomerStaffName"));
		d.put("DecorationProcessName", name(c, "decorationProcesses", "DecorationProcess", f.get("DecorationProcess"),
				"DecorationProcessName"));
		d.put("Educational", name(c, "educations", "EducationalID", f.get("EducationalID"), "EducationalName"));
		return ok("Result", row("Table", Arrays.asList(d), "Table1", paths(f.get("Photos"), "SourcePath")));
	}

	/**
	 * Creates (FilingID "0" or unset) or updates a filing. DeliveryArea and Educational carry ids here; they are kept
	 * as DeliveryAreaID and EducationalID, the names the detail answers them under.
	 */
	public static Object SaveCustomersFiling(Call c) {
		int filled = 0;
		for (String k : new String[] { "CustomerName", "Telephone", "Address" })
			if (!c.p(k).trim().isEmpty())
				filled++;
		if (filled < 2)
			return fail(-1, "客户名称、电话、地址至少填写两项");
		for (String k : new String[] { "StatusID", "ChannelID", "CustomerType", "CustomersTypeID", "SalesMan" })
			if (param(c, k) == null)
				return fail(-1, "缺少必填项: " + k);
		Map<String, Object> f;
		String id = param(c, "FilingID");
		if (id == null) {
			f = new LinkedHashMap<>();
			f.put("FilingID", nextId(c.store.table("filings"), "FilingID"));
			f.put("CreateTime", now());
			f.put("CreateUserID", c.user.get("UserID"));
			f.put("TurnoverStatus", false);
			c.store.table("filings").add(f);
		} else if ((f = c.store.find("filings", "FilingID", id)) == null) {
			return fail(-1, "报备不存在");
		}
		for (String k : ID_KEYS)
			putId(f, k, param(c, k));
		putId(f, "DeliveryAreaID", param(c, "DeliveryArea"));
		putId(f, "EducationalID", param(c, "Educational"));
		for (String k : NUMBER_KEYS) {
			String v = param(c, k);
			if (v == null)
				f.remove(k);
			else
				f.put(k, Double.parseDouble(v));
		}
		for (String k : TEXT_KEYS)
			f.put(k, param(c, k) == null ? "" : c.p(k));
		for (String k : DATE_KEYS)
			f.put(k, param(c, k) == null ? "" : c.p(k));
		f.put("ValueFlag", !"false".equalsIgnoreCase(c.p("ValueFlag")));
		// every photo still shown is uploaded again, so the sent set replaces the old one
		f.put("Photos", split(c.p("SourcePath")));
		return ok("Message", "保存成功");
	}

	/** Marks the filing invalid. */
	public static Object SetCustomersFilingValueFlag(Call c) {
		Map<String, Object> f = filing(c);
		if (f == null)
			return fail(-1, "报备不存在");
		f.put("ValueFlag", false);
		return ok("Message", "设置成功");
	}

	/** Deletes the filing with its follow-ups. */
	public static Object DeleteCustomersFiling(Call c) {
		Map<String, Object> f = filing(c);
		if (f == null)
			return fail(-1, "报备不存在");
		c.store.table("filings").remove(f);
		c.store.table("filingFollows").removeIf(r -> str(r.get("FilingID")).equals(str(f.get("FilingID"))));
		return ok("Message", "删除成功");
	}

	// ---------------------------------------------------------------- follow-ups

	/** The follow-ups of a filing, newest first, with their photos and sounds. */
	public static Object GetCustomerFilingFollows(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : follows(c, param(c, "FilingID"))) {
			Map<String, Object> m = followRow(c, r);
			m.put("FilingFollowPhotos", paths(r.get("Photos"), "SourcePath"));
			m.put("FilingFollowSounds", sounds(r));
			out.add(m);
		}
		return ok("Result", out);
	}

	/** The follow-ups of a filing, newest first (the list screen's name for them). */
	public static Object GetCustomerFilingFollow(Call c) {
		return ok("Result", follows(c, param(c, "FilingID")).stream().map(r -> followRow(c, r)).collect(Collectors.toList()));
	}

	/** {Table:[the follow-up], Table1:[its photos], Table2:[its sounds]}. */
	public static Object GetCustomerFilingFollowDetail(Call c) {
		Map<String, Object> r = follow(c);
		if (r == null)
			return fail(-1, "跟进记录不存在");
		return ok("Result", row("Table", Arrays.asList(followRow(c, r)), "Table1", paths(r.get("Photos"), "SourcePath"),
				"Table2", sounds(r)));
	}

	/** Adds a follow-up (the filing then counts as followed) and keeps the filing's remarks as edited with it. */
	public static Object SaveFilingFollow(Call c) {
		Map<String, Object> f = filing(c);
		if (f == null)
			return fail(-1, "报备不存在");
		for (String k : new String[] { "Follower", "FollowStatus", "DecorationProcess", "FollowDate" })
			if (param(c, k) == null)
				return fail(-1, "缺少必填项: " + k);
		Map<String, Object> r = row("FollowID", nextId(c.store.table("filingFollows"), "FollowID"), "FilingID", f.get("FilingID"),
				"Follower", Long.parseLong(param(c, "Follower")), "FollowStatus", Long.parseLong(param(c, "FollowStatus")),
				"DecorationProcess", Long.parseLong(param(c, "DecorationProcess")),
				"FollowDate", c.p("FollowDate").trim() + " 00:00:00", "FollowRemarks", c.p("FollowRemarks"),
				"Photos", split(c.p("ImagePath")), "Sounds", new ArrayList<>());
		c.store.table("filingFollows").add(r);
		f.put("Remarks", c.p("Remarks"));
		return ok("Message", "保存成功");
	}

	public static Object DeleteFilingFollow(Call c) {
		Map<String, Object> r = follow(c);
		if (r == null)
			return fail(-1, "跟进记录不存在");
		c.store.table("filingFollows").remove(r);
		return ok("Message", "删除成功");
	}

	// ---------------------------------------------------------------- helpers

	/** A form field matched case-insensitively (callers send both FilingID and filingID); null when unset. */
	static String param(Call c, String key) {
		for (Map.Entry<String, String> e : c.form.entrySet())
			if (e.getKey().equalsIgnoreCase(key)) {
				String v = e.getValue() == null ? "" : e.getValue().trim();
				return v.isEmpty() || v.equals("0") || v.equalsIgnoreCase("null") ? null : v;
			}
		return null;
	}

	/** The filings matching the list filters, newest first. */
	private static List<Map<String, Object>> filter(Call c) {
		String from = c.p("CreateTimeFrom").trim(), to = c.p("CreateTimeTo").trim();
		boolean valid = !"false".equalsIgnoreCase(c.p("ValueFlag"));
		String creator = param(c, "CreateUserID");
		return c.store.table("filings").stream()
				.filter(f -> Boolean.TRUE.equals(f.get("ValueFlag")) == valid)
				.filter(f -> str(f.get("CustomerName")).contains(c.p("CustomerName").trim()))
				.filter(f -> str(f.get("Telephone")).contains(c.p("Telephone").trim()))
				.filter(f -> str(f.get("Address")).contains(c.p("Address").trim()))
				.filter(f -> from.isEmpty() || day(f.get("CreateTime")).compareTo(from) >= 0)
				.filter(f -> to.isEmpty() || day(f.get("CreateTime")).compareTo(to) <= 0)
				.filter(f -> creator == null || str(f.get("CreateUserID")).equals(creator))
				.filter(f -> c.p("IntCustomerName").trim().isEmpty() || name(c, "intCustomers", "IntCustomer", f.get("IntCustomer"),
						"IntCustomerName").contains(c.p("IntCustomerName").trim()))
				.sorted(Comparator.comparing((Map<String, Object> f) -> str(f.get("CreateTime")))
						.thenComparing(f -> ((Number) f.get("FilingID")).longValue()).reversed())
				.collect(Collectors.toList());
	}

	private static boolean isFollowed(Call c, Map<String, Object> f) {
		return !c.store.where("filingFollows", "FilingID", f.get("FilingID")).isEmpty();
	}

	private static Map<String, Object> filing(Call c) {
		String id = param(c, "FilingID");
		return id == null ? null : c.store.find("filings", "FilingID", id);
	}

	private static Map<String, Object> follow(Call c) {
		String id = param(c, "FollowID");
		return id == null ? null : c.store.find("filingFollows", "FollowID", id);
	}

	private static List<Map<String, Object>> follows(Call c, String filingId) {
		return c.store.where("filingFollows", "FilingID", filingId).stream()
				.sorted(Comparator.comparing((Map<String, Object> r) -> str(r.get("FollowDate")))
						.thenComparing(r -> ((Number) r.get("FollowID")).longValue()).reversed())
				.collect(Collectors.toList());
	}

	/** The keys every follow-up read shares. */
	private static Map<String, Object> followRow(Call c, Map<String, Object> r) {
		return row("FollowID", r.get("FollowID"), "FilingID", r.get("FilingID"), "Follower", r.get("Follower"),
				"FollowStatus", r.get("FollowStatus"), "DecorationProcess", r.get("DecorationProcess"),
				"FollowerName", name(c, "staff", "StaffID", r.get("Follower"), "StaffName"),
				"FollowStatusName", name(c, "customerStatuses", "StatusID", r.get("FollowStatus"), "StatusName"),
				"DecorationProcessName", name(c, "decorationProcesses", "DecorationProcess", r.get("DecorationProcess"),
						"DecorationProcessName"),
				"FollowDate", str(r.get("FollowDate")), "FollowRemarks", str(r.get("FollowRemarks")));
	}

	private static List<Map<String, Object>> sounds(Map<String, Object> r) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (r.get("Sounds") instanceof List)
			for (Object s : (List<?>) r.get("Sounds"))
				out.add(new LinkedHashMap<>((Map<String, Object>) s));
		return out;
	}

	private static List<Map<String, Object>> paths(Object list, String key) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (list instanceof List)
			for (Object p : (List<?>) list)
				out.add(row(key, str(p)));
		return out;
	}

	private static void putId(Map<String, Object> f, String key, String value) {
		if (value == null)
			f.remove(key);
		else
			f.put(key, Long.parseLong(value));
	}
}
