package com.jk.metadata.core.helpers;

import com.jk.util.datatypes.JKDataType;
import com.jk.util.datatypes.JKDataTypeMapping;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a field's data type as its code (type_code) and maps the code back through
 * JKDataTypeMapping.
 */
@Converter
public class JKDataTypeConvertor implements AttributeConverter<JKDataType, Integer> {

	@Override
	public Integer convertToDatabaseColumn(JKDataType type) {
		return type == null ? null : type.getCode();
	}

	@Override
	public JKDataType convertToEntityAttribute(Integer code) {
		return code == null ? null : JKDataTypeMapping.getType(code);
	}
}
