package com.melbetec.barometerinsb;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a drawer row's child views, stored as the row's tag so they are found once.
 */
class DrawerItemViewHolder {

	/** Instance of ImageView element */
	ImageView	icon;
	/** Instance of TextView element */
	TextView	title;

}
