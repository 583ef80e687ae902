package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.util.JK;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModulesAndGroupsTest {

	private static List<String> moduleNames(AppMetadata app) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < app.calculateModulesCount(); i++) {
			names.add(app.getModule(i).getName() + "@" + app.getModule(i).getIndex());
		}
		return names;
	}

	@Test
	void moveUpAndDownMoveAModuleOnePlaceAndLeaveTheEdges() {
		AppMetadata app = new AppMetadata();
		for (int i = 0; i < 3; i++) {
			app.addModule(new ModuleMetadata());
		}
		ModuleMetadata third = app.getModule(2);
		app.moveUp(third);
		assertEquals(List.of("Module 1@0", "Module 3@1", "Module 2@2"), moduleNames(app));
		app.moveUp(third);
		app.moveUp(third);
		assertEquals(List.of("Module 3@0", "Module 1@1", "Module 2@2"), moduleNames(app));
		app.moveDown(app.getModule(1));
		app.moveDown(app.getModule(2));
		assertEquals(List.of("Module 3@0", "Module 2@1", "Module 1@2"), moduleNames(app));
		assertEquals(0, app.indexOf(third));
		assertTrue(app.toFullString().contains("1 - Module 3" + JK.NEW_LINE + "2 - Module 2"));
	}
}
