package com.jk.metadata.core;

import com.jk.metadata.models.AppModel;
import com.jk.metadata.models.BaseModel;
import com.jk.metadata.models.EntityModel;
import com.jk.metadata.models.FieldModel;
import com.jk.metadata.models.GroupModel;
import com.jk.metadata.models.ModuleModel;
import com.jk.metadata.models.ViewModel;
import com.jk.util.JKDateTimeUtil;
import com.jk.util.jpa.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Converts persisted metadata into model objects. It recurses app → modules → groups → views →
 * entity → fields and builds new model lists at every level.
 */
public class ModelUtil {

	// Not implemented yet
	public void fillEntity(AppMetadata app, AppModel appModel) {

	}


	/**
	 * The status must be non-null, because getStatus().toString() is called on it directly.
	 * Modules are copied in the iteration order of getModules().
	 */
	public static AppModel toModel(AppMetadata entity) {
		AppModel model = new AppModel();
		model.setName(entity.getName());
		fillCommonAttributes(entity, model);

		model.setTenant(entity.getTenant());
		model.setOrganization(entity.getOrganization());
		model.setStatus(entity.getStatus().toString());
		model.setHidden(entity.isHidden());

		model.setPackageName(entity.getPackageName());

		List<ModuleModel> modules = new ArrayList<ModuleModel>();
		for (ModuleMetadata moduleEntity : entity.getModules()) {
			modules.add(toModel(moduleEntity));
		}
		model.setModules(modules);

		return model;
	}



	public static ModuleModel toModel(ModuleMetadata entity) {
		ModuleModel model = new ModuleModel();
		fillCommonAttributes(entity, model);
		model.setIcon(entity.getIcon());

		List<GroupModel> groupModels = new ArrayList<GroupModel>();
		for (ViewGroupMetadata groupEntity : entity.getViewGroups()) {
			groupModels.add(toModel(groupEntity));
		}
		model.setGroups(groupModels);
		return model;
	}


	private static GroupModel toModel(ViewGroupMetadata entity) {
		GroupModel model = new GroupModel();
		fillCommonAttributes(entity, model);
		model.setIcon(entity.getIcon());

		List<ViewModel> viewsModel = new ArrayList<ViewModel>();
		for (ViewMetadata view : entity.getViews()) {
			viewsModel.add(toModel(view));
		}
		model.setViews(viewsModel);
		return model;
	}


	public static ViewModel toModel(ViewMetadata entity) {
		ViewModel model = new ViewModel();
		fillCommonAttributes(entity, model);
		model.setUrl(entity.getUrl());
		model.setIncludeActions(entity.isIncludeActions());
		model.setIncludeBinding(entity.isIncludeBinding());
		model.setIncludeForm(entity.isIncludeForm());
		model.setIncludeInMenu(entity.isIncludeInMenu());
		model.setIncludeTable(entity.isIncludeTable());
		model.setIncludeTemplate(entity.isIncludeTemplate());
		model.setIcon(entity.getIcon());
		// getMainEntityMetadata(true) creates and attaches an entity with a primary-key id field
		// when the view has none, so converting a view can change the view itself.
		model.setEntity(toModel(entity.getMainEntityMetadata(true)));
		return model;
	}


	public static EntityModel toModel(EntityMetadata entity) {
		EntityModel model = new EntityModel();

		fillCommonAttributes(entity, model);

		model.setMaxRecordsCount(entity.getMaxRecordsCount());
		model.setViewColumnsCount(entity.getViewColumnsCount());

		model.setAllowAdd(entity.isAllowAdd());
		model.setAllowUpdate(entity.isAllowUpdate());
		model.setAllowDelete(entity.isAllowDelete());

		List<FieldModel> fieldsModel = new ArrayList<FieldModel>();
		for (FieldMetadata field : entity.getAllFields()) {
			fieldsModel.add(toModel(field));
		}
		model.setFields(fieldsModel);
		return model;
	}


	public static FieldModel toModel(FieldMetadata entity) {
		FieldModel model = new FieldModel();
		fillCommonAttributes(entity, model);

		model.setPrimary(entity.isPrimaryKey());

		model.setDefaultValue(entity.getDefaultValue());
		model.setEnabled(entity.isEnabled());
		model.setMaxLength(entity.getMaxLength());
		// getUiSpec() is dereferenced three times in this method, so every field needs a UI spec.
		model.setShowInTable(entity.getUiSpec().isShowInTable());

		model.setRequired(entity.isRequired());
		model.setVisible(entity.isVisible());

		model.setAllowUpdate(entity.isAllowUpdate());

		model.setBackground(entity.getUiSpec().getBackgroundColor());

		model.setColor(entity.getUiSpec().getColor());

		model.setDataTypeCode(entity.getTypeCode());

		// Reference details are copied only when the flag is set and both references exist.
		// Otherwise the model's foreign-key flag and reference fields keep their defaults.
		if (entity.isForiegnKeyField() && entity.getReferenceEntity() != null && entity.getReferenceField() != null) {
			model.setForiegnKey(entity.isForiegnKeyField());
			model.setReferenceEntity(entity.getReferenceEntity().getName());
			model.setReferenceEntityUid(entity.getReferenceEntity().getUid());
			model.setReferenceFieldUid(entity.getReferenceField().getUid());
			model.setReferenceField(entity.getReferenceField().getName());
		}
		model.setListOfValues(entity.getListOfValues());
		model.setPrecision(entity.getPrecision());
		model.setScale(entity.getScale());

		return model;
	}

	public AppMetadata toEntity(AppModel appModel) {
		return null;
	}

	/**
	 * Copies the attributes shared by every BaseEntity. Both dates go through dateToString, so
	 * they all use one format.
	 */
	public static void fillCommonAttributes(BaseEntity entity, BaseModel model) {
		model.setUid(entity.getUid());
		model.setName(entity.getName());
		model.setDisplayName(entity.getDisplayName());
		model.setDescription(entity.getDescription());
		model.setSummary(entity.getSummary());
		model.setCrtDate(dateToString(entity.getCrtDate()));
		model.setModDate(dateToString(entity.getModDate()));

	}

	/**
	 * Pattern is two-digit day, two-digit month and four-digit year, separated by dashes.
	 */
	public static String dateToString(Date date) {
		return JKDateTimeUtil.formatDate(date, "dd-MM-yyyy");
	}
}
