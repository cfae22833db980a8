/*
 * Starts MainActivity and prints its toolbar title, its subtitle and the text of its five buttons,
 * then asserts only the title, so the button labels are shown but not checked.
 */
package net.jallarix.houselite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;

/** The start: MainActivity, the launcher, with the stand-in server running. Prints what it shows. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTitleAndButtons() {
        MainActivity main = start(MainActivity.class, new Intent());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println(toolbar.getTitle() + " " + toolbar.getSubtitle());
        int[] ids = {R.id.mainbutton1, R.id.mainbutton2, R.id.mainbutton3, R.id.mainbutton4, R.id.mainbutton5};
        // A missing id or a view that is not a Button fails here with an exception.
        for (int id : ids) System.out.println("[" + ((Button) main.findViewById(id)).getText() + "]");
        assertEquals("目錄", toolbar.getTitle().toString());
    }
}
