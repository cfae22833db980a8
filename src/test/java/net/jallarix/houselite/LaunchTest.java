/*
 * Launcher tests: MainActivity's five buttons and MktMenu's three buttons each start a known
 * screen, MktMenu's toolbar menu starts the same four screens as DevMenu's, and Our_Notice offline
 * shows the connection alert without setting an adapter.
 */
package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, the market menu, the shared options menu and a list screen offline. */
public class LaunchTest extends AppTest {

    static String clicked(Activity a, int id) {
        // Compares class names, so a failure reports which screen was started instead.
        return press(a, id).getComponent().getClassName();
    }

    @Test
    public void mainActivityButtonsStartTheirScreens() {
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(MktMenu.class.getName(), clicked(main, R.id.mainbutton1));
        assertEquals(DevMenu.class.getName(), clicked(main, R.id.mainbutton2));
        assertEquals(Homelite.class.getName(), clicked(main, R.id.mainbutton3));
        assertEquals(Our_Notice.class.getName(), clicked(main, R.id.mainbutton4));
        assertEquals(HouseEstateList.class.getName(), clicked(main, R.id.mainbutton5));
    }

    @Test
    public void mktMenuButtonsAndOptionsMenuStartTheirScreens() {
        MktMenu mkt = start(MktMenu.class, new Intent());
        assertEquals(Market_BulletinTab.class.getName(), clicked(mkt, R.id.mktbutton1));
        assertEquals(RoomPriceListTab.class.getName(), clicked(mkt, R.id.mktbutton2));
        assertEquals(Homelite.class.getName(), clicked(mkt, R.id.mktbutton3));
        int[] items = {R.id.directory, R.id.pgmktnews, R.id.pgmktprice, R.id.pgesttitle};
        Class<?>[] screens = {MainActivity.class, Market_BulletinTab.class, RoomPriceListTab.class, DevMenu.class};
        // MktMenu shows its options menu in the Toolbar with id toolbar, while DevMenu uses
        // action_bar.
        assertTrue(((android.support.v7.widget.Toolbar) mkt.findViewById(R.id.toolbar)).getMenu().findItem(R.id.pgmktnews).isVisible());
        for (int i = 0; i < items.length; i++) {
            mkt.onOptionsItemSelected(new RoboMenuItem(items[i]));
            // Each started Intent is taken right after its item is selected, so every check sees
            // only its own screen.
            assertEquals(screens[i].getName(), shadowOf(mkt).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineAListShowsTheAlertAndLoadsNothing() {
        // Going offline before the start makes the alert come from this screen's first load.
        offline();
        Our_Notice notice = start(Our_Notice.class, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
        // Pending work runs first, so the null adapter cannot just be a load still in progress.
        idle();
        assertNull(notice.getListAdapter());
    }
}
