/*
 * Supplies four pager pages, each a new AreaList fragment whose argument bundle carries the
 * region_id that AreaList reads in onCreateView to choose which areas it loads.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class AreaListAdapter extends FragmentPagerAdapter {
	private static final int PAGE_COUNT = 4;

	public AreaListAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are one-based, so position 0 shows "Tab Title 1" and position 3 shows "Tab Title
		// 4".
		return "Tab Title "+(position+1) ;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag = null;
		// Any position outside 0 to 3 matches no case and returns null; getCount keeps the pager
		// within that range.
		switch (position){
		case 0:
			frag = new AreaList();
			Bundle bundle0 = new Bundle();
			bundle0.putString("region_id", "HK");
			frag.setArguments(bundle0);
			break;
		case 1:
			frag = new AreaList();
			Bundle bundle1 = new Bundle();
			bundle1.putString("region_id", "Kln");
			frag.setArguments(bundle1);
			break;
		case 2:
			frag = new AreaList();
			Bundle bundle2 = new Bundle();
			bundle2.putString("region_id", "NT");
			frag.setArguments(bundle2);
			break;
		case 3:
			frag = new AreaList();
			Bundle bundle3 = new Bundle();
			bundle3.putString("region_id", "Island");
			frag.setArguments(bundle3);
			break;
		}
		return frag;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
