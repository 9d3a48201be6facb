// Stand-in for the Baidu map SDK (not served): the HTTP callback of the cloud-search client a.java.
package com.baidu.platform.comjni.map.cloud;

import android.util.Log;

import com.baidu.mapapi.http.HttpClient;

/**
 * Hands the answer body of a request to a.f on the main thread.
 */
class b extends HttpClient.ProtoResultCallback {

	private final a owner;

	b(a owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(final String body) {
		if (owner.a()) {
			owner.f(body);
		} else {
			owner.g.post(new Runnable() {
				@Override
				public void run() {
					owner.f(body);
				}
			});
		}
	}

	@Override
	public void onFailed(int httpStatus) {
		Log.w("CloudSearch", "request failed, HTTP status " + httpStatus);
	}
}
