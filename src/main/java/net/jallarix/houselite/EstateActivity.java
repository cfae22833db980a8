package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Estate detail screen: news, brief, price and sold pages of one estate in tabs over a ViewPager,
 * with the navigation drawer. Every page gets the estate_id extra as its "estate_id" argument, and
 * the "settab" extra picks the page shown first.
 */
public class EstateActivity extends DrawerPagerActivity {

    /**
     * Tab titles; the order must match the getItem cases and PAGE_COUNT. Callers rely on it:
     * settab "2" opens the price page and "3" the sold page.
     */
    private String[] pageTitle = {"消息 news", "概要 brief", "價單 price", "成交 sold"};

    String estate_id;
    String names;
    String estinfo;
    Integer settab = 0;
    String settabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        estate_id = i.getStringExtra("estate_id");
        names = i.getStringExtra("names");
        estinfo = i.getStringExtra("estinfo");
        settabs = i.getStringExtra("settab");
        // "settab" must be a decimal string from "0" to "3"; parseInt throws on null or
        // non-numeric text.
        settab = Integer.parseInt(settabs);

        setUpPages(names, estinfo, new MyAdapter(getSupportFragmentManager()), pageTitle, settab);
    }

    public class MyAdapter extends FragmentPagerAdapter {

        private static final int PAGE_COUNT = 4;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BrochureEvents();
                    break;
                case 1:
                    fragment = new Estate_Outline();
                    break;
                case 2:
                    fragment = new PriceSeries();
                    break;
                case 3:
                    fragment = new Estate_Transaction();
                    break;
                default:
                    return null;
            }

            Bundle bundle = new Bundle();
            bundle.putString("estate_id", estate_id);
            bundle.putString("estate_name", names);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitle[position];
        }
    }
}
