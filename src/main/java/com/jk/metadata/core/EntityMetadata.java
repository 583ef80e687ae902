/*
 * Describes one persisted entity definition in md_entity: its queries, permission and view flags,
 * a separate id field and a set of other fields. Field order lives in each field's index, and the
 * cached sortedList, sorted by FieldMetadata.compareTo, is the ordered view used by
 * getFieldByIndex, removeField(int) and the move methods. addField and removeField keep indices
 * contiguous from zero by rebuilding that cache through recaclulateIndices. addField also links
 * each field back with setParentEntity, the owning side of the fields mapping.
 */
package com.jk.metadata.core;

import com.jk.util.JK;
import com.jk.util.JKCollectionUtil;
import com.jk.util.JKNameConvertor;
import com.jk.util.JKObjectUtil;
import com.jk.util.JKStringUtil;
import com.jk.util.jpa.BaseEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "md_entity")
public class EntityMetadata extends BaseEntity {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id;
	
	@Column(name="package_name")
	private String packageName;
	
	

	@Column(name = "full_query")
	String fullQuery;

	@Column(name = "short_query")
	String shortQuery;

	@Column(name = "list_query")
	String listQuery;

	@Column(name = "max_records_count")
	int maxRecordsCount;

	@Column(name = "allow_manage")
	boolean allowManage = true;

	String icon;

	@Column(name = "view_columns_count")
	int viewColumnsCount = 2;

	@Column(name = "static_view_url")
	private String staticViewUrl;

	@Column(name = "allow_delete")
	private boolean allowDelete = true;
	
	@Column(name = "allow_add")
	private boolean allowAdd = true;
	
	@Column(name = "allow_update")
	private boolean allowUpdate = true;
	
	private String alias;
	

	/**
	 * Built by getVisibleFields on the first call and reused afterwards until setVisibleFields
	 * replaces it.
	 */
	@Transient
	private List<FieldMetadata> visibleFields;


	@OneToOne
	@JoinColumn(name = "view_id")
	ViewMetadata view;

	/**
	 * Kept apart from fields, so getField sees it only when includingId is true.
	 */
	@OneToOne(orphanRemoval=true,cascade=CascadeType.ALL,fetch=FetchType.EAGER)
	@JoinColumn(name = "id_field_id")
	FieldMetadata idField;

