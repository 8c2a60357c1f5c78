package com.melbetec.barometerinsb;

/**
 * Calls the toggle's syncState() when run, so drawerToggle must already be set.
 */
class DrawerDeferredAction implements Runnable {

	/** Instance of the container Fragment */
	final NavigationDrawerFragment	fragment;

	/**
	 * Constructor
	 * 
	 * @param nav
	 *            - Pointer to the container Fragment
	 */
	DrawerDeferredAction(NavigationDrawerFragment nav) {
		this.fragment = nav;
	}

	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}

}
