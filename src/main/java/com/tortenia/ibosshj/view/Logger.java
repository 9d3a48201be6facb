/*
 * Five logging levels (verbose, warn, debug, error, info), each taking a tag and a summary,
 * optionally a Throwable, and returning an int.
 */
package com.tortenia.ibosshj.view;

public interface Logger {
	int v(String tag, String summary);

	int v(String tag, String summary, Throwable throwable);

	int w(String tag, String summary);

	int w(String tag, String summary, Throwable throwable);

	int d(String tag, String summary);

	int d(String tag, String summary, Throwable throwable);

	int e(String tag, String summary);

	int e(String tag, String summary, Throwable throwable);

	int i(String tag, String summary);

	int i(String tag, String summary, Throwable throwable);
}
