package com.melbetec.barometerinsb;

/**
 * Implemented by the drawer's host to receive the selected list position.
 */
public interface DrawerCallbacks {
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
	void onPositionSelected(int position);
}
