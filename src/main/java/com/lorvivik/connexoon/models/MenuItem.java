/*
 * Holds the two resource ids of one drawer menu entry; they are fixed at construction and only
 * read afterwards.
 */
package com.lorvivik.connexoon.models;

/**
 * One entry of the drawer menu: its title string and its icon drawable.
 */
public class MenuItem {

	private int titleRes;
	private int iconRes;

	public MenuItem(int titleRes, int iconRes) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

}
