// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the HTTP server, the form and multipart
// reader, the session check and the action table.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** The action modules, one line each: every public static method taking a Call answers the Action of its name. */
	static final Class<?>[] MODULES = {
		StartActions.class,
		ApproveActions.class,
		FilingActions.class,
		LogActions.class,
		OrderActions.class,
		SalesActions.class,
		DeliveryActions.class,
		InstallActions.class,
		PresaleActions.class,
		ReportActions.class,
		Report2Actions.class,
		Report3Actions.class,
	};

	/** The Status callers treat as a bad session (re-login dialog). */
	public static final int BAD_SESSION = -2;

	private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final Map<String, Method> actions = new HashMap<>();
	private final Store store;
	private final HttpServer server;

	private Backend(int port) throws IOException {
		for (Class<?> module : MODULES)
			for (Method m : module.getDeclaredMethods())
				if (Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers())
						&& m.getParameterCount() == 1 && m.getParameterTypes()[0] == Call.class)
					actions.put(m.getName(), m);
		store = Store.load(Paths.get(System.getProperty("backend.seed", "stubs/server/seed")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/WebService/", this::serve);
		server.start();
	}

	/** Starts a backend with a fresh store from the seed folder; port 0 picks a free port. */
	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The in-memory data of this instance. */
	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("backend listening on 127.0.0.1:" + b.port());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.equals("/WebService/SMD/DKSMD.aspx")) {
				Call c = read(ex);
				String json = new Gson().toJson(dispatch(c));
				reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod()) && store.files.containsKey(path.substring(12))) {
				String name = path.substring(12);
				String type = URLConnection.guessContentTypeFromName(name);
				reply(ex, 200, type == null ? "application/octet-stream" : type, store.files.get(name));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object dispatch(Call c) throws Exception {
		String action = c.p("Action");
		Method m = actions.get(action);
		if (m == null)
			return Call.fail(-1, "未知的接口: " + action);
		if (!action.equals("SMDLogin")) {
			Map<String, Object> s = store.find("sessions", "SessionKey", c.p("SessionKey"));
			if (s == null || !c.p("AccountCode").equalsIgnoreCase(Call.str(s.get("AccountCode")))
					|| !c.p("UserCode").equalsIgnoreCase(Call.str(s.get("UserCode"))))
				return Call.fail(BAD_SESSION, "登录已失效，请重新登录");
			c.user = store.find("users", "UserID", s.get("UserID"));
		}
		try {
			return m.invoke(null, c);
		} catch (java.lang.reflect.InvocationTargetException e) {
			e.getCause().printStackTrace();
			return Call.fail(-1, "服务器错误: " + e.getCause());
		}
	}

	/** Reads the form fields (url-encoded or multipart, UTF-8) and the uploaded file, if any. */
	private Call read(HttpExchange ex) throws IOException {
		Call c = new Call(new LinkedHashMap<>(), store);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h);
				String data = part.substring(h + 4);
				byte[] raw = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data)
						.getBytes(StandardCharsets.ISO_8859_1);
				Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
				if (file.find()) {
					c.fileName = file.group(1);
					c.fileData = raw;
				} else if (name.find()) {
					c.form.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
				}
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					c.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return c;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
