/*
 * Lazily creates one shared AsyncHttpClient; synchronized so concurrent first calls still create
 * only one.
 */
package com.tortenia.ibosshj.net;

import android.content.Context;

/**
 * 全局共用一个 AsyncHttpClient
 */
public class AsyncHttpCilentUtil {

	private static AsyncHttpClient client;

	public static synchronized AsyncHttpClient getInstance(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}
}
