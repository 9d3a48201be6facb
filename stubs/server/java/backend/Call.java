// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: one request as an action sees it, and
// the helpers that build answers.
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

	/** The form fields of the request. */
	public final Map<String, String> form;
	/** The uploaded file of a multipart request, or null. */
	public String fileName;
	public byte[] fileData;
	public final Store store;
	/** The logged-in user (a row of "users"); null only for SMDLogin. */
	public Map<String, Object> user;

	Call(Map<String, String> form, Store store) {
		this.form = form;
		this.store = store;
	}

	/** A form field, "" when missing. */
	public String p(String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	/** A map of the given key/value pairs, in order. */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A success answer: Status 0, an empty Message and the given pairs (e.g. "Result", list). */
	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = row("Status", 0, "Message", "");
		m.putAll(row(kv));
		return m;
	}

	public static Map<String, Object> fail(int status, String message) {
		return row("Status", status, "Message", message);
	}

	public static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
