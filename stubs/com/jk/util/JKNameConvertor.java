// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

public class JKNameConvertor {

	// Words are split at spaces, underscores, dashes and at a capital that follows a small letter
	// or a digit: "Test Entity" and "testEntity" both give test, entity.
	private static String[] words(String name) {
		return name.trim().split("[\\s_\\-]+|(?<=[a-z0-9])(?=[A-Z])");
	}

	public static String convertToCamelCaseWithCapFirst(String name) {
		StringBuilder buf = new StringBuilder();
		for (String word : words(name)) {
			if (!word.isEmpty()) {
				buf.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
			}
		}
		return buf.toString();
	}

	public static String convertToCamelCaseWithSmallFirst(String name) {
		String camel = convertToCamelCaseWithCapFirst(name);
		return camel.isEmpty() ? camel : Character.toLowerCase(camel.charAt(0)) + camel.substring(1);
	}

	public static String convertToLowerCaseWitheUnderScores(String name) {
		return String.join("_", words(name)).toLowerCase();
	}

	public static String convertToLowerCaseWitheDashes(String name) {
		return String.join("-", words(name)).toLowerCase();
	}
}
