package net.jallarix.houselite;

import android.os.Bundle;

/**
 * Brochure dates: the BrochureAdapter pages (last 90 days, this year and the two years before) in
 * tabs over a ViewPager, with the navigation drawer. The "string" extra sent by the drawers is not
 * used.
 */
public class BrochureActivity extends DrawerPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrochureAdapter mAdapter = new BrochureAdapter(getSupportFragmentManager());

        // Tab labels follow the adapter's pages: 90 days, then the years it computed.
        String[] pageTitle = {"90日 Days", mAdapter.thisyr, mAdapter.lastyrs, mAdapter.lastyr1s};
        setUpPages("售樓書日期 - 總建|尺數|預計關鍵日", "brochure date - tot units|sqft|estimated m. date",
                mAdapter, pageTitle, 0);
    }
}
