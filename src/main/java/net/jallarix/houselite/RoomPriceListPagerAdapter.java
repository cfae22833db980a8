/*
 * Supplies five pages of RoomPriceList, one per room count, each given its page index as the nosrm
 * argument, written as a string from "0" to "4".
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RoomPriceListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem; positions 0 to 4 each have their own branch, so the pager
     * never reaches the default branch through getCount.
     */
    private static final int PAGE_COUNT = 5;

    public RoomPriceListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Builds a new fragment on each call, and FragmentPagerAdapter only calls it for a position
     * whose fragment it does not already hold; for example, position 3 yields a list with nosrm
     * "3".
     */
    @Override
    public Fragment getItem(int i) {
    	Bundle bundle;
    	Fragment fragment;
        switch(i) {
        case 0:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "0");
        	fragment.setArguments(bundle);
            return fragment;
        case 1:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "1");
        	fragment.setArguments(bundle);
            return fragment;
        case 2:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "2");
        	fragment.setArguments(bundle);
            return fragment;
        case 3:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "3");
        	fragment.setArguments(bundle);
            return fragment;
        case 4:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "4");
        	fragment.setArguments(bundle);
            return fragment;
        // Any other position falls back to nosrm "0", the same as page 0.
        default:
        	fragment = new RoomPriceList();
        	bundle = new Bundle();
        	bundle.putString("nosrm", "0");
        	fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are zero-based, so page 0 is titled "Tab Title 1" and page 4 "Tab Title 5".
        return "Tab Title " + (position + 1);
    }
}
