/*
 * Builds the pages of a five-tab pager: position 0 is an events page and positions 1 to 4 are area
 * lists, each handed a "region_id" argument. getItem creates a new fragment for each position
 * asked for, and getPageTitle gives the tab label for the same position.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Homelite_Adapter extends FragmentPagerAdapter {
	public Homelite_Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment f;

		switch (i) {

		case 0:
			f = new Market_Event();
			break;
		
		case 1: // HK
			f = new AreaList();
			Bundle args1 = new Bundle();
			args1.putString("region_id", "HK");
			f.setArguments(args1);
			break;
			
		// The argument value differs from the tab label: position 2 passes "Kln" while
		// getPageTitle shows "Kowloon".
		case 2: // Kowloon
			f = new AreaList();
			Bundle args2 = new Bundle();
			args2.putString("region_id", "Kln");
			f.setArguments(args2);
			break;
			
		case 3: // NT			
			f = new AreaList();
			Bundle args3 = new Bundle();
			args3.putString("region_id", "NT");
			f.setArguments(args3);
			break;

		case 4: // Island
			f = new AreaList();
			Bundle args4 = new Bundle();
			args4.putString("region_id", "Island");
			f.setArguments(args4);
			break;

		default:
			f = new Market_PriceList();
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		// Raising this to 6 would make position 5 fall to the default Market_PriceList page with a
		// null title.
		return 5;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String toptab_title = null;

		if (position == 0){
			toptab_title = "Events";
		} else if (position == 1){
			toptab_title = "HK";
		} else if (position == 2){
			toptab_title = "Kowloon";
		} else if (position == 3){
			toptab_title = "NT";
		} else if (position == 4){
			toptab_title = "Island";
		}
		return toptab_title;
	}
}
