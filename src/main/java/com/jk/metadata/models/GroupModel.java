/*
 * A view group in the model tree, holding its icon and its views in order inside a ModuleModel.
 */
package com.jk.metadata.models;

import java.util.List;

/**
 * A view group as a plain model object.
 */
public class GroupModel extends BaseModel {
	private String icon;
	private List<ViewModel> views;

	public String getIcon() {
		return this.icon;
	}

	public List<ViewModel> getViews() {
		return this.views;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setViews(List<ViewModel> views) {
		this.views = views;
	}
}
