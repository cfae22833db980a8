package net.jallarix.houselite;

import android.os.Bundle;

/**
 * Estate names: the NameAdapter pages (Chinese names by length, then English) in tabs over a
 * ViewPager, with the navigation drawer. The "string" extra sent by the drawers is not used.
 */
public class NameListActivity extends DrawerPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NameAdapter mAdapter = new NameAdapter(getSupportFragmentManager());

        // Tab labels follow the adapter's "chisort" values "2" to "5", then "".
        String[] pageTitle = {"二字", "三字", "四字", "四字+", "eng"};
        setUpPages("名稱", "name", mAdapter, pageTitle, 0);
    }
}
