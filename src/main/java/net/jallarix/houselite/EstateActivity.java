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
 * Estate detail screen: news, brief, price and sold pages of one estate in tabs over a ViewPager,
 * with the navigation drawer. Every page gets the estate_id extra as its "estate_id" argument, and
 * the "settab" extra picks the page shown first.
 */
public class EstateActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tab titles; the order must match the getItem cases and PAGE_COUNT. Callers rely on it:
     * settab "2" opens the price page and "3" the sold page.
     */
    private String[] pageTitle = {"消息 news", "概要 brief", "價單 price", "成交 sold"};

    private DrawerLayout drawer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;

    String estate_id;
    String names;
    String estinfo;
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
        settabs = i.getStringExtra("settab");
        // "settab" must be a decimal string from "0" to "3"; parseInt throws on null or
        // non-numeric text.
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
            Intent intent = new Intent(EstateActivity.this, Homelite.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr6) {
            Intent intent = new Intent(EstateActivity.this, BrochureActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr10) {
            Intent intent = new Intent(EstateActivity.this, NameListActivity.class);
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
     * Builds the four estate pages, each with the estate's id and name as arguments.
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
