/*
 * A view in the model tree, with its URL and icon, the include flags that choose which parts go
 * with it, and the entity it edits.
 */
package com.jk.metadata.models;

/**
 * A view as a plain model object.
 */
public class ViewModel extends BaseModel {
	private String url;
	/**
	 * The include flags are copied from the view, and an entity attached to that view reads its
	 * own include flags from the same view.
	 */
	private boolean includeActions;
	private boolean includeBinding;
	private boolean includeForm;
	private boolean includeInMenu;
	private boolean includeTable;
	private boolean includeTemplate;
	private String icon;
	/**
	 * A view without an entity still gets one here: ModelUtil.toModel creates an entity named
	 * after the view with an id field, and leaves that entity set on the view itself.
	 */
	private EntityModel entity;

	public String getUrl() {
		return this.url;
	}

	public boolean isIncludeActions() {
		return this.includeActions;
	}

	public boolean isIncludeBinding() {
		return this.includeBinding;
	}

	public boolean isIncludeForm() {
		return this.includeForm;
	}

	public boolean isIncludeInMenu() {
		return this.includeInMenu;
	}

	public boolean isIncludeTable() {
		return this.includeTable;
	}

	public boolean isIncludeTemplate() {
		return this.includeTemplate;
	}

	public String getIcon() {
		return this.icon;
	}

	public EntityModel getEntity() {
		return this.entity;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIncludeActions(boolean includeActions) {
		this.includeActions = includeActions;
	}

	public void setIncludeBinding(boolean includeBinding) {
		this.includeBinding = includeBinding;
	}

	public void setIncludeForm(boolean includeForm) {
		this.includeForm = includeForm;
	}

	public void setIncludeInMenu(boolean includeInMenu) {
		this.includeInMenu = includeInMenu;
	}

	public void setIncludeTable(boolean includeTable) {
		this.includeTable = includeTable;
	}

	public void setIncludeTemplate(boolean includeTemplate) {
		this.includeTemplate = includeTemplate;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setEntity(EntityModel entity) {
		this.entity = entity;
	}
}
