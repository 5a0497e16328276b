package com.parsers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of the map-marker filter tree: a category name, whether it is checked, and its child
 * categories by name in the order they were first added (null until the first add). The root,
 * named "", stands for "All".
 */
public class Category {

	final String name;

	public boolean checked;

	public Map<String, Category> childs;

	public Category(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	/**
	 * Adds c as a child unless a child of that name exists; returns the child kept under the name.
	 */
	public Category add(Category c) {
		if (childs == null) {
			childs = new LinkedHashMap<String, Category>();
		}
		Category existing = childs.get(c.name);
		if (existing != null) {
			return existing;
		}
		childs.put(c.name, c);
		return c;
	}
}
