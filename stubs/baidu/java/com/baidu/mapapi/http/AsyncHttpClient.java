// Stand-in for the Baidu map SDK (not served): an HTTP GET run on a background thread.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {

	private static final int TIMEOUT_MS = 10000;

	/** Sends a GET to url on a new background thread; the callback runs on that thread. */
	public void get(final String url, final HttpClient.ProtoResultCallback callback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						callback.onFailed(code);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					callback.onSuccess(out.toString("UTF-8"));
				} catch (IOException e) {
					callback.onFailed(-1);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "AsyncHttpClient");
		thread.setDaemon(true);
		thread.start();
	}
}
