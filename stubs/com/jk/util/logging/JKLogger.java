// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class JKLogger {
	private final Logger logger;

	JKLogger(Class<?> clas) {
		this.logger = Logger.getLogger(clas.getName());
	}

	// Each "{}" in the message is filled with the next parameter.
	public void debug(String message, Object... params) {
		if (logger.isLoggable(Level.FINE)) {
			for (Object param : params) {
				message = message.replaceFirst("\\{\\}", Matcher.quoteReplacement(String.valueOf(param)));
			}
			logger.fine(message);
		}
	}
}
