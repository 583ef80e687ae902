/*
 * JPA row that links an email to an AppMetadata with a write flag. AppMetadata's collaborator set
 * maps back through the application field, and its access checks read the email and the write
 * flag. The database generates the id by identity.
 */
package com.jk.metadata.core;

import com.jk.util.jpa.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "md_app_sharing")
public class Collaborator extends BaseEntity {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	int id;
	@ManyToOne
	@JoinColumn(name = "app_id")
	@ForeignKey(name = "none")
	private AppMetadata application;
	String email;
	/**
	 * False means the collaborator has read access only; AppMetadata requires true before granting
	 * write access.
	 */
	boolean write;

	public void setId(int id) {
		this.id = id;
	}

	public void setApplication(AppMetadata application) {
		this.application = application;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	public void setWrite(boolean write) {
		this.write = write;
	}
	public int getId() {
		return id;
	}

	public AppMetadata getApplication() {
		return application;
	}

	public String getEmail() {
		return email;
	}
	public boolean isWrite() {
		return write;
	}

}
