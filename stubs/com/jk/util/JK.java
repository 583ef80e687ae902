// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

import com.jk.util.logging.JKLogger;
import com.jk.util.logging.JKLoggerFactory;

public class JK {
	public static final String NEW_LINE = System.lineSeparator();
	private static final JKLogger LOGGER = JKLoggerFactory.getLogger(JK.class);

	public static void error(String message) {
		throw new RuntimeException(message);
	}

	public static void exception(String message) {
		throw new RuntimeException(message);
	}

	public static void implementMe() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void log(String message, Object... params) {
		LOGGER.debug(message, params);
	}
}
