package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Sales of one open-sales estate, started from Market_OpenSales: its series, the estate, the area
 * and the area's series in tabs over a ViewPager, with the navigation drawer.
 */
public class SASeries_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tab titles; the order must match the getItem cases and PAGE_COUNT.
     */
    private String[] pageTitle = {"期數 series", "物業 estate", "地區 area", "地區期數 area series"};

    private DrawerLayout drawer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;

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
        setContentView(R.layout.homelite);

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

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(names);
        toolbar.setSubtitle(estinfo);
        setSupportActionBar(toolbar);

        // Navigation drawer, opened by the toolbar's toggle
        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (int k = 0; k < pageTitle.length; k++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[k]));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // Swiping the pager selects the matching tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last, after the adapter and both listeners are attached; false jumps there
        // without a scroll animation.
        viewPager.setCurrentItem(settab, false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.fr1) {
            Intent intent = new Intent(SASeries_Activity.this, Homelite.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr6) {
            Intent intent = new Intent(SASeries_Activity.this, BrochureActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr10) {
            Intent intent = new Intent(SASeries_Activity.this, NameListActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.close) {
            finish();
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        assert drawer != null;
        // Back closes an open drawer first.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * SASeries gets the estate and its event date; the other three pages need only estate_id.
     */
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
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitle[position];
        }
    }
}
