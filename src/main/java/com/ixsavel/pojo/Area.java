/*
 * Tree node for a region, holding an id, a name, a flag for whether it has sub-regions, and a
 * child list created on first use.
 */
package com.ixsavel.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区(省、市)
 */
public class Area {
	private String id;
	private String name;
	private boolean owernChild;// 是否有下级地区
	/**
	 * Stays null until the first child is added or a list is set.
	 */
	private List<Area> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOwernChild() {
		return owernChild;
	}

	public void setOwernChild(boolean owernChild) {
		this.owernChild = owernChild;
	}

	public List<Area> getList() {
		return list;
	}

	public void setList(List<Area> list) {
		this.list = list;
	}

	/**
	 * Creates the list on first use. owernChild is set separately, and adding a child does not
	 * change it.
	 */
	public void addChildItem(Area child) {
		if (list == null)
			list = new ArrayList<Area>();
		list.add(child);
	}
}
