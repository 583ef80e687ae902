/*
 * A module in the model tree, holding its icon and its view groups in order, as listed by
 * AppModel.getModules.
 */
package com.jk.metadata.models;

import java.util.List;

/**
 * A module as a plain model object.
 */
public class ModuleModel extends BaseModel {
	private String icon;
	private List<GroupModel> groups;

	public String getIcon() {
		return this.icon;
	}

	public List<GroupModel> getGroups() {
		return this.groups;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGroups(List<GroupModel> groups) {
		this.groups = groups;
	}
}
