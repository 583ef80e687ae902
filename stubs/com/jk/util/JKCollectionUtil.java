// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

import java.util.ArrayList;
import java.util.Collection;

public class JKCollectionUtil {

	// The element at that place in iteration order; out of range throws, as List.get does.
	public static <T> T getByIndex(Collection<T> collection, int index) {
		return new ArrayList<T>(collection).get(index);
	}

	// The place of the first equal element in iteration order, -1 when absent.
	public static int getIndex(Collection<?> collection, Object object) {
		return new ArrayList<Object>(collection).indexOf(object);
	}
}
