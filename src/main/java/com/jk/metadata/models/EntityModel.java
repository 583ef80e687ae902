/*
 * Entity part of the model tree, carried inside a ViewModel, with its record limit, edit
 * permissions and field list.
 */
package com.jk.metadata.models;

import java.util.List;

/**
 * An entity as a plain model object; fields start with the id field.
 */
public class EntityModel extends BaseModel {
	/**
	 * A value of 1 matches EntityMetadata.isSingleRecord being true.
	 */
	private int maxRecordsCount;
	/**
	 * The entity from createMockApplication has 2 here.
	 */
	private int viewColumnsCount;
	private boolean allowAdd;
	private boolean allowUpdate;
	private boolean allowDelete;
	/**
	 * The id field comes first, then the other fields in index order; an entity with 8 fields
	 * gives 9 entries, and field index 1 sits at position 2.
	 */
	private List<FieldModel> fields;

	public int getMaxRecordsCount() {
		return this.maxRecordsCount;
	}

	public int getViewColumnsCount() {
		return this.viewColumnsCount;
	}

	public boolean isAllowAdd() {
		return this.allowAdd;
	}

	public boolean isAllowUpdate() {
		return this.allowUpdate;
	}

	public boolean isAllowDelete() {
		return this.allowDelete;
	}

	public List<FieldModel> getFields() {
		return this.fields;
	}

	public void setMaxRecordsCount(int maxRecordsCount) {
		this.maxRecordsCount = maxRecordsCount;
	}

	public void setViewColumnsCount(int viewColumnsCount) {
		this.viewColumnsCount = viewColumnsCount;
	}

	public void setAllowAdd(boolean allowAdd) {
		this.allowAdd = allowAdd;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public void setAllowDelete(boolean allowDelete) {
		this.allowDelete = allowDelete;
	}

	public void setFields(List<FieldModel> fields) {
		this.fields = fields;
	}
}
