/*
 * Walks the market screens as a user reaches them, starting each test at MainActivity. Lists are
 * read column by column from their adapters, and rows are tapped to get the Intent they start.
 * That Intent is then started on its own to check the next screen's toolbar or pager page. The
 * expected ids, titles, dates and orders are tied to the data the app's requests are answered
 * with, so changing that data means changing these lists.
 */
package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The market screens: bulletin, price ranking and home (events and areas), reached from the launcher. */
public class MarketTest extends AppTest {

    /** A list page shown, as the market screens show it, with its header and footer. */
    static ListFragment framedPage(AppCompatActivity a, int n) {
        // Every market list page is expected to carry exactly one header and one footer, so the
        // ListView's wrapped adapter counts two more than the list adapter. The empty-answer test
        // below checks an empty page this way: 0 rows and a count of 2.
        ListFragment f = page(a, n);
        assertEquals(1, f.getListView().getHeaderViewsCount());
        assertEquals(1, f.getListView().getFooterViewsCount());
        return f;
    }

    /**
     * The frame is checked first. The result is the Intent the tapped row started, and the tests
     * expect null for rows that open nothing.
     */
    static Intent tapPage(AppCompatActivity a, int n, int row) {
        return tap(framedPage(a, n), row);
    }

    /**
     * The cast to T is unchecked, so naming the wrong screen type fails with a ClassCastException
     * where the caller assigns the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity a, int id) {
        return (T) open(press(a, id));
    }

    @Test
    public void marketBulletinListsItsFivePagesAndOpensTheirScreens() {
        MktMenu mkt = open(start(MainActivity.class, new Intent()), R.id.mainbutton1);
        Market_BulletinTab a = open(mkt, R.id.mktbutton1);
        assertEquals("最新公告", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        // Page 0 has one row per event, so an estate with several events appears more than once;
        // estate 1, for example, appears three times in a row at the top.
        assertEquals(Arrays.asList("1", "1", "1", "8", "2", "2", "3", "8", "3", "9", "9"), column(framedPage(a, 0).getListAdapter(), "id"));
        assertEquals(Arrays.asList("首輪銷售 First sale", "公布價單第1號 Price list 1", "上載樓書 Sales brochure online"), column(framedPage(a, 0).getListAdapter(), "line1a").subList(0, 3));
        // An event row opens the estate screen with the row's estate id and full name. Started
        // alone, that screen shows pager page 0 and the name in its toolbar.
        Intent event = tapPage(a, 0, 0);
        assertEquals(EstateActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("estate_id"));
        assertEquals("海峰匯 Harbour Crest", event.getStringExtra("names"));
        assertCarries(event, framedPage(a, 0).getListAdapter(), 0, "status");
        EstateActivity estate = start(EstateActivity.class, event);
        assertEquals(0, ((ViewPager) estate.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("海峰匯 Harbour Crest", ((Toolbar) estate.findViewById(R.id.toolbar)).getTitle().toString());

        assertEquals(Arrays.asList("8", "2", "1"), column(framedPage(a, 1).getListAdapter(), "id"));
        Intent sales = tapPage(a, 1, 0);
        assertEquals(SASeries_Activity.class.getName(), sales.getComponent().getClassName());
        assertEquals("8", sales.getStringExtra("estate_id"));
        assertEquals("2026-12-23", sales.getStringExtra("event_date"));
        assertCarries(sales, framedPage(a, 1).getListAdapter(), 0, "status");
        assertNotNull(start(SASeries_Activity.class, sales));

        // Page 2 has seven price lists, with revisions as rows of their own; price list 1 and its
        // revision 1, for example, both appear.
        List<String> prices = column(framedPage(a, 2).getListAdapter(), "id");
        assertEquals(7, prices.size());
        assertEquals(Arrays.asList("價單第2號", "價單第1號 (修訂1)", "價單第1號"), column(framedPage(a, 2).getListAdapter(), "line1").subList(0, 3));
        Intent price = tapPage(a, 2, 0);
        assertEquals(EstateActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(prices.get(0), price.getStringExtra("estate_id"));
        assertCarries(price, framedPage(a, 2).getListAdapter(), 0, "status");
        // A price-list row opens the estate screen on pager page 2, where an event row opened page
        // 0, so the page follows the list the row came from.
        assertEquals(2, ((ViewPager) start(EstateActivity.class, price).findViewById(R.id.view_pager)).getCurrentItem());

        assertEquals(Arrays.asList("1", "2", "3"), column(framedPage(a, 3).getListAdapter(), "id"));
        assertNull(tapPage(a, 3, 0));

        // Page 4 lists hot topics. The first, shown, opens the hot-topic screen with its script
        // and subtitle, while the second, hidden, taps to null.
        assertEquals(Arrays.asList("show", "hide", "show"), column(framedPage(a, 4).getListAdapter(), "status"));
        Intent hot = tapPage(a, 4, 0);
        assertEquals(SAHotTopic_Activity.class.getName(), hot.getComponent().getClassName());
        assertEquals("week", hot.getStringExtra("script"));
        assertEquals("Sales this week", hot.getStringExtra("title_sub"));
        assertEquals("本週銷售", ((Toolbar) start(SAHotTopic_Activity.class, hot).findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(tapPage(a, 4, 1));
    }

    @Test
    public void priceRankingTabsRankTheEstatesOfTheirRoomCount() {
        MktMenu mkt = open(start(MainActivity.class, new Intent()), R.id.mainbutton1);
        mkt.onOptionsItemSelected(new RoboMenuItem(R.id.pgmktprice));
        RoomPriceListTab tabs = start(RoomPriceListTab.class, shadowOf(mkt).getNextStartedActivity());
        ShadowTabHost th = shadowOf(tabs.getTabHost());
        TabHost.TabSpec current = th.getCurrentTabSpec();
        assertEquals("2 房", shadowOf(current).getIndicatorLabel());
        // Tags A to E send room counts 0 to 4 in order, so tag C, for example, sends nosrm 2. The
        // tab first shown is the one labelled 2 房.
        String[] tags = {"A", "B", "C", "D", "E"};
        for (int n = 0; n < 5; n++)
            assertEquals(String.valueOf(n), shadowOf(th.getSpecByTag(tags[n])).getContentAsIntent().getStringExtra("nosrm"));

        // The current tab's content Intent is started in TabContentActivity, as the tab host would
        // show it, and the RoomPriceList inside it is fetched with loaded.
        TabContentActivity content = start(TabContentActivity.class, shadowOf(current).getContentAsIntent());
        RoomPriceList list = loaded(content, RoomPriceList.class);
        assertEquals(Arrays.asList("3", "1", "8", "2", "11"), column(list.getListAdapter(), "id"));
        // under 總建 tot the units, under 尺價 the average list price per sq ft in HK$'000, highest first
        assertEquals(Arrays.asList("24", "60", "90", "40", "40"), column(list.getListAdapter(), "col3"));
        // col5 orders the rows, from 28.8 for estate 3 down to 14.8 for estate 11, so a change in
        // these prices or their rounding changes the id order above too.
        assertEquals(Arrays.asList("28.8", "20.8", "19.6", "18.9", "14.8"), column(list.getListAdapter(), "col5"));
        // This list is not a bulletin page, so the row is tapped on its ListView through the
        // hosting activity. The estate then opens on pager page 1.
        Intent i = tap(content, list.getListView(), 0);
        assertEquals(EstateActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("estate_id"));
        assertCarries(i, list.getListAdapter(), 0, "status");
        assertEquals(1, ((ViewPager) start(EstateActivity.class, i).findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void homeListsEventsThenTheSubareasOfEachRegion() {
        MktMenu mkt = open(start(MainActivity.class, new Intent()), R.id.mainbutton1);
        Homelite home = open(mkt, R.id.mktbutton3);
        assertTrue(page(home, 0) instanceof Market_Event);
        // Region n lists two subareas whose ids run on from the previous region; region 2, for
        // example, has subareas 3 and 4 with counts 2 and 3.
        String[][] subareas = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}};
        String[][] counts = {{"3", "2"}, {"2", "3"}, {"2", "2"}, {"2", "1"}};
        for (int n = 1; n <= 4; n++) {
            ListFragment f = page(home, n);
            assertEquals(Arrays.asList(subareas[n - 1]), column(f.getListAdapter(), "id"));
            assertEquals(Arrays.asList(counts[n - 1]), column(f.getListAdapter(), "nossubarea"));
        }
        Intent i = tapPage(home, 1, 0);
        assertEquals(Area_SubareaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("subarea_id"));
        assertEquals("灣仔 Wan Chai", i.getStringExtra("names"));
        assertEquals("灣仔", ((Toolbar) start(Area_SubareaActivity.class, i).findViewById(R.id.toolbar)).getTitle().toString());

        // Drawer items are matched to screens by position. fr1 starts Homelite again even from
        // Homelite itself, and close finishes the screen.
        int[] items = {R.id.fr1, R.id.fr6, R.id.fr10};
        Class<?>[] screens = {Homelite.class, BrochureActivity.class, NameListActivity.class};
        for (int k = 0; k < items.length; k++) {
            home.onNavigationItemSelected(new RoboMenuItem(items[k]));
            assertEquals(screens[k].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.onNavigationItemSelected(new RoboMenuItem(R.id.close));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheMarketScreensShowTheAlertAndLoadNothing() {
        offline();
        Market_BulletinTab bulletin = start(Market_BulletinTab.class, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
        TabContentActivity rooms = start(TabContentActivity.class, roomPriceList("2"));
        Homelite home = start(Homelite.class, new Intent());
        // idle lets pending work run first, so an empty adapter afterwards means nothing was
        // loaded, not that loading is still pending. Every fragment of the three screens is taken
        // to be a ListFragment.
        idle();
        for (FragmentActivity a : new FragmentActivity[]{bulletin, rooms, home})
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                assertNull(((ListFragment) f).getListAdapter());
    }

    static Intent roomPriceList(String nosrm) {
        return new Intent(RuntimeEnvironment.getApplication(), RoomPriceList.class).putExtra("nosrm", nosrm);
    }

    @Test
    public void anAnswerWithNoRowsOrAMalformedRowStillShowsTheList() {
        // Room count 9 yields no rows, yet the page still comes up: the adapter is empty and the
        // ListView counts 2, its header and footer.
        TabContentActivity rooms = start(TabContentActivity.class, roomPriceList("9"));
        RoomPriceList empty = loaded(rooms, RoomPriceList.class);
        assertEquals(0, empty.getListAdapter().getCount());
        assertEquals(2, empty.getListView().getAdapter().getCount());
        // hot topic 4, the table's last row, lacks "script": the rows before it stay
        Market_BulletinTab bulletin = start(Market_BulletinTab.class, new Intent());
        assertEquals(Arrays.asList("1", "2", "3"), column(framedPage(bulletin, 4).getListAdapter(), "id"));
    }
}
