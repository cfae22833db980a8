/*
 * A three-page pager adapter in which each page is a DeveloperList fragment given a string range
 * under the keys "nosestatesfr" and "nosestatesto". Page 0 gets 10 to 1000, page 1 gets 2 to 9 and
 * page 2 gets 0 to 1, so the three ranges do not overlap. The default branch builds a
 * RoomPriceList, but it is reached only for positions outside 0 to 2.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DeveloperAdapter extends FragmentPagerAdapter{
    /**
     * This must match the three cases in getItem. Raising it without adding a case would make the
     * extra pages fall into the RoomPriceList default.
     */
    private static final int PAGE_COUNT = 3;

    public DeveloperAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment frag = null;
        switch (i) {
            case 0:
                frag = new DeveloperList();
                Bundle bundlefrag0 = new Bundle();
                // Bounds are passed as strings rather than numbers.
                bundlefrag0.putString("nosestatesfr", "10");
                bundlefrag0.putString("nosestatesto", "1000");
                frag.setArguments(bundlefrag0);
                break;
            case 1:
                frag = new DeveloperList();
                Bundle bundlefrag1 = new Bundle();
                bundlefrag1.putString("nosestatesfr", "2");
                bundlefrag1.putString("nosestatesto", "9");
                frag.setArguments(bundlefrag1);
                break;
            case 2:
                frag = new DeveloperList();
                Bundle bundlefrag2 = new Bundle();
                bundlefrag2.putString("nosestatesfr", "0");
                bundlefrag2.putString("nosestatesto", "1");
                frag.setArguments(bundlefrag2);
                break;
            default:
                frag = new RoomPriceList();
                Bundle bundlefrag5 = new Bundle();
                bundlefrag5.putString("nosestatesfr", "10");
                bundlefrag5.putString("nosestatesto", "1000");
                frag.setArguments(bundlefrag5);
        }
        return frag;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets a generic title numbered from 1, so position 0 gives "Tab Title 1".
        return "Tab Title " + (position + 1);
    }

}
