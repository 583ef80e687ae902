// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

public class JKObjectUtil {

	// A deep copy of everything the object reaches, through serialization.
	public static Object copy(Object object) {
		return SerializationUtils.clone((Serializable) object);
	}
}
