// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

public class JKConversionUtil {

	// 0 for null or blank; otherwise the number the text holds.
	public static int toInteger(Object value) {
		if (value == null || value.toString().trim().isEmpty()) {
			return 0;
		}
		return Integer.parseInt(value.toString().trim());
	}
}
