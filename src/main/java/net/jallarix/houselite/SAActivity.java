/*
 * Opens a five-tab screen for one estate, filled from the launching Intent's string extras.
 * onCreate puts names and estinfo in the toolbar, links a navigation drawer toggle and adds the
 * tabs by hand from pageTitle. It then gives the ViewPager a MyAdapter whose pages are SARoom
 * fragments, each handed estate_id, event_date and a room index from "0" to "4". Two listeners
 * keep tabs and pages in step, one per direction, and the first page shown comes from the "settab"
 * extra. The options menu reopens EstateActivity with the same estate data, while drawer items
 * start other activities or finish this one.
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

public class SAActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    private android.support.v4.view.ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;
    private DrawerLayout drawer;

    /**
     * Tab labels by position; the loop in onCreate reads indexes 0 to PAGE_COUNT - 1, so this
     * array needs at least PAGE_COUNT entries. Index 4 labels the last page, which the adapter
     * gives room "4".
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
     * Start page index, replaced in onCreate by the parsed "settab" extra.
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
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        googlezoom = intent.getStringExtra("googlezoom");
        event_date = intent.getStringExtra("event_date");
        settabs = intent.getStringExtra("settab");

        // The "settab" extra must be a decimal integer string; if it is missing or not numeric,
        // parseInt throws and the activity fails to start. For example, "2" opens the "2房" page.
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
        // Runs after the toggle is set up so the toolbar icon matches whether the drawer is open.
        toggle.syncState ();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added here rather than taken from the adapter, so their labels come from
        // pageTitle and MyAdapter.getPageTitle does not set them.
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
        // Swiping the pager selects the matching tab; the tab listener below covers the other
        // direction.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener (tabLayout));
        //设置tabLayout标签的切换切换监听，并指定viewPager的响应切换
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals page index because both run from 0 to PAGE_COUNT - 1.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // activity跳转进入设定tab
        viewPager.setCurrentItem(settab, false);

    }
    // Menu設定
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.estate_more, menu);
        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch(item.getItemId()) {
            // Reopens EstateActivity with this estate's data, but sends the fixed subtitle "main
            // page" and tab "3" instead of the values this activity received.
            case R.id.estatemore:
                // 查詢
                Intent intent = new Intent(SAActivity.this, EstateActivity.class);

                //傳遞資料
                intent.putExtra("estate_id", estate_id);
                intent.putExtra("names", names);
                intent.putExtra("estinfo", "main page");
                intent.putExtra("event_date", event_date);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("googlezoom", googlezoom);
                // Sent as a string, the same form this class reads back for its own "settab"
                // extra.
                intent.putExtra("settab", "3");

                // activity不被重覆啟動
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                break;
        }

        // Every item, handled or not, still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected (MenuItem item) {
        // Handle button clicks on the NavigationView
        int id = item.getItemId ();
        // Each of the three drawer targets starts its activity and then resets this pager to page
        // 0, so the first room page shows on return.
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
            // Closes this screen; the drawer close below still runs.
            finish ();
        }
        drawer.closeDrawer (Gravity.START);
        // True marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        assert drawer != null;
        // Back first closes an open drawer, and leaves the activity only when the drawer is
        // already shut.
        if (drawer.isDrawerOpen (Gravity.START)) {
            drawer.closeDrawer (Gravity.START);
        } else {
            super.onBackPressed ();
        }
    }

    /**
     * An inner class, so getItem reads the activity's estate_id and event_date as they are when
     * each page is built, after onCreate has filled them.
     */
    public class MyAdapter extends FragmentPagerAdapter{

        /**
         * Also bounds the tab loop in onCreate; the outer class can read it even though it is
         * private, because the class is nested.
         */
        private static final int PAGE_COUNT = 5;
        TextView txtName;
        View view;

        public MyAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            switch (i) {
                // The five cases differ only in the room string, which equals the position:
                // position 3 gets room "3".
                case 0 : {
                    android.support.v4.app.Fragment frag = new SARoom();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("event_date", event_date);
                    arguments.putString("room", "0");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 1 : {
                    android.support.v4.app.Fragment frag = new SARoom();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("event_date", event_date);
                    arguments.putString("room", "1");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 2 : {
                    android.support.v4.app.Fragment frag = new SARoom();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("event_date", event_date);
                    arguments.putString("room", "2");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 3 : {
                    android.support.v4.app.Fragment frag = new SARoom();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("event_date", event_date);
                    arguments.putString("room", "3");

                    frag.setArguments(arguments);

                    return frag;
                }
                case 4 : {
                    android.support.v4.app.Fragment frag = new SARoom();

                    Bundle arguments = new Bundle();
                    arguments.putString("estate_id", estate_id);
                    arguments.putString("event_date", event_date);
                    arguments.putString("room", "4");

                    frag.setArguments(arguments);

                    return frag;
                }
                default:
                    // Not reached while getCount returns PAGE_COUNT, since the pager only asks for
                    // positions 0 to 4.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives "Tab Title 1" for position 0; the tab strip does not use it, since its labels
            // are set from pageTitle.
            return "Tab Title " + (position + 1);
        }

    }

}
