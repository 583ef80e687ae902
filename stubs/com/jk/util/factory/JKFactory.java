// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.factory;

public class JKFactory {

	// A new instance through the no-argument constructor.
	public static <T> T instance(Class<T> clas) {
		try {
			return clas.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
