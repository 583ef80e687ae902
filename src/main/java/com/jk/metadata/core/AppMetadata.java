/*
 * JPA-mapped root of an application design tree: an ordered set of modules, each holding view
 * groups that hold views, and a view may point at an entity. Lookup methods walk that tree by
 * name, by uid, or by a "module:group:view" index path. addModule, removeModule, setModules and
 * move keep each module's index equal to its position in the LinkedHashSet, which is also the
 * order used when modules are loaded. Entity and view helpers place new views in the first group
 * of the default (first) module. Lifecycle callbacks cache module, group and view counts in
 * columns, and the tenant plus the collaborator set decide read and write access.
 */
package com.jk.metadata.core;

import com.jk.metadata.core.helpers.ApplicationStatus;
import com.jk.metadata.models.AppModel;
import com.jk.util.JK;
import com.jk.util.JKCollectionUtil;
import com.jk.util.jpa.BaseEntity;
import com.jk.util.locale.JKLocale;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * This is start of the meta data for the application deisgn which points to a module node
 * 
 * 
 */
@Entity
@Table(name = "md_app", uniqueConstraints = {
		@UniqueConstraint(columnNames = { "name", "tenant_id" }) })
public class AppMetadata extends BaseEntity {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column
	private String id;
	@Column(name = "config_file_name")
	private String configFileName;
	@Column(name = "splash_image")
	String splashImage;
	@Column(name = "home_image")
	String homeImage;
	@Column(name = "background_image")
	private String backgroundImage;
	// Defaults to 15 for new instances.
	@Column(name = "session_timeout")
	private Integer sessionTimeOut = 15;
	// Not persisted, so every loaded instance starts with ENGLISH from this initializer.
	@Transient
	private JKLocale locale = JKLocale.ENGLISH;
	@Column(name = "multi_module")
	private boolean multiModules;
	@Column(name = "allow_public")
	private boolean allowPublicAccess;
	@Column(name = "organization_name")
	private String organization;
	// Stored as the enum ordinal, so reordering ApplicationStatus constants changes the meaning of
	// stored rows.
	@Enumerated(EnumType.ORDINAL)
	@JoinColumn(name = "status_id")
	private ApplicationStatus status = ApplicationStatus.DEVELOPMENT;
	// Loaded rows come sorted by module index; with orphanRemoval, a module dropped from this set
	// is deleted on flush.
	@OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, fetch = FetchType.EAGER,mappedBy = "application")
	@OrderBy(value = "index")
	Set<ModuleMetadata> modules = new LinkedHashSet<>();
	// Loaded sorted by email; removing a collaborator from this set deletes its row through
	// orphanRemoval.
	@OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, fetch = FetchType.EAGER,mappedBy = "application")
	@OrderBy(value = "email")
	@ForeignKey(name = "none")
	Set<Collaborator> collobarators = new LinkedHashSet<>();
	// Cached totals, written by prePersist and preUpdate and filled in by postLost when a loaded
	// row has none.
	@Column(name = "modules_count")
	private Integer modulesCount;
	@Column(name = "groups_count")
	private Integer groupsCount;
	@Column(name = "views_count")
	private Integer viewsCount;
	private boolean hidden;
	@Column(name = "package_name")
	String packageName;

	public AppMetadata() {
	}

	// Returns the first view whose name matches exactly and case-sensitively, searching modules,
	// groups and views in iteration order; null if none matches, and a view with a null name
	// throws.
	public ViewMetadata findView(String menuItemName) {

		for (ModuleMetadata module : getModules()) {
			for (ViewGroupMetadata menu : module.getViewGroups()) {
				for (ViewMetadata item : menu.getViews()) {
					if (item.getName().equals(menuItemName))
						return item;
				}
			}
		}
		return null;

	}

	// The first module in iteration order, or null when there are none; addEntity and createView
	// dereference it without a check, so they need at least one module.
	public ModuleMetadata getDefaultModule() {
		if (calculateModulesCount() > 0)
			return getModule(0);
		return null;
	}

	public ModuleMetadata getModule(int index) {
		return JKCollectionUtil.getByIndex(modules, index);
	}

	// Both names are trimmed and compared ignoring case, so " sales" finds "Sales"; addModule
	// relies on this to avoid duplicate default names.
	public ModuleMetadata getModule(String moduleName) {
		for (ModuleMetadata module : getModules()) {
			if (module.getName().trim().equalsIgnoreCase(moduleName.trim()))
				return module;
		}
		return null;

	}

	// Never returns null: a null field is replaced by an empty insertion-ordered set.
	public Set<ModuleMetadata> getModules() {
		if (modules == null) {
			modules = new LinkedHashSet<ModuleMetadata>();
		}
		return modules;
	}

	public int calculateModulesCount() {
		return getModules().size();
	}

	public int calculateViewGroupsCount() {
		Set<ModuleMetadata> modules = getModules();
		int count = 0;
		for (ModuleMetadata moduleMetadata : modules) {
			count += moduleMetadata.getViewGroups().size();
		}
		return count;
	}

	public int calculateViewsCount() {
		Set<ModuleMetadata> modules = getModules();
		int count = 0;
		for (ModuleMetadata moduleMetadata : modules) {
			count += moduleMetadata.getTotalViewsCount();
		}
		return count;
	}

	// Unlike getModule(String), the match here is exact and case-sensitive, with no trimming.
	public boolean isModuleDefined(String moduleName) {

		for (ModuleMetadata module : modules) {
			if (module.getName().equals(moduleName))
				return true;
		}
		return false;
	}

	// Copies the list into a new insertion-ordered set, which drops duplicates by equals, then
	// renumbers so each index matches its position.
	public void setModules(List<ModuleMetadata> modules) {
		this.modules = new LinkedHashSet<>(modules);
		recalculateIndices();
	}

	// Index 0 goes to the first module; the OrderBy on index restores this same order when the
	// modules are loaded.
	protected void recalculateIndices() {
		int index = 0;
		for (ModuleMetadata model : getModules()) {
			model.setIndex(index++);
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer("Name : " + getName() + "\n");
		for (int i = 0; i < this.modules.size(); i++) {
			buf.append(getModule(i).toString());
		}
		return buf.toString();
	}

	// Numbered outline starting at 1, e.g. "1 - Module 1", then "\t1-Group" and "\t\t1-View" lines
	// beneath it.
	public String toFullString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Application typeName: ").append(getName()).append(JK.NEW_LINE);
		Set<ModuleMetadata> modules = getModules();
		int moduleCounter = 1;
		for (ModuleMetadata module : modules) {
			buf.append(moduleCounter++).append(" - ").append(module.getName()).append(JK.NEW_LINE);
			int menuCounter = 1;
			for (ViewGroupMetadata menu : module.getViewGroups()) {
				buf.append("\t").append(menuCounter++).append("-").append(menu.getName()).append(JK.NEW_LINE);
				int menuItemCounter = 1;
				Set<ViewMetadata> items = menu.getViews();
				for (ViewMetadata item : items) {
					buf.append("\t\t").append(menuItemCounter++).append("-").append(item.getName()).append(JK.NEW_LINE);
				}
			}
		}
		return buf.toString();
	}

	// An unnamed module gets "Module n", starting from size+1 and skipping names already taken:
	// with two modules named "Module 1" and "Module 3" it tries "Module 3" and settles on "Module
	// 4". The index is set to the current size before adding, so the module lands last, and the
	// back-reference feeds the mappedBy relation.
	public void addModule(ModuleMetadata module) {
		if (module.getName() == null) {
			int count = getModules().size() + 1;
			String name;
			do {
				name = "Module " + count++;
			} while (getModule(name) != null);
			module.setName(name);
		}
		module.setIndex(getModules().size());
		getModules().add(module);
		module.setApplication(this);

	}

	// Renumbers afterwards so the remaining indexes stay contiguous from 0.
	public void removeModule(ModuleMetadata module) {
		getModules().remove(module);
		recalculateIndices();
	}

	// Takes zero-based indexes, e.g. "0:2:1" for the second view of the third group in the first
	// module; anything validateId rejects yields null.
	public ViewMetadata findPageByFullPath(String fullId) {
		if (validateId(fullId)) {
			String[] sourceData = fullId.split(":");
			ModuleMetadata sourceModule = getModule(Integer.parseInt(sourceData[0]));
			ViewGroupMetadata sourceMenu = sourceModule.getViewGroup(Integer.parseInt(sourceData[1]));
			if (sourceData.length > 2) {
				int pageIndex = Integer.parseInt(sourceData[2]);
				return sourceMenu.get(pageIndex);
			}
		}
		return null;
	}

	// Unlike findPageByFullPath there is no validation, so malformed or out-of-range input raises
	// whatever parsing or lookup throws; a third part is ignored.
	public ViewGroupMetadata findGroupByFullPath(String source) {
		String[] sourceData = source.split(":");
		ModuleMetadata sourceModule = getModule(Integer.parseInt(sourceData[0]));
		return sourceModule.getViewGroup(Integer.parseInt(sourceData[1]));
	}

	public int getTotalViewsCount() {
		int sum = 0;
		for (ModuleMetadata model : modules) {
			sum += model.getTotalViewsCount();
		}
		return sum;
	}

	public int getTotalViewGroups() {
		int sum = 0;
		for (ModuleMetadata model : modules) {
			sum += model.getViewGroups().size();
		}
		return sum;
	}

	// Requires exactly three colon-separated integers, each within range: "0:0:5" fails when that
	// group has five views. Any exception from parsing or lookup also yields false.
	public boolean validateId(String fullId) {
		if (fullId == null || fullId.trim().length() == 0)
			return false;
		String[] split = fullId.split(":");
		if (split.length != 3)
			return false;
		try {
			int moduleIndex = Integer.parseInt(split[0]);
			int menuIndex = Integer.parseInt(split[1]);
			int pageIndex = Integer.parseInt(split[2]);
			ModuleMetadata moduleMetadata = getModule(moduleIndex);
			if (moduleIndex < 0 || moduleIndex >= calculateModulesCount() || menuIndex < 0
					|| menuIndex >= moduleMetadata.getViewGroups().size() || pageIndex < 0
					|| pageIndex >= moduleMetadata.getViewGroup(menuIndex).getViews().size())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Collects every view into a new list sorted by name with case-sensitive compareTo; a null
	// name throws during the sort.
	public List<ViewMetadata> getAllViews() {

		List<ViewMetadata> views = new Vector<ViewMetadata>();

		for (ModuleMetadata module : modules) {
			for (ViewGroupMetadata group : module.getViewGroups())

				views.addAll(group.getViews());
		}
		Collections.sort(views, (o1, o2) -> o1.getName().compareTo(o2.getName()));

		return views;

	}

	// Stops right after the removal, since continuing to iterate a set modified this way would
	// throw ConcurrentModificationException.
	public void removeCollaborotor(String email) {
		for(Collaborator appCollaborator : collobarators) {
			if (appCollaborator.email.equals(email)) {
				collobarators.remove(appCollaborator);
				break;
			}
		}
	}
	// Also clears the collaborator's back-reference to this application.
	public void removeCollaborotor(Collaborator col) {
		getCollobarators().remove(col);
		col.setApplication(null);
	}

	// The write flag keeps its default of false, so a new collaborator can only read.
	public void addCollaborator(String email) {
		Collaborator col=new Collaborator();
		col.setEmail(email);
		col.setApplication(this);
		getCollobarators().add(col);
		
	}

	public Integer indexOf(ModuleMetadata moduleMetadata) {
		return JKCollectionUtil.getIndex(modules,moduleMetadata);
	}

	public void moveUp(ModuleMetadata module) {
		move(module, -1);
	}

	public void moveDown(ModuleMetadata module) {
		move(module, 1);
	}

	// Swaps the module with its neighbour step places away and refills the same set in the new
	// order, so the first module moved up or the last moved down stays where it is.
	private void move(ModuleMetadata module, int step) {
		int index = indexOf(module);
		if (index + step < 0 || index + step >= calculateModulesCount())
			return;
		// Sets have no positions to swap, so the modules are swapped in a list copy and then
		// refilled into the same set instance that JPA holds for this orphanRemoval mapping,
		// rather than assigning a new one.
		List<ModuleMetadata> list = new Vector<ModuleMetadata>(getModules());
		Collections.swap(list, index, index + step);
		getModules().clear();
		getModules().addAll(list);
		recalculateIndices();
	}

	// Entities come in view-name order, and views without a main entity are skipped.
	public List<EntityMetadata> getAllEntities() {
		List<ViewMetadata> views = getAllViews();
		List<EntityMetadata> entities=new Vector<EntityMetadata>();
		for (ViewMetadata viewMetadata : views) {
			if(viewMetadata.getMainEntityMetadata()!=null)
				entities.add(viewMetadata.getMainEntityMetadata());
		}
		return entities;
	}

	// Creates the first group of the default module if it has none, then adds a new view there
	// holding the entity.
	public void addEntity(EntityMetadata entity) {
		if(getDefaultModule().getViewGroups().size()==0)
			getDefaultModule().addViewGroup(new ViewGroupMetadata());
		ViewMetadata view=new ViewMetadata();
		getDefaultModule().getViewGroup(0).addView(view );
		view.setMainEntityMetadata(entity);
		
	}

	// getAllViews returns a separate list, so removing each view from its parent group does not
	// disturb this loop.
	public void removeAllViews() {
		List<ViewMetadata> views = getAllViews();
		for (ViewMetadata viewMetadata : views) {
			viewMetadata.getParentViewGroup().remove(viewMetadata);
		}
		
	}

	// Linear search by uid; entities with a null uid never match.
	public EntityMetadata getEntityByUID(String UID) {
		List<EntityMetadata> entities = getAllEntities();
		for (EntityMetadata entityMetadata : entities) {
			if(entityMetadata.getUid()!=null && entityMetadata.getUid().equals(UID)){
				return entityMetadata;
			}
		}
		return null;
	}

	// Picks the first free name counting up from 1: with "Code1" and "Code2" taken it returns
	// "Code3".
	public String suggestEntityName() {
		Map<String, EntityMetadata> map = getAllEntitiesAsMap();
		int counter=1;
		String name;
		do {
			name="Code"+counter++;
		} while (map.get(name)!=null);
		return name;
	}

	// Keyed by entity name, so when two entities share a name, the one reached later in view-name
	// order replaces the earlier one.
	public Map<String, EntityMetadata> getAllEntitiesAsMap() {
		HashedMap map = new HashedMap();
		List<EntityMetadata> allEntities = getAllEntities();
		for (EntityMetadata entityMetadata : allEntities) {
			map.put(entityMetadata.getName(), entityMetadata);
		}
		return map;
	}

	// Counts are refreshed before the superclass callback runs, so they are stored with the row.
	@Override
	@PrePersist
	public void prePersist() {
		setModulesCount(calculateModulesCount());
		setGroupsCount(calculateViewGroupsCount());
		setViewsCount(calculateViewsCount());
		super.prePersist();
	}

	@Override
	@PreUpdate
	public void preUpdate() {
		setModulesCount(calculateModulesCount());
		setGroupsCount(calculateViewGroupsCount());
		setViewsCount(calculateViewsCount());
		super.preUpdate();
	}

	// The uid is the generated id, so it stays null until the uuid generator assigns one.
	@Override
	public String getUid() {
		return getId();
	}

	public ViewMetadata findViewByUid(String viewUID) {
		List<ViewMetadata> allViews = getAllViews();
		for (ViewMetadata viewMetadata : allViews) {
			if(viewMetadata.getUid().equals(viewUID))
				return viewMetadata;
		}
		return null;
	}

	// The tenant matches exactly; a collaborator matches by email, trimmed and compared ignoring
	// case. Any listed collaborator may read.
	public boolean isAllowedToRead(String user) {
		if(user==null)
			return false;
		if(getTenant().equals(user))
			return true;
		for (Collaborator appCollaborator : getCollobarators()) {
			if(appCollaborator.getEmail()!=null && appCollaborator.getEmail().trim().equalsIgnoreCase(user))
				return true;
		}
		return false;
	}

	// Same matching as isAllowedToRead, but a collaborator also needs the write flag.
	public boolean isAllowedToWrite(String user) {
		if(user==null)
			return false;
		if(getTenant().equals(user))
			return true;
		for (Collaborator appCollaborator : getCollobarators()) {
			if(appCollaborator.getEmail()!=null && appCollaborator.getEmail().trim().equalsIgnoreCase(user) &&  appCollaborator.isWrite())
				return true;
		}
		return false;
	}

	public boolean isShared() {
		return getCollobarators().size()>0;
	}

	// With separator ", ", a writer A and a reader B give "A [read/write], B [read]".
	public String getCollaboratorsAsCSV(String sep) {
		StringBuffer buf=new StringBuffer();
		int i=0;
		for (Collaborator c : collobarators) {
			if(i++ !=0)
				buf.append(sep);
			buf.append(c.getEmail());
			if(c.isWrite())
				buf.append(" [").append("read/write").append("]");
			else
				buf.append(" [").append("read").append("]");
		}
		return buf.toString();
	}

	// Ignores case, unlike the exact tenant comparison in isAllowedToRead and isAllowedToWrite.
	public boolean isOwner(String username) {
		return getTenant().equalsIgnoreCase(username);
	}

	// Computes the cached counts only when the loaded row has no modulesCount.
	@PostLoad
	public void postLost(){
		if(this.modulesCount==null){
			setModulesCount(calculateModulesCount());
			setGroupsCount(calculateViewGroupsCount());
			setViewsCount(calculateViewsCount());
		}
	}

	// Removes the view holding the first entity whose uid matches, then stops; an entity with a
	// null uid throws.
	public void deleteEntity(String uid) {
		List<EntityMetadata> entities = getAllEntities();
		for (EntityMetadata entity : entities) {
			if(entity.getUid().equals(uid)){
				ViewMetadata view=entity.getView();
				view.getParentViewGroup().remove(view);
				return;
			}
		}
		
	}

	// Returns the group with that uid from the first module that has one, or null.
	public ViewGroupMetadata getViewGroup(String uid) {
		for (ModuleMetadata module : modules) {
			ViewGroupMetadata group = module.getViewGroup(uid);
			if(group!=null)
				return group;
		}
		return null;
	}

	// Like addEntity, but it attaches a blank EntityMetadata and returns the new view.
	public ViewMetadata createView() {
		ViewMetadata view=new ViewMetadata();
		if(getDefaultModule().getViewGroups().size()==0)
			getDefaultModule().addViewGroup(new ViewGroupMetadata());
		getDefaultModule().getViewGroup(0).addView(view );
		EntityMetadata entity=new EntityMetadata();
		view.setMainEntityMetadata(entity);
		return view;
	}

	public AppModel toModel() {
		return ModelUtil.toModel(this);
	}

	// The entity is not placed in the tree; it gets a suggested "CodeN" name and an Integer
	// primary key field named "id".
	public EntityMetadata createEntity() {
		EntityMetadata entity=new EntityMetadata();
		entity.setName(suggestEntityName());
		FieldMetadata idField=new FieldMetadata();
		idField.setPrimaryKey(true);
		idField.setName("id");
		idField.setType(Integer.class);
		entity.setIdField(idField);
		return entity;
	}

	public EntityMetadata addEntity() {
		EntityMetadata entity = createEntity();
		addEntity(entity);
		return entity;
	}
	public String getId() {
		return id;
	}

	public String getConfigFileName() {
		return configFileName;
	}

	public String getSplashImage() {
		return splashImage;
	}

	public String getHomeImage() {
		return homeImage;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public Integer getSessionTimeOut() {
		return sessionTimeOut;
	}

	public JKLocale getLocale() {
		return locale;
	}

	public boolean isMultiModules() {
		return multiModules;
	}

	public boolean isAllowPublicAccess() {
		return allowPublicAccess;
	}

	public String getOrganization() {
		return organization;
	}

	public ApplicationStatus getStatus() {
		return status;
	}

	

	public Set<Collaborator> getCollobarators() {
		return collobarators;
	}

	public Integer getModulesCount() {
		return modulesCount;
	}

	public Integer getGroupsCount() {
		return groupsCount;
	}

	public Integer getViewsCount() {
		return viewsCount;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public void setSplashImage(String splashImage) {
		this.splashImage = splashImage;
	}

	public void setHomeImage(String homeImage) {
		this.homeImage = homeImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setSessionTimeOut(Integer sessionTimeOut) {
		this.sessionTimeOut = sessionTimeOut;
	}

	public void setLocale(JKLocale locale) {
		this.locale = locale;
	}

	public void setMultiModules(boolean multiModules) {
		this.multiModules = multiModules;
	}

	public void setAllowPublicAccess(boolean allowPublicAccess) {
		this.allowPublicAccess = allowPublicAccess;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setStatus(ApplicationStatus status) {
		this.status = status;
	}

	
	public void setCollobarators(Set<Collaborator> collobarators) {
		this.collobarators = collobarators;
	}

	public void setModulesCount(Integer modulesCount) {
		this.modulesCount = modulesCount;
	}

	public void setGroupsCount(Integer groupsCount) {
		this.groupsCount = groupsCount;
	}

	public void setViewsCount(Integer viewsCount) {
		this.viewsCount = viewsCount;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	
	
}
