/*
 * Before each test a JDK HttpServer starts on a free loopback port. It answers /broken with
 * non-JSON text, /search with a one-item result whose title echoes the q value, and any other path
 * with a detail object echoing the uid. The tests call the one-letter client's methods with URLs
 * on that server, and its listener stores what it receives in fields. idleUntil pumps the
 * Robolectric main looper until a result arrives. The global auth token is set inside a test and
 * cleared in tearDown.
 */
package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud-search client a against a local JSON endpoint: search, detail search, no auth token. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {

	private HttpServer server;
	private String base;
	/**
	 * volatile because the server handler writes it on its own thread while the test thread reads
	 * it.
	 */
	private volatile String lastQuery;
	private CloudSearchResult search;
	private DetailSearchResult detail;
	/**
	 * MIN_VALUE marks that the search listener was never called, unlike any status it can report.
	 */
	private int searchStatus = Integer.MIN_VALUE;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 takes the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			lastQuery = query;
			// Keeps only the value of the first q or uid parameter: "q=tea&os=android&sign=..."
			// gives "tea", "uid=42" gives "42"; a query with neither stays whole.
			String q = query.replaceAll("^.*?\\b(q|uid)=([^&]*).*$", "$2");
			// /broken is checked first; /search echoes q into the title, and any other path
			// returns the detail shape.
			String body = ex.getRequestURI().getPath().equals("/broken") ? "oops"
					: ex.getRequestURI().getPath().equals("/search")
					? "{\"status\":0,\"total\":1,\"size\":1,\"contents\":[{\"title\":\"" + q + " shop\"}]}"
					: "{\"status\":0,\"content\":{\"uid\":\"" + q + "\",\"title\":\"Main St shop\"}}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length passed is the exact byte count of the UTF-8 body.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		// Uses the port actually bound, since 0 was requested.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Clears the global token so the next test starts without one.
		HttpClient.setAuthToken(null);
	}

	private a client() {
		a client = new a();
		client.a(new CloudListener() {
			@Override
			public void onGetSearchResult(CloudSearchResult result, int status) {
				search = result;
				searchStatus = status;
			}

			@Override
			public void onGetDetailSearchResult(DetailSearchResult result, int status) {
				detail = result;
			}

			@Override
			public void onGetCloudRgcResult(CloudRgcResult result, int status) {
			}
		});
		return client;
	}

	/**
	 * Up to 500 rounds of a looper run plus a 10 ms sleep, about 5 s, before failing.
	 */
	private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("listener not called", done.getAsBoolean());
	}

	@Test
	public void searchAndDetailSearchReachTheListener() throws Exception {
		// The token is set first; the second test shows what happens without it.
		HttpClient.setAuthToken("t0k");
		a client = client();

		assertTrue(client.a(base + "/search?q=tea"));
		idleUntil(() -> search != null);
		assertEquals(0, searchStatus);
		assertEquals(1, search.total);
		assertEquals("tea shop", search.contents.get(0).getString("title"));
		// a search carries no token, but phone info and a signature over the query before it
		int at = lastQuery.indexOf("&sign=");
		assertFalse(lastQuery.contains("token="));
		assertTrue(lastQuery.contains("&os=android"));
		// Recomputes the signature over everything before "&sign=" and compares it with what
		// follows; 6 is the length of "&sign=".
		assertEquals(AppMD5.getSignMD5String(lastQuery.substring(0, at)), lastQuery.substring(at + 6));

		assertTrue(client.b(base + "/detail?uid=42"));
		idleUntil(() -> detail != null);
		assertEquals(0, detail.status);
		assertEquals("42", detail.content.getString("uid"));

		// an answer that is no JSON still reaches the listener, as a failure
		search = null;
		assertTrue(client.a(base + "/broken?q=tea"));
		idleUntil(() -> search != null);
		// A body that isn't JSON is expected to arrive with status -1.
		assertEquals(-1, searchStatus);
	}

	@Test
	public void searchWithoutAuthTokenReportsMinus4() {
		a client = client();

		// Without a token the call is expected to return false and report -4 before returning,
		// since no looper runs here, and lastQuery still null shows no request reached the server.
		assertFalse(client.a(base + "/search?q=tea"));
		assertEquals(-4, searchStatus);
		assertEquals(null, lastQuery);
	}
}
