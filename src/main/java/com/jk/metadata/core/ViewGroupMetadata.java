/*
 * JPA entity for a group of views inside a module. It is Comparable, so a module can sort its
 * groups by index. It owns an insertion-ordered set of ViewMetadata and keeps each view's parent
 * link and index in step on add and remove. It builds its display and position strings by
 * prefixing its module's. addView appends with index equal to the current size and, once the group
 * has a module, renames the view. addAll and remove renumber every view by set order.
 */
package com.jk.metadata.core;

import com.jk.util.JKCollectionUtil;
import com.jk.util.jpa.BaseEntity;
import com.jk.util.locale.JKMessage;
import com.jk.util.logging.JKLogger;
import com.jk.util.logging.JKLoggerFactory;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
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

@Entity
@Table(name = "md_app_module_group")
public class ViewGroupMetadata extends BaseEntity implements Comparable<ViewGroupMetadata> {

	static JKLogger logger = JKLoggerFactory.getLogger(ViewGroupMetadata.class);

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private Integer index;

	String icon;

	/**
	 * Cascade and orphan removal tie views to this group; OrderBy loads them by index, and the
	 * LinkedHashSet keeps insertion order after that.
	 */
	@OneToMany(orphanRemoval = true, cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "parentViewGroup")
	@OrderBy("index")
	Set<ViewMetadata> views = new LinkedHashSet<ViewMetadata>();

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "module_id")
	ModuleMetadata parentModule;

	/**
	 * Each view joins this group, then indices are renumbered to follow set iteration order. Views
	 * already in the set are not added twice.
	 */
	public boolean addAll(List<ViewMetadata> c) {
		c.forEach(view -> view.setParentViewGroup(this));
		boolean all = this.views.addAll(c);
		this.recalculateIndices();
		return all;
	}

	/**
	 * Numbers views from 0 in set iteration order, which for the LinkedHashSet is insertion order.
	 */
	protected void recalculateIndices() {
		int realIndex = 0;
		for (ViewMetadata model : this.views) {
			model.setIndex(realIndex++);
		}
	}


	/**
	 * Empties the set only; the removed views keep their parent link and index.
	 */
	public void clear() {
		this.views.clear();
	}

	public ViewMetadata get(int realIndex) {

		return JKCollectionUtil.getByIndex(this.views, realIndex);
	}

	/**
	 * The module and group names each go through JKMessage.get with the argument true and are
	 * joined by " > "; getFullTitle builds the same string with concat. Both need a parent module.
	 */
	public String getFullQualifiedPath() {
		StringBuffer buf = new StringBuffer();
		buf.append(JKMessage.get(getParentModule().getName(), new Object[] { true }));
		buf.append(" > ");
		buf.append(JKMessage.get(this.getName(), new Object[] { true }));
		return buf.toString();
	}


	public int getViewsCount() {
		return this.views.size();
	}

	public String getFullTitle() {
		return JKMessage.get(getParentModule().getName(), new Object[] { true }).concat(" > ")
				.concat(JKMessage.get(this.getName(), new Object[] { true }));

	}

	/**
	 * Once the group has a module, the view's name is replaced by Page-N, where N starts at the
	 * application's total view count plus one and rises past names already used in this group.
	 * Example: with four views in the app and a Page-5 here, the view becomes Page-6. The new
	 * index is the current size, and no renumbering happens.
	 */
	public void addView(ViewMetadata o) {
		if (getParentModule() != null) {
			int totalItemsCount = getParentModule().getApplication().getTotalViewsCount() + 1;
			String name;
			do {
				name = "Page-" + totalItemsCount++;
			} while (getView(name) != null);

			o.setName(name);
		}
		o.setParentViewGroup(this);
		o.setIndex(this.views.size());
		this.views.add(o);
	}



	/**
	 * Calls equals on each view's name, so a view with a null name throws NullPointerException
	 * here.
	 */
	public ViewMetadata getView(String name) {
		for (ViewMetadata view : this.getViews()) {
			if (view.getName().equals(name)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Renumbering closes the gap: removing index 1 of three views leaves indices 0 and 1.
	 */
	public void remove(ViewMetadata item) {
		this.getViews().remove(item);
		item.setParentViewGroup(null);
		recalculateIndices();
	}

	/**
	 * Module index and group index joined by a colon, for example "1:0"; both are resolved lazily.
	 */
	public String getFullPath() {
		return getParentModule().getIndex() + ":" + this.getIndex();
	}



	/**
	 * Cached from the module's indexOf; a parent module must be set while index is null.
	 */
	public Integer getIndex() {
		if (this.index == null) {
			this.index = getParentModule().indexOf(this);
		}
		return index;
	}
	public Integer indexOf(ViewMetadata viewMetadata) {
		return JKCollectionUtil.getIndex(this.views, viewMetadata);
	}

	/**
	 * Orders by index. When the index is still null after getIndex's lookup, a group with no id
	 * sorts before the other, and one with an id compares by id.
	 */
	@Override
	public int compareTo(ViewGroupMetadata o) {
		if (getIndex() == null) {
			if (this.id == null) {
				return -1;
			} else {
				return getId().compareTo(o.getId());
			}
		}
		return getIndex().compareTo(o.getIndex());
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

	public Integer getId() {
		return this.id;
	}

	public String getIcon() {
		return this.icon;
	}

	public Set<ViewMetadata> getViews() {
		return this.views;
	}

	public ModuleMetadata getParentModule() {
		return this.parentModule;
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

	public void setViews(Set<ViewMetadata> views) {
		this.views = views;
	}

	public void setParentModule(ModuleMetadata parentModule) {
		this.parentModule = parentModule;
	}



}
