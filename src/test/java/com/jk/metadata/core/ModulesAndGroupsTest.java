/*
 * Checks how an application keeps its ordered modules and how each module keeps its ordered view
 * groups. It covers adding with generated names, lookup by position, name and uid, removal,
 * reordering, and the index renumbering that follows each change. Most cases start from the mock
 * application, which has five modules of five groups of five views, or from one built with blank
 * modules. The helpers turn an order into "name@index" strings, so one assertion checks both each
 * item's list position and the index stored on it.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.metadata.MetadataUtil;
import com.jk.util.JK;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModulesAndGroupsTest {

	/**
	 * Reads modules by position up to the calculated count, so a stored index that drifted from
	 * its place shows up as a mismatch such as "Module 4@3".
	 */
	private static List<String> moduleNames(AppMetadata app) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < app.calculateModulesCount(); i++) {
			names.add(app.getModule(i).getName() + "@" + app.getModule(i).getIndex());
		}
		return names;
	}

	private static List<String> groupNames(ModuleMetadata module) {
		List<String> names = new ArrayList<>();
		// Uses the sorted list rather than insertion order, so the group moves below are seen in
		// the order the module reports.
		module.getSortedList().forEach(g -> names.add(g.getName() + "@" + g.getIndex()));
		return names;
	}

	private static AppMetadata appWithModules(int count) {
		AppMetadata app = new AppMetadata();
		for (int i = 0; i < count; i++) {
			// Blank modules get "Module n" names from addModule, and the later tests rely on those
			// names.
			app.addModule(new ModuleMetadata());
		}
		return app;
	}

	@Test
	void modulesAreAddedFoundCountedAndRemoved() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		ModuleMetadata third = app.getModule(2);
		assertEquals("Module 3", third.getName());
		assertSame(third, app.getModule("Module 3"));
		assertEquals(2, app.indexOf(third));
		assertSame(app.getModule(0), app.getDefaultModule());
		// The mock holds 5 modules of 5 groups of 5 views each, which makes 25 groups and 125
		// views; the calculated and the total counts must agree.
		assertEquals(List.of(5, 25, 125, 125, 25), List.of(app.calculateModulesCount(), app.calculateViewGroupsCount(),
				app.calculateViewsCount(), app.getTotalViewsCount(), app.getTotalViewGroups()));
		app.removeModule(third);
		// Removal closes the gap: Module 4 and Module 5 move from indices 3 and 4 to 2 and 3, and
		// the total drops by one module's 25 views.
		assertEquals(List.of("Module 1@0", "Module 2@1", "Module 4@2", "Module 5@3"), moduleNames(app));
		assertEquals(100, app.getTotalViewsCount());
		assertNull(new AppMetadata().getDefaultModule());
	}

	@Test
	void addModuleTakesTheFirstFreeNameFromSizePlusOne() {
		AppMetadata app = appWithModules(1);
		// This name differs from "Module 3" only by a leading space and by case.
		app.getModule(0).setName(" module 3");
		app.addModule(new ModuleMetadata());
		// With one module the next name tried is "Module 2" (size plus one), which is free. With
		// two modules it tries "Module 3", which the renamed module already holds once trimmed and
		// case-folded, so it moves on to "Module 4".
		app.addModule(new ModuleMetadata());
		assertEquals(List.of(" module 3@0", "Module 2@1", "Module 4@2"), moduleNames(app));
	}

	@Test
	void getModuleByNameIsTrimmedAndIgnoresCaseButIsModuleDefinedIsExact() {
		AppMetadata app = appWithModules(2);
		assertSame(app.getModule(1), app.getModule("  module 2 "));
		assertNull(app.getModule("Module 9"));
		// isModuleDefined, unlike getModule, does no trimming or case folding.
		assertTrue(app.isModuleDefined("Module 2"));
		assertFalse(app.isModuleDefined("module 2"));
		assertFalse(app.isModuleDefined("Module 2 "));
	}

	@Test
	void setModulesCollapsesRepeatsAndRenumbersFromZero() {
		AppMetadata app = appWithModules(3);
		ModuleMetadata first = app.getModule(0);
		ModuleMetadata third = app.getModule(2);
		// The second occurrence of the third module is dropped, and the survivors keep their
		// first-seen order with new indices 0 and 1.
		app.setModules(List.of(third, first, third));
		assertEquals(List.of("Module 3@0", "Module 1@1"), moduleNames(app));
	}

	@Test
	void moveUpAndDownMoveAModuleOnePlaceAndLeaveTheEdges() {
		AppMetadata app = appWithModules(3);
		ModuleMetadata third = app.getModule(2);
		app.moveUp(third);
		assertEquals(List.of("Module 1@0", "Module 3@1", "Module 2@2"), moduleNames(app));
		// From index 1 the first call reaches the top; the second finds the module at index 0 and
		// leaves the order alone.
		app.moveUp(third);
		app.moveUp(third);
		assertEquals(List.of("Module 3@0", "Module 1@1", "Module 2@2"), moduleNames(app));
		app.moveDown(app.getModule(1));
		// Module 1 is last after the previous move, so this moveDown changes nothing.
		app.moveDown(app.getModule(2));
		assertEquals(List.of("Module 3@0", "Module 2@1", "Module 1@2"), moduleNames(app));
		assertEquals(0, app.indexOf(third));
		// toFullString numbers modules from one, not from their zero-based index.
		assertTrue(app.toFullString().contains("1 - Module 3" + JK.NEW_LINE + "2 - Module 2"));
	}

	@Test
	void viewGroupsAreAddedFoundAndNamedByTheirPath() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		ModuleMetadata module = app.getModule(1);
		ViewGroupMetadata group = module.getViewGroup(2);
		// Group names run across the whole application: module 1 follows the five groups of module
		// 0, so its group at index 2 is the eighth.
		assertEquals("Page Group 8", group.getName());
		assertSame(group, module.getViewGroup(group.getUid()));
		assertSame(group, app.getViewGroup(group.getUid()));
		assertNull(app.getViewGroup("no such uid"));
		// The full path joins the zero-based module and group indices, while the titles join the
		// names.
		assertEquals("1:2", group.getFullPath());
		assertEquals("Module 2 > Page Group 8", group.getFullTitle());
		assertEquals("Module 2 > Page Group 8", group.getFullQualifiedPath());
		assertEquals(25, module.getAllViews().size());
		assertEquals(5, group.getViewsCount());
		module.addViewGroup(new ViewGroupMetadata());
		// The number is not drawn from this module alone: from its five groups it would start at
		// 6, and even skipping this module's own names it would be 11.
		assertEquals("Page Group 26", module.getViewGroup(5).getName());
	}

	@Test
	void removeViewGroupRenumbersAndANewGroupSkipsANameInUse() {
		AppMetadata app = appWithModules(1);
		ModuleMetadata module = app.getModule(0);
		for (int i = 0; i < 3; i++) {
			module.addViewGroup(new ViewGroupMetadata());
		}
		ViewGroupMetadata first = module.getViewGroup(0);
		module.removeViewGroup(first);
		// Removal also clears the group's link to its module.
		assertNull(first.getParentModule());
		module.removeViewGroup(module.getViewGroup(0).getUid());
		assertEquals(List.of("Page Group 3@0"), groupNames(module));
		// Naming starts at size plus one: with one group left, "Page Group 2" is free again.
		module.addViewGroup(new ViewGroupMetadata());
		assertEquals(List.of("Page Group 3@0", "Page Group 2@1"), groupNames(module));
		// With two groups it tries 3, finds that name in use and takes 4.
		module.addViewGroup(new ViewGroupMetadata());
		assertEquals("Page Group 4", module.getViewGroup(2).getName());
	}

	@Test
	void moveGroupUpAndDownSwapNeighboursInTheSortedListAndLeaveTheEdges() {
		AppMetadata app = appWithModules(1);
		ModuleMetadata module = app.getModule(0);
		for (int i = 0; i < 3; i++) {
			module.addViewGroup(new ViewGroupMetadata());
		}
		// Index 0 cannot move up and index 2, the last, cannot move down, so neither call changes
		// anything.
		module.moveGroupUp(0);
		module.moveGroupDown(2);
		assertEquals(List.of("Page Group 1@0", "Page Group 2@1", "Page Group 3@2"), groupNames(module));
		// A move swaps the group at that position with its neighbour and renumbers both.
		module.moveGroupUp(2);
		assertEquals(List.of("Page Group 1@0", "Page Group 3@1", "Page Group 2@2"), groupNames(module));
		module.moveGroupDown(0);
		assertEquals(List.of("Page Group 3@0", "Page Group 1@1", "Page Group 2@2"), groupNames(module));
	}
}
