/*
 * Pairs a menu entry's icon string with its display name.
 */
package com.sellaria.model;

public class MenuModel {
	public String icon;
	public String name;

	public MenuModel(String icon, String name) {
		this.icon = icon;
		this.name = name;
	}
	
}
