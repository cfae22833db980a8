/*
 * Supplies a single-page pager adapter whose page is a PriceSeriesDetails fragment, given the four
 * public string fields as arguments. The fields are read when getItem builds the page, so they
 * must be assigned before then.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SASeriesDetails_Adapter extends FragmentPagerAdapter {

    public String estate_id = "estate_id";
    public String series = "series";
    public String revise_num = "revise_num";
    public String settab = "settab";

    private static final int PAGE_COUNT = 1;

    public SASeriesDetails_Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override

    public Fragment getItem(int i) {
        // Any index but 0 yields null; getCount keeps the pager to index 0.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new PriceSeriesDetails();
                Bundle args = new Bundle();

                args.putString("estate_id",estate_id);
                args.putString("series",series);
                args.putString("revise_num",revise_num);

                args.putString("settab",settab);


                fragment.setArguments(args);
                break;


        }
        return fragment;
    }

    @Override
    public int getCount() {

        return PAGE_COUNT;
    }

    /**
     * Position 0 gives "log Tab Title 1".
     */
    @Override
    public CharSequence getPageTitle(int position) { return "log Tab Title " + (position + 1); }

}
