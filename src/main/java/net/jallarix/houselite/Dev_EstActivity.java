/*
 * An activity that hosts a two-page ViewPager with a tab strip: page 0 is the Dev_Est estate list
 * and page 1 is the Dev_Map map. onCreate copies the developer fields from the launching intent
 * into fields. The toolbar shows two of them, and MyAdapter passes them to each page as fragment
 * arguments. One listener moves the tabs when the pager is swiped, and another moves the pager
 * when a tab is tapped, keeping the two in step.
 */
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

public class Dev_EstActivity extends AppCompatActivity {

    private MyAdapter mAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab labels come from this array, one tab per entry, so its length must match the adapter's
     * PAGE_COUNT of 2.
     */
    private String pageTitle[] = { "物業 development", "地圖 Map" };

    String name;
    String name_chi;
    String names;
    String id;
    String lat;
    String lng;
    String googlezoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The extras are read first because the toolbar and getItem both use these fields. Any
        // missing extra leaves its field null.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        name_chi = intent.getStringExtra("name_chi");
        names = intent.getStringExtra("names");
        id = intent.getStringExtra("developer_id");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        googlezoom = intent.getStringExtra("googlezoom");

        setContentView(R.layout.homelite);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(mAdapter);


        // CUSTOMIZE TOOLBAR
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(name_chi);
        toolbar.setSubtitle(name);
        setSupportActionBar(toolbar);
        // Shows the Up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tabs are built from pageTitle, not from the adapter's getPageTitle.
        for (int i = 0; i < pageTitle.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }

        //SET TAB GRAVITY
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);

        // SET ADAPTER
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // SET TAB AND PAGER
        viewPager.addOnPageChangeListener
                (new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same index.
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

    // PAGE ADAPTER
    public class MyAdapter extends FragmentPagerAdapter {
        /**
         * Only positions 0 and 1 have cases in getItem; any other position would return null.
         */
        private static final int PAGE_COUNT = 2;
        View view;
        TextView txtName;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the FragmentManager. The arguments therefore reflect the fields as they were when
            // the page was first created.
            Fragment frag = null;
            switch (i) {
                case 0:
                    frag = new Dev_Est();
                    Bundle bundle0 = new Bundle();
                    // The activity's "developer_id" extra is passed on under the same key.
                    bundle0.putString("developer_id", id);
                    bundle0.putString("name", name);
                    bundle0.putString("name_chi", name_chi);
                    bundle0.putString("names", names);
                    frag.setArguments(bundle0);
                    break;
                case 1:
                    // The coordinates and zoom are passed on as the strings taken from the intent.
                    frag = new Dev_Map();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("developer_id", id);
                    bundle1.putString("name", name);
                    bundle1.putString("name_chi", name_chi);
                    bundle1.putString("lat", lat);
                    bundle1.putString("lng", lng);
                    bundle1.putString("googlezoom", googlezoom);
                    frag.setArguments(bundle1);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These generic titles are not what the tabs show; the tab text comes from pageTitle.
            return "Tab Title " + (position + 1);
        }
    }


}
