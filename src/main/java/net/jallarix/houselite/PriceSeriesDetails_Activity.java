package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Hosts the single PriceSeriesDetails page of one price series, started from PriceSeries, with the
 * navigation drawer.
 */
public class PriceSeriesDetails_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private String[] pageTitle = {"價單 price"};

    private DrawerLayout drawer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PriceSeriesDetails_Adapter mAdapter;

    String estate_id;
    String names;
    String series;
    String revise_num;
    String estinfo;
    String settab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelite);

        Intent i = getIntent();
        estate_id = i.getStringExtra("estate_id");
        names = i.getStringExtra("names");
        series = i.getStringExtra("series");
        revise_num = i.getStringExtra("revise_num");
        estinfo = i.getStringExtra("estinfo");
        settab = i.getStringExtra("settab");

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

        // The adapter copies these fields into the page's arguments in getItem, so they are set
        // before the adapter reaches the pager.
        mAdapter = new PriceSeriesDetails_Adapter(getSupportFragmentManager());
        mAdapter.estate_id = estate_id;
        mAdapter.series = series;
        mAdapter.revise_num = revise_num;
        mAdapter.settab = settab;
        viewPager.setAdapter(mAdapter);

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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.fr1) {
            Intent intent = new Intent(PriceSeriesDetails_Activity.this, Homelite.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr6) {
            Intent intent = new Intent(PriceSeriesDetails_Activity.this, BrochureActivity.class);
            intent.putExtra("string", "Go to other Activity by NavigationView item cliked!");
            startActivity(intent);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.fr10) {
            Intent intent = new Intent(PriceSeriesDetails_Activity.this, NameListActivity.class);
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
}
