// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.datatypes;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

// The supported data types, each with its java.sql.Types code and its Java class.
public enum JKDataType {
	TEXT(Types.VARCHAR, String.class), INTEGER(Types.INTEGER, Integer.class), LONG(Types.BIGINT, Long.class),
	DECIMAL(Types.DECIMAL, BigDecimal.class), DOUBLE(Types.DOUBLE, Double.class), BOOLEAN(Types.BOOLEAN, Boolean.class),
	DATE(Types.DATE, Date.class), TIMESTAMP(Types.TIMESTAMP, Timestamp.class);

	private final int code;
	private final Class<?> javaType;

	JKDataType(int code, Class<?> javaType) {
		this.code = code;
		this.javaType = javaType;
	}

	public int getCode() {
		return code;
	}

	public Class<?> getJavaType() {
		return javaType;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
