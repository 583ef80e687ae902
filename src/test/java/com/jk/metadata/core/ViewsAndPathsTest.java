/*
 * Checks views inside their groups and the paths used to find them. It covers generated view
 * names, lookup by name, uid and full path, adding and removing with renumbering, views created
 * from the application, and path validation. Most cases use the mock application, whose views are
 * named Page-1 to Page-125 in order across modules and groups, five per group.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.metadata.MetadataUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ViewsAndPathsTest {

	private static List<String> viewNames(ViewGroupMetadata group) {
		List<String> names = new ArrayList<>();
		// Reads the group's own view list so each stored index can be compared with its position.
		group.getViews().forEach(v -> names.add(v.getName() + "@" + v.getIndex()));
		return names;
	}

	@Test
	void viewsAreAddedFoundAndNamedByTheirPath() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		ViewGroupMetadata group = app.getModule(1).getViewGroup(2);
		ViewMetadata view = group.get(3);
		// Module 1, group 2 is the application's eighth group, holding views 36 to 40, so index 3
		// is Page-39.
		assertEquals("Page-39", view.getName());
		assertSame(view, group.getView("Page-39"));
		assertSame(view, app.findView("Page-39"));
		assertSame(view, app.findViewByUid(view.getUid()));
		assertSame(app, view.getApp());
		assertEquals("1:2:3", view.getFullPath());
		assertEquals("Module 2 > Page Group 8 > Page-39", view.getFullTitle());
		assertEquals("Module 2 > Page Group 8 > Page-39", view.getFullQualifiedPath());
		// getAllViews orders by name as text, so Page-10 and Page-100 come before Page-2.
		assertEquals(List.of("Page-1", "Page-10", "Page-100"),
				List.of(app.getAllViews().get(0).getName(), app.getAllViews().get(1).getName(), app.getAllViews().get(2).getName()));
		ViewMetadata added = new ViewMetadata();
		added.setName("Orders");
		// In a group that belongs to an application, the given name is replaced by Page-126, one
		// past the 125 mock views, and the view takes the next index, 4.
		group.addView(added);
		assertEquals("Page-126", added.getName());
		assertEquals("1:2:5", added.getFullPath());
		group.remove(view);
		// Removal shifts the later views down one index and clears the removed view's group link.
		assertEquals(List.of("Page-36@0", "Page-37@1", "Page-38@2", "Page-40@3", "Page-126@4"), viewNames(group));
		assertNull(view.getParentViewGroup());
	}

	@Test
	void aViewOfADetachedGroupKeepsItsNameAndAddAllRenumbers() {
		ViewGroupMetadata group = new ViewGroupMetadata();
		ViewMetadata orders = new ViewMetadata();
		orders.setName("Orders");
		// A group with no application keeps the name it is given.
		group.addView(orders);
		ViewMetadata items = new ViewMetadata();
		items.setName("Order Items");
		// orders is already present, so only items is appended, at index 1.
		group.addAll(List.of(items, orders));
		assertEquals(List.of("Orders@0", "Order Items@1"), viewNames(group));
		assertSame(group, items.getParentViewGroup());
		// The name splits into words at the space, and each case form is built from those words.
		assertEquals("OrderItems", items.getCamelCaseWithCapFirst());
		assertEquals("orderItems", items.getCamelCaseWithSmallFirst());
		assertEquals("order_items", items.getLowerCaseNameWithUnderScores());
		assertEquals("order-items", items.getLowerCaseWithDashes());
	}

	@Test
	void createViewAndRemoveAllViewsUseTheDefaultModule() {
		AppMetadata app = new AppMetadata();
		app.addModule(new ModuleMetadata());
		ViewMetadata view = app.createView();
		// With no groups in the default module, createView first makes one and puts the view at
		// its start, with a main entity that points back to the view.
		assertSame(view, app.getModule(0).getViewGroup(0).get(0));
		assertSame(view, view.getMainEntityMetadata().getView());
		assertEquals(0, view.getFieldsCount());
		FieldMetadata field = view.createField();
		assertEquals(List.of(field), view.getFields());
		view.removeFieldByUId(field.getUid());
		assertEquals(0, view.getFieldsCount());
		app.createView();
		// removeAllViews empties the groups but keeps them.
		app.removeAllViews();
		assertEquals(0, app.getTotalViewsCount());
		assertEquals(1, app.getTotalViewGroups());
	}

	@Test
	void validateIdNeedsThreeNumbersWithinTheTree() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		// 4:4:4 is the last view of the last group of the last module in the 5 by 5 by 5 tree.
		assertTrue(app.validateId("4:4:4"));
		// Refused are null, blank, too few or too many parts, a non-number, an index of 5 at each
		// level and a negative one; findPageByFullPath returns null for the same inputs.
		for (String id : new String[] { null, " ", "0:2", "0:2:1:0", "0:x:1", "5:0:0", "0:5:0", "0:0:5", "-1:0:0" }) {
			assertFalse(app.validateId(id), id);
			assertNull(app.findPageByFullPath(id), id);
		}
		// Module 0, group 2 holds Page-11 to Page-15, so view index 1 is Page-12.
		assertEquals("Page-12", app.findPageByFullPath("0:2:1").getName());
	}

	@Test
	void findGroupByFullPathUsesTheFirstTwoPartsUnchecked() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		assertSame(app.getModule(3).getViewGroup(1), app.findGroupByFullPath("3:1"));
		// Parts after the second are ignored, even the out-of-range 9.
		assertSame(app.getModule(3).getViewGroup(1), app.findGroupByFullPath("3:1:9"));
		// A part that is not a number throws here, where validateId returns false for the same
		// kind of input.
		assertThrows(NumberFormatException.class, () -> app.findGroupByFullPath("3:x"));
	}
}
