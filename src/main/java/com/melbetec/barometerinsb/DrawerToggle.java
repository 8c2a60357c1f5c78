package com.melbetec.barometerinsb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

	/** Instance of the container Fragment */
	final NavigationDrawerFragment	fragment;

	/**
	 * Constructor
	 * 
	 * @param nav
	 *            - Pointer to the container Fragment
	 * @param activity
	 *            - Activity
	 * @param layout
	 *            - Drawer layout
	 * @param open
	 *            - Open description resource
	 * @param close
	 *            - Close description resource
	 */
	DrawerToggle(NavigationDrawerFragment nav, Activity activity, DrawerLayout layout, int open, int close) {
		super(activity, layout, open, close);

		// Set the container Fragment
		fragment = nav;
	}

	/**
	 * Marks the drawer as learned and refreshes the options menu
	 */
	@Override
	public void onDrawerOpened(View view) {
		super.onDrawerOpened(view);

		// Checked after super so the base behavior still runs. When the fragment is not added,
		// getActivity() can be null.
		if (!fragment.isAdded())
		{
			return;
		}

		// The flag is persisted only on the first change, and apply writes it asynchronously.
		if (!fragment.userLearnedDrawer)
		{
			// Store that the drawer has been learned
			fragment.userLearnedDrawer = true;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			sp.edit().putBoolean(NavigationDrawerFragment.PREF_USER_LEARNED_DRAWER, true).apply();
		}

		// Rebuilds the options menu so it matches the new drawer state.
		fragment.getActivity().invalidateOptionsMenu();
	}

	/**
	 * Refreshes the options menu
	 */
	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);

		if (!fragment.isAdded())
		{
			return;
		}
		fragment.getActivity().invalidateOptionsMenu();
	}

}
