/*
 * Shows one estate's units split by room count across five swipeable tabs, with a side navigation
 * drawer and an overflow menu action. onCreate reads the estate details from the launching Intent,
 * titles the toolbar, adds tabs from pageTitle, and links the ViewPager and TabLayout both ways so
 * that swiping moves the tab indicator and tapping a tab moves the pager. The inner MyAdapter
 * builds one SAEstateRoom fragment per page from the shared estate_id field and the page index.
 * The drawer and menu handlers start other screens, and the back key closes an open drawer before
 * it leaves the screen.
 */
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SAEstateActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // tab titles
    private String[] pageTitle = {"0房 Rm", "1房", "2房", "3房", "3+房"};

    private DrawerLayout drawer;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;

    String estate_id;
    String names;
    String name;
    String estinfo;
    String event_date;
    /**
     * lat, lng and googlezoom are only read from the Intent here and handed on unchanged to
     * EstateActivity from the options menu.
     */
    String lat;
    String lng;
    String googlezoom;
    /**
     * Pager position to open on; the 0 default is replaced in onCreate by the parsed settab extra
     * before it is used.
     */
    Integer settab = 0;
    String settabs;

    String estate_name;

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
        // parseInt throws NumberFormatException when the settab extra is absent or is not a whole
        // number, so every caller must supply it, e.g. "3".
        settab = Integer.parseInt(settabs);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(names);
        toolbar.setSubtitle(estinfo);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState after the toggle is registered makes the toolbar's drawer icon match whether
        // the drawer is currently open or closed.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab k must line up with pager position k, so pageTitle must keep at least
        // MyAdapter.PAGE_COUNT titles.
        for (int k = 0; k < MyAdapter.PAGE_COUNT; k++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[k]));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        // FragmentPagerAdapter keeps the fragments it creates in this FragmentManager, so getItem
        // runs only the first time a page is needed and not on every swipe back.
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Pager-to-tab direction: when page k becomes current, tab k is selected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab-to-pager direction; with the page listener above, both widgets stay on the same
        // index whichever one the user touches.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Done last, after the adapter and both listeners exist, so opening on settab also moves
        // the tab indicator; false skips the slide animation, e.g. settab "3" opens directly on
        // the fourth tab. ViewPager clamps a value outside 0 to 4 to the nearest page.
        viewPager.setCurrentItem(settab,false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.estate_more, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.estatemore:
                // Reopens EstateActivity for the same estate with the fixed "main page" subtitle
                // and its first tab. With CLEAR_TOP, if an EstateActivity is already in the back
                // stack, the activities above it, including this one, are finished instead of
                // stacking another copy.
                Intent estatemore = new Intent(SAEstateActivity.this,EstateActivity.class);
                estatemore.putExtra("estate_id", estate_id);
                estatemore.putExtra("names", names);
                estatemore.putExtra("estinfo", "main page");
                estatemore.putExtra("event_date", event_date);
                estatemore.putExtra("lat", lat);
                estatemore.putExtra("lng", lng);
                estatemore.putExtra("googlezoom", googlezoom);
                estatemore.putExtra("settab", "0");
                estatemore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(estatemore);
                break;

        }

        // Every item, including estatemore after it has started its activity, is also passed to
        // the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so getItem can read the activity's estate_id field at the moment
     * a page is created.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        TextView txtName;
        View view;
        /**
         * Both getCount and the tab loop in onCreate read this value, so changing it changes the
         * tabs and the pages together; pageTitle has exactly five entries.
         */
        private static final int PAGE_COUNT = 5; //Number of Tabs


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Not used for the visible labels: the TabLayout is filled by hand from pageTitle and
            // is never linked to this adapter.
            return "Tab Title " + (position + 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position from 0 to 4 gives an SAEstateRoom whose arguments are estate_id and
            // room equal to the position as text, e.g. position 2 gives room "2". Any other
            // position leaves fragment null, and getCount keeps such positions from being asked
            // for.
            Fragment fragment = null;
            switch (position) {

                case 0:
                    fragment = new SAEstateRoom();
                    Bundle bundle = new Bundle();
                    bundle.putString("estate_id",estate_id);
                    bundle.putString("room", "0");
                    fragment.setArguments(bundle);
                    break;

                case 1:
                    fragment = new SAEstateRoom();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("estate_id",estate_id);
                    bundle1.putString("room", "1");
                    fragment.setArguments(bundle1);
                    break;

                case 2:
                    fragment = new SAEstateRoom();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("estate_id",estate_id);
                    bundle2.putString("room", "2");
                    fragment.setArguments(bundle2);
                    break;

                case 3:
                    fragment = new SAEstateRoom();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("estate_id",estate_id);
                    bundle3.putString("room", "3");
                    fragment.setArguments(bundle3);
                    break;

                case 4:
                    fragment = new SAEstateRoom();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("estate_id",estate_id);
                    bundle4.putString("room", "4");
                    fragment.setArguments(bundle4);
                    break;
            }
            return fragment;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each of the three navigation targets also moves the pager back to its first page, so the
        // screen is on tab 0 when the user returns; close finishes this activity.
        if (id == R.id.fr1) {
            Intent main = new Intent(SAEstateActivity.this, Homelite.class);
            main.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(main);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr6) {
            Intent brochure = new Intent(SAEstateActivity.this, BrochureActivity.class);
            brochure.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(brochure);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr10) {
            Intent nameList = new Intent(SAEstateActivity.this, NameListActivity.class);
            nameList.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(nameList);
            viewPager.setCurrentItem(0);

        } else if (id == R.id.close) {
           finish();
        }

        // Runs for every item, recognised or not; returning true marks the item as handled so the
        // drawer shows it as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onBackPressed() {
        assert drawer != null;
        // The first back press closes an open drawer; only when the drawer is already closed does
        // the activity handle back as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
