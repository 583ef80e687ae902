// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

import org.atteo.evo.inflector.English;

public class JKStringUtil {

	// The English plural: "testEntity" gives "testEntities", "box" gives "boxes".
	public static String plurize(String word) {
		return English.plural(word);
	}
}
