/*
 * Follows the sales-analysis screens from the market bulletin. An open-sales row opens an estate's
 * four sales pages, whose rows lead on to room, area and estate breakdowns, and a hot topic leads
 * to its sales and then its rooms. Rows are picked by their field values with rowOf rather than by
 * position, then tapped. The Intent they start is opened to check the next screen's pager page,
 * tab count, toolbar and list columns. The drawer and offline tests instead start each of the six
 * hosts directly with the extras of hostIntent.
 */
package net.jallarix.houselite;

import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sales-analysis screens, reached from the market bulletin's open-sales and hot-topic pages. */
public class SalesAnalysisTest extends AppTest {

    static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.view_pager);
    }

    static Toolbar toolbar(Activity a) {
        return (Toolbar) a.findViewById(R.id.toolbar);
    }

    /**
     * kv holds field and value pairs; ("status", "show", "room", "2"), for example, matches the
     * first row with both. Values compare with equals, so a row lacking a field never matches, and
     * no match at all fails the test with the pairs in the message.
     */
    static int rowOf(ListFragment f, String... kv) {
        List<Map<String, String>> rs = rows(f.getListAdapter());
        for (int i = 0; i < rs.size(); i++) {
            boolean ok = true;
            for (int k = 0; k < kv.length; k += 2) ok &= kv[k + 1].equals(rs.get(i).get(kv[k]));
            if (ok) return i;
        }
        throw new AssertionError("no row " + asList(kv));
    }

    /**
     * Taps the first row matching kv through the fragment's own activity and ListView and returns
     * the Intent it started. The tests expect null for rows that open nothing.
     */
    static Intent tapRow(ListFragment f, String... kv) {
        return tap(f.getActivity(), f.getListView(), rowOf(f, kv));
    }

    static List<String> col(ListFragment f, String key) {
        return column(f.getListAdapter(), key);
    }

    /** MainActivity → MktMenu → market bulletin, as a user taps. */
    static Market_BulletinTab bulletin() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mainbutton1).performClick();
        Activity mkt = open(shadowOf(main).getNextStartedActivity());
        mkt.findViewById(R.id.mktbutton1).performClick();
        return (Market_BulletinTab) open(shadowOf(mkt).getNextStartedActivity());
    }

    static SASeries_Activity series(String estateId) {
        // Opens the sales-series screen of an estate by tapping its row on the bulletin's
        // open-sales page. An estate with no such row fails in rowOf.
        return (SASeries_Activity) open(tapRow(page(bulletin(), 1), "id", estateId));
    }

    /**
     * Carries the extras of the estate sales screens (estate_id, event_date, settab) and of the
     * hot-topic screens (id, script, title, title_sub) together, so one Intent starts each class
     * in HOSTS.
     */
    static Intent hostIntent(String estateId) {
        return new Intent().putExtra("estate_id", estateId).putExtra("event_date", "2026-12-20").putExtra("settab", "0")
                .putExtra("id", "1").putExtra("script", "week").putExtra("title", "本週銷售").putExtra("title_sub", "Sales this week");
    }

    static final List<Class<? extends FragmentActivity>> HOSTS = asList(SASeries_Activity.class, SAActivity.class,
            SAAreaActivity.class, SAEstateActivity.class, SAHotTopic_Activity.class, SAHotActivity.class);

    @Test
    public void openSalesRowOpensTheEstatesFourSalesPages() {
        ListFragment sales = page(bulletin(), 1);
        // The row is read before tapping so the new screen's toolbar can be checked against its
        // names and estinfo.
        Map<String, String> row = rows(sales.getListAdapter()).get(rowOf(sales, "id", "1"));
        SASeries_Activity a = (SASeries_Activity) open(tapRow(sales, "id", "1"));
        assertEquals(row.get("names"), toolbar(a).getTitle().toString());
        assertEquals(row.get("estinfo"), toolbar(a).getSubtitle().toString());
        // Page 0 holds four series rows of estate 1 on the open-sales date. Pages 1 to 3 are the
        // estate, area and area-series pages, with six rows each.
        ListFragment series = page(a, 0);
        assertTrue(series instanceof SASeries);
        assertEquals(nCopies(4, "1"), col(series, "estate_id"));
        assertEquals(nCopies(4, "2026-12-20"), col(series, "event_date"));
        Class<?>[] others = {SAEstate.class, SAArea.class, SAAreaSeries.class};
        for (int n = 1; n <= 3; n++) {
            ListFragment f = page(a, n);
            assertTrue(others[n - 1].isInstance(f));
            assertEquals(nCopies(6, "1"), col(f, "estate_id"));
        }
    }

    @Test
    public void showSeriesRowOpensItsRoomTabAndEstateMore() {
        ListFragment series = page(series("1"), 0);
        // A shown row of 2 rooms opens SAActivity on tab 2 of 5, so the room count picks the tab;
        // further down, rows of 1 room open tab 1 the same way.
        SAActivity a = (SAActivity) open(tapRow(series, "status", "show", "room", "2"));
        assertEquals(5, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, pager(a).getCurrentItem());
        ListFragment room = page(a, 2);
        assertTrue(room instanceof SARoom);
        assertEquals(asList("2", "2"), col(room, "room"));
        assertEquals(nCopies(2, "2026-12-20"), col(room, "event_date"));
        assertEquals(asList("1"), col(page(a, 1), "room"));
        // The estatemore action is visible here and opens the estate screen on pager page 3. From
        // SAEstateActivity below, the same action opens page 0.
        assertTrue(toolbar(a).getMenu().findItem(R.id.estatemore).isVisible());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.estatemore));
        EstateActivity e = (EstateActivity) open(shadowOf(a).getNextStartedActivity());
        assertEquals(3, pager(e).getCurrentItem());
    }

    @Test
    public void areaRowsOpenAreaEstatesThenEstateRooms() {
        SASeries_Activity s = series("1");
        Intent areaSeries = tapRow(page(s, 3), "status", "show", "room", "2");
        assertEquals(SAAreaActivity.class.getName(), areaSeries.getComponent().getClassName());
        SAAreaActivity area = (SAAreaActivity) open(tapRow(page(s, 2), "status", "show", "room", "2"));
        assertEquals(5, ((TabLayout) area.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, pager(area).getCurrentItem());
        ListFragment areaEstate = page(area, 2);
        assertTrue(areaEstate instanceof SAAreaEstate);
        assertEquals(nCopies(3, "2"), col(areaEstate, "room"));
        // In the area-estate list a hide row still opens the estate's sales, unlike the series
        // pages, where hide rows open nothing.
        SAEstateActivity est = (SAEstateActivity) open(tapRow(areaEstate, "status", "hide"));
        assertEquals(2, pager(est).getCurrentItem());
        ListFragment estRoom = page(est, 2);
        assertTrue(estRoom instanceof SAEstateRoom);
        assertEquals(nCopies(3, "1"), col(estRoom, "estate_id"));
        assertEquals(nCopies(3, "2"), col(estRoom, "room"));
        est.onOptionsItemSelected(new RoboMenuItem(R.id.estatemore));
        assertEquals(0, pager(open(shadowOf(est).getNextStartedActivity())).getCurrentItem());
        SAEstateActivity fromEstate = (SAEstateActivity) open(tapRow(page(s, 1), "status", "show", "room", "1"));
        assertEquals(1, pager(fromEstate).getCurrentItem());
    }

    @Test
    public void hotTopicOpensItsSalesThenRoomsThenEstate() {
        SAHotTopic_Activity t = (SAHotTopic_Activity) open(tapRow(page(bulletin(), 4), "id", "1"));
        assertEquals("本週銷售", toolbar(t).getTitle().toString());
        ListFragment hot = page(t, 0);
        assertTrue(hot instanceof SAHot);
        assertEquals(nCopies(7, "week"), col(hot, "script"));
        // Three fields pick the row: shown, estate 2 and 1 room. The rooms screen then opens on
        // page 1 with the topic's title and subtitle in its toolbar.
        SAHotActivity h = (SAHotActivity) open(tapRow(hot, "status", "show", "estate_id", "2", "room", "1"));
        assertEquals("本週銷售", toolbar(h).getTitle().toString());
        assertEquals("Sales this week", toolbar(h).getSubtitle().toString());
        assertEquals(5, ((TabLayout) h.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(1, pager(h).getCurrentItem());
        ListFragment rooms = page(h, 1);
        assertTrue(rooms instanceof SAHotEstate);
        assertEquals(nCopies(3, "1"), col(rooms, "room"));
        // id holds the topic's id, 1, on every room row, not an estate or room id.
        assertEquals(nCopies(3, "1"), col(rooms, "id"));
        // A room row opens the estate's sales screen on page 1, carrying that row's estate id.
        Intent e = tapRow(rooms, "estate_id", "2");
        assertEquals(SAEstateActivity.class.getName(), e.getComponent().getClassName());
        assertEquals("2", e.getStringExtra("estate_id"));
        assertEquals(1, pager(open(e)).getCurrentItem());
    }

    @Test
    public void drawerInEverySalesHostOpensItsScreensBackClosesItAndCloseFinishes() {
        int[] items = {R.id.fr1, R.id.fr6, R.id.fr10};
        Class<?>[] screens = {Homelite.class, BrochureActivity.class, NameListActivity.class};
        for (Class<? extends FragmentActivity> c : HOSTS) {
            FragmentActivity a = start(c, hostIntent("1"));
            NavigationView.OnNavigationItemSelectedListener nav = (NavigationView.OnNavigationItemSelectedListener) a;
            for (int i = 0; i < items.length; i++) {
                nav.onNavigationItemSelected(new RoboMenuItem(items[i]));
                assertEquals(c.getName(), screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
            DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawerLayout);
            // The drawer is opened without animation, so it is already open before the listener is
            // attached and only the closing is recorded.
            drawer.openDrawer(GravityCompat.START, false);
            List<Integer> states = new ArrayList<>();
            drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerStateChanged(int state) {
                    states.add(state);
                }
            });
            // Back with the drawer open must start closing it, a single STATE_SETTLING change, and
            // must not finish the activity; only the close item finishes it.
            a.onBackPressed();
            assertFalse(c.getName(), a.isFinishing());
            assertEquals(c.getName(), asList(DrawerLayout.STATE_SETTLING), states);
            nav.onNavigationItemSelected(new RoboMenuItem(R.id.close));
            assertTrue(c.getName(), a.isFinishing());
        }
    }

    @Test
    public void offlineEverySalesListShowsTheAlertAndLoadsNothing() {
        offline();
        for (Class<? extends FragmentActivity> c : HOSTS) {
            // Each host raises the connection alert as it starts. After idle lets pending work
            // run, none of its fragments may hold an adapter, and each fragment is taken to be a
            // ListFragment.
            FragmentActivity a = start(c, hostIntent("1"));
            assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
            idle();
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                assertNull(c.getName(), ((ListFragment) f).getListAdapter());
        }
    }

    @Test
    public void estateWithoutSalesRowsShowsEmptyPages() {
        // Estate 7 has no sales rows: each of the four pages has an empty adapter while its
        // ListView still counts 2 for the header and footer.
        SASeries_Activity a = start(SASeries_Activity.class, hostIntent("7"));
        for (int n = 0; n < 4; n++) {
            ListFragment f = page(a, n);
            assertEquals(0, f.getListAdapter().getCount());
            assertEquals(2, f.getListView().getCount());
        }
    }

    @Test
    public void rowsNotShownOrMissingAKeyOpenOrListNothing() {
        SASeries_Activity a = series("8");
        // estate 8's last row lacks room: it is dropped and the rows before it stay
        assertEquals(asList("1", "4"), col(page(a, 0), "room"));
        ListFragment estate = page(a, 1);
        assertEquals(asList("1", "4"), col(estate, "room"));
        // On these three pages a hide row taps to null, and on estate 1's series page so does a
        // closed row.
        assertNull(tapRow(estate, "status", "hide"));
        assertNull(tapRow(page(a, 2), "status", "hide"));
        assertNull(tapRow(page(a, 3), "status", "hide"));
        assertNull(tapRow(page(series("1"), 0), "status", "closed"));
        ListFragment topics = page(bulletin(), 4);
        // Hidden hot topics open nothing, and neither do hidden rows inside a shown topic.
        assertNull(tapRow(topics, "status", "hide"));
        SAHotTopic_Activity t = (SAHotTopic_Activity) open(tapRow(topics, "id", "1"));
        assertNull(tapRow(page(t, 0), "status", "hide"));
    }
}
