// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the actions of the start screens (login,
// logout, upgrade check, password change, pending audits, file uploads).
package backend;

import static backend.Call.fail;
import static backend.Call.now;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class StartActions {

	/** Checks account, user and MD5 password; opens a session and answers the user's ids and rights. */
	public static Object SMDLogin(Call c) {
		Map<String, Object> acc = null, user = null;
		for (Map<String, Object> a : c.store.table("accounts"))
			if (str(a.get("AccountCode")).equalsIgnoreCase(c.p("AccountCode")))
				acc = a;
		if (acc == null)
			return fail(-1, "帐套不存在");
		for (Map<String, Object> u : c.store.where("users", "AccountID", acc.get("AccountID")))
			if (str(u.get("UserCode")).equalsIgnoreCase(c.p("UserCode")))
				user = u;
		if (user == null || !str(user.get("Password")).equalsIgnoreCase(c.p("UserPassword")))
			return fail(-1, "用户名或密码错误");
		String key = UUID.randomUUID().toString().replace("-", "");
		c.store.table("sessions").add(row("SessionKey", key, "UserID", user.get("UserID"),
				"AccountCode", acc.get("AccountCode"), "UserCode", user.get("UserCode"), "PhoneCode", c.p("PhoneCode"),
				"LoginTime", now()));
		List<Map<String, Object>> rights = new ArrayList<>();
		for (Object code : (List<?>) user.get("Rights"))
			rights.add(row("FunctionCode", str(code)));
		return ok("AccountID", acc.get("AccountID"), "UserID", user.get("UserID"), "UserName", user.get("UserName"),
				"SessionKey", key, "LicenseCode", acc.get("LicenseCode"), "Rights", rights);
	}

	/** Ends the caller's session. */
	public static Object SMDLogout(Call c) {
		c.store.table("sessions").removeIf(s -> str(s.get("SessionKey")).equals(c.p("SessionKey")));
		return ok();
	}

	/** "<version>,<path>" of the newest package in "apk"; the path is served under /WebService/. */
	public static Object GetApkVersionAndApkPath(Call c) {
		List<Map<String, Object>> apk = c.store.table("apk");
		if (apk.isEmpty())
			return fail(-1, "没有版本信息");
		Map<String, Object> last = apk.get(apk.size() - 1);
		return ok("Result", str(last.get("Version")) + "," + str(last.get("Path")));
	}

	/** Plain old and new passwords: MD5(old) must match the stored hash; MD5(new) is stored. */
	public static Object SaveUserPassWord(Call c) {
		if (!Call.md5(c.p("OldUserPassWord")).equalsIgnoreCase(str(c.user.get("Password"))))
			return fail(-1, "原密码错误");
		if (c.p("NewUserPassword").isEmpty())
			return fail(-1, "新密码不能为空");
		c.user.put("Password", Call.md5(c.p("NewUserPassword")));
		return ok();
	}

	/** The audits still pending for the caller. */
	public static Object GetAuditList(Call c) {
		return ok("Result", c.store.where("audits", "AuditUserID", c.user.get("UserID")).stream()
				.filter(a -> Boolean.TRUE.equals(a.get("Pending"))).collect(Collectors.toList()));
	}

	public static Object SaveImg(Call c) {
		return save(c, "Img");
	}

	public static Object SaveSound(Call c) {
		return save(c, "Sound");
	}

	/** Stores the uploaded file under Upload/<kind>/<date>/ and answers its path. */
	private static Object save(Call c, String kind) {
		if (c.fileData == null)
			return fail(-1, "没有上传文件");
		String name = c.fileName == null ? "" : c.fileName;
		String path = "Upload/" + kind + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
				+ UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		c.store.files.put(path, c.fileData);
		return ok("Result", path);
	}
}
