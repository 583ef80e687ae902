/*
 * Root of the model tree that AppMetadata.toModel returns, holding the application's own settings
 * and its modules in the design's order.
 */
package com.jk.metadata.models;

import java.util.List;

/**
 * An application design as a plain model object.
 */
public class AppModel extends BaseModel {
	/**
	 * The owner address set on the design; converting back with ModelUtil.toEntity keeps it.
	 */
	private String tenant;
	private String organization;
	/**
	 * Holds the ApplicationStatus constant's name, for example DEVELOPMENT, and ModelUtil.toEntity
	 * turns it back into the constant.
	 */
	private String status;
	private boolean hidden;
	private String packageName;
	private List<ModuleModel> modules;

	public String getTenant() {
		return this.tenant;
	}

	public String getOrganization() {
		return this.organization;
	}

	public String getStatus() {
		return this.status;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public List<ModuleModel> getModules() {
		return this.modules;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setModules(List<ModuleModel> modules) {
		this.modules = modules;
	}
}