	/**
	 * Owned by FieldMetadata.parentEntity; rows load in id order, and the set keeps insertion
	 * order, not index order.
	 */
	@OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "parentEntity", fetch = FetchType.EAGER)
	@OrderBy("id")
	Set<FieldMetadata> fields = new LinkedHashSet<FieldMetadata>();

	/**
	 * Fields sorted by index then id; cleared only by recaclulateIndices or replaced by
	 * setSortedList, so other changes to fields are not reflected until one of those runs.
	 */
	@Transient
	Vector<FieldMetadata> sortedList;

	private String className;
	
	public EntityMetadata() {
		super();
	}

	public void addField(FieldMetadata field) {
		addField(field, -1);
	}

	public EntityMetadata copy() throws Exception {
		return (EntityMetadata) JKObjectUtil.copy(this);
	}

	/**
	 * Id field first, then the others in set iteration order.
	 */
	public List<FieldMetadata> getAllFields() {
		Vector<FieldMetadata> fields = new Vector<>();
		fields.add(getIdField());
		fields.addAll(getFields());
		return fields;
	}

	public FieldMetadata getField(String fieldName) {
		return getField(fieldName, false);
	}

	/**
	 * The id field matches ignoring case, while other fields need an exact match; returns null
	 * when nothing matches.
	 */
	public FieldMetadata getField(String fieldName, boolean includingId) {
		if (includingId && this.idField != null && getIdField().getName().equalsIgnoreCase(fieldName)) {
			return getIdField();
		}
		for (FieldMetadata field : this.fields) {
			if (field.getName().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	public int getFieldsCount() {
		return getFields().size();
	}

	/**
	 * The id field, when visible, comes first, then the visible fields in set iteration order.
	 */
	public List<FieldMetadata> getVisibleFields() {
		if (this.visibleFields == null) {
			this.visibleFields = new ArrayList<>();
			if (getIdField().isVisible()) {
				this.visibleFields.add(getIdField());
			}
			for (FieldMetadata field : this.fields) {
				if (field.isVisible()) {
					this.visibleFields.add(field);
				}
			}
		}
		return this.visibleFields;
	}

	public int getVisibleFieldsCount() {
		return getVisibleFields().size();
	}

	public boolean isSingleRecord() {
		return getMaxRecordsCount() == 1;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\nEntity Name: " + getName()).append(JK.NEW_LINE);
		buf.append("\t").append(this.idField).append(JK.NEW_LINE);
		for (FieldMetadata field : this.fields) {
			buf.append("\t").append(field).append(JK.NEW_LINE);
		}
		return buf.toString();
	}

	public String getCamelCaseWithCapFirst() {
		return JKNameConvertor.convertToCamelCaseWithCapFirst(getName());
	}

	public String getCamelCaseWithSmallFirst() {
		return JKNameConvertor.convertToCamelCaseWithSmallFirst(getName());
	}

	public String getLowerCaseNameWithUnderScores() {
		return JKNameConvertor.convertToLowerCaseWitheUnderScores(getName());
	}

	/**
	 * Includes the id field, so a name it holds counts as taken.
	 */
	public boolean isFieldExists(String name) {
		return getField(name, true) != null;
	}

	/**
	 * A negative index appends; any other index inserts at that position before renumbering.
	 */
	public void addField(FieldMetadata field, int index) {
		if (field.getName() == null) {
			// Tries Field 1, Field 2 and so on; with Field 1 and Field 2 taken, the field becomes
			// Field 3.
			int counter = 1;
			String fieldName;
			do {
				fieldName = "Field " + (counter++);
			} while (isFieldExists(fieldName));
			field.setName(fieldName);
		}

		// Checked on its own because getField(name) skips the id field.
		if (this.idField != null && this.idField.getName().equals(field.getName())) {
			JK.error("Field already exists is entity meta: " + field.getName() + " , " + getName());
		}
		if (getField(field.getName()) != null) {
			JK.error("Field already exists is entity meta: " + field.getName() + " , " + getName());
		}

		if (index < 0) {
			field.setIndex(this.fields.size());
			this.fields.add(field);
		} else {
			// Inserting moves the fields from that place on one down, before the renumbering below.
			for (FieldMetadata other : this.fields) {
				// With indices 0, 1, 2 and an insert at 1, the old 1 and 2 become 2 and 3. An
				// index past the end shifts nothing and the renumbering pulls it back, so 10 with
				// three fields ends as 3.
				if (other.getIndex() >= index) {
					other.setIndex(other.getIndex() + 1);
				}
			}
			field.setIndex(index);
			this.fields.add(field);
		}
		// Without this link the field is not stored under this entity.
		field.setParentEntity(this);
		// Brings the new field into the sorted cache and closes any gap in the indices.
		recaclulateIndices();
	}

	public void removeField(FieldMetadata source) {
		// Set.remove matches through FieldMetadata.equals, which compares uids.
		boolean remove = getFields().remove(source);
		if (!remove) {
			JK.exception("Field with UID doesnot exist : " + (source.getUid()));
		}
		recaclulateIndices();
	}

	/**
	 * Drops the cache, re-sorts by the current indices and renumbers from zero, so indices 0, 2, 5
	 * become 0, 1, 2.
	 */
	protected void recaclulateIndices() {
		this.sortedList = null;
		int counter = 0;
		for (FieldMetadata fieldMetadata : getSortedList()) {
			fieldMetadata.setIndex(counter++);
		}
	}

	/**
	 * Position in the set's iteration as found by JKCollectionUtil.getIndex;
	 * FieldMetadata.getIndex falls back to this when its index is null.
	 */
	public int indexOf(FieldMetadata fieldMetadata) {
		return JKCollectionUtil.getIndex(this.fields, fieldMetadata);
	}

	/**
	 * Starts one past the field count: with three fields it tries Field 4, then Field 5 if that is
	 * taken. Nothing is reserved.
	 */
	public String suggestNewFieldName() {
		int index = getFieldsCount() + 1;
		while (true) {
			String name = "Field " + (index);
			if (!isFieldExists(name)) {
				return name;
			}
			index++;
		}
	}

	/**
	 * Compares class names rather than Class objects and logs each pair; returns the first match
	 * in set order, or null.
	 */
	public FieldMetadata findFieldByType(Class<?> clas) {
		Set<FieldMetadata> list = getFields();
		for (FieldMetadata fieldMetadata : list) {
			Class<?> type = fieldMetadata.getJavaType();
			JK.log("Comparing type ({}) with type ({})", clas.getName(), type.getName());
			if (type.getName().equals(clas.getName())) {
				return fieldMetadata;
			}
		}
		return null;
	}

	public int getViewColumnsCount() {
		return this.viewColumnsCount;
	}

	public void setViewColumnsCount(int viewColumnsCount) {
		this.viewColumnsCount = viewColumnsCount;
	}

	/**
	 * Defaults apply only to an unnamed id field: name id, primary key and Integer type.
	 */
	public void setIdField(FieldMetadata idField) {
		this.idField = idField;
		if (idField.getName() == null) {
			idField.setName("id");
			idField.setPrimaryKey(true);
			idField.setType(Integer.class);
		}
	}

	/**
	 * The index is a position in the sorted list.
	 */
	public void removeField(int index) {
		removeField(getFieldByIndex(index));
	}

	public FieldMetadata getFieldByIndex(int index) {
		return getSortedList().get(index);
	}

	/**
	 * Without a view, this and the other include flags below return true.
	 */
	public boolean isIncludeForm() {
		if (getView() != null) {
			return getView().isIncludeForm();
		}
		return true;
	}

	public boolean isIncludeTable() {
		if (getView() != null) {
			return getView().isIncludeTable();
		}
		return true;
	}

	public boolean isIncludeActions() {
		if (getView() != null) {
			return getView().isIncludeActions();
		}
		return true;
	}

	public boolean isIncludeBinding() {
		if (getView() != null) {
			return getView().isIncludeBinding();
		}
		return true;
	}

	public boolean isIncludeTemplate() {
		if (getView() != null) {
			return getView().isIncludeTemplate();
		}
		return true;
	}

	public boolean isIncludeInMenu() {
		if (getView() != null) {
			return getView().isIncludeInMenu();
		}
		return true;
	}

	/**
	 * Swaps the index values of this position and the one above it, then re-sorts the cache. This
	 * relies on positions equalling indices, as recaclulateIndices leaves them. Moving position 2
	 * up gives it index 1 and gives the former 1 index 2.
	 */
	public void moveFieldUp(int index) {
		if (index == 0) {
			return;
		}
		FieldMetadata pre = this.getSortedList().get(index - 1);
		FieldMetadata original = this.getSortedList().get(index);

		original.setIndex(index - 1);
		pre.setIndex(index);
		Collections.sort(this.sortedList);
	}

	public void moveFieldDown(int index) {
		// The last position has nothing below it.
		if ((index + 1) >= this.fields.size()) {
			return;
		}
		FieldMetadata original = this.getSortedList().get(index);
		FieldMetadata post = this.getSortedList().get(index + 1);

		original.setIndex(index + 1);
		post.setIndex(index);
		Collections.sort(this.sortedList);
	}

	/**
	 * Collections.sort is stable, so fields that compare equal keep their set order.
	 */
	public List<FieldMetadata> getSortedList() {
		if (this.sortedList == null) {
			this.sortedList = new Vector<>(this.fields);
			Collections.sort(this.sortedList);
		}
		return this.sortedList;
	}

	public String getLowerCaseNameWithDashes() {
		return JKNameConvertor.convertToLowerCaseWitheDashes(getName());
	}

	@Override
	public String getDisplayName() {
		// Falls back to the name when no display name is set.
		if (super.getDisplayName() == null) {
			return getName();
		}
		return super.getDisplayName();
	}

	/**
	 * JPA callbacks that run the inherited BaseEntity logic for this entity.
	 */
	@PrePersist
	@Override
	public void prePersist() {
		super.prePersist();
	}

	@PreUpdate
	@Override
	public void preUpdate() {
		super.preUpdate();
	}

	public FieldMetadata getFieldByUID(String uid) {
		Set<FieldMetadata> fields = getFields();
		for (FieldMetadata fieldMetadata : fields) {
			if (fieldMetadata.getUid().equals(uid)) {
				return fieldMetadata;
			}
		}
		return null;
	}

	public void removeFieldByUId(String uid) {
		// Returns right after removing, since continuing to iterate the changed set could throw
		// ConcurrentModificationException; an unknown uid changes nothing.
		for (FieldMetadata field : this.fields) {
			if (field.getUid().equals(uid)) {
				removeField(field);
				return;
			}
		}
	}

	/**
	 * The new field is named and appended by addField before it is returned.
	 */
	public FieldMetadata createField() {
		FieldMetadata field = new FieldMetadata();
		addField(field);
		return field;
	}

	public String getPluralCamelCaseWithSmallFirst() {
		return JKStringUtil.plurize(getCamelCaseWithSmallFirst());
	}

	public void addField() {
		addField(new FieldMetadata());
	}

	public Integer getId() {
		return this.id;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getFullQuery() {
		return this.fullQuery;
	}

	public String getShortQuery() {
		return this.shortQuery;
	}

	public String getListQuery() {
		return this.listQuery;
	}

	public int getMaxRecordsCount() {
		return this.maxRecordsCount;
	}

	public boolean isAllowManage() {
		return this.allowManage;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getStaticViewUrl() {
		return this.staticViewUrl;
	}

	public boolean isAllowDelete() {
		return this.allowDelete;
	}

	public boolean isAllowAdd() {
		return this.allowAdd;
	}

	public boolean isAllowUpdate() {
		return this.allowUpdate;
	}

	public String getAlias() {
		return this.alias;
	}

	public ViewMetadata getView() {
		return this.view;
	}

	public FieldMetadata getIdField() {
		return this.idField;
	}

	public Set<FieldMetadata> getFields() {
		return this.fields;
	}

	public String getClassName() {
		return this.className;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setFullQuery(String fullQuery) {
		this.fullQuery = fullQuery;
	}

	public void setShortQuery(String shortQuery) {
		this.shortQuery = shortQuery;
	}

	public void setListQuery(String listQuery) {
		this.listQuery = listQuery;
	}

	public void setMaxRecordsCount(int maxRecordsCount) {
		this.maxRecordsCount = maxRecordsCount;
	}

	public void setAllowManage(boolean allowManage) {
		this.allowManage = allowManage;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStaticViewUrl(String staticViewUrl) {
		this.staticViewUrl = staticViewUrl;
	}

	public void setAllowDelete(boolean allowDelete) {
		this.allowDelete = allowDelete;
	}

	public void setAllowAdd(boolean allowAdd) {
		this.allowAdd = allowAdd;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setVisibleFields(List<FieldMetadata> visibleFields) {
		this.visibleFields = visibleFields;
	}

	public void setView(ViewMetadata view) {
		this.view = view;
	}

	public void setFields(Set<FieldMetadata> fields) {
		this.fields = fields;
	}

	public void setSortedList(Vector<FieldMetadata> sortedList) {
		this.sortedList = sortedList;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	
}
