package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Uses the same five-tab layout as RoomListTab, but each tab targets RoomPriceList. Each one
 * carries the "nosrm" extra "0" to "4", matching its label.
 */
public class RoomPriceListTab extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		// set action bar title & subtitle
        getActionBar().setTitle("尺價排行 - 項目|尺數|總建|售出|尺價");
        getActionBar().setSubtitle("Price Ranking - dev|sqft|tot|sold|HK$'000");
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
    	// Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, RoomPriceList.class);
		Bundle bundle = new Bundle();
		bundle.putString("nosrm", "0");
		intent.putExtras(bundle);
		// Tab tags "A" to "E" must be unique within the TabHost. Only this first indicator has a
		// "\n", which puts "Rm" on a second line.
		spec = tabHost.newTabSpec("A")
         	.setIndicator("0 房\nRm", res.getDrawable(R.drawable.ic_action_search))
	        .setContent(intent);
        tabHost.addTab(spec);
        
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, RoomPriceList.class);
		bundle = new Bundle();
		bundle.putString("nosrm", "1");
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("B")
        	.setIndicator("1 房", res.getDrawable(R.drawable.ic_action_search))
            .setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, RoomPriceList.class);
		bundle = new Bundle();
		bundle.putString("nosrm", "2");
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("C")
        	.setIndicator("2 房", res.getDrawable(R.drawable.ic_action_search))
            .setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, RoomPriceList.class);
		bundle = new Bundle();
		bundle.putString("nosrm", "3");
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("D")
        	.setIndicator("3 房", res.getDrawable(R.drawable.ic_action_search))
            .setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, RoomPriceList.class);
		bundle = new Bundle();
		bundle.putString("nosrm", "4");
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("E")
        	.setIndicator("4 房", res.getDrawable(R.drawable.ic_action_search))
            .setContent(intent);
        tabHost.addTab(spec);

  		// Index 2 is the third tab added, "C", with nosrm "2". Reordering or removing tabs changes
  		// which room count opens first.
  		tabHost.setCurrentTab(2);
    
    }

	
}
