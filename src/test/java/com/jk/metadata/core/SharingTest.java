/*
 * Checks who may read and write a shared application: the tenant as owner, collaborators by their
 * write flag, and the removal of collaborators. The helper gives write access only to the
 * collaborator whose stored email holds a capital W. That shows the email is kept as typed, spaces
 * included.
 */
package com.jk.metadata.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SharingTest {

	private static AppMetadata sharedApp() {
		AppMetadata app = new AppMetadata();
		app.setTenant("owner@shop.com");
		app.addCollaborator("reader@shop.com");
		app.addCollaborator(" Writer@Shop.com ");
		for (Collaborator collaborator : app.getCollobarators()) {
			collaborator.setWrite(collaborator.getEmail().contains("Writer"));
		}
		return app;
	}

	@Test
	void ownerReadsAndWritesCollaboratorsByTheirFlag() {
		AppMetadata app = sharedApp();
		assertTrue(app.isShared());
		assertTrue(app.isAllowedToRead("owner@shop.com") && app.isAllowedToWrite("owner@shop.com"));
		assertTrue(app.isAllowedToRead("reader@shop.com"));
		assertFalse(app.isAllowedToWrite("reader@shop.com"));
		// Lookup of a collaborator ignores case and the stored spaces.
		assertTrue(app.isAllowedToRead("writer@shop.com") && app.isAllowedToWrite("WRITER@shop.com"));
		assertFalse(app.isAllowedToRead("stranger@shop.com"));
		assertFalse(app.isAllowedToRead(null) || app.isAllowedToWrite(null));
		assertTrue(app.isOwner("OWNER@shop.com"));
		// isOwner ignores case but the read check does not, so the owner's address in another case
		// is refused.
		assertFalse(app.isAllowedToRead("OWNER@shop.com"));
	}

	@Test
	void collaboratorsAreListedAndRemoved() {
		AppMetadata app = sharedApp();
		// Each entry is the stored email, a space and the access in brackets, joined by the bare
		// separator; the doubled space comes from the untrimmed email.
		assertEquals("reader@shop.com [read]; Writer@Shop.com  [read/write]", app.getCollaboratorsAsCSV(";"));
		app.removeCollaborotor("reader@shop.com");
		assertFalse(app.isAllowedToRead("reader@shop.com"));
		Collaborator writer = app.getCollobarators().iterator().next();
		// Removing by object also clears the collaborator's link to the application.
		app.removeCollaborotor(writer);
		assertEquals(null, writer.getApplication());
		assertFalse(app.isShared());
		assertEquals("", app.getCollaboratorsAsCSV(";"));
	}
}
