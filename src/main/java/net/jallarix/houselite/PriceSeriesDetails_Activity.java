package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts the single PriceSeriesDetails page of one price series, started from PriceSeries, with the
 * navigation drawer.
 */
public class PriceSeriesDetails_Activity extends DrawerPagerActivity {

    private String[] pageTitle = {"價單 price"};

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

        Intent i = getIntent();
        estate_id = i.getStringExtra("estate_id");
        names = i.getStringExtra("names");
        series = i.getStringExtra("series");
        revise_num = i.getStringExtra("revise_num");
        estinfo = i.getStringExtra("estinfo");
        settab = i.getStringExtra("settab");

        // The adapter copies these fields into the page's arguments in getItem, so they are set
        // before the adapter reaches the pager.
        mAdapter = new PriceSeriesDetails_Adapter(getSupportFragmentManager());
        mAdapter.estate_id = estate_id;
        mAdapter.series = series;
        mAdapter.revise_num = revise_num;
        mAdapter.settab = settab;
        setUpPages(names, estinfo, mAdapter, pageTitle, 0);
    }
}
