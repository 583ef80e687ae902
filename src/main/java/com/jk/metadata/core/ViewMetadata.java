/*
 * JPA entity for one page of the application. It holds the page's url, display flags, position in
 * its group and at most one main EntityMetadata. Path and title strings ask the parent group for
 * its own and append this view's part, and getApp climbs through group and module to the
 * application. Field operations are forwarded to the main entity, which setMainEntityMetadata
 * links back to this view. The include flags default to true, and the header, footer and advanced
 * flags default to false.
 */
package com.jk.metadata.core;

import com.jk.util.JK;
import com.jk.util.JKNameConvertor;
import com.jk.util.factory.JKFactory;
import com.jk.util.jpa.BaseEntity;
import com.jk.util.locale.JKMessage;

import java.util.List;
import java.util.Properties;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "md_app_module_group_view")
public class ViewMetadata extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	String icon;

	/**
	 * Position in the parent group; null means unknown, and getIndex looks it up.
	 */
	Integer index;

	String url;

	@Column(name = "header_contents")
	boolean headerContents;

	@Column(name = "footer_contents")
	boolean footerContents;

	/**
	 * ModelUtil copies the template, form, actions, table, binding and in-menu flags to and from
	 * ViewModel; it does not copy labels, header, footer or advanced.
	 */
	@Column(name = "include_template")
	boolean includeTemplate = true;

	@Column(name = "include_form")
	boolean includeForm = true;

	@Column(name = "include_actions")
	boolean includeActions = true;

	@Column(name = "include_table")
	boolean includeTable = true;

	@Column(name = "include_binding")
	boolean includeBinding = true;

	@Column(name = "include_in_menu")
	boolean includeInMenu = true;

	@Column(name = "include_labels")
	boolean includeLabels = true;


	boolean advanced;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "group_id")
	private ViewGroupMetadata parentViewGroup;

	/**
	 * mappedBy puts the foreign key on EntityMetadata's view side, so that back-reference decides
	 * what is stored; orphan removal deletes an entity detached from this view.
	 */
	@OneToOne(orphanRemoval = true, fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "view")
	private EntityMetadata mainEntityMetadata;

	/**
	 * Produces module > group > view, with each name localized through JKMessage.get; needs a
	 * parent group with a parent module.
	 */
	public String getFullQualifiedPath() {
		StringBuffer buf = new StringBuffer();
		buf.append(getParentViewGroup().getFullQualifiedPath());
		buf.append(" > ");
		buf.append(JKMessage.get(getName(), new Object[] { true }));
		return buf.toString();
	}

	/**
	 * Appends this view's index to the group's path; for example, index 3 in group 0 of module 1
	 * gives "1:0:3".
	 */
	public String getFullPath() {
		return getParentViewGroup().getFullPath().concat(":") + getIndex();
	}

	public String getFullTitle() {
		return getParentViewGroup().getFullTitle().concat(" > ").concat(JKMessage.get(getName(), new Object[] { true }));
	}

	/**
	 * These name forms and getLowerCaseWithDashes all derive from getName(), so they follow
	 * renames such as addView's Page-N.
	 */
	public String getCamelCaseWithCapFirst() {
		return JKNameConvertor.convertToCamelCaseWithCapFirst(getName());
	}

	public String getCamelCaseWithSmallFirst() {
		return JKNameConvertor.convertToCamelCaseWithSmallFirst(getName());
	}

	public String getLowerCaseNameWithUnderScores() {
		return JKNameConvertor.convertToLowerCaseWitheUnderScores(getName());
	}

	public Properties getProperties() {
		JK.implementMe();
		return null;
	}

	/**
	 * Sets the back link only on the new entity; passing null leaves the previous entity still
	 * pointing here, which removeMainEntity clears.
	 */
	public void setMainEntityMetadata(EntityMetadata mainEntityMetadata) {
		this.mainEntityMetadata = mainEntityMetadata;
		if (mainEntityMetadata != null) {
			mainEntityMetadata.setView(this);
		}
	}

	/**
	 * Zero when no entity is attached; otherwise the entity's own count.
	 */
	public Integer getFieldsCount() {
		if (getMainEntityMetadata() == null) {
			return 0;
		}
		return getMainEntityMetadata().getFieldsCount();
	}

	/**
	 * Cached from the group's indexOf; a parent group must be set while index is null.
	 */
	public Integer getIndex() {
		if (this.index == null) {
			this.index = getParentViewGroup().indexOf(this);
		}
		return this.index;
	}

	public String getLowerCaseWithDashes() {
		return JKNameConvertor.convertToLowerCaseWitheDashes(getName());
	}

	/**
	 * Clears both sides: this view's reference through the setter, then the entity's
	 * back-reference, which the null setter does not touch.
	 */
	public void removeMainEntity(EntityMetadata entity) {
		setMainEntityMetadata(null);
		entity.setView(null);
	}

	@Override
	@PrePersist
	public void prePersist() {
		super.prePersist();
	}

	@Override
	@PreUpdate
	public void preUpdate() {
		super.preUpdate();
	}


	/**
	 * Throws NullPointerException if the view has no group or the group has no module.
	 */
	public AppMetadata getApp() {
		return getParentViewGroup().getParentModule().getApplication();
	}

	/**
	 * With no entity attached and createIfNotExists set, this creates one named after the view,
	 * links both sides and gives it a primary-key id field from JKFactory.
	 */
	public EntityMetadata getMainEntityMetadata(boolean createIfNotExists) {
		EntityMetadata entity = getMainEntityMetadata();
		if (entity == null && createIfNotExists) {
			entity = new EntityMetadata();
			entity.setName(this.getName());
			setMainEntityMetadata(entity);
			FieldMetadata id = JKFactory.instance(FieldMetadata.class);
			id.setPrimaryKey(true);
			entity.setIdField(id);
		}
		return entity;
	}

	/**
	 * Unlike getFieldsCount, this and the forwarding methods below assume an entity is attached
	 * and throw NullPointerException otherwise; getMainEntityMetadata(true) creates one first.
	 */
	public List<FieldMetadata> getFields() {
		return getMainEntityMetadata().getSortedList();
	}

	public FieldMetadata createField() {
		return getMainEntityMetadata().createField();
	}

	public void removeFieldByUId(String uid) {
		getMainEntityMetadata().removeFieldByUId(uid);
	}

	/**
	 * Alias for getMainEntityMetadata() that never creates an entity.
	 */
	public EntityMetadata getEntity() {
		return getMainEntityMetadata();
	}

	public void moveFieldUp(int index) {
		getEntity().moveFieldUp(index);
	}

	public void moveFieldDown(int index) {
		getEntity().moveFieldDown(index);
	}

	@Transient
	public String getPluralCamelCaseWithSmallFirst() {
		return getEntity().getPluralCamelCaseWithSmallFirst();
	}

	public Integer getId() {
		return this.id;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getUrl() {
		return this.url;
	}

	public boolean isHeaderContents() {
		return this.headerContents;
	}

	public boolean isFooterContents() {
		return this.footerContents;
	}

	public boolean isIncludeTemplate() {
		return this.includeTemplate;
	}

	public boolean isIncludeForm() {
		return this.includeForm;
	}

	public boolean isIncludeActions() {
		return this.includeActions;
	}

	public boolean isIncludeTable() {
		return this.includeTable;
	}

	public boolean isIncludeBinding() {
		return this.includeBinding;
	}

	public boolean isIncludeInMenu() {
		return this.includeInMenu;
	}

	public boolean isIncludeLabels() {
		return this.includeLabels;
	}

	public boolean isAdvanced() {
		return this.advanced;
	}

	public ViewGroupMetadata getParentViewGroup() {
		return this.parentViewGroup;
	}

	public EntityMetadata getMainEntityMetadata() {
		return this.mainEntityMetadata;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHeaderContents(boolean headerContents) {
		this.headerContents = headerContents;
	}

	public void setFooterContents(boolean footerContents) {
		this.footerContents = footerContents;
	}

	public void setIncludeTemplate(boolean includeTemplate) {
		this.includeTemplate = includeTemplate;
	}

	public void setIncludeForm(boolean includeForm) {
		this.includeForm = includeForm;
	}

	public void setIncludeActions(boolean includeActions) {
		this.includeActions = includeActions;
	}

	public void setIncludeTable(boolean includeTable) {
		this.includeTable = includeTable;
	}

	public void setIncludeBinding(boolean includeBinding) {
		this.includeBinding = includeBinding;
	}

	public void setIncludeInMenu(boolean includeInMenu) {
		this.includeInMenu = includeInMenu;
	}

	public void setIncludeLabels(boolean includeLabels) {
		this.includeLabels = includeLabels;
	}

	public void setAdvanced(boolean advanced) {
		this.advanced = advanced;
	}

	public void setParentViewGroup(ViewGroupMetadata parentViewGroup) {
		this.parentViewGroup = parentViewGroup;
	}
}
