/*
 * Builds a four-tab screen of brochure lists. Each tab gets an Intent for BrochureList carrying a
 * "dayid" and "yrid" pair. The first tab uses a 90-day window with yrid "0", and the other three
 * use dayid "0" with the current year and the two years before it. The years come from field
 * initializers, so they are fixed when the activity instance is created. The first tab is shown on
 * open.
 */
package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrochureListTab extends TabActivity {

	DateFormat df = new SimpleDateFormat("yyyy");

	Date today = new Date();

	String thisyr = df.format(today);
	/**
	 * Non-digit characters are stripped before parseInt, so a formatted year Y yields Y-1 here and
	 * Y-2 on the next pair of lines.
	 */
	int lastyr = Integer.parseInt(thisyr.replaceAll("[\\D]", "")) - 1;
	String lastyrs = Integer.toString(lastyr);
	int lastyr1 = Integer.parseInt(thisyr.replaceAll("[\\D]", "")) - 2;
	String lastyr1s = Integer.toString(lastyr1);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle("售樓書日期 - 總建|尺數|預計關鍵日");
		getActionBar().setSubtitle("brochure date - tot units|sqft|estimated m. date");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent i; // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		i = new Intent().setClass(this, BrochureList.class);

		Bundle bundle1 = new Bundle();
		// This tab asks for dayid "90" with yrid "0"; the year tabs instead use dayid "0" and a
		// year string.
		bundle1.putString("dayid", "90");
		bundle1.putString("yrid", "0");
		i.putExtras(bundle1);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("A")
				.setIndicator("90日\nDays",
						res.getDrawable(R.drawable.ic_action_search))
				.setContent(i);
		tabHost.addTab(spec);

		i = new Intent().setClass(this, BrochureList.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("dayid", "0");
		bundle2.putString("yrid", thisyr);
		i.putExtras(bundle2);
		spec = tabHost
				.newTabSpec("B")
				.setIndicator(thisyr,
						res.getDrawable(R.drawable.ic_action_search))
				.setContent(i);
		tabHost.addTab(spec);

		i = new Intent().setClass(this, BrochureList.class);
		Bundle bundle3 = new Bundle();
		bundle3.putString("dayid", "0");
		bundle3.putString("yrid", lastyrs);
		i.putExtras(bundle3);
		spec = tabHost
				.newTabSpec("C")
				.setIndicator(lastyrs,
						res.getDrawable(R.drawable.ic_action_search))
				.setContent(i);
		tabHost.addTab(spec);

		i = new Intent().setClass(this, BrochureList.class);
		Bundle bundle4 = new Bundle();
		bundle4.putString("dayid", "0");
		bundle4.putString("yrid", lastyr1s);
		i.putExtras(bundle4);
		spec = tabHost
				.newTabSpec("D")
				.setIndicator(lastyr1s,
						res.getDrawable(R.drawable.ic_action_search))
				.setContent(i);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
	}
}
