/*
 * Callback base whose methods do nothing by default; subclasses override onSuccess and onFailure.
 * The two-argument onSuccess forwards to the one-argument form unless it is overridden itself.
 */
package com.tortenia.ibosshj.net;

import android.content.Context;

/**
 * 异步请求的回调，AsyncHttpClient 在UI线程上调用
 */
public class AsyncHttpResponseHandler {

	protected Context mContext;

	public AsyncHttpResponseHandler(Context context) {
		mContext = context;
	}

	/** 请求成功（HTTP 2xx），content为响应内容 */
	public void onSuccess(String content) {
	}

	/** 请求成功（HTTP 2xx），默认转给 onSuccess(String) */
	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	/** 网络错误或HTTP状态不是2xx；content为服务器返回的内容（没有则为null） */
	public void onFailure(Throwable error, String content) {
	}
}
