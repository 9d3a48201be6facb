// Stand-in for the Baidu map SDK (not served): the auth token, the phone info of requests and the callback type.
package com.baidu.mapapi.http;

import android.os.Build;

import com.baidu.platform.comjni.util.AppMD5;

public class HttpClient {

	private static volatile String authToken;

	/** Sets the auth token that requests carry; none by default. */
	public static void setAuthToken(String token) {
		authToken = token;
	}

	/** The auth token set by setAuthToken, or null. */
	public static String getAuthToken() {
		return authToken;
	}

	/** Query parameters telling the device: "&os=android&sv=<release>&mb=<model>". */
	public static String getPhoneInfo() {
		return "&os=android&sv=" + AppMD5.encodeUrlParamsValue(String.valueOf(Build.VERSION.RELEASE))
				+ "&mb=" + AppMD5.encodeUrlParamsValue(String.valueOf(Build.MODEL));
	}

	/** Receives the outcome of a request, on the thread that ran it. */
	public static abstract class ProtoResultCallback {

		/** The answer body of an HTTP 200 answer. */
		public abstract void onSuccess(String body);

		/** Any other answer: its HTTP status, or -1 when no answer came. */
		public abstract void onFailed(int httpStatus);
	}
}
