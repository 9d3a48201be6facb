/*
 * Keeps form fields in insertion order and turns them into an application/x-www-form-urlencoded
 * string for AsyncHttpClient.
 */
package com.tortenia.ibosshj.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数（按加入顺序），由 AsyncHttpClient.post 以 application/x-www-form-urlencoded 发送
 */
public class RequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		// Null keys are dropped; a repeated key replaces its value but keeps its first position.
		if (key != null) {
			params.put(key, value);
		}
	}

	/** 编码后的表单内容 */
	String getEncodedString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				// A null value encodes as empty, so put("a", null) yields a=.
				sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
