/*
 * Supplies a five-page pager in which every page is a RoomPriceList differing only in its "nosrm"
 * argument, which is the page position as a string.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RoomAdapter extends FragmentPagerAdapter {

    /**
     * getItem has one case for each of these five positions; raising the count without adding
     * cases gives the extra pages the fallback value "0".
     */
    private static final int PAGE_COUNT = 5;

    public RoomAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment helpfrag = null;
        // Position i gets nosrm equal to i as text; for example position 3 gets "3" and the title
        // "Tab Title 4". Any position outside 0 to 4 falls back to "0".
        switch (i) {
            case 0:
                helpfrag = new RoomPriceList();
                Bundle bd0 = new Bundle();
                bd0.putString("nosrm", "0");
                helpfrag.setArguments(bd0);
                break;
            case 1:
                helpfrag = new RoomPriceList();
                Bundle bd1 = new Bundle();
                bd1.putString("nosrm", "1");
                helpfrag.setArguments(bd1);
                break;
            case 2:
                helpfrag = new RoomPriceList();
                Bundle bd2 = new Bundle();
                bd2.putString("nosrm", "2");
                helpfrag.setArguments(bd2);
                break;
            case 3:
                helpfrag = new RoomPriceList();
                Bundle bd3 = new Bundle();
                bd3.putString("nosrm", "3");
                helpfrag.setArguments(bd3);
                break;
            case 4:
                helpfrag = new RoomPriceList();
                Bundle bd4 = new Bundle();
                bd4.putString("nosrm", "4");
                helpfrag.setArguments(bd4);
                break;
            default:
                helpfrag = new RoomPriceList();
                Bundle bd = new Bundle();
                bd.putString("nosrm", "0");
                helpfrag.setArguments(bd);
        }
        return helpfrag;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Tab Title " + (position + 1);
    }
}
