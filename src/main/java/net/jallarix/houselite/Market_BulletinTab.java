/*
 * Builds the market bulletin screen by handing DrawerPagerActivity.setUpPages the title pair, the
 * tab titles and a MyAdapter. The pager then asks MyAdapter for each page by position, from 0 to
 * PAGE_COUNT - 1, and uses getPageTitle for its labels. None of the pages is given arguments.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Market bulletin: five market list pages in tabs over a ViewPager, with the navigation drawer.
 * It is started without extras.
 */
public class Market_BulletinTab extends DrawerPagerActivity {

    /**
     * Tab titles; the order must match the getItem cases and PAGE_COUNT.
     */
    private String[] pageTitle = {"消息 events", "開售 sales", "價單 price", "推出 release", "熱話 hot"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With settab 0 the events page is shown first.
        setUpPages("最新公告", "market bulletin", new MyAdapter(getSupportFragmentManager()), pageTitle, 0);
    }

    public class MyAdapter extends FragmentPagerAdapter {

        private static final int PAGE_COUNT = 5;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 4 follow pageTitle's order, and each page is a new fragment created
            // without a Bundle.
            switch (position) {
                case 0:
                    fragment = new Market_Event();
                    break;
                case 1:
                    fragment = new Market_OpenSales();
                    break;
                case 2:
                    fragment = new Market_PriceList();
                    break;
                case 3:
                    fragment = new Market_Release();
                    break;
                case 4:
                    fragment = new SAHotTopic();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must equal pageTitle.length, because getPageTitle indexes the array with
            // the position; a count of 6 would throw ArrayIndexOutOfBoundsException at position 5.
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitle[position];
        }
    }
}
