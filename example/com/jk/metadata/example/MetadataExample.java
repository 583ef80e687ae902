/*
 * Runs one pass over the library's main operations on a generated design and prints each result:
 * counting and path lookup, module reordering, field insertion, sharing with collaborators, a
 * refused duplicate field, conversion to the model tree, and a save and reload through JPA. All
 * steps change the same AppMetadata, so later prints include earlier changes; the added module and
 * entity are part of what is stored and reloaded at the end.
 */
package com.jk.metadata.example;

import com.jk.metadata.MetadataUtil;
import com.jk.metadata.core.AppMetadata;
import com.jk.metadata.core.Collaborator;
import com.jk.metadata.core.EntityMetadata;
import com.jk.metadata.core.FieldMetadata;
import com.jk.metadata.core.ModuleMetadata;
import com.jk.metadata.core.ViewMetadata;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * A short tour of the library: builds a design, edits and shares it, turns it into its model and
 * stores it on H2 in memory.
 */
public class MetadataExample {
	// Kept here so that the level set below is not lost with a collected logger.
	private static final Logger HIBERNATE_LOG = Logger.getLogger("org.hibernate");

	public static void main(String[] args) {
		HIBERNATE_LOG.setLevel(Level.SEVERE);
		AppMetadata app = MetadataUtil.createMockApplication("Shop");
		app.setTenant("owner@shop.example");
		// The design from createMockApplication has 5 modules, 25 groups and 125 views, which is
		// five groups per module and five views per group.
		System.out.println("Mock design: " + app.calculateModulesCount() + " modules, " + app.getTotalViewGroups()
				+ " groups, " + app.getTotalViewsCount() + " views");
		// A full path is zero-based module:group-in-module:view-in-group, so 0:2:1 is the second
		// view of the third group of Module 1, overall view 2*5+1 = 11 counting from zero.
		ViewMetadata view = app.findPageByFullPath("0:2:1");
		System.out.println("View " + view.getFullPath() + ": " + view.getFullTitle());

		ModuleMetadata module = new ModuleMetadata();
		app.addModule(module);
		app.moveUp(module);
		System.out.println(module.getName() + " moved up to index " + app.indexOf(module) + " of "
				+ app.calculateModulesCount());

		EntityMetadata entity = app.addEntity();
		entity.addField();
		entity.addField();
		// The inserted field takes the next free Field n name, and the field that was at index 1
		// moves to index 2.
		entity.addField(new FieldMetadata(), 1);
		StringBuilder names = new StringBuilder();
		entity.getSortedList().forEach(f -> names.append(" [").append(f.getName()).append("]"));
		System.out.println("Entity " + entity.getName() + " fields:" + names);

		app.addCollaborator("reader@shop.example");
		app.addCollaborator("writer@shop.example");
		for (Collaborator collaborator : app.getCollobarators()) {
			// Write access is given only to the address starting with writer, so the two printed
			// lines differ in their write flag.
			collaborator.setWrite(collaborator.getEmail().startsWith("writer"));
		}
		for (String user : new String[] { "reader@shop.example", "writer@shop.example" }) {
			System.out.println(user + ": read " + app.isAllowedToRead(user) + ", write " + app.isAllowedToWrite(user));
		}
		System.out.println("Shared with: " + app.getCollaboratorsAsCSV("; "));

		FieldMetadata duplicate = new FieldMetadata();
		duplicate.setName("Field 1");
		try {
			// Field 1 already exists in the entity, so addField throws and the entity keeps its
			// fields as they were.
			entity.addField(duplicate);
		} catch (RuntimeException e) {
			System.out.println("Refused: " + e.getMessage());
		}

		System.out.println("Model modules: " + app.toModel().getModules().size());

		EntityManagerFactory factory = Persistence.createEntityManagerFactory("metadata",
				Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:example", "hibernate.hbm2ddl.auto", "create"));
		EntityManager em = factory.createEntityManager();
		em.getTransaction().begin();
		em.persist(app);
		em.getTransaction().commit();
		// Clearing the context makes the find below read the stored rows instead of handing back
		// the instance that was persisted.
		em.clear();
		AppMetadata loaded = em.find(AppMetadata.class, app.getId());
		System.out.println("Stored " + loaded.getName() + ": " + loaded.getModulesCount() + " modules, "
				+ loaded.getGroupsCount() + " groups, " + loaded.getViewsCount() + " views");
		em.close();
		factory.close();
	}
}
