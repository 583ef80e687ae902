// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.datatypes;

import java.util.Arrays;
import java.util.Collection;

public class JKDataTypeMapping {
	public static final JKDataType DEFAULT_MAPPING = JKDataType.TEXT;

	public static Collection<JKDataType> getTypeMappingsAsJKTypes() {
		return Arrays.asList(JKDataType.values());
	}

	// null for a code that no type has.
	public static JKDataType getType(int code) {
		for (JKDataType type : JKDataType.values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return null;
	}

	// null for a class that no type has.
	public static JKDataType getType(Class<?> clas) {
		for (JKDataType type : JKDataType.values()) {
			if (type.getJavaType().equals(clas)) {
				return type;
			}
		}
		return null;
	}
}
