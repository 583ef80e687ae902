package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntitiesAndFieldsTest {

	private static List<String> sortedNames(EntityMetadata entity) {
		List<String> names = new ArrayList<>();
		entity.getSortedList().forEach(f -> names.add(f.getName() + "@" + f.getIndex()));
		return names;
	}

	@Test
	void addFieldAtAnIndexInsertsItThereAndShiftsTheRest() {
		EntityMetadata entity = new EntityMetadata();
		entity.setIdField(new FieldMetadata());
		entity.addField();
		entity.addField();
		entity.addField();
		FieldMetadata inserted = new FieldMetadata();
		entity.addField(inserted, 1);
		assertEquals(List.of("Field 1@0", "Field 4@1", "Field 2@2", "Field 3@3"), sortedNames(entity));
		assertEquals(inserted, entity.getFieldByIndex(1));
		assertEquals(entity, inserted.getParentEntity());
	}
}
