package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a subarea in two tabs, estates and map. The values it receives in its intent are passed on
 * to the tab fragments as arguments.
 */
public class Area_SubareaActivity extends AppCompatActivity{
    String name;
    String name_chi;
    String names;
    String id;
    String lat;
    String lng;
    String googlezoom;


    private ViewPager viewPager;
    private MyAdapter mAdapter;
    private TabLayout tabLayout;
    /**
     * Its length must match the tab loop below and PAGE_COUNT, or tabs and pages stop lining up.
     */
    private String[] pageTitle = {"物業 development", "地圖 Map"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent Extras
        Intent intent = getIntent();
        name = intent.getStringExtra("name"); // get subarea name from Subarea
        name_chi = intent.getStringExtra("name_chi"); // get subarea_chinese name from Subarea
        names = intent.getStringExtra("names"); // get subarea_names from Subarea
        id = intent.getStringExtra("subarea_id"); // get subarea_id from Subarea
        lat = intent.getStringExtra("lat"); // get subarea latitude value from Subarea
        lng = intent.getStringExtra("lng"); // get subarea longitude value from Subarea
        googlezoom = intent.getStringExtra("googlezoom"); // get subarea googlemap zoom level value from Subarea

        // The extras are read first so the toolbar and the fragments have them when the views are
        // built.
        setContentView(R.layout.homelite);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The Chinese name is the title and the English name is the subtitle.
        toolbar.setTitle(name_chi);
        toolbar.setSubtitle(name);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so there is an action bar to enable Up on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*
        Add a title to each tab from the pageTitle array
         */
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        // Tabs are added in page order, so a tab's position equals its page index.
        for (int i = 0 ; i < MyAdapter.PAGE_COUNT; i++){
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Here we add a MyAdapter to the ViewPager
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        // This adapter replaces the one set above, and the pager shows pages from this instance.
        viewPager.setAdapter(pagerAdapter);

        // We need to update the presentation with user swipes for that, we need to implement an
        // OnPageChangeListener with ViewPager. Fortunately TabLayout makes our work easy by implementing
        // onPageChangeListener with viewPager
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
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not already exist, so
     * arguments are fixed when each fragment is first made.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private final static int PAGE_COUNT = 2;
        TextView txtName;
        View view;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position){
            // These titles are not shown. The tabs were added by hand with text from pageTitle.
            return "Tab Title " + (position +1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int i){
            // Positions other than 0 and 1 return null. getCount keeps the pager within 0 to 1.
            Fragment frag = null;
            switch (i){
                case 0:
                    frag = new Area_Subarea_Estate();
                    Bundle arParams0 = new Bundle();
                    arParams0.putString("developer_id", id);
                    arParams0.putString("name", name);
                    arParams0.putString("name_chi", name_chi);
                    // Only the estate tab gets "names"; the map tab gets coordinates and zoom
                    // instead.
                    arParams0.putString("names", names);
                    frag.setArguments(arParams0);
                    break;
                case 1:
                    frag = new Area_Subarea_Map();
                    Bundle arParams1 = new Bundle();
                    arParams1.putString("developer_id", id); // put subarea_id to next fragment
                    arParams1.putString("name", name); // put subarea_name to next fragment
                    arParams1.putString("name_chi", name_chi); // put subarea chinese name to next fragment
                    arParams1.putString("lat", lat); // put subarea latitude to next fragment
                    arParams1.putString("lng", lng); // put subarea longitude to next fragment
                    arParams1.putString("googlezoom", googlezoom); // put subarea googlemap zoom level to next fragment
                    frag.setArguments(arParams1);
                    break;
            }
            return frag;
        }
    }
}
