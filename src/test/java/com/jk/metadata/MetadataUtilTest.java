/*
 * Checks the generated design from createMockApplication and the helper that appends Updated to
 * every name in it.
 */
package com.jk.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jk.metadata.core.AppMetadata;
import com.jk.metadata.core.EntityMetadata;
import com.jk.metadata.core.FieldMetadata;
import com.jk.metadata.core.ViewMetadata;
import com.jk.util.datatypes.JKDataTypeMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MetadataUtilTest {

	@Test
	void mockApplicationHasFiveModulesOf25ViewsEachWithATestEntity() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		List<String> modules = new ArrayList<>();
		app.getModules().forEach(m -> modules.add(m.getName()));
		assertEquals(List.of("Module 1", "Module 2", "Module 3", "Module 4", "Module 5"), modules);
		// 25 groups across 5 modules and 125 views mean five groups per module and five views per
		// group.
		assertEquals(25, app.getTotalViewGroups());
		assertEquals(125, app.getAllViews().size());
		int types = JKDataTypeMapping.getTypeMappingsAsJKTypes().size();
		for (ViewMetadata view : app.getAllViews()) {
			EntityMetadata entity = view.getMainEntityMetadata();
			assertEquals("Test Entity", entity.getName());
			assertEquals("com.app", entity.getPackageName());
			assertEquals("id", entity.getIdField().getName());
			// Each entity has one field per type mapping, and getFieldsCount leaves the id field
			// out.
			assertEquals(types, entity.getFieldsCount());
		}
		FieldMetadata second = app.findView("Page-1").getMainEntityMetadata().getFieldByIndex(1);
		assertEquals("Field 2", second.getName());
		// Field 2 at index 1 gets the second mapping's type, so fields follow the mappings by
		// position.
		assertEquals(new ArrayList<>(JKDataTypeMapping.getTypeMappingsAsJKTypes()).get(1), second.getType());
	}

	@Test
	void changeMockDataAppendsUpdatedToEveryName() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		MetadataUtil.changeMockData(app);
		assertEquals("Shop Updated", app.getName());
		assertEquals("Module 5 Updated", app.getModule(4).getName());
		assertEquals("Page Group 25 Updated", app.getModule(4).getViewGroup(4).getName());
		// Views are renamed too, so the lookup needs the new name.
		ViewMetadata view = app.findView("Page-125 Updated");
		EntityMetadata entity = view.getMainEntityMetadata();
		assertEquals("Test Entity Updated", entity.getName());
		for (FieldMetadata field : entity.getSortedList()) {
			assertEquals("Field " + (field.getIndex() + 1) + " Updated", field.getName());
		}
		// Every entity carries the same name, so the name-keyed map reduces 125 entities to one
		// key.
		assertEquals(Set.of("Test Entity Updated"), app.getAllEntitiesAsMap().keySet());
	}
}
