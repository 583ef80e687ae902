/*
 * Checks the text outlines of a design and its conversion in both directions: AppMetadata.toModel
 * and ModelUtil.toModel make plain model objects, and ModelUtil.toEntity builds a new design from
 * them. The last test changes a generated design, adds a foreign key between two views' entities,
 * converts there and back, and compares both designs by uids, paths, titles, field lists and
 * outlines, including that the copied key points at the copied entity.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.metadata.MetadataUtil;
import com.jk.metadata.core.helpers.ApplicationStatus;
import com.jk.metadata.models.AppModel;
import com.jk.metadata.models.EntityModel;
import com.jk.metadata.models.FieldModel;
import com.jk.metadata.models.ViewModel;
import com.jk.util.JK;
import com.jk.util.datatypes.JKDataType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ModelTest {

	@Test
	void outlinesShowNamesAndTypes() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		// toString gives the app name and then the module names with nothing between them.
		assertTrue(app.toString().startsWith("Name : Shop\nModule 1Module 2"));
		String full = app.toFullString();
		// The full outline numbers modules from 1 with " - " and groups and views with "-",
		// indenting one tab per level.
		assertTrue(full.startsWith("Application typeName: Shop" + JK.NEW_LINE + "1 - Module 1" + JK.NEW_LINE + "\t1-Page Group 1"
				+ JK.NEW_LINE + "\t\t1-Page-1" + JK.NEW_LINE));
		assertTrue(full.contains("5 - Module 5" + JK.NEW_LINE));
		EntityMetadata entity = app.findView("Page-1").getMainEntityMetadata();
		FieldMetadata field = entity.getFieldByIndex(2);
		field.setRequired(true);
		// A field line is the name, the lower-case type name, the Java class, required when set,
		// and the max length.
		assertEquals("Field 3, long, Long, required, Max-length :250", field.toString());
		assertTrue(entity.toString().startsWith("\nEntity Name: Test Entity" + JK.NEW_LINE + "\tid, integer, Integer, Max-length :250"));
		assertTrue(entity.toString().contains("\t" + field + JK.NEW_LINE));
	}

	@Test
	void theWholeTreeBecomesModels() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		app.setTenant("owner@shop.com");
		app.prePersist();
		AppModel model = app.toModel();
		// prePersist sets the creation date, which the model carries as today's dd-MM-yyyy text;
		// the modification date stays null.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), model.getCrtDate());
		assertNull(model.getModDate());
		assertEquals(List.of("Shop", "owner@shop.com", "DEVELOPMENT"), List.of(model.getName(), model.getTenant(), model.getStatus()));
		assertEquals(5, model.getModules().size());
		assertEquals("Module 2", model.getModules().get(1).getName());
		assertEquals(5, model.getModules().get(1).getGroups().size());
		// modules[1].groups[2].views[3] is view 1*25 + 2*5 + 3 = 38 counting from zero, which is
		// Page-39.
		ViewModel view = model.getModules().get(1).getGroups().get(2).getViews().get(3);
		assertEquals(app.findView("Page-39").getUid(), view.getUid());
		assertTrue(view.isIncludeForm());
		EntityModel entity = view.getEntity();
		assertEquals("Test Entity", entity.getName());
		assertEquals(2, entity.getViewColumnsCount());
		// The id field at position 0 plus 8 fields gives 9, so Field 2 sits at position 2 and
		// keeps the type code of design index 1.
		assertEquals(9, entity.getFields().size());
		assertTrue(entity.getFields().get(0).isPrimary());
		FieldModel field = entity.getFields().get(2);
		assertEquals("Field 2", field.getName());
		assertEquals(app.findView("Page-39").getMainEntityMetadata().getFieldByIndex(1).getTypeCode(), field.getDataTypeCode());
		assertTrue(field.isVisible() && field.isShowInTable() && field.isEnabled());
	}

	@Test
	void aViewWithoutEntityGetsOneInItsModel() {
		ViewMetadata view = new ViewMetadata();
		view.setName("Orders");
		ViewModel model = ModelUtil.toModel(view);
		assertEquals("Orders", model.getEntity().getName());
		assertEquals("id", model.getEntity().getFields().get(0).getName());
		// Converting the view also leaves the new entity set on the view itself.
		assertEquals("Orders", view.getMainEntityMetadata().getName());
	}

	@Test
	void referenceDetailsAreCopiedOnlyForAForeignKeyWithBothReferences() {
		EntityMetadata customer = MetadataUtil.createMockEntity();
		customer.setName("Customer");
		FieldMetadata field = new FieldMetadata();
		field.setName("customer");
		field.setReferenceEntity(customer);
		field.setReferenceField(customer.getIdField());
		// Without the foreign-key flag no reference is copied, even with both references set.
		assertFalse(ModelUtil.toModel(field).isForiegnKey());
		assertNull(ModelUtil.toModel(field).getReferenceEntity());
		field.setForiegnKeyField(true);
		field.setReferenceField(null);
		// With the flag but no reference field, no reference values are copied either.
		assertNull(ModelUtil.toModel(field).getReferenceEntityUid());
		field.setReferenceField(customer.getIdField());
		FieldModel model = ModelUtil.toModel(field);
		assertTrue(model.isForiegnKey());
		assertEquals(List.of("Customer", customer.getUid(), "id", customer.getIdField().getUid()),
				List.of(model.getReferenceEntity(), model.getReferenceEntityUid(), model.getReferenceField(), model.getReferenceFieldUid()));
	}

	@Test
	void aModelBecomesTheSameDesignAgain() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		app.setTenant("owner@shop.com");
		EntityMetadata customer = app.findView("Page-1").getMainEntityMetadata();
		ViewMetadata orders = app.findView("Page-39");
		orders.setName("Orders");
		// createField appends to the view's entity, here as Field 9 at index 8 after the 8
		// existing fields.
		FieldMetadata foriegnKey = orders.createField();
		foriegnKey.setForiegnKeyField(true);
		foriegnKey.setReferenceEntity(customer);
		foriegnKey.setReferenceField(customer.getIdField());

		// toEntity reads only the model, so everything compared below has passed through it.
		AppMetadata copy = new ModelUtil().toEntity(app.toModel());
		Function<AppMetadata, List<String>> tree = design -> design.getAllViews().stream()
				.map(view -> view.getParentViewGroup().getParentModule().getUid() + view.getParentViewGroup().getUid() + view.getUid()
						+ view.getFullPath() + view.getFullTitle() + view.getMainEntityMetadata().getSortedList())
				.toList();
		// Each view is compared by module, group and view uids, path, title and the printed sorted
		// fields, so a change in nesting or field order would show up.
		assertEquals(tree.apply(app), tree.apply(copy));
		assertEquals(app.toFullString(), copy.toFullString());
		assertEquals(List.of("owner@shop.com", ApplicationStatus.DEVELOPMENT), List.of(copy.getTenant(), copy.getStatus()));
		EntityMetadata entity = copy.findViewByUid(orders.getUid()).getMainEntityMetadata();
		// Page-39, renamed Orders, keeps path 1:2:3 and its title under Module 2 and Page Group 8.
		assertEquals("1:2:3 Module 2 > Page Group 8 > Orders", entity.getView().getFullPath() + " " + entity.getView().getFullTitle());
		assertEquals(List.of("id", "Field 1", "Field 8", "Field 9"), List.of(entity.getIdField().getName(), entity.getFieldByIndex(0).getName(),
				entity.getFieldByIndex(7).getName(), entity.getFieldByIndex(8).getName()));
		assertTrue(entity.getIdField().isPrimaryKey());
		assertEquals(List.of(JKDataType.INTEGER, JKDataType.TEXT), List.of(entity.getIdField().getType(), entity.getFieldByIndex(0).getType()));
		FieldMetadata copiedKey = entity.getFieldByIndex(8);
		EntityMetadata copiedCustomer = copy.findView("Page-1").getMainEntityMetadata();
		assertTrue(copiedKey.isForiegnKeyField());
		assertSame(copiedCustomer, copiedKey.getReferenceEntity());
		// The copied key points at the copied entity and its id field, not at those of the
		// original design.
		assertSame(copiedCustomer.getIdField(), copiedKey.getReferenceField());
	}
}
