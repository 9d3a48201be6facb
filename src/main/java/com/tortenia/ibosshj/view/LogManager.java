/*
 * Holds one shared Logger, a LoggerDefault until setLogger replaces it.
 */
package com.tortenia.ibosshj.view;

public final class LogManager {

	private static Logger logger = new LoggerDefault();

	public static void setLogger(Logger log) {
		logger = log;
	}

	public static Logger getLogger() {
		return logger;
	}
}
