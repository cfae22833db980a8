/*
 * Builds a tabbed estate detail screen from values passed in the launching intent. After a
 * connection check it reads the extras, sets the action bar text, and adds one tab per section.
 * Each tab hosts its own activity, which receives the estate id and name in a bundle. The events,
 * brief, sales and developer tabs are added only when their extra equals "show", while the price
 * and sold tabs are always added, so tab indices shift with those switches. Finally, the tab given
 * by the currenttab extra is selected.
 */
package net.jallarix.houselite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class BrochureDetailsTab extends TabActivity {
	
	/**
	 * Checked once in onCreate; without a connection only an alert is shown and no tabs are added
	 * to the host.
	 */
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Values received from the intent. A tab switch set to "show" adds
	 * that tab; currenttab is passed as a string and parsed to an integer.
	 * */
	String estate_id;
	String estate_name;
	String names;
	String name;
	String name_chi;
	String estinfo; 
	String status;
	String eventtab;
	String rmconfigtab;
	String salestab;
	String pricetab;
	String soldtab;
	String maptab;
	String developertab;
	String youtube;
	String google;
	String lat;
	String lng;	
	String googlezoom;
	String currenttabs;
	Integer currenttab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.brochuredetailstab);
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(BrochureDetailsTab.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);

		}
		else{
			// Get estate ID from intent
			Intent i = getIntent();

			// Receiving values from intent
			estate_id = i.getStringExtra("estate_id");
			estate_name = i.getStringExtra("estate_name");
			names = i.getStringExtra("names");
			name = i.getStringExtra("name");
			name_chi = i.getStringExtra("name_chi");
			estinfo = i.getStringExtra("estinfo");
			status = i.getStringExtra("status");
			eventtab = i.getStringExtra("eventtab");
			rmconfigtab = i.getStringExtra("rmconfigtab");
			salestab = i.getStringExtra("salestab");
			pricetab = i.getStringExtra("pricetab");
			soldtab = i.getStringExtra("soldtab");		
			maptab = i.getStringExtra("maptab");
			developertab = i.getStringExtra("developertab");
			currenttabs = i.getStringExtra("currenttab");
			// because currenttab is int, use this to set the default active tab number
			currenttab= Integer.parseInt(currenttabs);	 			
			youtube = i.getStringExtra("youtube");
			google = i.getStringExtra("google");
			lat = i.getStringExtra("lat");
			lng = i.getStringExtra("lng");	
			googlezoom = i.getStringExtra("googlezoom");


			// switch ActionBar Title
			getActionBar().setTitle(name_chi);
			// The title comes from name_chi and the subtitle from name.
			getActionBar().setSubtitle(name);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);


	        // initiate Intent, Bundle for tabhost putExtra variables
	        Resources res = getResources();
	        TabHost tabHost = getTabHost(); 
	        TabHost.TabSpec spec; 
	        

	        // Events tab, only when enabled
	        if (eventtab.equals("show")) {
	        	// Matching is exact and case-sensitive, so any value other than "show" leaves the
	        	// tab out.
	        	Intent i0 = new Intent().setClass(this, BrochureEvents.class);
	        	Bundle bundle0 = new Bundle();
	        	bundle0.putString("estate_id", estate_id);
	        	bundle0.putString("estate_name", estate_name);
	        	// Every tab's content activity gets the same two extras, estate_id and
	        	// estate_name, and nothing else from this screen.
	        	i0.putExtras(bundle0); 
	        	
	            // Tab tags only need to be unique within the host; selection below goes by index,
	            // not by tag.
	            spec = tabHost
	            		.newTabSpec("A")
	            		.setIndicator("通告 News",
	                    res.getDrawable(R.drawable.ic_news))
	                    .setContent(i0); 
	            
	            tabHost.addTab(spec);
	        }
	
	        if (rmconfigtab.equals("show")) {        	
	        	// Outline Webview Intent
	        	Intent i1 = new Intent().setClass(this, Estate_Outline.class);
	        	Bundle bundle1 = new Bundle();
	        	bundle1.putString("estate_id", estate_id);
	        	bundle1.putString("estate_name", estate_name);
	        	i1.putExtras(bundle1); 
	        	
	            spec = tabHost
	            		.newTabSpec("B")
	            		.setIndicator("概要 Brief",
	                    res.getDrawable(R.drawable.ic_layout))
	                    .setContent(i1); 
	            
	            tabHost.addTab(spec);
	        }
	
	        if (salestab.equals("show")) {
	        	// Unit Status Webview Intent
	        	Intent i2 = new Intent().setClass(this, UnitStatus_Webview.class);
	        	Bundle bundle2 = new Bundle();
	        	bundle2.putString("estate_id", estate_id);
	        	bundle2.putString("estate_name", estate_name);
	        	i2.putExtras(bundle2); 
	        	
	            // The sales tab gets a text label with no icon.
	            spec = tabHost
	            		.newTabSpec("C")
	            		.setIndicator("銷售 Sales")
	                    .setContent(i2); 
	            
	            tabHost.addTab(spec);
	        }
	
	        // Price list Intent
	        Intent i3 = new Intent().setClass(this, PriceSeries.class);
	        // The price and sold tabs are added unconditionally, so an online screen always ends
	        // up with at least these two tabs.
	        Bundle bundle3 = new Bundle();
	        bundle3.putString("estate_id", estate_id);
	        bundle3.putString("estate_name", estate_name);
	        i3.putExtras(bundle3); 
	        
	        spec = tabHost
	        		.newTabSpec("D")
	        		.setIndicator("價單 Price",
	                res.getDrawable(R.drawable.ic_dev))
	                .setContent(i3); 
	        
	        tabHost.addTab(spec);
	
	        // Transaction Webview Intent
	        Intent i4 = new Intent().setClass(this, Estate_Transaction.class);
	        Bundle bundle4 = new Bundle();
	        bundle4.putString("estate_id", estate_id);
	        bundle4.putString("estate_name", estate_name);
	        i4.putExtras(bundle4); 
	        
	        spec = tabHost
	        		.newTabSpec("E")
	        		.setIndicator("成交 Sold",
	                res.getDrawable(R.drawable.ic_dev))
	                .setContent(i4); 
	        
	        tabHost.addTab(spec);
	
	        if (developertab.equals("show")) {
	
	        	// Developer Webview Intent
	        	Intent i5 = new Intent().setClass(this, Estate_Developer.class);
	        	Bundle bundle5 = new Bundle();
	        	bundle5.putString("estate_id", estate_id);
	        	bundle5.putString("estate_name", estate_name);
	        	i5.putExtras(bundle5); 
	        	
	            spec = tabHost
	            		.newTabSpec("G")
	            		.setIndicator("發展商 Dev",
	                    res.getDrawable(R.drawable.ic_dev))
	                    .setContent(i5); 
	            
	            tabHost.addTab(spec);
	        }
	
	        // The index counts only the tabs actually added, in the order above. For example, with
	        // eventtab and rmconfigtab hidden and salestab and developertab shown, index 0 is
	        // Sales, 1 Price, 2 Sold and 3 Dev, so a currenttab of 1 opens Price.
	        tabHost.setCurrentTab(currenttab);
		}
	}
}
