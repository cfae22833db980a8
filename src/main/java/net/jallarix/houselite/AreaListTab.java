package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Four tabs, one per region. Each tab's intent targets AreaList with a "region_id" code, using the
 * same codes and order as AreaListAdapter.
 */
public class AreaListTab extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       // The title is in Chinese and the subtitle in English, the same pairing as the tab
	       // labels.
	       this.getActionBar().setTitle("區域");
	       this.getActionBar().setSubtitle("area");
	       // to make ActionBar or not 
	       this.getActionBar().setHomeButtonEnabled(true);
	       this.getActionBar().setDisplayHomeAsUpEnabled(true);
	       this.getActionBar().setDisplayShowTitleEnabled(true);
	       
	      
	        Resources res = getResources(); // Resource object to get Drawables
	        TabHost tabHost = getTabHost();  // The activity TabHost
	        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
	        Intent intent;  // Reusable Intent for each tab

	        // Create the Intent to start an Activity with this Intent.
	        intent = new Intent().setClass(AreaListTab.this, AreaList.class);
	        
	        Bundle bundle = new Bundle();
	        // AreaList sends this code unchanged as the region_id request parameter, so "HK",
	        // "Kln", "NT" and "Island" must match what the server expects.
	        bundle.putString("region_id", "HK");

	        intent.putExtras(bundle);

	        // Create tab and use drawable image as icon from "res -> drawable".
	        spec = tabHost.newTabSpec("A").setIndicator("香港 HK",
	                          res.getDrawable(R.drawable.ic_action_search))
	                      .setContent(intent);
	        
	        // Tabs are added in the order A to D, so index 0 is HK.
	        tabHost.addTab(spec);   // Adding tab

	        // Create the Intent to start an Activity with this Intent.	        
	       
	        intent = new Intent().setClass(AreaListTab.this, AreaList.class);

	        Bundle bundle2 = new Bundle();
	        bundle2.putString("region_id", "Kln");

	        intent.putExtras(bundle2);

	        spec = tabHost.newTabSpec("B")
	                      .setIndicator("九龍 Kln",
	                              res.getDrawable(R.drawable.ic_action_search))
	                              .setContent(intent);
	        tabHost.addTab(spec);
	        
	        intent = new Intent().setClass(AreaListTab.this, AreaList.class);
	        
	        Bundle bundle3 = new Bundle();
	        bundle3.putString("region_id", "NT");
	        
	        intent.putExtras(bundle3);
	        
	        spec = tabHost.newTabSpec("C")
		              .setIndicator("新界 NT",
		                      res.getDrawable(R.drawable.ic_action_search))
		                      .setContent(intent);
		   tabHost.addTab(spec);
		   
		   intent = new Intent().setClass(AreaListTab.this, AreaList.class);
	        
	        Bundle bundle4 = new Bundle();
	        bundle4.putString("region_id", "Island");
	        
	        intent.putExtras(bundle4);
	        
	        spec = tabHost.newTabSpec("D")
		              .setIndicator("離島 Island",
		                      res.getDrawable(R.drawable.ic_action_search))
		                      .setContent(intent);
		   tabHost.addTab(spec);

	        // Starts on the HK tab.
	        tabHost.setCurrentTab(0);
	    }
}
