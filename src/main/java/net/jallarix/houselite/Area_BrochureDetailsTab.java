package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Four tabs for one estate: news, brief, developer and map.
 */
public class Area_BrochureDetailsTab extends TabActivity {

	String estate_id;
	String estate_name;
	ConnectionDetector cd;
	
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cd = new ConnectionDetector(getApplicationContext());
		// When offline only the alert is shown; no tabs are added and the title is not set.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(Area_BrochureDetailsTab.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			Intent i = getIntent();
			// If an extra is absent, the value is null and is passed to the title and every tab as
			// is.
			estate_id = i.getStringExtra("estate_id");
			estate_name = i.getStringExtra("estate_name");
		  
			this.getActionBar().setTitle(estate_name);
			// to make ActionBar or not
			this.getActionBar().setHomeButtonEnabled(true);
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
			this.getActionBar().setDisplayShowTitleEnabled(true);

			Resources res = getResources(); // Resource object to get Drawables
			TabHost tabHost = getTabHost(); // The activity TabHost
			TabHost.TabSpec spec; // Resusable TabSpec for each tab
			Intent intent; // Reusable Intent for each tab

			// Create the Intent to start an Activity with this Intent.
			intent = new Intent().setClass(Area_BrochureDetailsTab.this, BrochureEvents.class);

			// Each tab gets a new Intent and its own Bundle, so extras never carry from one tab to
			// the next.
			Bundle bundle = new Bundle();
			bundle.putString("estate_id", estate_id);
			bundle.putString("estate_name", estate_name);

			intent.putExtras(bundle);

			// Create Tab
			spec = tabHost.newTabSpec("A")
					.setIndicator("消息 news", res.getDrawable(R.drawable.ic_action_search))
					.setContent(intent);

			tabHost.addTab(spec); // Adding Tab

			// Create the Intent to start an Activity with this Intent.
			intent = new Intent().setClass(Area_BrochureDetailsTab.this, Estate_Outline.class);

			Bundle bundle2 = new Bundle();
			bundle2.putString("estate_id", estate_id);
			bundle2.putString("estate_name", estate_name);

			intent.putExtras(bundle2);

			spec = tabHost.newTabSpec("B")
					.setIndicator("簡要 Brief", res.getDrawable(R.drawable.ic_action_search))
					.setContent(intent);

			tabHost.addTab(spec); // Adding Tab
			
			// Create the Intent to start an Activity with this Intent.
			intent = new Intent().setClass(Area_BrochureDetailsTab.this, Estate_Developer.class);

			Bundle bundle3 = new Bundle();
			bundle3.putString("estate_id", estate_id);
			bundle3.putString("estate_name", estate_name);

			intent.putExtras(bundle3);

			spec = tabHost.newTabSpec("C")
					.setIndicator("發展商 Developer", res.getDrawable(R.drawable.ic_action_search))
					.setContent(intent);
			
			tabHost.addTab(spec); // Adding Tab

			// Create the Intent to start an Activity with this Intent.
			intent = new Intent().setClass(Area_BrochureDetailsTab.this, BrochureDetailsTab.class);

			// Unlike the other three, the map tab's intent carries no extras.
			spec = tabHost.newTabSpec("D")
					.setIndicator("地圖 map", res.getDrawable(R.drawable.ic_action_search))
					.setContent(intent);
			
			tabHost.addTab(spec); // Adding Tab

			// Opens on the news tab.
			tabHost.setCurrentTab(0);
		}
	}
}
