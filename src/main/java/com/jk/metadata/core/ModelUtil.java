/*
 * Converts the persisted metadata tree into model objects and back. The static toModel overloads
 * go from AppMetadata down to FieldMetadata. fillEntity and the private toEntity overloads go the
 * other way. At every level, one of the two fillCommonAttributes overloads first copies uid, name,
 * display name, description, summary and both dates, with the dates carried as strings in one
 * fixed pattern. In the model-to-entity direction, a single map passed through every toEntity call
 * collects the foreign-key fields, and fillEntity resolves them at the end.
 */
package com.jk.metadata.core;

import com.jk.metadata.core.helpers.ApplicationStatus;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts persisted metadata into model objects and back. It recurses app → modules → groups →
 * views → entity → fields and builds new model lists at every level.
 */
public class ModelUtil {
	/**
	 * Day-month-year with no time part, so crtDate and modDate keep only their calendar day after
	 * a trip through a model.
	 */
	private static final String DATE_PATTERN = "dd-MM-yyyy";

	/**
	 * The mirror of toModel(AppMetadata): the app's id is left to the database. Views go into their
	 * group before the group joins its module, so addView keeps their names. Foreign keys are
	 * linked once the whole tree is built, to the rebuilt entity and field with the model's uids.
	 */
	public void fillEntity(AppMetadata app, AppModel appModel) {
		fillCommonAttributes(appModel, app);
		app.setTenant(appModel.getTenant());
		app.setOrganization(appModel.getOrganization());
		// Enum.valueOf needs an exact constant name: a status string naming no ApplicationStatus
		// constant throws IllegalArgumentException, and a null one throws NullPointerException.
		app.setStatus(ApplicationStatus.valueOf(appModel.getStatus()));
		app.setHidden(appModel.isHidden());
		app.setPackageName(appModel.getPackageName());

		// LinkedHashMap keeps fields in the order the walk meets them, so links are made in tree
		// order; keys use FieldModel's equals and hashCode, so two equal field models leave only
		// the later FieldMetadata here.
		Map<FieldModel, FieldMetadata> foreignKeys = new LinkedHashMap<FieldModel, FieldMetadata>();
		for (ModuleModel moduleModel : appModel.getModules()) {
			ModuleMetadata module = new ModuleMetadata();
			fillCommonAttributes(moduleModel, module);
			module.setIcon(moduleModel.getIcon());
			// The module goes to app.addModule before its groups are added, and addViewGroup calls
			// getApplication() for any group whose name is null.
			app.addModule(module);
			for (GroupModel groupModel : moduleModel.getGroups()) {
				module.addViewGroup(toEntity(groupModel, foreignKeys));
			}
		}
		for (Map.Entry<FieldModel, FieldMetadata> entry : foreignKeys.entrySet()) {
			EntityMetadata referenceEntity = app.getEntityByUID(entry.getKey().getReferenceEntityUid());
			String referenceFieldUid = entry.getKey().getReferenceFieldUid();
			FieldMetadata idField = referenceEntity.getIdField();
			entry.getValue().setReferenceEntity(referenceEntity);
			// The id field is checked first by uid and used as is; any other uid goes through
			// getFieldByUID. Example: a reference uid equal to the target's id-field uid links
			// that id field itself.
			entry.getValue().setReferenceField(idField.getUid().equals(referenceFieldUid) ? idField : referenceEntity.getFieldByUID(referenceFieldUid));
		}
	}

	/**
	 * Appends the views in model order, so addView gives them indices 0, 1, 2 and so on by
	 * position.
	 */
	private static ViewGroupMetadata toEntity(GroupModel model, Map<FieldModel, FieldMetadata> foreignKeys) {
		ViewGroupMetadata group = new ViewGroupMetadata();
		fillCommonAttributes(model, group);
		group.setIcon(model.getIcon());
		for (ViewModel viewModel : model.getViews()) {
			group.addView(toEntity(viewModel, foreignKeys));
		}
		return group;
	}

	/**
	 * Copies url, icon and the six include flags, then builds the entity; setMainEntityMetadata
	 * also points that entity back at this view.
	 */
	private static ViewMetadata toEntity(ViewModel model, Map<FieldModel, FieldMetadata> foreignKeys) {
		ViewMetadata view = new ViewMetadata();
		fillCommonAttributes(model, view);
		view.setUrl(model.getUrl());
		view.setIncludeActions(model.isIncludeActions());
		view.setIncludeBinding(model.isIncludeBinding());
		view.setIncludeForm(model.isIncludeForm());
		view.setIncludeInMenu(model.isIncludeInMenu());
		view.setIncludeTable(model.isIncludeTable());
		view.setIncludeTemplate(model.isIncludeTemplate());
		view.setIcon(model.getIcon());
		view.setMainEntityMetadata(toEntity(model.getEntity(), foreignKeys));
		return view;
	}

