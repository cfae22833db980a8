/*
 * Builds a tab screen with three tabs and opens on the first one. Each tab is an Intent targeting
 * DeveloperList that carries a different nosestatesfr and nosestatesto pair as extras. The action
 * bar shows a title and a subtitle, with the home button enabled as up.
 */
package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class DeveloperListTab extends TabActivity
{
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		getActionBar().setTitle("發展商");
		getActionBar().setSubtitle("developer");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		

        Resources res = getResources();
        TabHost tabHost = getTabHost();
        
        TabHost.TabSpec spec;
        Intent i;
        Bundle bundle;
        
		// Ranges by tab: A gets 10 to 100, B gets 2 to 9 and C gets 0 to 1, matching the labels
		// 10+, 2 - 9 and 1.
		i = new Intent().setClass(this, DeveloperList.class);
		bundle = new Bundle();
		bundle.putString("nosestatesfr", "10"); 
		bundle.putString("nosestatesto", "100");
		i.putExtras(bundle);            
		// The tags A, B and C identify each tab in the TabHost. The indicator text holds a line
		// break for a two-line label.
		spec = tabHost.newTabSpec("A").setIndicator("物業 10+\nProperties", res.getDrawable(R.drawable.ic_action_search)).setContent(i);
		tabHost.addTab(spec);
		
		i = new Intent().setClass(this, DeveloperList.class);
		bundle = new Bundle();
		bundle.putString("nosestatesfr", "2"); 
		bundle.putString("nosestatesto", "9");
		i.putExtras(bundle);            
		spec = tabHost.newTabSpec("B").setIndicator("2 - 9", res.getDrawable(R.drawable.ic_action_search)).setContent(i);
		tabHost.addTab(spec);

		i = new Intent().setClass(this, DeveloperList.class);
		bundle = new Bundle();
		bundle.putString("nosestatesfr", "0"); 
		bundle.putString("nosestatesto", "1");
		i.putExtras(bundle);            
		spec = tabHost.newTabSpec("C").setIndicator("1", res.getDrawable(R.drawable.ic_action_search)).setContent(i);
		tabHost.addTab(spec);
		
	tabHost.setCurrentTab(0);
    }
}
