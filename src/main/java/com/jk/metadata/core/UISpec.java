/*
 * Display flags and colours of one field, stored as columns of the field's own row rather than in
 * a table of their own.
 */
package com.jk.metadata.core;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * How a field is shown, embedded in md_entity_field. A new field is visible and shown in the
 * table.
 */
@Embeddable
public class UISpec implements Serializable {
	/**
	 * A false value drops the field from EntityMetadata.getVisibleFields, while a field whose
	 * UISpec is null still counts as visible there.
	 */
	boolean visible = true;

	@Column(name = "show_in_table")
	boolean showInTable = true;

	@Column(name = "background_color")
	String backgroundColor;

	String color;

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isShowInTable() {
		return this.showInTable;
	}

	public String getBackgroundColor() {
		return this.backgroundColor;
	}

	public String getColor() {
		return this.color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setShowInTable(boolean showInTable) {
		this.showInTable = showInTable;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
