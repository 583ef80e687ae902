// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.logging;

public class JKLoggerFactory {

	public static JKLogger getLogger(Class<?> clas) {
		return new JKLogger(clas);
	}
}
