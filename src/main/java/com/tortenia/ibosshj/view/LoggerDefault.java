/*
 * Forwards each of the ten Logger methods, five levels each with and without a Throwable, to the
 * android.util.Log call of the same letter with unchanged arguments, and returns Log's int result,
 * the number of bytes written.
 */
package com.tortenia.ibosshj.view;

import android.util.Log;

/**
 * The Logger LogManager starts with: every call goes straight to android.util.Log at the same level.
 */
public class LoggerDefault implements Logger {

	@Override
	public int v(String tag, String summary) {
		return Log.v(tag, summary);
	}

	@Override
	public int v(String tag, String summary, Throwable throwable) {
		// In the Throwable overloads Log appends the stack trace after the message.
		return Log.v(tag, summary, throwable);
	}

	@Override
	public int w(String tag, String summary) {
		return Log.w(tag, summary);
	}

	@Override
	public int w(String tag, String summary, Throwable throwable) {
		return Log.w(tag, summary, throwable);
	}

	@Override
	public int d(String tag, String summary) {
		return Log.d(tag, summary);
	}

	@Override
	public int d(String tag, String summary, Throwable throwable) {
		return Log.d(tag, summary, throwable);
	}

	@Override
	public int e(String tag, String summary) {
		return Log.e(tag, summary);
	}

	@Override
	public int e(String tag, String summary, Throwable throwable) {
		return Log.e(tag, summary, throwable);
	}

	@Override
	public int i(String tag, String summary) {
		return Log.i(tag, summary);
	}

	@Override
	public int i(String tag, String summary, Throwable throwable) {
		return Log.i(tag, summary, throwable);
	}
}
