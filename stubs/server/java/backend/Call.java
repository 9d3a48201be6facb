// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: one request as an action sees it, and
// the helpers that build answers and read values, shared by the action modules.
package backend;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

	/** The name column of the row of a table whose key equals id; "" when there is none. */
	public static String name(Call c, String table, String key, Object id, String nameKey) {
		Map<String, Object> r = id == null ? null : c.store.find(table, key, id);
		return r == null ? "" : str(r.get(nameKey));
	}

	/** A number, or text read as one; 0 for empty or other text. */
	public static Double num(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		try {
			return str(o).trim().isEmpty() ? 0.0 : Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/** Rounded to cents. */
	public static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	public static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The items of a comma-joined list, trimmed, without empty ones. */
	public static List<String> split(String joined) {
		return Arrays.stream(joined.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
	}

	/** The rows of a JSON array of objects; none for empty text. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> json(String text) {
		if (text == null || text.trim().isEmpty())
			return new ArrayList<>();
		List<Map<String, Object>> rows = new Gson().fromJson(text, List.class);
		return rows == null ? new ArrayList<>() : rows;
	}

	/** The rows of the page the list asks for (PageNum from 1, PageSize rows). */
	public static List<Map<String, Object>> page(Call c, List<Map<String, Object>> rows) {
		int size = toInt(c.p("PageSize"), 20), num = toInt(c.p("PageNum"), 1);
		int from = Math.max(0, (num - 1) * size);
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** The date part (yyyy-MM-dd) of a time. */
	public static String day(Object time) {
		String t = str(time);
		return t.length() > 10 ? t.substring(0, 10) : t;
	}

	/** The current time as the backend writes it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One above the largest id of the rows under the key (1 for none). */
	public static long nextId(List<Map<String, Object>> rows, String key) {
		return rows.stream().mapToLong(r -> num(r.get(key)).longValue()).max().orElse(0) + 1;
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
