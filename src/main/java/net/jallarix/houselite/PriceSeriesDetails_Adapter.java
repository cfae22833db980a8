/*
 * Supplies a pager with one page, a PriceSeriesDetails fragment whose arguments carry the four
 * public selection fields under matching keys.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PriceSeriesDetails_Adapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 1; // number of pages

    /**
     * Each field holds its own key name until a caller assigns it; getItem copies the current
     * value into a new page's arguments, so later assignments do not reach a page already built.
     */
    public String estate_id = "estate_id";
    public String series = "series";
    public String revise_num = "revise_num";
    public String settab ="settab";

    public PriceSeriesDetails_Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment helpfrag = null;
        // Positions other than 0 return null; getCount reports one page, so the pager only asks
        // for position 0.
        switch(i){
            case 0:
                helpfrag = new PriceSeriesDetails();
                Bundle bd0 = new Bundle();
                bd0.putString("estate_id", estate_id);
                bd0.putString("series", series);
                bd0.putString("revise_num", revise_num);
                bd0.putString("settab", settab);
                helpfrag.setArguments(bd0);
                break;
        }
        return helpfrag;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "log Tab Title " + (position + 1);
    }
}
