/*
 * Robolectric tests for the find-property screens reached from DevMenu buttons and from the
 * navigation drawer. The static helpers turn a DevMenu press into a started TabActivity and read
 * tab labels, id columns, toolbar titles and WebView URLs. Each test then chains the same steps:
 * press a button, check the target class, start it, check the tab lists, tap a row, check the
 * Intent's class and extras, and start the next screen with that Intent. Further tests cover older
 * list screens started from hand-built extras, DevMenu's options menu, the offline alerts,
 * destroying a screen while its load is held back, and empty or malformed answers.
 */
package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** DevMenu's find-property screens (brochure date, area, developer, rooms, names), the older list screens, and their error paths. */
public class FindPropertyTest extends AppTest {

    /** The screen a DevMenu button starts, checked by class and started as the user would. */
    static TabHost devMenuTabs(int button, Class<? extends TabActivity> c) {
        // The target class is checked before the screen is started, so a wrong target fails on a
        // clear class-name mismatch rather than on the TabActivity cast.
        Intent i = press(start(DevMenu.class, new Intent()), button);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return ((TabActivity) start(c, i)).getTabHost();
    }

    static String label(TabHost th, String tag) {
        // The first shadow looks the TabSpec up by tag, and the second reads that spec's indicator
        // label.
        return shadowOf(shadowOf(th).getSpecByTag(tag)).getIndicatorLabel();
    }

    /**
     * Lists are compared by their id column, in adapter order.
     */
    static List<String> ids(ListFragment f) {
        return column(f.getListAdapter(), "id");
    }

    /**
     * Reads the TabLayout texts in order. The drawer screens use a TabLayout, while the DevMenu
     * screens use a TabHost.
     */
    static List<String> tabTexts(Activity a) {
        TabLayout tl = a.findViewById(R.id.tab_layout);
        String[] t = new String[tl.getTabCount()];
        for (int i = 0; i < t.length; i++) t[i] = tl.getTabAt(i).getText().toString();
        return Arrays.asList(t);
    }

    static String url(Fragment map) {
        // The fragment's root view must itself be the WebView. The result is the last URL passed
        // to loadUrl.
        return shadowOf((WebView) map.getView()).getLastLoadedUrl();
    }

    static String title(Activity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        // Joins title and subtitle with "|" so one assertion checks both. String concatenation
        // turns a missing subtitle into "null".
        return t.getTitle() + "|" + t.getSubtitle();
    }

    static void assertOpens(Class<?> c, String estateId, String settab, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(estateId, i.getStringExtra("estate_id"));
        // A null settab skips that check, for BrochureDetailsTab Intents, whose assertions never
        // check settab.
        if (settab != null) assertEquals(settab, i.getStringExtra("settab"));
    }

    @Test
    public void brochureDateTabsListEachPeriodAndTheDrawerScreenShowsTheSame() {
        TabHost th = devMenuTabs(R.id.devbutton1, BrochureListTab.class);
        // The year tabs are labelled relative to the current year, so the expected labels are
        // computed rather than written out.
        int yr = LocalDate.now().getYear();
        // TabHost labels break the line with "\n", while the drawer's TabLayout texts use a space
        // (see tabTexts below).
        assertEquals(Arrays.asList("90日\nDays", "" + yr, "" + (yr - 1), "" + (yr - 2)),
                Arrays.asList(label(th, "A"), label(th, "B"), label(th, "C"), label(th, "D")));
        BrochureList days = tabList(th, "A", BrochureList.class);
        List<String> recent = ids(days);
        assertTrue(recent.containsAll(Arrays.asList("1", "2", "8", "3")) && !recent.contains("12"));
        String[] tags = {"B", "C", "D"}, oneOf = {"4", "5", "7"};
        for (int k = 0; k < 3; k++) {
            BrochureList l = tabList(th, tags[k], BrochureList.class);
            assertTrue(ids(l).contains(oneOf[k]));
            // A year tab's label is the year itself, so every date in that tab must begin with the
            // label's text.
            for (String d : column(l.getListAdapter(), "date")) assertTrue(d.startsWith(label(th, tags[k])));
        }
        assertOpens(EstateActivity.class, recent.get(0), "0", tap(days, 0));

        NameListActivity names = start(NameListActivity.class, new Intent());
        // Drawer item fr6 starts BrochureActivity. Its page 0 must list exactly the 90-day ids in
        // the same order, and page 3 matches tab D's oldest year.
        names.onNavigationItemSelected(new RoboMenuItem(R.id.fr6));
        BrochureActivity b = start(BrochureActivity.class, shadowOf(names).getNextStartedActivity());
        assertEquals(Arrays.asList("90日 Days", "" + yr, "" + (yr - 1), "" + (yr - 2)), tabTexts(b));
        assertEquals(recent, ids(page(b, 0)));
        assertTrue(ids(page(b, 3)).contains("7"));
    }

