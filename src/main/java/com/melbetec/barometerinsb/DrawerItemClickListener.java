package com.melbetec.barometerinsb;

import android.view.View;
import android.widget.AdapterView;

/**
 * The DrawerItemClickListener class handles the click of navigation drawer list
 * items
 */
class DrawerItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	/** Instance of the container Fragment */
	final NavigationDrawerFragment	fragment;

	/**
	 * Constructor
	 * 
	 * @param nav
	 *            - Pointer to the container Fragment
	 */
	DrawerItemClickListener(NavigationDrawerFragment nav)
	{
		this.fragment = nav;
	}

	/**
	 * Passes the adapter position to the fragment and ignores the row id.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		fragment.selectItem(pos);
	}
}
