/*
 * Attributes shared by every model class, filled from the matching design object.
 */
package com.jk.metadata.models;

/**
 * The attributes every model shares, copied from BaseEntity; dates are text (dd-MM-yyyy).
 */
public class BaseModel {
	/**
	 * Carries the design object's uid unchanged, so a design rebuilt from the model has the same
	 * uids as the one it came from.
	 */
	private String uid;
	private String name;
	private String displayName;
	private String description;
	private String summary;
	/**
	 * Set from the creation date as dd-MM-yyyy text once prePersist has run.
	 */
	private String crtDate;
	/**
	 * Stays null after prePersist when the design has not been modified since.
	 */
	private String modDate;

	public String getUid() {
		return this.uid;
	}

	public String getName() {
		return this.name;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getDescription() {
		return this.description;
	}

	public String getSummary() {
		return this.summary;
	}

	public String getCrtDate() {
		return this.crtDate;
	}

	public String getModDate() {
		return this.modDate;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCrtDate(String crtDate) {
		this.crtDate = crtDate;
	}

	public void setModDate(String modDate) {
		this.modDate = modDate;
	}
}
