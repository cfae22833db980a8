package net.jallarix.houselite;

import android.os.Bundle;

/**
 * Home screen: the Homelite_Adapter pages (events, then one area list per region) in tabs over a
 * ViewPager, with the navigation drawer. The "string" extra sent by the drawers is not used.
 */
public class Homelite extends DrawerPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Homelite_Adapter mAdapter = new Homelite_Adapter(getSupportFragmentManager());

        // The tab labels are the adapter's own page titles.
        String[] pageTitle = new String[mAdapter.getCount()];
        for (int i = 0; i < pageTitle.length; i++) {
            pageTitle[i] = mAdapter.getPageTitle(i).toString();
        }
        setUpPages("主頁", "home", mAdapter, pageTitle, 0);
    }
}
