/*
 * Describes one field of an EntityMetadata as a row of md_entity_field: its data type, stored as a
 * code through JKDataTypeConvertor, its input limits and flags, embedded UI settings, and optional
 * links to a referenced entity and field. Fields order by index and then by id. A missing index is
 * taken from the parent entity's indexOf, so sorting in EntityMetadata depends on the parent link.
 * Equality goes by uid, and setName refuses a name that another field of the same parent already
 * holds.
 */
package com.jk.metadata.core;

import com.jk.metadata.core.helpers.JKDataTypeConvertor;
import com.jk.metadata.core.helpers.Relation;
import com.jk.util.JKConversionUtil;
import com.jk.util.JKNameConvertor;
import com.jk.util.JKObjectUtil;
import com.jk.util.datatypes.JKDataType;
import com.jk.util.datatypes.JKDataTypeMapping;
import com.jk.util.jpa.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name = "md_entity_field")
public class FieldMetadata extends BaseEntity implements Comparable<FieldMetadata> {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id;
	boolean required = false;

	@Column(name = "allow_update")
	boolean allowUpdate = true;
	@Column(name = "max_length")
	int maxLength = 250;
	@Column(name = "confirm_input")
	boolean confirmInput;

	/**
	 * Stored as a numeric code; may stay null until getType fills in the default.
	 */
	@Convert(converter= JKDataTypeConvertor.class)
	@Column(name = "type_code")
	JKDataType type;
	
	boolean enabled = true;
	@Column(name = "summary_field")
	boolean summaryField = true;

	@Column(name = "default_value")
	String defaultValue;

	@Column(name = "keep_last_value")
	private boolean keepLastValue;

	@Column(name = "class_name")
	private String className;

	@Column(name = "list_of_values")
	private String listOfValues;

	@Column(name = "is_primary_key")
	boolean primaryKey;

	private int scale;
	private int precision;

	/**
	 * Position among the parent's fields; null means getIndex works it out from the parent.
	 */
	Integer index;

	@Column(name = "code_name")
	private String codeName;

	@Column(name="main_field")
	private boolean mainField;
	
	/**
	 * getUiSpec replaces a null value with a new UISpec, so isVisible always has one to ask.
	 */
	@Embedded
	UISpec uiSpec = new UISpec();

	@Column(name = "is_fk")
	boolean foriegnKeyField;

	 @Enumerated @Column(name="relation")
	Relation relation;

	/**
	 * Owning side of EntityMetadata.fields; the stored link follows this field.
	 */
	@ManyToOne
	@JoinColumn(name="parent_entity_id")
	EntityMetadata parentEntity;

	/**
	 * Entity this field refers to, loaded together with the field.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="reference_entity_id")
	EntityMetadata referenceEntity;

	@ManyToOne
	@JoinColumn(name="ref_field_id")
	FieldMetadata referenceField;

	
	public FieldMetadata copy(){
		return (FieldMetadata) JKObjectUtil.copy(this);
	}

	/**
	 * Converts the text default through JKConversionUtil and unboxes the result to int.
	 */
	public int getDefaultValueAsInteger() {
		return JKConversionUtil.toInteger(this.defaultValue);
	}
	
	public Class getFieldClass() {
		return getType().getJavaType();
	}
	
	public String getFullQualifiedName() {
		return getFullQualifiedName("");
	}
	/**
	 * Joins the parent's lower-case underscored name, the postfix, a dot and this field's
	 * backtick-quoted underscored name. If those names convert to customer and first_name and the
	 * postfix is _a, the result is customer_a.`first_name`. A parent entity is required.
	 */
	public String getFullQualifiedName(String aliasNamePostFix ) {
		if (getParentEntity()==null) {
			System.out.println("Failed with parent id null : "+getName());
		}
		return getParentEntity().getLowerCaseNameWithUnderScores() + aliasNamePostFix + ".`" + getLowerCaseNameWithUnderScores() + "`";
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getName()).append(", ");
		buf.append(getType()).append(", ");
		buf.append(getType().getJavaType().getSimpleName()).append(", ");
		buf.append(isRequired() ? "required, " : "");
		buf.append("Max-length :" + maxLength);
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
	 * Stores DEFAULT_MAPPING the first time a null type is read, so later reads and getTypeCode
	 * see the same value.
	 */
	public JKDataType getType() {
		if (this.type==null) {
			this.type= JKDataTypeMapping.DEFAULT_MAPPING;
		}
		return this.type;
	}
	
	public int getTypeCode() {
		return getType().getCode();
	}
	
	/**
	 * setType(int) and setType(Class) both look up a JKDataType through JKDataTypeMapping.
	 */
	public void setType(int code) {
		this.setType(JKDataTypeMapping.getType(code));
	}
	
