/*
 * Turns each drawer entry into a row with an icon and a title. The row layout is inflated only
 * when no recycled view is offered, and the row's two child views are kept in a holder stored as
 * the view's tag, so reused rows skip the view lookups.
 */
package com.melbetec.barometerinsb;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The DrawerItemAdapter class handles rendering list items for the drawer
 */
public class DrawerItemAdapter extends ArrayAdapter {
	Context context;
	int layoutResource;
	List items;

	public DrawerItemAdapter(Context context, int layoutResource,
			List items) {
		super(context, layoutResource, items);
		this.context = context;
		this.items = items;
		this.layoutResource = layoutResource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DrawerItemViewHolder holder;

		if (view == null) {
			// The context is cast to Activity to reach its inflater, so the adapter must be built
			// with an Activity context.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			holder = new DrawerItemViewHolder();

			view = inflater.inflate(layoutResource, parent, false);

			holder.title = (TextView) view
					.findViewById(R.id.drawer_item_name);
			holder.icon = (ImageView) view.findViewById(R.id.drawer_icon);

			view.setTag(holder);
		} else {
			holder = (DrawerItemViewHolder) view.getTag();
		}

		// Entries must be DrawerItem objects, and position indexes the same list that was handed
		// to the superclass.
		final DrawerItem item = (DrawerItem) items.get(position);

		holder.icon.setBackgroundResource(item.getIconResource());
		holder.title.setText(item.getTitle());

		return view;
	}
}
