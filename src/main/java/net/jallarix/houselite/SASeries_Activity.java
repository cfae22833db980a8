/*
 * Reads one estate's fields from the launching intent and parses the settab string into the
 * starting page. It then passes both to setUpPages with a MyAdapter. The adapter reads the
 * activity's fields each time the pager asks for a page, so they are all set before setUpPages
 * runs. The series page receives every field, including the event date and the map coordinates.
 * The estate, area and area series pages each receive estate_id alone.
 */
package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Sales of one open-sales estate, started from Market_OpenSales: its series, the estate, the area
 * and the area's series in tabs over a ViewPager, with the navigation drawer.
 */
public class SASeries_Activity extends DrawerPagerActivity {

    /**
     * Tab titles; the order must match the getItem cases and PAGE_COUNT.
     */
    private String[] pageTitle = {"期數 series", "物業 estate", "地區 area", "地區期數 area series"};

    /**
     * Copied from the intent in onCreate and read later by MyAdapter.getItem; an extra that is
     * absent stays null and is put into the page's Bundle as null.
     */
    String estate_id;
    String names;
    String estinfo;
    String event_date;
    String lat;
    String lng;
    String googlezoom;

    /**
     * Tab to show first, passed in as "settab"
     */
    Integer settab = 0;
    String settabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        estate_id = i.getStringExtra("estate_id");
        names = i.getStringExtra("names");
        estinfo = i.getStringExtra("estinfo");
        event_date = i.getStringExtra("event_date");
        lat = i.getStringExtra("lat");
        lng = i.getStringExtra("lng");
        googlezoom = i.getStringExtra("googlezoom");
        settabs = i.getStringExtra("settab");
        // Market_OpenSales always sends "0"; parseInt throws on null or non-numeric text.
        settab = Integer.parseInt(settabs);

        // The parsed settab must lie within 0 to 3, the positions MyAdapter serves; for example,
        // "0" opens the series page and "3" opens the area series page.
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
                    fragment = new SASeries();
                    // Only the series page gets names, estinfo, event_date, lat, lng and
                    // googlezoom, each under the same key as the intent extra it came from.
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("estate_id", estate_id);
                    bundle0.putString("names", names);
                    bundle0.putString("estinfo", estinfo);
                    bundle0.putString("event_date", event_date);
                    bundle0.putString("lat", lat);
                    bundle0.putString("lng", lng);
                    bundle0.putString("googlezoom", googlezoom);
                    fragment.setArguments(bundle0);
                    break;
                case 1:
                    fragment = new SAEstate();
                    // Each of the remaining pages gets a new Bundle holding only estate_id.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("estate_id", estate_id);
                    fragment.setArguments(bundle1);
                    break;
                case 2:
                    fragment = new SAArea();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("estate_id", estate_id);
                    fragment.setArguments(bundle2);
                    break;
                case 3:
                    fragment = new SAAreaSeries();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("estate_id", estate_id);
                    fragment.setArguments(bundle3);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, one per pageTitle entry; getPageTitle indexes pageTitle with the
            // position, so this count and the array length must stay equal.
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitle[position];
        }
    }
}
