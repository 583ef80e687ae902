// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.jpa;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

// The columns every metadata table shares. An unsaved object is found and compared by its uid,
// which is set when the object is created and stored with it.
@MappedSuperclass
public class BaseEntity implements Serializable {
	private String uid = UUID.randomUUID().toString();
	@Column(name = "name")
	private String name;
	@Column(name = "display_name")
	private String displayName;
	private String description;
	private String summary;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "crt_date")
	private Date crtDate;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "mod_date")
	private Date modDate;
	@Column(name = "tenant_id")
	private String tenant;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	public Date getModDate() {
		return modDate;
	}

	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	@PrePersist
	public void prePersist() {
		crtDate = new Date();
	}

	@PreUpdate
	public void preUpdate() {
		modDate = new Date();
	}

	@Override
	public String toString() {
		return getName();
	}
}
