package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared test setup: the app reaches the stand-in server in stubs/ only through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (System.getProperty("http.proxyPort") == null) {
            int port = stub.StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; AsyncTasks run on real background threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle();
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity that the intent names, as the system would. */
    static Activity open(Intent i) {
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view with that id and returns the screen it started. */
    static Intent press(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends ListActivity> T loadedList(Class<T> c, Intent i) {
        T a = start(c, i);
        waitUntil(() -> a.getListAdapter() != null);
        return a;
    }

    /** Page n of a homelite host's ViewPager, made current as a tap on its tab would, once shown. */
    static Fragment shownPage(FragmentActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(n);
        Fragment[] f = new Fragment[1];
        waitUntil(() -> (f[0] = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + n)) != null && f[0].getView() != null);
        return f[0];
    }

    /** A list page of a homelite host, once its list has loaded. */
    static ListFragment page(FragmentActivity a, int n) {
        ListFragment f = (ListFragment) shownPage(a, n);
        waitUntil(() -> f.getListAdapter() != null);
        return f;
    }

    /** The content intent of a TabActivity's tab, or null where no such tab was added. */
    static Intent content(TabHost th, String tag) {
        TabHost.TabSpec spec = shadowOf(th).getSpecByTag(tag);
        return spec == null ? null : shadowOf(spec).getContentAsIntent();
    }

    /** The ListFragment tab content that the tab's intent names, loaded in the fragment host. */
    static <T extends ListFragment> T tabList(TabHost th, String tag, Class<T> c) {
        Intent i = content(th, tag);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return loaded(start(TabContentActivity.class, i), c);
    }

    /** The started fragment of that class in the activity, with its list loaded. */
    @SuppressWarnings("unchecked")
    static <T extends ListFragment> T loaded(FragmentActivity a, Class<T> c) {
        T[] found = (T[]) new ListFragment[1];
        waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (c.isInstance(f) && f.getView() != null) found[0] = (T) f;
            return found[0] != null && found[0].getListAdapter() != null;
        });
        return found[0];
    }

    /** The rows that the list's adapter holds, as the adapter's maps. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> rows(ListAdapter adapter) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((Map<String, String>) adapter.getItem(i));
        return rows;
    }

    static List<String> column(ListAdapter adapter, String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : rows(adapter)) values.add(row.get(key));
        return values;
    }

    /** Taps data row i (after the headers) as a user would, and returns the screen it started. */
    static Intent tap(Activity a, ListView lv, int i) {
        int pos = i + lv.getHeaderViewsCount();
        View row = lv.getAdapter().getView(pos, null, lv);
        lv.performItemClick(row, pos, lv.getAdapter().getItemId(pos));
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent tap(ListFragment f, int i) {
        return tap(f.getActivity(), f.getListView(), i);
    }

    /** The tapped row's values reach the next screen under the same keys. */
    static void assertCarries(Intent i, ListAdapter a, int row, String... keys) {
        for (String k : keys) assertEquals(k, rows(a).get(row).get(k), i.getStringExtra(k));
    }

    static String text(View v) {
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }
}
