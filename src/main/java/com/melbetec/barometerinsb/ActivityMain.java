/*
 * onCreate sets the theme, then calls super.onCreate and setContentView, then installs the toolbar
 * and wires the drawer fragment to the drawer layout. The licence check starts last, after the
 * handler exists. Drawer taps come back through onPositionSelected, which maps fixed positions 0
 * to 6 to screens, intents or finishing. The toolbar menu has one handled item, which opens the
 * big chart.
 */
package com.melbetec.barometerinsb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.vending.licensing.LicenseChecker;

/**
 * Main screen: the toolbar, the navigation drawer and PressureFragment. It runs the licence check
 * on creation and opens the screens chosen in the drawer.
 */
public class ActivityMain extends android.support.v7.app.AppCompatActivity implements DrawerCallbacks {

    SharedPreferences preferences;
    /**
     * Created in onCreate on the main thread, so work posted to it runs on the UI thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate, as in the other activities.
        switch (PreferenceManager.getDefaultSharedPreferences(this).getString("pref_color_app_theme", "0")) {
            case "0":
                setTheme(R.style.AppBaseThemeLight);
                break;
            case "1":
                setTheme(R.style.AppBaseTheme);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Not null here, because setSupportActionBar was called just above with the layout's
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The drawer fragment comes from the framework fragment manager and must be declared in
        // activity_main under navigation_drawer. setUp then receives that id and the DrawerLayout.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        handler = new Handler();
        // The checker and its callback are both built with this activity on every creation, so a
        // recreated activity runs the check again.
        new LicenseChecker(this).checkAccess(new LicenseCheckCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_big_chart) {
            startActivity(new Intent(this, ActivityBigChart.class));
            return true;
        }
        // Any other item, including the home button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositionSelected(int position) {
        // A position outside 0..6 matches no case and does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, ActivitySensorInfo.class));
                break;
            case 1:
                // Shares the app's store page as plain text through a chooser titled with
                // drawer_share.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melbetec.barometerinsb");
                startActivity(Intent.createChooser(share, getString(R.string.drawer_share)));
                break;
            case 2:
                startActivity(new Intent(this, ActivitySettings.class));
                break;
            case 3:
                // Positions 3 and 4 hand market URIs to whatever app handles ACTION_VIEW for them.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.melbetec")));
                break;
            case 4:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melbetec.barometerinsb")));
                break;
            case 5:
                startActivity(new Intent(this, ActivityAbout.class));
                break;
            case 6:
                // finish ends only this activity, and other activities still in the task are not
                // closed here.
                finish();
                break;
        }
    }
}