	public void setType(JKDataType type) {
		this.type = type;
	}
	
	public Class<?> getJavaType () {
		return getType().getJavaType();
	}
	
	public void setType(Class<?> clas) {
		setType(JKDataTypeMapping.getType(clas));
	}
	
	
	/**
	 * Parent id, a colon, then this id; ids 3 and 17 give 3:17.
	 */
	public String getFullId() {
		return getParentEntity().getId() + ":" + getId();
	}

	public boolean isVisible() {
		return getUiSpec().isVisible();
	}

	public UISpec getUiSpec() {
		if (this.uiSpec == null) {
			this.uiSpec = new UISpec();
		}
		return this.uiSpec;
	}

	@Override
	public int compareTo(FieldMetadata o) {
		// Equal indices fall back to comparing ids when both are saved, so indices 2 and 2 with
		// ids 5 and 9 put the 5 first. With a null id on either side the result is 0, and a stable
		// sort keeps their current order.
		if (getIndex().equals(o.getIndex()) && getId() != null && o.getId() != null) {
			return getId().compareTo(o.getId());
		}
		return getIndex().compareTo(o.getIndex());
	}

	/**
	 * A null index is computed and stored from the parent's indexOf, so a field with neither an
	 * index nor a parent cannot be compared.
	 */
	public Integer getIndex() {
		if (this.index == null) {
			this.index = getParentEntity().indexOf(this);
		}
		return this.index;
	}

	/**
	 * With a parent set, a name equal ignoring case to any other field's name, the id field
	 * included, is silently ignored. With a sibling named Email, setName(email) leaves the name
	 * unchanged. EntityMetadata.addField names fields before linking the parent, so this check
	 * does not apply there.
	 */
	@Override
	public void setName(String name) {
		if (getParentEntity() != null) {
			List<FieldMetadata> fields = getParentEntity().getAllFields();
			for (FieldMetadata fieldMetadata : fields) {
				// Identity comparison skips this field itself, so renaming to another case of its
				// own name works.
				if (fieldMetadata != this && fieldMetadata.getName().toLowerCase().equals(name.toLowerCase())) {
					return;
				}
			}
		}
		super.setName(name);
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

	@Override
	public boolean equals(Object o) {
		// Two fields are equal when their uids are; EntityMetadata.removeField matches fields
		// through this.
		if (!(o instanceof FieldMetadata)) {
			return false;
		}
		return getUid().equals(((FieldMetadata) o).getUid());
	}

	public boolean isForiegnKeyField() {
		return this.foriegnKeyField;
	}

	public Integer getId() {
		return this.id;
	}

	public boolean isRequired() {
		return this.required;
	}

	public boolean isAllowUpdate() {
		return this.allowUpdate;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public boolean isConfirmInput() {
		return this.confirmInput;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isSummaryField() {
		return this.summaryField;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public boolean isKeepLastValue() {
		return this.keepLastValue;
	}

	public String getClassName() {
		return this.className;
	}

	public String getListOfValues() {
		return this.listOfValues;
	}

	public boolean isPrimaryKey() {
		return this.primaryKey;
	}

	public int getScale() {
		return this.scale;
	}

	public int getPrecision() {
		return this.precision;
	}

	public String getCodeName() {
		return this.codeName;
	}

	public boolean isMainField() {
		return this.mainField;
	}

	public Relation getRelation() {
		return this.relation;
	}

	public EntityMetadata getParentEntity() {
		return this.parentEntity;
	}

	public EntityMetadata getReferenceEntity() {
		return this.referenceEntity;
	}

	public FieldMetadata getReferenceField() {
		return this.referenceField;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setConfirmInput(boolean confirmInput) {
		this.confirmInput = confirmInput;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSummaryField(boolean summaryField) {
		this.summaryField = summaryField;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setKeepLastValue(boolean keepLastValue) {
		this.keepLastValue = keepLastValue;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setListOfValues(String listOfValues) {
		this.listOfValues = listOfValues;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setMainField(boolean mainField) {
		this.mainField = mainField;
	}

	public void setUiSpec(UISpec uiSpec) {
		this.uiSpec = uiSpec;
	}

	public void setForiegnKeyField(boolean foriegnKeyField) {
		this.foriegnKeyField = foriegnKeyField;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public void setParentEntity(EntityMetadata parentEntity) {
		this.parentEntity = parentEntity;
	}

	public void setReferenceEntity(EntityMetadata referenceEntity) {
		this.referenceEntity = referenceEntity;
	}

	public void setReferenceField(FieldMetadata referenceField) {
		this.referenceField = referenceField;
	}
	
	
}
