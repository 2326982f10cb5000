/*
 * Read-only holder of a province name and its city names, with no setters.
 */
package com.ixsavel.pojo;

import java.util.List;

/**
 * assets/area.txt 中的省份及其城市
 */
public class Area2 {
	private String name;
	private List<String> cities;

	public String getName() {
		return name;
	}

	public List<String> getCities() {
		return cities;
	}
}
