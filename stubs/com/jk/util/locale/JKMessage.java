// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.locale;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JKMessage {

	// The text for key from the "messages" bundle on the class path; the key itself when there is
	// no such bundle or no such key.
	public static String get(String key, Object... params) {
		try {
			return ResourceBundle.getBundle("messages").getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
