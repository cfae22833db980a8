package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts five tabs, each running its own list activity inside this TabHost. The first four all
 * start NameChiList and differ only in the "chisort" extra.
 */
public class NameListTab extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
    	getActionBar().setTitle("名稱");
    	getActionBar().setSubtitle("name");
    	getActionBar().setHomeButtonEnabled(true);
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    	getActionBar().setDisplayShowTitleEnabled(true);
    	
    	Resources res = getResources(); 
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        
     // Create an Intent to launch an Activity for the tab
    	Intent one_intent = new Intent().setClass(this, NameChiList.class);
    	Bundle oneBundle = new Bundle();
    	// The value is stored as a String, so the receiving list has to read it with getString.
    	// The values "3", "4" and "5" below follow the same rule.
    	oneBundle.putString("chisort", "2");
    	one_intent.putExtras(oneBundle);
    	// Initialize a TabSpec for each tab and add it to the TabHost
    	spec = tabHost.newTabSpec("A").setIndicator("二字", res.getDrawable(R.drawable.ic_action_search)).setContent(one_intent);
    	tabHost.addTab(spec);
        
        // Create a second Intent to launch another Activity for the second tab
        Intent two_intent = new Intent().setClass(this, NameChiList.class);
        Bundle twoBundle = new Bundle();
        twoBundle.putString("chisort", "3");
        two_intent.putExtras(twoBundle);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("B").setIndicator("三字", res.getDrawable(R.drawable.ic_action_search)).setContent(two_intent);
        tabHost.addTab(spec);
 
        // Create a third Intent to launch another Activity for the third tab
        Intent three_intent = new Intent().setClass(this, NameChiList.class);
        Bundle threeBundle = new Bundle();
        threeBundle.putString("chisort", "4");
        three_intent.putExtras(threeBundle);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("C").setIndicator("四字", res.getDrawable(R.drawable.ic_action_search)).setContent(three_intent);
        tabHost.addTab(spec);
        
     // Create a fourth Intent to launch another Activity for the fourth tab
        Intent four_intent = new Intent().setClass(this, NameChiList.class);
        Bundle fourBundle = new Bundle();
        fourBundle.putString("chisort", "5");
        four_intent.putExtras(fourBundle);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("D").setIndicator("四字+", res.getDrawable(R.drawable.ic_action_search)).setContent(four_intent);
        tabHost.addTab(spec);
     

        // Create a fifth Intent to launch the English name list for the fifth tab
        Intent five_intent = new Intent().setClass(this, NameList.class);
        Bundle fiveBundle = new Bundle();
        fiveBundle.putString("chisort", "");
        five_intent.putExtras(fiveBundle);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("E").setIndicator("eng", res.getDrawable(R.drawable.ic_action_search)).setContent(five_intent);
        tabHost.addTab(spec);
        
        // Tab 0 is tag "A", the list started with chisort "2".
        tabHost.setCurrentTab(0);
		
	}
}
