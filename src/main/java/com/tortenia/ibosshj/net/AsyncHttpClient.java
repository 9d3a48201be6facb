/*
 * Sends HTTP POST requests with HttpURLConnection and downloads files. The asynchronous post runs
 * on a daemon worker pool and hands its result to a handler on the main looper. The synchronous
 * post, postFile and downloadStream block the calling thread and log, then return null or false,
 * on failure. The two post forms and postFile build a byte body and pass it to execute, which
 * sends it with a fixed length and reads the reply as UTF-8 text.
 */
package com.tortenia.ibosshj.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;

/**
 * 访问服务器的HTTP客户端（HttpURLConnection）：
 * 异步表单POST（回调在UI线程）、同步表单POST、文件上传（multipart）和文件下载
 */
public class AsyncHttpClient {

	private static final String TAG = "AsyncHttpClient";
	/**
	 * Timeouts in milliseconds: 15 s to connect, 60 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;
	private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

	/**
	 * Cached pool: threads are created on demand and reused while idle; being daemons, they do not
	 * keep the process alive.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/** 一次请求的结果 */
	private static class Response {
		int statusCode;
		String content;

		boolean isSuccess() {
			// Only 2xx counts as success; e.g. 204 succeeds, 404 does not.
			return statusCode >= 200 && statusCode < 300;
		}
	}

	/**
	 * 异步POST表单，handler在UI线程上回调
	 */
	public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
		// Created on the caller's thread but bound to the main looper, so callbacks reach the UI
		// thread whichever thread calls post.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Response response = null;
				Throwable error = null;
				try {
					// A null params sends an empty, zero-byte body.
					byte[] body = (params == null ? "" : params.getEncodedString()).getBytes("UTF-8");
					response = execute(url, FORM_TYPE, body);
				} catch (Throwable e) {
					error = e;
				}
				final Response result = response;
				final Throwable failure = error;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (handler == null) {
							return;
						}
						// A null failure means execute returned, so result is non-null here; a
						// non-2xx reply becomes an IOException naming the status, e.g. "HTTP 500",
						// with the server body passed along.
						if (failure == null && result.isSuccess()) {
							handler.onSuccess(result.statusCode, result.content);
						} else if (failure != null) {
							handler.onFailure(failure, null);
						} else {
							handler.onFailure(new IOException("HTTP " + result.statusCode), result.content);
						}
					}
				});
			}
		});
	}

	/**
	 * 同步POST表单（在工作线程中调用），返回响应内容，失败返回null
	 */
	public String post(String url, List<? extends NameValuePair> params, Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				for (NameValuePair pair : params) {
					// Pairs are joined as name=value&name=value, each part URL-encoded in UTF-8; a
					// null value is sent empty, e.g. a=1 and b=null give a=1&b=.
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			Response response = execute(url, FORM_TYPE, sb.toString().getBytes("UTF-8"));
			if (response.isSuccess()) {
				return response.content;
			}
			Log.w(TAG, "HTTP " + response.statusCode + " " + url);
		} catch (IOException e) {
			Log.w(TAG, "post " + url, e);
		}
		return null;
	}

	/**
	 * 同步上传一个文件（multipart/form-data，文件字段名为file）和表单字段，返回响应内容，失败返回null
	 */
	public String postFile(String filePath, String url, Context context, Map<String, String> params) {
		File file = new File(filePath);
		if (!file.isFile()) {
			Log.w(TAG, "no file " + filePath);
			return null;
		}
		// The boundary is made per call from the current time, so it is unlikely to appear inside
		// the file bytes.
		String boundary = "----ibosshj" + System.currentTimeMillis();
		try {
			// The whole body, file included, is built in memory so its length is known for
			// fixed-length streaming; heap use grows with the file size.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
			out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			Response response = execute(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
			if (response.isSuccess()) {
				return response.content;
			}
			Log.w(TAG, "HTTP " + response.statusCode + " " + url);
		} catch (IOException e) {
			Log.w(TAG, "postFile " + url, e);
		}
		return null;
	}

	/**
	 * 同步下载url到savePath，成功返回true
	 */
	public boolean downloadStream(String url, String savePath, Object tag) {
		HttpURLConnection conn = null;
		File target = new File(savePath);
		// Data goes to a .tmp file first, so a failed download does not leave a partial file at
		// savePath.
		File temp = new File(savePath + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + conn.getResponseCode() + " " + url);
				return false;
			}
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			// If renaming over an existing target fails, the old target is deleted and the rename
			// tried once more; false if either step fails, leaving the .tmp file in place.
			return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
		} catch (IOException e) {
			Log.w(TAG, "download " + url, e);
			temp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Response execute(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			Response response = new Response();
			response.statusCode = conn.getResponseCode();
			// For 4xx and 5xx getInputStream throws, so the error stream is read instead; it can
			// be null, which gives null content.
			InputStream in = response.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.content = in == null ? null : read(in);
			return response;
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			copy(in, bos);
		} finally {
			in.close();
		}
		try {
			return bos.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return bos.toString();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here, the callers
		// do that.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
