/*
 * Exercises EntityMetadata and FieldMetadata on small hand-built entities: creating and deleting
 * entities through AppMetadata, a view's lazily made entity, adding, inserting, moving and
 * removing fields with reindexing, duplicate names, visibility, ordering, types, derived names and
 * copies. One helper builds an entity named Order Item with an id field and n generated fields;
 * the other renders the non-id fields as name@index, so order and indexes are checked in one
 * assertion.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.metadata.MetadataUtil;
import com.jk.util.datatypes.JKDataType;
import com.jk.util.datatypes.JKDataTypeMapping;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntitiesAndFieldsTest {

	private static List<String> sortedNames(EntityMetadata entity) {
		List<String> names = new ArrayList<>();
		// getSortedList leaves out the id field and gives the rest in index order.
		entity.getSortedList().forEach(f -> names.add(f.getName() + "@" + f.getIndex()));
		return names;
	}

	private static EntityMetadata entityWithFields(int count) {
		EntityMetadata entity = new EntityMetadata();
		entity.setName("Order Item");
		// The id field is set first; addField then fills Field 1 to Field n at indexes 0 to n-1.
		entity.setIdField(new FieldMetadata());
		for (int i = 0; i < count; i++) {
			entity.addField();
		}
		return entity;
	}

	@Test
	void entitiesAreCreatedAddedFoundAndDeleted() {
		AppMetadata app = new AppMetadata();
		app.addModule(new ModuleMetadata());
		EntityMetadata code1 = app.addEntity();
		FieldMetadata id = code1.getIdField();
		// In an empty app the first entity is named Code1 and gets a primary id field of Java type
		// Integer.
		assertEquals(List.of("Code1", "id", true, Integer.class), List.of(code1.getName(), id.getName(), id.isPrimaryKey(), id.getJavaType()));
		// addEntity also makes the entity the main entity of the first view of the first group of
		// the first module.
		assertSame(code1, app.getModule(0).getViewGroup(0).get(0).getMainEntityMetadata());
		EntityMetadata code2 = app.createEntity();
		assertEquals("Code2", code2.getName());
		// createEntity makes an entity with the next Code name but no view; addEntity(entity)
		// registers it.
		assertNull(code2.getView());
		app.addEntity(code2);
		assertEquals("Code3", app.suggestEntityName());
		assertEquals(List.of(code1, code2), app.getAllEntities());
		assertSame(code2, app.getAllEntitiesAsMap().get("Code2"));
		assertSame(code2, app.getEntityByUID(code2.getUid()));
		// Deleting by uid removes the entity from both the list and the uid lookup.
		app.deleteEntity(code1.getUid());
		assertEquals(List.of(code2), app.getAllEntities());
		assertNull(app.getEntityByUID(code1.getUid()));
	}

	@Test
	void aViewCreatesItsEntityOnlyWhenAskedAndCanDropIt() {
		ViewMetadata view = new ViewMetadata();
		view.setName("Orders");
		assertNull(view.getMainEntityMetadata());
		// With true the entity is created once, named after the view, with a primary id field; a
		// second call returns the same instance.
		EntityMetadata entity = view.getMainEntityMetadata(true);
		assertEquals("Orders", entity.getName());
		assertTrue(entity.getIdField().isPrimaryKey());
		assertSame(entity, view.getMainEntityMetadata(true));
		assertSame(view, entity.getView());
		view.removeMainEntity(entity);
		assertNull(view.getMainEntityMetadata());
		assertNull(entity.getView());
	}

	@Test
	void fieldsAreAddedFoundMovedAndRemoved() {
		EntityMetadata entity = entityWithFields(3);
		FieldMetadata second = entity.getFieldByIndex(1);
		assertEquals("Field 2", second.getName());
		assertSame(second, entity.getField("Field 2"));
		assertSame(second, entity.getFieldByUID(second.getUid()));
		// getField matches names exactly, so ID finds the id field only when the second argument
		// turns on case-insensitive matching.
		assertSame(entity.getIdField(), entity.getField("ID", true));
		assertNull(entity.getField("ID"));
		// isFieldExists and getAllFields both include the id field: three fields give 4 entries,
		// while the next suggested name is Field 4.
		assertTrue(entity.isFieldExists("id"));
		assertEquals("Field 4", entity.suggestNewFieldName());
		assertEquals(4, entity.getAllFields().size());
		// Moving index 1 up swaps it with index 0 and rewrites both indexes.
		entity.moveFieldUp(1);
		assertEquals(List.of("Field 2@0", "Field 1@1", "Field 3@2"), sortedNames(entity));
		entity.moveFieldUp(0);
		entity.moveFieldDown(2);
		entity.moveFieldDown(1);
		// The expected order equals Field 1 and Field 3 swapped from Field 2, Field 1, Field 3.
		assertEquals(List.of("Field 2@0", "Field 3@1", "Field 1@2"), sortedNames(entity));
		entity.removeField(0);
		// An unknown uid is ignored without an exception, unlike removeField with a field that is
		// not in the entity.
		entity.removeFieldByUId("no such uid");
		entity.removeFieldByUId(entity.getFieldByIndex(1).getUid());
		assertEquals(List.of("Field 3@0"), sortedNames(entity));
		FieldMetadata created = entity.createField();
		// Field 1 is free again after its removal, so the new field reuses that name and is
		// appended at index 1.
		assertEquals("Field 1@1", created.getName() + "@" + created.getIndex());
	}

	@Test
	void addFieldAtAnIndexInsertsItThereAndShiftsTheRest() {
		EntityMetadata entity = entityWithFields(3);
		FieldMetadata inserted = new FieldMetadata();
		entity.addField(inserted, 1);
		// The inserted field takes the next free name, Field 4, at index 1, and each field from
		// index 1 on moves up by one.
		assertEquals(List.of("Field 1@0", "Field 4@1", "Field 2@2", "Field 3@3"), sortedNames(entity));
		assertEquals(inserted, entity.getFieldByIndex(1));
		assertSame(entity, inserted.getParentEntity());
	}

	@Test
	void aDuplicateNameIsRefusedOnAddAndIgnoredOnRename() {
		EntityMetadata entity = entityWithFields(2);
		for (String name : new String[] { "id", "Field 2" }) {
			FieldMetadata duplicate = new FieldMetadata();
			duplicate.setName(name);
			// Adding a field whose exact name is already used, the id field included, throws and
			// leaves the count at 2.
			assertThrows(RuntimeException.class, () -> entity.addField(duplicate), name);
		}
		assertEquals(2, entity.getFieldsCount());
		FieldMetadata first = entity.getFieldByIndex(0);
		first.setName("FIELD 2");
		first.setName("Id");
		// A rename that clashes with another name, even in different case or with the id field, is
		// ignored and the old name stays.
		assertEquals("Field 1", first.getName());
		first.setName("Quantity");
		assertEquals("Quantity", first.getName());
	}

	@Test
	void removingAFieldThatIsNotThereIsRefused() {
		EntityMetadata entity = entityWithFields(1);
		assertThrows(RuntimeException.class, () -> entity.removeField(new FieldMetadata()));
		assertEquals(1, entity.getFieldsCount());
	}

	@Test
	void visibleFieldsLeaveOutAnInvisibleFieldAndKeepTheId() {
		EntityMetadata entity = entityWithFields(3);
		entity.getFieldByIndex(1).getUiSpec().setVisible(false);
		// A field whose UISpec is null is still treated as visible.
		entity.getFieldByIndex(2).setUiSpec(null);
		assertEquals(List.of("id", "Field 1", "Field 3"),
				List.of(entity.getVisibleFields().get(0).getName(), entity.getVisibleFields().get(1).getName(), entity.getVisibleFields().get(2).getName()));
		assertEquals(3, entity.getVisibleFieldsCount());
	}

	@Test
	void fieldsOfOneIndexAreOrderedByIdOnlyWhenBothHaveOne() {
		FieldMetadata first = new FieldMetadata(), second = new FieldMetadata(), unsaved = new FieldMetadata();
		List.of(first, second, unsaved).forEach(f -> f.setIndex(200));
		first.setId(2);
		second.setId(1);
		// With equal indexes and both ids set, the comparison falls back to the ids, 2 against 1.
		assertTrue(first.compareTo(second) > 0);
		first.setIndex(5);
		unsaved.setIndex(5);
		// With one id missing, equal indexes compare as 0.
		assertEquals(0, first.compareTo(unsaved));
	}

	@Test
	void fieldTypesAreSetByCodeClassOrTypeAndFoundByClass() {
		EntityMetadata entity = MetadataUtil.createMockEntity();
		FieldMetadata decimal = entity.findFieldByType(BigDecimal.class);
		assertEquals(JKDataTypeMapping.getType(BigDecimal.class), decimal.getType());
		assertNull(entityWithFields(0).findFieldByType(String.class));
		FieldMetadata field = new FieldMetadata();
		assertEquals(JKDataTypeMapping.DEFAULT_MAPPING, field.getType());
		// setType takes a java.sql.Types code, a Java class or a JKDataType, and the getters
		// reflect whichever was set last.
		field.setType(Types.INTEGER);
		assertEquals(Integer.class, field.getFieldClass());
		field.setType(Long.class);
		assertEquals(Long.class, field.getJavaType());
		field.setType(JKDataType.BOOLEAN);
		assertEquals(Types.BOOLEAN, field.getTypeCode());
	}

	@Test
	void fieldNamesIdsAndValues() {
		EntityMetadata entity = entityWithFields(1);
		entity.setId(4);
		FieldMetadata field = entity.getFieldByIndex(0);
		field.setId(17);
		assertEquals("4:17", field.getFullId());
		// The entity and field names are lower-cased with underscores, joined by a dot, and the
		// field part is put in backquotes.
		assertEquals("order_item.`field_1`", field.getFullQualifiedName());
		assertEquals("Field1", field.getCamelCaseWithCapFirst());
		assertEquals("orderItems", entity.getPluralCamelCaseWithSmallFirst());
		assertEquals("order-item", entity.getLowerCaseNameWithDashes());
		// With no default value the integer is 0; the text is trimmed before parsing, so " 12 "
		// gives 12.
		assertEquals(0, field.getDefaultValueAsInteger());
		field.setDefaultValue(" 12 ");
		assertEquals(12, field.getDefaultValueAsInteger());
		FieldMetadata sameUid = field.copy();
		sameUid.setName("Other");
		// Equality goes by uid: a copy keeps the uid and stays equal after a rename, while a new
		// field has a different uid.
		assertEquals(field, sameUid);
		assertNotEquals(field, new FieldMetadata());
	}

	@Test
	void singleRecordAndIncludeFlagsFollowTheView() {
		EntityMetadata entity = entityWithFields(0);
		assertFalse(entity.isSingleRecord());
		entity.setMaxRecordsCount(1);
		assertTrue(entity.isSingleRecord());
		assertTrue(entity.isIncludeForm() && entity.isIncludeTable() && entity.isIncludeInMenu());
		ViewMetadata view = new ViewMetadata();
		view.setMainEntityMetadata(entity);
		view.setIncludeForm(false);
		view.setIncludeActions(false);
		// Once a view is set, the entity's include flags come from that view instead of being
		// true.
		assertFalse(entity.isIncludeForm());
		assertFalse(entity.isIncludeActions());
		assertTrue(entity.isIncludeBinding() && entity.isIncludeTemplate());
	}

	@Test
	void aCopyIsIndependentOfTheOriginal() throws Exception {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		EntityMetadata entity = app.findView("Page-7").getMainEntityMetadata();
		EntityMetadata copy = entity.copy();
		copy.setName("Copy");
		copy.getFieldByIndex(0).setName("Renamed");
		copy.removeField(1);
		// The copy has a view of its own, so renaming it leaves the original view as it was.
		copy.getView().setName("Copied view");
		assertEquals("Test Entity", entity.getName());
		assertEquals(List.of("Field 1", "Field 2"), List.of(entity.getFieldByIndex(0).getName(), entity.getFieldByIndex(1).getName()));
		assertEquals(JKDataTypeMapping.getTypeMappingsAsJKTypes().size(), entity.getFieldsCount());
		assertSame(entity, app.findView("Page-7").getMainEntityMetadata());
		FieldMetadata field = entity.getFieldByIndex(2);
		FieldMetadata fieldCopy = field.copy();
		fieldCopy.getUiSpec().setVisible(false);
		fieldCopy.setType(JKDataType.DATE);
		assertTrue(field.isVisible());
		// A field copy has its own UISpec and type, so the original Field 3 stays visible and
		// LONG.
		assertEquals(JKDataType.LONG, field.getType());
	}
}