	// The first field model is the id field, as toModel lists getAllFields.
	private static EntityMetadata toEntity(EntityModel model, Map<FieldModel, FieldMetadata> foreignKeys) {
		EntityMetadata entity = new EntityMetadata();
		fillCommonAttributes(model, entity);

		entity.setMaxRecordsCount(model.getMaxRecordsCount());
		entity.setViewColumnsCount(model.getViewColumnsCount());

		entity.setAllowAdd(model.isAllowAdd());
		entity.setAllowUpdate(model.isAllowUpdate());
		entity.setAllowDelete(model.isAllowDelete());

		List<FieldModel> fields = model.getFields();
		// An empty field list makes fields.get(0) throw IndexOutOfBoundsException. Example: three
		// field models give the id field from index 0 and two added fields from subList(1, 3).
		entity.setIdField(toEntity(fields.get(0), foreignKeys));
		for (FieldModel field : fields.subList(1, fields.size())) {
			entity.addField(toEntity(field, foreignKeys));
		}
		return entity;
	}

	/**
	 * The ui-spec values are written through getUiSpec(), so a new FieldMetadata must supply a
	 * non-null one.
	 */
	private static FieldMetadata toEntity(FieldModel model, Map<FieldModel, FieldMetadata> foreignKeys) {
		FieldMetadata field = new FieldMetadata();
		fillCommonAttributes(model, field);

		field.setPrimaryKey(model.isPrimary());

		field.setDefaultValue(model.getDefaultValue());
		field.setEnabled(model.isEnabled());
		field.setMaxLength(model.getMaxLength());
		field.getUiSpec().setShowInTable(model.isShowInTable());

		field.setRequired(model.isRequired());
		field.getUiSpec().setVisible(model.isVisible());

		field.setAllowUpdate(model.isAllowUpdate());

		field.getUiSpec().setBackgroundColor(model.getBackground());

		field.getUiSpec().setColor(model.getColor());

		field.setType(model.getDataTypeCode());

		// Only the flag is set here; the reference entity and field stay unset until fillEntity's
		// last loop reads this map entry.
		if (model.isForiegnKey()) {
			field.setForiegnKeyField(true);
			foreignKeys.put(model, field);
		}
		field.setListOfValues(model.getListOfValues());
		field.setPrecision(model.getPrecision());
		field.setScale(model.getScale());

		return field;
	}


	/**
	 * getStatus() must be non-null because toString is called on it; modules are converted in
	 * getModules() iteration order into a new list.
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



	/**
	 * Groups are converted in getViewGroups() iteration order into a new list.
	 */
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


	/**
	 * getMainEntityMetadata(true) attaches a new entity to a view that lacks one, so converting a
	 * view can change the source view.
	 */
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
		model.setEntity(toModel(entity.getMainEntityMetadata(true)));
		return model;
	}


	/**
	 * Copies the counts and the add, update and delete flags, then converts getAllFields into a
	 * new list in the order returned.
	 */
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
		model.setShowInTable(entity.getUiSpec().isShowInTable());

		model.setRequired(entity.isRequired());
		model.setVisible(entity.isVisible());

		model.setAllowUpdate(entity.isAllowUpdate());

		model.setBackground(entity.getUiSpec().getBackgroundColor());

		model.setColor(entity.getUiSpec().getColor());

		model.setDataTypeCode(entity.getTypeCode());

		// The reference details are copied only when the flag is set and both targets are present;
		// otherwise none of these five setters run, so setForiegnKey is never called for a flagged
		// field that lacks either target.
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

	/**
	 * Instance wrapper around fillEntity that starts from an empty AppMetadata.
	 */
	public AppMetadata toEntity(AppModel appModel) {
		AppMetadata app = new AppMetadata();
		fillEntity(app, appModel);
		return app;
	}

	/**
	 * Copies the shared BaseEntity attributes into the model, formatting both dates with
	 * DATE_PATTERN.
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

	// The mirror of fillCommonAttributes(BaseEntity, BaseModel).
	public static void fillCommonAttributes(BaseModel model, BaseEntity entity) {
		entity.setUid(model.getUid());
		entity.setName(model.getName());
		entity.setDisplayName(model.getDisplayName());
		entity.setDescription(model.getDescription());
		entity.setSummary(model.getSummary());
		entity.setCrtDate(stringToDate(model.getCrtDate()));
		entity.setModDate(stringToDate(model.getModDate()));
	}

	/**
	 * Both converters pass the same pattern to JKDateTimeUtil, so a string from dateToString is in
	 * the form stringToDate reads.
	 */
	public static String dateToString(Date date) {
		return JKDateTimeUtil.formatDate(date, DATE_PATTERN);
	}

	public static Date stringToDate(String date) {
		return JKDateTimeUtil.parseDate(date, DATE_PATTERN);
	}
}
