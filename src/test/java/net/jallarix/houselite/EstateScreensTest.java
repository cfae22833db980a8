/*
 * Robolectric tests that walk the estate screens the way a user would. Each step takes the Intent
 * that a row tap on one screen produces, checks its extras (estate_id, settab, estate_name) and
 * then starts the next screen with that same Intent. Pages and tabs are checked through their
 * adapter columns, bound row views, titles and loaded web content. The offline, empty and
 * malformed-data cases check that a screen shows the connection alert or an empty list rather than
 * failing. ShadowAlertDialog keeps the latest dialog statically, so it is reset between two
 * screens in one test.
 */
package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The estate screens: EstateActivity and its pages, price series details, BrochureDetailsTab, the estate list and the notices. */
public class EstateScreensTest extends AppTest {

    @Test
    public void estateActivityFromAListShowsNamesAndItsFourPages() {
        Homelite home = start(Homelite.class, new Intent());
        // Row 0 of Homelite's Market_Event list gives the Intent that starts EstateActivity, so
        // the estate_id checked below is what every later assertion in this test depends on.
        Intent in = tap(loaded(home, Market_Event.class), 0);
        assertEquals(EstateActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("estate_id"));
        EstateActivity a = start(EstateActivity.class, in);
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        assertEquals("海峰匯 Harbour Crest", bar.getTitle().toString());
        // This Intent is expected to open the pager on page 0, in contrast to the settab Intents
        // in the next tests, which choose the starting page.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        BrochureEvents ev = loaded(a, BrochureEvents.class);
        // The Nos column holds the row labels as strings with a trailing dot, so it is compared as
        // text, not as numbers.
        assertEquals(Arrays.asList("1.", "2.", "3."), column(ev.getListAdapter(), "Nos"));
        assertEquals("上載樓書 Sales brochure online", column(ev.getListAdapter(), "event_des").get(0));
        // Pages are fetched by pager index: 1 holds rooms, 2 price series, 3 the sold units.
        assertEquals(Arrays.asList("1", "2", "3"), column(page(a, 1).getListAdapter(), "room"));
        assertEquals(3, page(a, 2).getListAdapter().getCount());
        List<String> units = column(page(a, 3).getListAdapter(), "col2");
        assertEquals(Arrays.asList("A座8C", "A座15A", "B座20B", "B座28A"), units);
        // Estate_Transaction is the page 3 fragment, here found by class, and its first row's id
        // is checked.
        assertEquals("1", column(loaded(a, Estate_Transaction.class).getListAdapter(), "id").get(0));
    }

    @Test
    public void priceSeriesShowRowOpensItsDetailsOthersOpenNothing() {
        Market_BulletinTab bulletin = start(Market_BulletinTab.class, new Intent());
        // Row 0 on page 2 of the bulletin carries settab "2", and EstateActivity opens its pager
        // on that item, the PriceSeries page.
        Intent in = tap(page(bulletin, 2), 0);
        assertEquals("2", in.getStringExtra("settab"));
        EstateActivity a = start(EstateActivity.class, in);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        PriceSeries ps = loaded(a, PriceSeries.class);
        assertEquals(Arrays.asList("show", "show", "hide"), column(ps.getListAdapter(), "status"));
        // Only rows whose status is "show" open details. Row 2 is "hide", so tapping it starts
        // nothing and tap gives null.
        assertNull(tap(ps, 2));
        Intent details = tap(ps, 1);
        assertEquals(PriceSeriesDetails_Activity.class.getName(), details.getComponent().getClassName());
        PriceSeriesDetails_Activity d = start(PriceSeriesDetails_Activity.class, details);
        ListFragment list = loaded(d, PriceSeriesDetails.class);
        assertEquals(Arrays.asList("A座9C", "B座20B"), column(list.getListAdapter(), "col1"));
        assertEquals(Arrays.asList("1", "1"), column(list.getListAdapter(), "revise_num"));
    }

