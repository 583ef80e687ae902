/*
 * JPA entity for one module of an application that owns a set of view groups and points back to
 * its AppMetadata. Each group's order lives in its index field. A transient sortedList caches the
 * groups sorted by ViewGroupMetadata.compareTo, which compares those indices. Adding or removing a
 * group resets the cache and renumbers every group from 0. moveGroupUp and moveGroupDown instead
 * swap two neighbours' indices and resort only the cached list. The module's own index is looked
 * up lazily from the application when unset.
 */
package com.jk.metadata.core;

import com.jk.util.JKCollectionUtil;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "md_app_module")
public class ModuleMetadata extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Position among the application's modules; null means unknown, and getIndex fills it in from
	 * the application.
	 */
	private Integer index;

	private String icon;
	private String label;

	@Column(name = "config_path")
	String configPath;

	/**
	 * Cascade and orphan removal tie each group to this module, so the provider deletes a group
	 * dropped from the set; eager fetch with OrderBy loads groups in index order.
	 */
	@OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "parentModule", fetch = FetchType.EAGER)
	@OrderBy("index")
	private Set<ViewGroupMetadata> viewGroups = new LinkedHashSet<ViewGroupMetadata>();

	@ManyToOne
	@JoinColumn(name = "app_id")
	private AppMetadata application;

	/**
	 * Not persisted: groups sorted by index; null marks it stale, and getSortedList rebuilds it on
	 * next use.
	 */
	@Transient
	private Vector<ViewGroupMetadata> sortedList;

	/**
	 * Clearing the cache first makes getSortedList resort the current set; then each index is
	 * rewritten by sorted position. Example: indices 0, 2, 5 become 0, 1, 2 in the same order.
	 */
	protected void recalculateIndices() {
		sortedList = null;
		int realIndex = 0;
		for (ViewGroupMetadata menuModel : getSortedList()) {
			menuModel.setIndex(realIndex++);
		}
	}

	/**
	 * An unnamed group is named "Page Group N". N starts at the application's total group count
	 * plus one and increases while a group of this module has that name, so an application must be
	 * set in that case. The provisional index equals the current size, so the new group sorts last before
	 * renumbering.
	 */
	public void addViewGroup(ViewGroupMetadata viewGroup) {
		if (viewGroup.getName() == null) {
			int count = getApplication().getTotalViewGroups() + 1;
			String name;
			do {
				name = "Page Group " + count++;
			} while (getViewGroupByName(name) != null);

			viewGroup.setName(name);
		}
		viewGroup.setParentModule(this);
		viewGroup.setIndex(viewGroups.size());
		this.viewGroups.add(viewGroup);

		// Renumbering also drops the cached list, so the next getSortedList includes the new
		// group.
		recalculateIndices();
	}

	/**
	 * Linear scan by uid that returns null when nothing matches; a group whose uid is null throws
	 * NullPointerException at equals.
	 */
	public ViewGroupMetadata getViewGroup(String uid) {
		Set<ViewGroupMetadata> groups = getViewGroups();
		for (ViewGroupMetadata group : groups) {
			if (group.getUid().equals(uid)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Uses name.equals, so groups with a null name never match.
	 */
	private ViewGroupMetadata getViewGroupByName(String name) {
		for (ViewGroupMetadata group : getViewGroups()) {
			if (name.equals(group.getName())) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Clears the group's parent link, then renumbers the remaining groups and drops the cache.
	 */
	public void removeViewGroup(ViewGroupMetadata group) {
		this.viewGroups.remove(group);
		group.setParentModule(null);
		recalculateIndices();
	}

	public int getTotalViewsCount() {
		int sum = 0;
		for (ViewGroupMetadata model : viewGroups) {
			sum += model.getViews().size();
		}
		return sum;
	}

	/**
	 * Looks up by position in viewGroups itself, not through the sorted cache.
	 */
	public ViewGroupMetadata getViewGroup(int index) {
		return JKCollectionUtil.getByIndex(this.viewGroups, index);
	}

	/**
	 * An unknown uid makes getViewGroup return null, and removeViewGroup then throws
	 * NullPointerException at setParentModule.
	 */
	public void removeViewGroup(String groupUid) {
		ViewGroupMetadata viewGroup = getViewGroup(groupUid);
		removeViewGroup(viewGroup);

	}

	/**
	 * Cached after the first lookup; an application must be set while index is null.
	 */
	public Integer getIndex() {
		if (this.index == null) {
			this.index = getApplication().indexOf(this);
		}
		return index;
	}

	public Integer indexOf(ViewGroupMetadata viewGroupMetadata) {
		return JKCollectionUtil.getIndex(this.viewGroups, viewGroupMetadata);
	}

	/**
	 * Swaps this group with the one before it by exchanging their indices, then resorts only the
	 * cache; no other group is renumbered. Example: with A, B, C at 0, 1, 2, moveGroupUp(2) gives
	 * C index 1 and B index 2, so the list reads A, C, B. Index 0 is ignored.
	 */
	public void moveGroupUp(int index) {
		if (index == 0) {
			return;
		}
		ViewGroupMetadata pre = getSortedList().get(index - 1);
		ViewGroupMetadata original = getSortedList().get(index);
		original.setIndex(index - 1);
		pre.setIndex(index);
		Collections.sort(this.sortedList);

	}

	/**
	 * Mirror of moveGroupUp; the last position and beyond are ignored. Example: with three groups,
	 * moveGroupDown(1) swaps the second and third, while moveGroupDown(2) does nothing.
	 */
	public void moveGroupDown(int index) {
		if (index + 1 >= viewGroups.size()) {
			return;
		}
		ViewGroupMetadata original = getSortedList().get(index);
		ViewGroupMetadata post = getSortedList().get(index + 1);
		original.setIndex(index + 1);
		post.setIndex(index);
		Collections.sort(this.sortedList);

	}

	/**
	 * Built only when null, so changes to viewGroups are not seen until recalculateIndices or
	 * setSortedList resets the cache.
	 */
	public Vector<ViewGroupMetadata> getSortedList() {
		if (sortedList == null) {
			this.sortedList = new Vector<ViewGroupMetadata>(this.viewGroups);
			Collections.sort(this.sortedList);
		}
		return sortedList;
	}

	/**
	 * These JPA lifecycle hooks only delegate to BaseEntity; the annotations register them for
	 * this entity.
	 */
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
	 * Flattens each group's views in set iteration order, not in sorted order.
	 */
	public List<ViewMetadata> getAllViews() {
		List<ViewMetadata> views = new ArrayList<ViewMetadata>();
		for (ViewGroupMetadata model : viewGroups) {
			views.addAll(model.getViews());
		}
		return views;
	}

	public Integer getId() {
		return this.id;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getLabel() {
		return this.label;
	}

	public String getConfigPath() {
		return this.configPath;
	}

	public Set<ViewGroupMetadata> getViewGroups() {
		return this.viewGroups;
	}

	public AppMetadata getApplication() {
		return this.application;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public void setViewGroups(Set<ViewGroupMetadata> viewGroups) {
		this.viewGroups = viewGroups;
	}

	public void setApplication(AppMetadata application) {
		this.application = application;
	}

	public void setSortedList(Vector<ViewGroupMetadata> sortedList) {
		this.sortedList = sortedList;
	}
}
