/*
 * An immutable drawer row whose title text and icon resource id are fixed in the constructor and
 * read back through the two getters.
 */
package com.melbetec.barometerinsb;

/**
 * One row of the navigation drawer: its title and icon.
 */
class DrawerItem {

	private final String title;
	private final int iconResource;

	DrawerItem(String title, int iconResource) {
		this.title = title;
		this.iconResource = iconResource;
	}

	String getTitle() {
		return title;
	}

	int getIconResource() {
		return iconResource;
	}
}
