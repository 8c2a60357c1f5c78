/*
 * Builds and drives a navigation drawer list whose seven entries and icons follow the light or
 * dark value of pref_color_app_theme. The fragment's lifecycle supplies state in order. onAttach
 * binds the host activity as DrawerCallbacks, onCreate reads the learned-drawer flag and any saved
 * selection, and onCreateView inflates the ListView and fills its adapter. setUp must then be
 * called with the drawer's container id and DrawerLayout, because it creates drawerToggle, which
 * onConfigurationChanged and onOptionsItemSelected use. selectItem records a position, checks its
 * row, closes the drawer and reports the position to the host.
 */
package com.melbetec.barometerinsb;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    /**
     * When this stored flag is false, setUp opens the drawer by itself on a fresh start.
     */
    public static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private DrawerCallbacks callbacks;

    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    boolean userLearnedDrawer;
    private boolean fromSavedState;
    /**
     * Index of the checked row, 0 to 6 in the order of items; it survives re-creation through
     * STATE_SELECTED_POSITION.
     */
    private int currentPosition = 0;
    List items;
    private View fragmentContainerView;
    private ListView drawerListView;
    String themeSetting;
    int backgroundColor, itemLayout, sensorIcon, shareIcon, settingsIcon, appsIcon,
            starIcon, infoIcon, exitIcon;
    DrawerItemAdapter adapter;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so the drawer only opens by itself when the preference has been stored
        // as false.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                .getBoolean(PREF_USER_LEARNED_DRAWER, true);
        if (savedInstanceState != null) {
            // Marks a re-creation, for example after rotation, so that setUp does not open the
            // drawer again, and takes back the checked item.
            fromSavedState = true;
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the framework would not call the fragment's onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Relies on setUp having already created drawerToggle.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        items = new ArrayList();
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        themeSetting = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext())
                .getString("pref_color_app_theme", "0");

        // Any value other than "0" or "1" leaves the colour, layout and icon fields at 0.
        switch (themeSetting) {
            case "0":
                backgroundColor = getResources().getColor(R.color.background_material_light);
                itemLayout = R.layout.drawer_list_item_black;
                sensorIcon = R.drawable.ic_memory_black_48dp;
                shareIcon = R.drawable.ic_share_black_48dp;
                settingsIcon = R.drawable.ic_settings_black_48dp;
                appsIcon = R.drawable.ic_apps_black_48dp;
                starIcon = R.drawable.ic_star_black_48dp;
                infoIcon = R.drawable.ic_info_black_48dp;
                exitIcon = R.drawable.ic_exit_to_app_black_48dp;
                break;

            case "1":
                backgroundColor = getResources().getColor(R.color.background_material_dark);
                itemLayout = R.layout.drawer_list_item_white;
                sensorIcon = R.drawable.ic_memory_white_48dp;
                shareIcon = R.drawable.ic_share_white_48dp;
                settingsIcon = R.drawable.ic_settings_white_48dp;
                appsIcon = R.drawable.ic_apps_white_48dp;
                starIcon = R.drawable.ic_star_white_48dp;
                infoIcon = R.drawable.ic_info_white_48dp;
                exitIcon = R.drawable.ic_exit_to_app_white_48dp;
                break;
        }

        drawerListView.setBackgroundColor(backgroundColor);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        // The order of these adds fixes the positions passed to selectItem and onPositionSelected:
        // 0 is sensor info and 6 is exit.
        items.add(new DrawerItem(getString(R.string.drawer_sensor_info), sensorIcon));
        items.add(new DrawerItem(getString(R.string.drawer_share), shareIcon));
        items.add(new DrawerItem(getString(R.string.drawer_settings), settingsIcon));
        items.add(new DrawerItem(getString(R.string.drawer_other_app), appsIcon));
        items.add(new DrawerItem(getString(R.string.drawer_rate_app), starIcon));
        items.add(new DrawerItem(getString(R.string.drawer_about_program), infoIcon));
        items.add(new DrawerItem(getString(R.string.drawer_exit), exitIcon));

        adapter = new DrawerItemAdapter(getActivity(), itemLayout, items);
        drawerListView.setAdapter(adapter);
        // Re-checks the position restored in onCreate, or row 0 on a first creation.
        drawerListView.setItemChecked(currentPosition, true);
        return drawerListView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the only check that the host implements DrawerCallbacks, so a wrong host
            // fails at attach time with a clearer message.
            callbacks = (DrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem skips the callback once the fragment is detached.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toggle reports the item as handled, the item goes no further; other items fall
        // through to super.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {

        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Skipped after re-creation so that a rotation does not reopen a drawer the user has
        // already seen.
        if (!userLearnedDrawer && !fromSavedState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }

        // post puts the action on the layout's message queue, so it runs on the UI thread some
        // time after setUp returns.
        this.drawerLayout.post(new DrawerDeferredAction(this));
        drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    final void selectItem(int position) {
        currentPosition = position;
        // Each null check lets selectItem run before onCreateView or setUp, or after onDetach; the
        // position is recorded in every case.
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }

        if (callbacks != null) {
            callbacks.onPositionSelected(position);
        }
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

}