    @Test
    public void areaTabsListSubareasAndASubareaShowsItsEstatesAndMap() {
        TabHost th = devMenuTabs(R.id.devbutton2, AreaListTab.class);
        String[] tags = {"A", "B", "C", "D"}, labels = {"香港 HK", "九龍 Kln", "新界 NT", "離島 Island"};
        for (int k = 0; k < 4; k++) {
            assertEquals(labels[k], label(th, tags[k]));
            // Tab k lists ids 2k+1 and 2k+2. For example tab C (k = 2) lists "5" and "6".
            assertEquals(Arrays.asList("" + (2 * k + 1), "" + (2 * k + 2)), ids(tabList(th, tags[k], AreaList.class)));
        }
        Intent i = tap(tabList(th, "A", AreaList.class), 0);
        assertEquals(Area_SubareaActivity.class.getName(), i.getComponent().getClassName());
        Area_SubareaActivity sub = start(Area_SubareaActivity.class, i);
        assertEquals("灣仔|Wan Chai", title(sub));
        assertEquals(Arrays.asList("物業 development", "地圖 Map"), tabTexts(sub));
        Area_Subarea_Estate estates = (Area_Subarea_Estate) page(sub, 0);
        assertEquals(Arrays.asList("1", "2", "3"), ids(estates));
        assertOpens(EstateActivity.class, "1", "0", tap(estates, 0));
        // The map URL puts the subarea's latitude and longitude in q and the zoom in z; the older
        // test below passes the same values as extras.
        assertEquals("https://maps.google.com/maps?q=22.2770,114.1750&z=14", url(shownPage(sub, 1)));
    }

    @Test
    public void developerTabsListByEstateCountAndADeveloperShowsItsEstatesAndMap() {
        TabHost th = devMenuTabs(R.id.devbutton3, DeveloperListTab.class);
        // Developers are grouped by how many estates they have: ten or more, two to nine, and one.
        assertEquals(Arrays.asList("物業 10+\nProperties", "2 - 9", "1"), Arrays.asList(label(th, "A"), label(th, "B"), label(th, "C")));
        assertEquals(Arrays.asList("2", "3"), ids(tabList(th, "B", DeveloperList.class)));
        Intent i = tap(tabList(th, "A", DeveloperList.class), 0);
        assertEquals(Dev_EstActivity.class.getName(), i.getComponent().getClassName());
        Dev_EstActivity dev = start(Dev_EstActivity.class, i);
        assertEquals("宏港集團|Grand Harbour Holdings", title(dev));
        Dev_Est estates = (Dev_Est) page(dev, 0);
        // The tab A developer lists ten estates, which fits its "10+" group.
        assertEquals(Arrays.asList("1", "2", "4", "6", "8", "10", "11", "13", "15", "17"), ids(estates));
        // Row 1 rather than row 0 is tapped, to check that the estate_id comes from the tapped
        // row.
        assertOpens(EstateActivity.class, "2", "0", tap(estates, 1));
        assertEquals("https://maps.google.com/maps?q=22.2781,114.1762&z=11", url(shownPage(dev, 1)));
    }

