/*
 * Stores an application design through JPA into an in-memory H2 database and reads it back. The
 * tests check that the whole tree of modules, groups, views and fields, the sharing list and the
 * stored counts survive. Each test gets a new factory and entity manager, and inTransaction wraps
 * one step in begin and commit. The em.clear() between steps detaches everything, so the next find
 * reads from the database instead of the entity manager's cache.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jk.metadata.MetadataUtil;
import com.jk.metadata.core.helpers.ApplicationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StorageTest {
	private EntityManagerFactory factory;
	private EntityManager em;

	@BeforeEach
	void open() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. create-drop
		// builds the schema when the factory opens and drops it when close() shuts the factory, so
		// each test starts empty even though all tests share the database name.
		factory = Persistence.createEntityManagerFactory("metadata",
				Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:storage;DB_CLOSE_DELAY=-1",
						"javax.persistence.jdbc.driver", "org.h2.Driver", "hibernate.hbm2ddl.auto", "create-drop"));
		em = factory.createEntityManager();
	}

	@AfterEach
	void close() {
		em.close();
		factory.close();
	}

	private void inTransaction(Runnable work) {
		em.getTransaction().begin();
		work.run();
		em.getTransaction().commit();
	}

	@Test
	void aDesignIsStoredAndLoadedBackWhole() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		app.setTenant("owner@shop.com");
		app.addCollaborator("reader@shop.com");
		// Path parts are the zero-based module, group and view indices.
		ViewMetadata view = app.findPageByFullPath("1:2:3");
		FieldMetadata field = view.getMainEntityMetadata().getFieldByIndex(4);
		inTransaction(() -> em.persist(app));
		em.clear();

		AppMetadata loaded = em.find(AppMetadata.class, app.getId());
		List<String> names = new ArrayList<>();
		loaded.getModules().forEach(m -> names.add(m.getName()));
		assertEquals(List.of("Module 1", "Module 2", "Module 3", "Module 4", "Module 5"), names);
		assertEquals(125, loaded.getAllViews().size());
		// These are the stored count columns, not recalculated ones.
		assertEquals(List.of(5, 25, 125), List.of(loaded.getModulesCount(), loaded.getGroupsCount(), loaded.getViewsCount()));
		ViewMetadata loadedView = loaded.findPageByFullPath("1:2:3");
		assertEquals(view.getUid(), loadedView.getUid());
		FieldMetadata loadedField = loadedView.getMainEntityMetadata().getFieldByIndex(4);
		assertEquals(field.getName(), loadedField.getName());
		assertEquals(field.getType(), loadedField.getType());
		assertEquals(ApplicationStatus.DEVELOPMENT, loaded.getStatus());
		assertTrue(loaded.isAllowedToRead("reader@shop.com"));

		inTransaction(() -> {
			// Removing one module of five groups and twenty-five views must lower the stored
			// counts to 4, 20 and 100 once the change is saved.
			loaded.removeModule(loaded.getModule(4));
			loaded.setName("Shop 2");
			em.merge(loaded);
		});
		em.clear();
		AppMetadata updated = em.find(AppMetadata.class, app.getId());
		assertEquals("Shop 2", updated.getName());
		assertEquals(List.of(4, 20, 100), List.of(updated.getModulesCount(), updated.getGroupsCount(), updated.getViewsCount()));
		assertEquals(4, updated.calculateModulesCount());
	}

	@Test
	void countsAreFilledOnLoadOnlyWhenNoneWereStored() {
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		app.setTenant("owner@shop.com");
		inTransaction(() -> em.persist(app));
		// A bulk JPQL update writes straight to the table without entity callbacks, so the stored
		// counts can be set to values the tree does not match.
		inTransaction(() -> em.createQuery("update AppMetadata a set a.modulesCount = null, a.viewsCount = :views where a.id = :id")
				.setParameter("views", 7).setParameter("id", app.getId()).executeUpdate());
		em.clear();
		AppMetadata loaded = em.find(AppMetadata.class, app.getId());
		// With the module count null, all three counts are recomputed on load, so the stored 7
		// views give way to 125.
		assertEquals(List.of(5, 25, 125), List.of(loaded.getModulesCount(), loaded.getGroupsCount(), loaded.getViewsCount()));
		inTransaction(() -> em.createQuery("update AppMetadata a set a.viewsCount = :views where a.id = :id")
				.setParameter("views", 7).setParameter("id", app.getId()).executeUpdate());
		em.clear();
		// With a module count present, the stored 7 is kept even though the tree holds 125 views.
		assertEquals(7, em.find(AppMetadata.class, app.getId()).getViewsCount());
	}
}
