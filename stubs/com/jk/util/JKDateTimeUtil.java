// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JKDateTimeUtil {

	// null for a null date.
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	// null for null text; text that does not fit the pattern throws.
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
