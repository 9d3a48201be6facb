// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: its data, held in memory. Every
// seed/*.json (an object of tables, each an array of rows) is merged in; other seed files are served as files.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Store {

	public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	/** Served files by their path under /WebService/: uploads and the non-JSON seed files. */
	public final Map<String, byte[]> files = new HashMap<>();

	static Store load(Path dir) throws IOException {
		Store s = new Store();
		List<Path> seeds;
		try (Stream<Path> list = Files.list(dir)) {
			seeds = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		for (Path f : seeds) {
			String name = f.getFileName().toString();
			if (name.endsWith(".json")) {
				Map<String, List<Map<String, Object>>> t = new GsonBuilder()
						.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
						.fromJson(new String(Files.readAllBytes(f), StandardCharsets.UTF_8),
								new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
				t.forEach((k, rows) -> s.table(k).addAll(rows));
			} else {
				s.files.put(name, Files.readAllBytes(f));
			}
		}
		return s;
	}

	/** The rows of a table (created empty when missing). */
	public List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows whose key has the given value (compared as text). */
	public List<Map<String, Object>> where(String table, String key, Object value) {
		return table(table).stream().filter(r -> Call.str(r.get(key)).equals(Call.str(value)))
				.collect(Collectors.toList());
	}

	public Map<String, Object> find(String table, String key, Object value) {
		List<Map<String, Object>> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
