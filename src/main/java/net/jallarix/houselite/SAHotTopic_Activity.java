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

public class SAHotTopic_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

/**
 * Purpose:
 *   Multiple Strings between Activity and fragment
 */
String id;
String script;
String title;
String title_sub;
String estate_id;
String names;
String estinfo;
String event_date;
String lat;
String lng;
String googlezoom;

/**
 * Purpose:
 *   set the basic spec of Activity of this part
 * Define your Adapter used by your ViewPager. This can be a class member
 * so you don't need to recreate an adapter.
 *
 */
private MyAdapter mAdapter;

/**
 * See the guide to ViewPager and setAdapter().
 *
 */
private ViewPager viewPager;

/**
 * For the Navigation Menu
 * See the guide to ViewPager and setAdapter().
 *
 */
private DrawerLayout drawer;

/**
 * For the Tab
 * See the guide to ViewPager and setAdapter().
 *
 */
private TabLayout tabLayout;

String area_chi;

/**
 * Tab to show first, passed in as "settab"
 */
Integer settab=0;
String settabs;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelite);

/**
 * Purpose:
 *   Pass variables between homelite itself
 *   Pass variables between different Activity
 * Success:
 *   Passed to after Activity
 */
Intent intent=getIntent();
id=intent.getStringExtra("id");
script=intent.getStringExtra("script");
title=intent.getStringExtra("title");
title_sub=intent.getStringExtra("title_sub");
estate_id=intent.getStringExtra("estate_id");
names=intent.getStringExtra("names");
area_chi=intent.getStringExtra("area_chi");
estinfo=intent.getStringExtra("estinfo");
lat=intent.getStringExtra("lat");
lng=intent.getStringExtra("lng");
googlezoom=intent.getStringExtra("googlezoom");
event_date=intent.getStringExtra("event_date");


/**
 * Purpose:
 *   Get the tab index sent by the previous Activity
 */
settabs=intent.getStringExtra("settab");
settab=Integer.parseInt(settabs);


/**
 * For the Tab
 * Title array that will be shown on tabs
 */
String[] pageTitle = {
        "銷售比較 compare" //0
};
        // Initiating ViewPager
        viewPager = (ViewPager) findViewById(R.id.view_pager);


        // For the Toolbar
        // Initiating Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);

/**
 * For the Toolbar
 * Purpose: show the sub title under the title
 */
toolbar.setSubtitle(title_sub);


/**
 * For the Navigation Menu
 * Purpose: Create the drawer layout
 */
drawer = (DrawerLayout) findViewById(R.id.drawerLayout); // root layout of this activity

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // set tabs
        // Initiating the tab for update
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);

        // loop to add array text goto tabs
        for(int index=0;index < MyAdapter.PAGE_COUNT;index++)
        tabLayout.addTab(tabLayout.newTab().setText(pageTitle[index]));

        // set this property to fill the layout
tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // For the Navigation Menu
        // Navigation view item
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

/**
 * For the Tab
 * Purpose: Initiate your Adapter by instantiate an instance of the adapter
 * Success: private MyAdapter mAdapter;
 */
mAdapter = new MyAdapter(getSupportFragmentManager());

        // set your adapter as an adapter for your ViewPager
viewPager.setAdapter(mAdapter);

        // clear old listeners so they are not attached twice
viewPager.clearOnPageChangeListeners();

        // set listener for viewPager
// set addOnPageChangeListener to set currentItem of TabLayout when Viewpager changed
viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //setting tab over the viewpager
// set TabSelectedListener to change the currentItem of viewPager is Tab changed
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
        /**
         *Purpose: To jump to different page
         *1) put <int=defined page to jump</int> in between brackets
         *2) smoothScroll=false
         *3) must to choose which tab to setCurrentItem >>because of .setCurrentItem defult
         **/
viewPager.setCurrentItem(settab, false);


        }

/**
 * Inflates the drawer menu; returns false so no options menu is shown.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drawer_menu, menu);
        return false;
        }

/**
 * For the Navigation Menu
 * Handles clicks on the items of the navigation menu
 *
 */
@Override
public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.fr1) {
        Intent intent = new Intent(SAHotTopic_Activity.this, Homelite.class);
        intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
        startActivity(intent);
        viewPager.setCurrentItem(0);
        } else if (id == R.id.fr6) {
        Intent intent = new Intent(SAHotTopic_Activity.this, BrochureActivity.class);
        intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
        startActivity(intent);
        viewPager.setCurrentItem(0);
        } else if (id == R.id.fr10) {
        Intent intent = new Intent(SAHotTopic_Activity.this, NameListActivity.class);
        intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
        startActivity(intent);
        viewPager.setCurrentItem(0);
        } else if(id == R.id.close) {
        finish();
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
        }

@Override
public void onBackPressed() {
        assert   drawer != null;
        if(drawer.isDrawerOpen(GravityCompat.START))

        drawer.closeDrawer(GravityCompat.START);

        else
        super.onBackPressed();
        }

public class MyAdapter extends FragmentPagerAdapter {

    /**
     * Purpose:
     *   1) provide the different content for each tab
     *
     */
    private static final int PAGE_COUNT = 1;

    TextView txtName;

    View view;

    public MyAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch(position){
            case 0:
                /**
                 * For the Tab
                 * Initiate Fragment when page is selected by ViewPager
                 * Success: When you click Horizontal select, shown this fragment on tab
                 */
                fragment = new SAHot();

            /**
             * Purpose:
             *   To pass the data stored from bundle to every tabs
             * Encapsulate the data
             */
Bundle bundle = new Bundle();
bundle.putString("id", id);
bundle.putString("script", script);
bundle.putString("title", title);
bundle.putString("title_sub", title_sub);
bundle.putString("estate_id", estate_id);
bundle.putString("names", names);
bundle.putString("estinfo", estinfo);
bundle.putString("event_date", event_date);
bundle.putString("lat",lat);
bundle.putString("lng", lng);
bundle.putString("googlezoom", googlezoom);

//set the bundle data to the fragment
fragment.setArguments(bundle);


break;
default:
        fragment =  null;
        break;
        }
        return fragment;
        }

@Override
public int getCount() {
        return PAGE_COUNT;
        }

/**
 * For get & set text of Title tab
 */
@Override
public CharSequence getPageTitle(int position) {
        return "log Tab Title " + (position + 1);

        }

        }

}
