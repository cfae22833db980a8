/*
 * Opens a two-tab screen for one subarea. It reads the subarea fields passed as intent extras and
 * shows the Chinese name as the action bar title with the other name as subtitle. It then hands
 * the id and names to a brochure list tab, and those plus coordinates and zoom to a map tab.
 * Without a connection it only shows an alert and builds no tabs.
 */
package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class AreaListDetailsTab extends TabActivity {

	String name;
	String name_chi;
	String id;
	String lat;
	String lng;
	String googlezoom;
	ConnectionDetector cd;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cd = new ConnectionDetector(getApplicationContext());
		// The check runs before anything else, so with no connection every field stays null and
		// the tab host stays empty.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(AreaListDetailsTab.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			Intent i = getIntent();
			name = i.getStringExtra("name");
			name_chi = i.getStringExtra("name_chi");
			// The id arrives under the extra key "subarea_id" and is passed on to both tabs under
			// that same key.
			id = i.getStringExtra("subarea_id");
			lat = i.getStringExtra("lat");
			lng = i.getStringExtra("lng");
			googlezoom = i.getStringExtra("googlezoom");
		  
			this.getActionBar().setTitle(name_chi);
			this.getActionBar().setSubtitle(name);
			// to make ActionBar or not
			this.getActionBar().setHomeButtonEnabled(true);
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
			this.getActionBar().setDisplayShowTitleEnabled(true);

			Resources res = getResources(); // Resource object to get Drawables
			TabHost tabHost = getTabHost(); // The activity TabHost
			TabHost.TabSpec spec; // Reusable TabSpec for each tab
			Intent intent; // Reusable Intent for each tab

			// Create the Intent to start an Activity with this Intent.
			intent = new Intent().setClass(AreaListDetailsTab.this, Area_BrochureList.class);

			// The list tab gets only the id and names; lat, lng and googlezoom go solely to the
			// map tab below.
			Bundle bundle = new Bundle();
			bundle.putString("subarea_id", id);
			bundle.putString("name", name);
			bundle.putString("name_chi", name_chi);

			intent.putExtras(bundle);

			// Create Tab
			spec = tabHost.newTabSpec("A")
					.setIndicator("", res.getDrawable(R.drawable.estatelistview))
					.setContent(intent);

			tabHost.addTab(spec); // Adding Tab

			// Create Tab
			intent = new Intent().setClass(AreaListDetailsTab.this,
					Area_Subarea_Map.class);

			Bundle bundle2 = new Bundle();
			bundle2.putString("subarea_id", id);
			bundle2.putString("name", name);
			bundle2.putString("name_chi", name_chi);
			bundle2.putString("lat", lat);
			bundle2.putString("lng", lng);
			bundle2.putString("googlezoom", googlezoom);

			intent.putExtras(bundle2);

			spec = tabHost.newTabSpec("B")
					.setIndicator("", res.getDrawable(R.drawable.estate_unselect))
					.setContent(intent);

			tabHost.addTab(spec); // Adding Tab

			// Tab 0 is the brochure list, so that tab is shown first.
			tabHost.setCurrentTab(0);
		}
	}
}
