/*
 * Opens a five-tab screen for one estate, reached from SAArea rows with the row's room as the
 * start tab. onCreate reads estate_id, names, estinfo, event_date and "settab" from the Intent,
 * shows names and estinfo in the toolbar and links the navigation drawer. It adds tabs labelled
 * from pageTitle and gives the ViewPager a MyAdapter of SAAreaEstate pages, each handed estate_id
 * and a room index from "0" to "4". Two listeners keep the tab strip and the pager in step in both
 * directions. The options menu is inflated but not shown, and drawer items start other activities
 * or finish this one.
 */
package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SAAreaActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    private android.support.v4.view.ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;
    private DrawerLayout drawer;

    /**
     * One label per page; the tab loop reads indexes 0 to PAGE_COUNT - 1, so this array needs at
     * least that many entries.
     */
    private String pageTitle[] = {"0房 Rm", "1房", "2房", "3房", "3+房"};
    String estate_id;
    String estate_name;
    String estinfo;
    String names;
    String event_date;
    String name;
    String lat;
    String lng;
    String googlezoom;
    /**
     * Replaced in onCreate by the parsed "settab" extra.
     */
    Integer settab = 0;
    String settabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homelite);

        Intent intent = getIntent();
        estate_id = intent.getStringExtra("estate_id");
        names = intent.getStringExtra("names");
        estinfo = intent.getStringExtra("estinfo");
        event_date = intent.getStringExtra("event_date");
        settabs = intent.getStringExtra("settab");

        // Throws if "settab" is missing or not a decimal integer. SAArea fills it from the tapped
        // row's room text, so a room of "1" opens the "1房" page.
        settab = Integer.parseInt(settabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
        toolbar.setTitle (names);
        toolbar.setSubtitle (estinfo);
        setSupportActionBar (toolbar);

        drawer = (DrawerLayout) findViewById (R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle (
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener (toggle);
        // Runs after setup so the toolbar icon reflects the drawer's current state.
        toggle.syncState ();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Labels come from pageTitle here; MyAdapter.getPageTitle is not used for the tabs.
        for ( int i = 0; i < MyAdapter.PAGE_COUNT; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        //调用viewPager的addOnPageChangeListener
        viewPager.setAdapter (pagerAdapter);
        // Swiping selects the matching tab; the tab listener below moves the pager when a tab is
        // tapped.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener (tabLayout));
        //设置tabLayout标签的切换切换监听，并指定viewPager的响应切换
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and page index share the range 0 to PAGE_COUNT - 1.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // activity跳轉進入設定tab
        viewPager.setCurrentItem(settab, false);

    }
    // Menu設定
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, but return false so it is not shown.
        getMenuInflater().inflate(R.menu.estate_more, menu);
        return false;
    }
    @Override
    public boolean onNavigationItemSelected (MenuItem item) {
        // Handle button clicks on the NavigationView
        int id = item.getItemId ();
        // Each of the three drawer targets starts its activity and then resets the pager to page
        // 0.
        if (id == R.id.fr1) {
            Intent intent = new Intent (this, Homelite.class);
            intent.putExtra ("string", "Go to other Activity by NavigationView item cliked!");
            startActivity (intent);
            viewPager.setCurrentItem (0);

        } else if (id == R.id.fr6) {
            Intent intent = new Intent (this, BrochureActivity.class);
            intent.putExtra ("string", "Go to other Activity by NavigationView item cliked!");
            startActivity (intent);
            viewPager.setCurrentItem (0);

        } else if (id == R.id.fr10) {
            Intent intent = new Intent (this, NameListActivity.class);
            intent.putExtra ("string", "Go to other Activity by NavigationView item cliked!");
            startActivity (intent);
            viewPager.setCurrentItem (0);

        } else if (id == R.id.close) {
            // Ends the activity; the drawer is still closed below.
            finish ();
        }
        drawer.closeDrawer (Gravity.START);
        // True marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        assert drawer != null;
        // Back closes an open drawer first, and leaves the activity only once the drawer is shut.
        if (drawer.isDrawerOpen (Gravity.START)) {
            drawer.closeDrawer (Gravity.START);
        } else {
            super.onBackPressed ();
        }
    }

    /**
     * An inner class, so getItem reads the activity's estate_id when each page is built, which is
     * after onCreate has set it.
     */
    public class MyAdapter extends FragmentPagerAdapter{

        /**
         * Also bounds the tab loop in onCreate, which can read it because the class is nested.
         */
        private static final int PAGE_COUNT = 5;
        TextView txtName;
        View view;

        public MyAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a position only when the fragment manager holds no
         * fragment for it, so each page's arguments are set once.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            switch (i) {
                // The cases differ only in the room string, which equals the position: position 4
                // gets room "4", shown under "3+房".
                case 0 : {
                    android.support.v4.app.Fragment frag = new SAAreaEstate();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("room", "0");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 1 : {
                    android.support.v4.app.Fragment frag = new SAAreaEstate();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("room", "1");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 2 : {
                    android.support.v4.app.Fragment frag = new SAAreaEstate();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("room", "2");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 3 : {
                    android.support.v4.app.Fragment frag = new SAAreaEstate();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("room", "3");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 4 : {
                    android.support.v4.app.Fragment frag = new SAAreaEstate();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("room", "4");

                    frag.setArguments(arguments);

                    return frag;
                }
                default:
                    // Not reached while the pager asks only for positions below getCount.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "Tab Title 1" for position 0; it is not used for the tab labels.
            return "Tab Title " + (position + 1);
        }

    }

}