    @Test
    public void roomTabsOpenOnTwoRoomsAndATapOpensTheEstateOnItsSoldPage() {
        TabHost th = devMenuTabs(R.id.devbutton4, RoomListTab.class);
        // The screen opens on tag C, the two-room tab, not on the first tab.
        assertEquals("C", th.getCurrentTabTag());
        String[][] want = {{"2", "4", "11"}, {"1", "2", "4", "8"}, {"1", "2", "3", "8", "11"}, {"1", "3", "10"}, {"3", "8", "10"}};
        String[] tags = {"A", "B", "C", "D", "E"};
        for (int k = 0; k < 5; k++) {
            // Tab k is labelled "k 房". Only tab A adds "\nRm", so k = 2 gives "2 房" on tag C.
            assertEquals(k == 0 ? "0 房\nRm" : k + " 房", label(th, tags[k]));
            assertEquals(Arrays.asList(want[k]), ids(tabList(th, tags[k], RoomList.class)));
        }
        RoomList two = tabList(th, "C", RoomList.class);
        Intent i = tap(two, 0);
        // A room-list tap opens the estate with settab "3", the sold-units page, and the pager is
        // checked to start there.
        assertOpens(EstateActivity.class, "1", "3", i);
        // The Intent must also carry row 0's estinfo and status values.
        assertCarries(i, two.getListAdapter(), 0, "estinfo", "status");
        EstateActivity e = start(EstateActivity.class, i);
        // The toolbar title is the estate name, and the subtitle joins subarea and developer.
        assertEquals("海峰匯 Harbour Crest|灣仔 Wan Chai | 宏港集團", title(e));
        assertEquals(3, ((ViewPager) e.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void nameTabsListByChineseNameLengthAndEnglishNameAndTheDrawerScreenShowsTheSame() {
        TabHost th = devMenuTabs(R.id.devbutton5, NameListTab.class);
        String[] tags = {"A", "B", "C", "D"}, labels = {"二字", "三字", "四字", "四字+"};
        NameChiList two = null;
        for (int k = 0; k < 4; k++) {
            assertEquals(labels[k], label(th, tags[k]));
            NameChiList l = loadedList(NameChiList.class, content(th, tags[k]));
            if (k == 0) two = l;
            assertTrue(l.getListAdapter().getCount() > 0);
            // Tabs A to C hold names of exactly k+2 characters: for example k = 1 on tab B gives
            // three. Tab D holds names of five or more.
            for (String n : column(l.getListAdapter(), "name_chi")) assertTrue(k == 3 ? n.length() >= 5 : n.length() == k + 2);
        }
        Intent i = tap(two, two.getListView(), 0);
        assertOpens(BrochureDetailsTab.class, column(two.getListAdapter(), "id").get(0), null, i);
        assertCarries(i, two.getListAdapter(), 0, "estinfo", "status");
        BrochureDetailsTab details = start(BrochureDetailsTab.class, i);
        assertEquals(column(two.getListAdapter(), "name_chi").get(0), details.getActionBar().getTitle().toString());

        assertEquals("eng", label(th, "E"));
        NameList eng = tabList(th, "E", NameList.class);
        List<String> all = column(eng.getListAdapter(), "name");
        // The English tab lists all 17 estates, and its first name sorts before its last.
        assertEquals(17, all.size());
        assertTrue(all.get(0).compareTo(all.get(16)) < 0);
        i = tap(eng, 0);
        assertOpens(EstateActivity.class, ids(eng).get(0), "0", i);
        assertCarries(i, eng.getListAdapter(), 0, "status");

        BrochureActivity b = start(BrochureActivity.class, new Intent());
        // The drawer's fr10 item goes the other way, from BrochureActivity to NameListActivity.
        // Its first and fifth pages must match the TabHost lists above.
        b.onNavigationItemSelected(new RoboMenuItem(R.id.fr10));
        NameListActivity names = start(NameListActivity.class, shadowOf(b).getNextStartedActivity());
        assertEquals(Arrays.asList("二字", "三字", "四字", "四字+", "eng"), tabTexts(names));
        assertEquals(column(two.getListAdapter(), "id"), ids(page(names, 0)));
        assertEquals(ids(eng), ids(page(names, 4)));
    }

    @Test
    public void olderScreensListFromTheirExtrasAndTapsOpenTheNextScreen() {
        Intent sub = new Intent().putExtra("subarea_id", "1").putExtra("name", "Wan Chai").putExtra("name_chi", "灣仔")
                .putExtra("lat", "22.2770").putExtra("lng", "114.1750").putExtra("googlezoom", "14");
        // Older screens take their subarea's names, coordinates and zoom straight from extras
        // instead of a list tap.
        TabHost th = start(AreaListDetailsTab.class, sub).getTabHost();
        Area_BrochureList area = loadedList(Area_BrochureList.class, content(th, "A"));
        assertEquals(Arrays.asList("1", "2", "3"), column(area.getListAdapter(), "id"));
        assertOpens(BrochureDetailsTab.class, "2", null, tap(area, area.getListView(), 1));
        Intent map = content(th, "B");
        // Tab B's content Intent is hosted in TabContentActivity, whose first fragment is the map.
        FragmentActivity host = start(TabContentActivity.class, map);
        assertEquals("https://maps.google.com/maps?q=22.2770,114.1750&z=14", url(host.getSupportFragmentManager().getFragments().get(0)));

        Estate_Search search = loadedList(Estate_Search.class, new Intent().putExtra("estate_id", "8"));
        assertEquals(Arrays.asList("4"), column(search.getListAdapter(), "id"));
        View row = search.getListAdapter().getView(0, null, search.getListView());
        // Estate_Search rows hide the estate_id view and show the youtube and google views.
        assertEquals(View.GONE, row.findViewById(R.id.estate_id).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.youtube).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.google).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=stub0008", text(row.findViewById(R.id.youtube)));
        Intent i = tap(search, search.getListView(), 0);
        assertEquals(Area_BrochureList.class.getName(), i.getComponent().getClassName());
        // Tapping a search result opens the area list of that estate's subarea, here subarea 4.
        assertEquals("4", i.getStringExtra("subarea_id"));
        Area_BrochureList areaList = loadedList(Area_BrochureList.class, i);
        assertEquals(Arrays.asList("8", "9", "10"), column(areaList.getListAdapter(), "id"));

        Developer_BrochureList dev = loadedList(Developer_BrochureList.class, new Intent().putExtra("developer_id", "2"));
        assertEquals(Arrays.asList("3", "9", "16"), column(dev.getListAdapter(), "id"));
        i = tap(dev, dev.getListView(), 0);
        assertOpens(BrochureDetailsTab.class, "3", null, i);
        assertEquals("維港一號", start(BrochureDetailsTab.class, i).getActionBar().getTitle().toString());
    }

    @Test
    public void devMenuOptionsMenuShowsInItsActionBarAndStartsItsScreens() {
        DevMenu dev = start(DevMenu.class, new Intent());
        // DevMenu's options menu is inflated into the Toolbar with id action_bar, not toolbar.
        Toolbar bar = dev.findViewById(R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.pgesttitle).isVisible());
        int[] items = {R.id.directory, R.id.pgmktnews, R.id.pgmktprice, R.id.pgesttitle};
        // The pgesttitle item starts DevMenu again, even from DevMenu itself.
        Class<?>[] screens = {MainActivity.class, Market_BulletinTab.class, RoomPriceListTab.class, DevMenu.class};
        for (int k = 0; k < 4; k++) {
            dev.onOptionsItemSelected(new RoboMenuItem(items[k]));
            // getNextStartedActivity consumes one Intent per call, so each item's check sees only
            // the screen that item started.
            assertEquals(screens[k].getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineTheListsShowTheAlertAndLoadNothing() {
        offline();
        // BrochureList is a fragment, so it is started inside TabContentActivity through the
        // Intent's target class.
        TabContentActivity tab = start(TabContentActivity.class, new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), BrochureList.class)
                .putExtra("dayid", "90").putExtra("yrid", "0"));
        assertEquals("Internet Connection Error", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // Pending work runs before the adapter check, so the null result cannot just be a load
        // that has not finished yet.
        idle();
        assertNull(((ListFragment) tab.getSupportFragmentManager().getFragments().get(0)).getListAdapter());
        ShadowAlertDialog.reset();
        AreaListDetailsTab details = start(AreaListDetailsTab.class, new Intent().putExtra("subarea_id", "1"));
        assertEquals("Internet Connection Error", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // Offline, AreaListDetailsTab adds no tab A.
        assertNull(shadowOf(details.getTabHost()).getSpecByTag("A"));
    }

    @Test
    public void leavingAListWhileItLoadsClosesItsDialogAndKeepsTheAppRunning() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent[] screens = {new Intent(c, AreaList.class).putExtra("region_id", "HK"),
                new Intent(c, RoomPriceList.class).putExtra("nosrm", "2"),
                new Intent(c, Dev_Est.class).putExtra("developer_id", "1"),
                new Intent(c, HouseEstateList.class), new Intent(c, Estate_Search.class).putExtra("estate_id", "8")};
        for (Intent i : screens) {
            // the load waits behind a gate, so the screen is gone before its answer comes
            CountDownLatch gate = new CountDownLatch(1), done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs one task at a time. Any AsyncTask the screen starts on it
            // queues behind this task until the gate opens.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
            Class<?> k = Class.forName(i.getComponent().getClassName());
            // Some of these targets are fragments rather than activities, and those are hosted in
            // TabContentActivity.
            Class<? extends Activity> host = Activity.class.isAssignableFrom(k) ? k.asSubclass(Activity.class) : TabContentActivity.class;
            Robolectric.buildActivity(host, i).setup().destroy();
            // The latest dialog must no longer be showing after destroy, so the screen dismissed
            // its loading dialog while being destroyed.
            assertFalse(i.getComponent().getShortClassName(), ShadowDialog.getLatestDialog().isShowing());
            gate.countDown();
            // The done task queues behind the released load, so waiting on it proves the held load
            // has run, after its screen was destroyed.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(15, TimeUnit.SECONDS));
            // Runs the main-thread part of that late load. The loop passes only if none of it
            // throws.
            idle();
        }
    }

    @Test
    public void emptyAndMalformedAnswersKeepTheListWorking() {
        // developer 6 has no estates and its row lacks name_chi: tab "1" keeps the rows before it
        TabHost th = devMenuTabs(R.id.devbutton3, DeveloperListTab.class);
        // Tab C lists developers 4 and 5 even though a malformed row follows them.
        assertEquals(Arrays.asList("4", "5"), ids(tabList(th, "C", DeveloperList.class)));
        Dev_EstActivity dev = start(Dev_EstActivity.class, new Intent().putExtra("developer_id", "6"));
        // A developer with no estates gets an adapter with zero rows, not a missing one.
        assertEquals(0, page(dev, 0).getListAdapter().getCount());
        Estate_Search search = loadedList(Estate_Search.class, new Intent().putExtra("estate_id", "99"));
        assertEquals(0, search.getListAdapter().getCount());
    }
}
