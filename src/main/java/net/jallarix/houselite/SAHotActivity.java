/*
 * Shows one estate record as a five-tab screen with a navigation drawer, one tab per room-count
 * group, and each page is a SAHotEstate list. onCreate reads the estate fields and the starting
 * tab from the launching intent, then builds the toolbar, drawer toggle and tab strip. It then
 * links the ViewPager and TabLayout so each follows the other, and jumps to the requested page.
 * The inner MyAdapter reads the activity's fields whenever the pager asks for a page, so those
 * fields must be filled before the adapter is attached. Drawer items open other screens or finish
 * this one, and Back closes an open drawer before leaving.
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

public class SAHotActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Kept as a field so the navigation handler and onBackPressed can close the same drawer the
     * toggle was built for.
     */
    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter mAdapter;

    //Values received from the intent, including the tab number
    String id, script, title, title_sub, estate_id, estate_name, names, estinfo, event_date, lat, lng, googlezoom, settabs,name ;

    /**
     * Labels for the tabs, indexed by page position; it must hold at least MyAdapter.PAGE_COUNT
     * entries or the tab loop in onCreate indexes past the end.
     */
    private String[] pageTitle = {"0房 Rm","1房","2房","3房","3+房"};


    //setting the initial tab
    Integer settab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelite);

        //receive data from extras
        Intent i = getIntent();

        //get details from intent
        id = i.getStringExtra("id");
        script = i.getStringExtra("script");
        title = i.getStringExtra("title");
        title_sub = i.getStringExtra("title_sub");
        estate_id = i.getStringExtra("estate_id");
        names = i.getStringExtra("names");
        estinfo = i.getStringExtra("estinfo");
        event_date = i.getStringExtra("event_date");
        lat = i.getStringExtra("lat");
        lng = i.getStringExtra("lng");
        googlezoom = i.getStringExtra("googlezoom");
        settabs = i.getStringExtra("settab");
        // The "settab" extra is a decimal string naming the page to open first; for example "3"
        // selects page 3, the "3房" tab, whose fragment asks for room "3".
        settab = Integer.parseInt(settabs);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setSubtitle(title_sub);


        setSupportActionBar(toolbar);


        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Called after the toggle is registered so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // One tab per pager page, added in page order, so a tab position and a page position
        // always mean the same index.
        for(int j = 0; j < MyAdapter.PAGE_COUNT; j++)
        {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[j]));
        }
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);


        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab selection; the tab listener below does the reverse, so
        // tapping a tab turns the pager.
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

        // Runs after the adapter and both listeners are in place, so the tab strip follows the
        // jump; false skips the scroll animation.
        viewPager.setCurrentItem(settab,false);

    }

    //creating the menu caller
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.estate_more, menu);
        // Returning false tells Android not to display the options menu, so the inflated
        // estate_more items are not shown.
        return false;
    }

    //navigation drawer item handler
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each of the three screen items starts its activity and resets this pager to page 0, so
        // the first tab shows on return; the close item finishes this activity instead. Any other
        // id only closes the drawer below.
        if (id == R.id.fr1) {

            Intent intent = new Intent(SAHotActivity.this, Homelite.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);

        } else if (id == R.id.fr6) {
            Intent intent = new Intent(SAHotActivity.this, BrochureActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);

        } else if (id == R.id.fr10) {
            Intent intent = new Intent(SAHotActivity.this, NameListActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);

        } else if (id == R.id.close){

            this.finish();

        }

        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled and shows it as selected.
        return true;
    }


    //custom back button controller
    @Override
    public void onBackPressed() {

        assert drawer != null;
        // An open drawer consumes the first Back press; only when it is closed does Back leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //Setting the Tabs and fragment
    public class MyAdapter extends FragmentPagerAdapter
    {
        /**
         * Must equal the number of cases handled in getItem and the number of tabs built in
         * onCreate.
         */
        private static final int PAGE_COUNT = 5;
        View view;
        TextView txtName;
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment frag = null;

            // Every position from 0 to 4 builds a SAHotEstate with the same estate arguments plus
            // a room string equal to the position; for example position 2 sends room "2". A
            // position outside that range returns null, which getCount keeps the pager from asking
            // for. FragmentPagerAdapter calls this only when it holds no fragment for the position
            // yet, so later changes to the activity's fields do not reach pages already built.
            switch (position)
            {
                case 0:
                    frag = new SAHotEstate();
                    Bundle cpsbundle = new Bundle();
                    cpsbundle.putString("id",id);
                    cpsbundle.putString("script",script);
                    cpsbundle.putString("title",title);
                    cpsbundle.putString("title_sub",title_sub);
                    cpsbundle.putString("estate_id",estate_id);
                    cpsbundle.putString("room","0");


                    frag.setArguments(cpsbundle);
                    break;
                case 1:
                    frag = new SAHotEstate();
                    Bundle retailbundle = new Bundle();

                    retailbundle.putString("id",id);
                    retailbundle.putString("script",script);
                    retailbundle.putString("title",title);
                    retailbundle.putString("title_sub",title_sub);
                    retailbundle.putString("estate_id",estate_id);
                    retailbundle.putString("room","1");

                    frag.setArguments(retailbundle);
                    break;
                case 2:
                    frag = new SAHotEstate();
                    Bundle reportbundle = new Bundle();
                    reportbundle.putString("id",id);
                    reportbundle.putString("script",script);
                    reportbundle.putString("title",title);
                    reportbundle.putString("title_sub",title_sub);
                    reportbundle.putString("estate_id",estate_id);
                    reportbundle.putString("room","2");

                    frag.setArguments(reportbundle);
                    break;

                case 3:
                    frag = new SAHotEstate();
                    Bundle mpfbundle = new Bundle();
                    mpfbundle.putString("id",id);
                    mpfbundle.putString("script",script);
                    mpfbundle.putString("title",title);
                    mpfbundle.putString("title_sub",title_sub);
                    mpfbundle.putString("estate_id",estate_id);
                    mpfbundle.putString("room","3");

                    frag.setArguments(mpfbundle);
                    break;
                case 4:
                    frag = new SAHotEstate();
                    Bundle alertbundle = new Bundle();
                    alertbundle.putString("id",id);
                    alertbundle.putString("script",script);
                    alertbundle.putString("title",title);
                    alertbundle.putString("title_sub",title_sub);
                    alertbundle.putString("estate_id",estate_id);
                    alertbundle.putString("room","4");

                    frag.setArguments(alertbundle);
                    break;
            }
            return frag;
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The visible tab labels come from pageTitle, added in onCreate; this text is returned
            // only to callers that ask the adapter for a page title.
            return "Tab Title " + (position + 1);
        }

    }

}
