/*
 * Flat model of one field, merging the field's own flags, its UISpec display settings and its type
 * code. For a foreign key it also names the referenced entity and field, each by name and by uid.
 * ModelUtil.toModel fills it from a FieldMetadata, and ModelUtil.toEntity reads it back so that
 * the rebuilt field points at the rebuilt referenced entity and its field.
 */
package com.jk.metadata.models;

/**
 * A field as a plain model object; the reference details are set only for a foreign-key field.
 */
public class FieldModel extends BaseModel {
	/**
	 * True for the entity's id field, which is the first entry of EntityModel.getFields.
	 */
	private boolean primary;
	private String defaultValue;
	private boolean enabled;
	private int maxLength;
	/**
	 * This flag, visible, background and color take their values from the field's UISpec.
	 */
	private boolean showInTable;
	private boolean required;
	private boolean visible;
	private boolean allowUpdate;
	private String background;
	private String color;
	/**
	 * Holds FieldMetadata.getTypeCode, a java.sql.Types code such as Types.BOOLEAN for
	 * JKDataType.BOOLEAN, from which JKDataTypeMapping gives the type back.
	 */
	private int dataTypeCode;
	/**
	 * True only when the field is marked as a foreign key; without that mark the four reference
	 * values below stay null even when both references are set.
	 */
	private boolean foriegnKey;
	/**
	 * Name of the referenced entity; this and the three values after it are filled only for a
	 * foreign key that has both a reference entity and a reference field.
	 */
	private String referenceEntity;
	/**
	 * The uid tells the referenced entity apart where names repeat, as in the generated design,
	 * where every entity is named Test Entity.
	 */
	private String referenceEntityUid;
	private String referenceFieldUid;
	private String referenceField;
	private String listOfValues;
	private int precision;
	private int scale;

	public boolean isPrimary() {
		return this.primary;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public boolean isShowInTable() {
		return this.showInTable;
	}

	public boolean isRequired() {
		return this.required;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isAllowUpdate() {
		return this.allowUpdate;
	}

	public String getBackground() {
		return this.background;
	}

	public String getColor() {
		return this.color;
	}

	public int getDataTypeCode() {
		return this.dataTypeCode;
	}

	public boolean isForiegnKey() {
		return this.foriegnKey;
	}

	public String getReferenceEntity() {
		return this.referenceEntity;
	}

	public String getReferenceEntityUid() {
		return this.referenceEntityUid;
	}

	public String getReferenceFieldUid() {
		return this.referenceFieldUid;
	}

	public String getReferenceField() {
		return this.referenceField;
	}

	public String getListOfValues() {
		return this.listOfValues;
	}

	public int getPrecision() {
		return this.precision;
	}

	public int getScale() {
		return this.scale;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setShowInTable(boolean showInTable) {
		this.showInTable = showInTable;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDataTypeCode(int dataTypeCode) {
		this.dataTypeCode = dataTypeCode;
	}

	public void setForiegnKey(boolean foriegnKey) {
		this.foriegnKey = foriegnKey;
	}

	public void setReferenceEntity(String referenceEntity) {
		this.referenceEntity = referenceEntity;
	}

	public void setReferenceEntityUid(String referenceEntityUid) {
		this.referenceEntityUid = referenceEntityUid;
	}

	public void setReferenceFieldUid(String referenceFieldUid) {
		this.referenceFieldUid = referenceFieldUid;
	}

	public void setReferenceField(String referenceField) {
		this.referenceField = referenceField;
	}

	public void setListOfValues(String listOfValues) {
		this.listOfValues = listOfValues;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