    /**
     * Starts the screen and casts it to UnitStatus_Webview to reach its webView field, so c must
     * be that class or a subclass; Estate_Developer is passed here, so it is one. The HTML arrives
     * asynchronously through loadDataWithBaseURL, so the method polls until the shadow records
     * that call, then returns the data string.
     */
    static String webPage(Class<? extends Activity> c, Intent in) {
        Activity a = start(c, in);
        WebView w = ((UnitStatus_Webview) a).webView;
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void brochureDetailsTabFromItsListsShowsItsTabsAndTheirContent() {
        NameListTab names = start(NameListTab.class, new Intent());
        // Tab B's content Intent starts the NameChiList that is tapped to reach the details
        // screen.
        ListActivity list = loadedList(NameChiList.class, content(names.getTabHost(), "B"));
        Intent in = tap(list, list.getListView(), 0);
        assertEquals("1", in.getStringExtra("estate_id"));
        BrochureDetailsTab a = start(BrochureDetailsTab.class, in);
        // BrochureDetailsTab puts the Chinese name in the ActionBar title and the English name in
        // the subtitle. EstateActivity shows both in one Toolbar title.
        assertEquals("海峰匯", a.getActionBar().getTitle().toString());
        assertEquals("Harbour Crest", a.getActionBar().getSubtitle().toString());
        TabHost th = a.getTabHost();
        assertEquals("A", th.getCurrentTabTag());
        assertEquals("通告 News", shadowOf(shadowOf(th).getSpecByTag("A")).getIndicatorLabel());
        assertEquals(3, tabList(th, "A", BrochureEvents.class).getListAdapter().getCount());
        assertEquals(3, tabList(th, "B", Estate_Outline.class).getListAdapter().getCount());
        assertEquals(3, tabList(th, "D", PriceSeries.class).getListAdapter().getCount());
        assertEquals(4, tabList(th, "E", Estate_Transaction.class).getListAdapter().getCount());
        // Tab C's web page reports sold and total units per room count.
        assertTrue(webPage(UnitStatus_Webview.class, content(th, "C")).contains("<li>2 房: sold 2 of total 60</li>"));
        String dev = webPage(Estate_Developer.class, content(th, "G"));
        assertTrue(dev, dev.contains("Developer: 宏港集團 Grand Harbour Holdings") && dev.contains("Other estates: 9"));

        // Two more routes lead to the same estate: it is row 2 of the subarea 1 list and row 0 of
        // the developer 2 list.
        ListActivity area = loadedList(Area_BrochureList.class, new Intent().putExtra("subarea_id", "1"));
        Intent dev2 = new Intent().putExtra("developer_id", "2");
        ListActivity byDev = loadedList(Developer_BrochureList.class, dev2);
        for (ListActivity l : new ListActivity[] {area, byDev}) {
            // The identity check l == area picks the row to tap for each list.
            BrochureDetailsTab b = start(BrochureDetailsTab.class, tap(l, l.getListView(), l == area ? 2 : 0));
            assertEquals("維港一號", b.getActionBar().getTitle().toString());
            assertNotNull(content(b.getTabHost(), "E"));
        }
    }

    /**
     * Starts a fresh MainActivity on each call, clicks the view with the given id and returns the
     * Intent the shadow recorded for the next started activity.
     */
    static Intent mainButton(int id) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void estateListShowsTransactionCountsAndOpensTheSoldList() {
        ListActivity list = loadedList(HouseEstateList.class, mainButton(R.id.mainbutton5));
        // The songs_count column holds each estate's transaction count; only the first three rows
        // are checked, in descending order 4, 3, 2.
        assertEquals(Arrays.asList("4", "3", "2"), column(list.getListAdapter(), "songs_count").subList(0, 3));
        // Builds row 0's view to check that the adapter binds the count into the songs_count
        // TextView, not only into its data.
        View row = list.getListAdapter().getView(0, null, list.getListView());
        assertEquals("4", text(row.findViewById(R.id.songs_count)));
        Intent in = tap(list, list.getListView(), 0);
        // The tap passes the English name as estate_name. EstateSoldList shows it as its title and
        // lists the same four units as EstateActivity's page 3.
        assertEquals("Harbour Crest", in.getStringExtra("estate_name"));
        EstateSoldList sold = start(EstateSoldList.class, in);
        assertEquals("Harbour Crest", sold.getTitle().toString());
        ListFragment tx = loaded(sold, Estate_Transaction.class);
        assertEquals(Arrays.asList("A座8C", "A座15A", "B座20B", "B座28A"), column(tx.getListAdapter(), "col2"));
    }

    @Test
    public void noticesShowTheirThreeHeaderLinePairs() {
        ListActivity list = loadedList(Our_Notice.class, mainButton(R.id.mainbutton4));
        ListView lv = list.getListView();
        assertEquals(3, list.getListAdapter().getCount());
        // The ListView's own adapter may wrap header views, so the first data row sits at
        // getHeaderViewsCount(). getListAdapter() is indexed from the data directly.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        int[] ids = {R.id.line1header, R.id.line1, R.id.line2header, R.id.line2, R.id.line3header, R.id.line3};
        String[] keys = {"line1header", "line1", "line2header", "line2", "line3header", "line3"};
        for (int k = 0; k < ids.length; k++) {
            String v = rows(list.getListAdapter()).get(0).get(keys[k]);
            // Each value must be non-empty. Otherwise an unbound, empty TextView would still match
            // an empty value.
            assertTrue(keys[k], !v.isEmpty());
            assertEquals(v, text(row.findViewById(ids[k])));
        }
    }

    /**
     * Builds an estate Intent directly, without a list tap, carrying estate_id, names and settab.
     */
    static Intent estate(String id, String settab) {
        return new Intent().putExtra("estate_id", id).putExtra("names", "n").putExtra("settab", settab);
    }

    @Test
    public void offlineTheEstateScreensShowTheAlertAndLoadNothing() {
        offline();
        EstateActivity a = start(EstateActivity.class, estate("1", "3"));
        // The alert title is read from the latest dialog, so the dialog must already be shown by
        // the time start returns.
        assertEquals("Internet Connection Error", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // Every fragment of the pager is cast to ListFragment, and each must have no adapter,
        // meaning no list was filled while offline.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            assertNull(((ListFragment) f).getListAdapter());
        // The reset clears the previous alert, so the next getLatestDialog check can only pass
        // because of BrochureDetailsTab.
        ShadowAlertDialog.reset();
        BrochureDetailsTab b = start(BrochureDetailsTab.class, estate("1", "0").putExtra("currenttab", "0"));
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        // Offline, tab D is never added, so looking it up by tag finds no spec.
        assertNull(shadowOf(b.getTabHost()).getSpecByTag("D"));
    }

    @Test
    public void anEstateWithNoRowsShowsEmptyPagesAndOnlyItsShownTabs() {
        NameListActivity names = start(NameListActivity.class, new Intent());
        ListFragment twoChars = page(names, 0);
        // Row 0 of the two-character name page is an estate that has no rows on any of its pages.
        EstateActivity a = start(EstateActivity.class, tap(twoChars, 0));
        assertEquals("旺中 Mongkok Central", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        Class<?>[] pages = {BrochureEvents.class, Estate_Outline.class, PriceSeries.class, Estate_Transaction.class};
        for (int n = 0; n < 4; n++) {
            ListFragment f = page(a, n);
            assertEquals(pages[n], f.getClass());
            // Unlike the offline case, each of the four pages, in pager order, has an adapter, but
            // it holds zero rows.
            assertEquals(0, f.getListAdapter().getCount());
        }

        ListActivity list = loadedList(NameChiList.class, new Intent().putExtra("chisort", "2"));
        // With chisort "2", row 0 of NameChiList is an estate whose details screen hides tabs A to
        // C. The tab host then starts on D, the first tab present.
        TabHost th = start(BrochureDetailsTab.class, tap(list, list.getListView(), 0)).getTabHost();
        for (String tag : new String[] {"A", "B", "C"}) assertNull(content(th, tag));
        assertEquals("D", th.getCurrentTabTag());
        assertEquals(0, tabList(th, "E", Estate_Transaction.class).getListAdapter().getCount());
        assertTrue(webPage(Estate_Developer.class, content(th, "G")).contains("Other estates: 0"));
    }

    @Test
    public void aMalformedEventRowEndsTheListAfterTheRowsBeforeIt() {
        EstateActivity a = start(EstateActivity.class, estate("9", "0"));
        // Estate 9's event data has a malformed row. Only the one row before it is listed, and the
        // screen still starts.
        assertEquals(Arrays.asList("1."), column(loaded(a, BrochureEvents.class).getListAdapter(), "Nos"));
    }
}
